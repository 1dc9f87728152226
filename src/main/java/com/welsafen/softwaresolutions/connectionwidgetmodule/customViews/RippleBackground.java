/*
 * Keeps one repeating ValueAnimator and stores its 0-to-1 progress in mProgress. Each update
 * invalidates the view, and onDraw turns the progress into an inset rounded rectangle with a
 * fading alpha. A null mAnimator means stopped, and both onDraw and startRippleAnimation test for
 * it.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welsafen.softwaresolutions.connectionwidgetmodule.R;

/**
 * Draws a rounded ripple behind its children that grows and fades out, over and over, between
 * startRippleAnimation and stopRippleAnimation.
 */
public class RippleBackground extends RelativeLayout {

    private static final long RIPPLE_DURATION_MS = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private float mProgress;
    private ValueAnimator mAnimator;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw unless this flag is cleared, so without this line no ripple would be
        // drawn.
        setWillNotDraw(false);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_tool_connected));
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    public void startRippleAnimation() {
        // A second start while the animation runs does nothing, so animators cannot stack.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(RIPPLE_DURATION_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Invalidates even when nothing was running, so the next draw, seeing a null animator,
        // leaves the ripple out.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        // The ripple starts at half the view's size and grows to its edges while it fades.
        float inset = (1f - mProgress) * Math.min(getWidth(), getHeight()) / 4f;
        // For a 200 by 100 view, progress 0 gives an inset of 25 and a 150 by 50 rectangle centred
        // in the view. Progress 1 gives an inset of 0, the full view.
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Alpha falls from 128 at progress 0, to 64 at 0.5, to 0 at 1, and replaces the colour's
        // own alpha.
        mPaint.setAlpha((int) (128 * (1f - mProgress)));
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }
}
