/*
 * A relative layout that slides its third child sideways while it is pressed. Pressing down plays
 * a short overshooting move to the right by an offset read from a dimension resource. Lifting or
 * cancelling plays the reverse move back. Each constructor reads the offset, registers the layout
 * as its own touch listener and then builds both animations once for that instance.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.connectionwidgetmodule.R;

public class RelativeLayoutWithChevronAnimationOnTouch extends RelativeLayout implements View.OnTouchListener {
    private final int ANIMATION_DURATION = 200;
    /**
     * OFFSET is static, so every new instance rewrites it, but each instance's animations keep the
     * value read when they were built.
     */
    private static float OFFSET;

    private Animation mTranslateRightAnimation;
    private Animation mTranslateLeftAnimation;

    public RelativeLayoutWithChevronAnimationOnTouch(Context context) {
        super(context);

        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);

        setupAnimations();
    }

    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs) {
        super(context, attrs);

        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);

        setupAnimations();
    }

    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);

        setupAnimations();
    }

    private void setupAnimations() {
        mTranslateRightAnimation = new TranslateAnimation(0, OFFSET, 0, 0);
        // Fill after holds the chevron at the offset once the move ends, so it stays shifted while
        // the finger is down.
        mTranslateRightAnimation.setFillAfter(true);
        mTranslateRightAnimation.setInterpolator(new OvershootInterpolator());
        mTranslateRightAnimation.setDuration(ANIMATION_DURATION);

        // The reverse move starts at the same offset, so the chevron returns from exactly where
        // the right move left it.
        mTranslateLeftAnimation = new TranslateAnimation(OFFSET, 0, 0, 0);
        mTranslateLeftAnimation.setFillAfter(true);
        mTranslateLeftAnimation.setInterpolator(new OvershootInterpolator());
        mTranslateLeftAnimation.setDuration(ANIMATION_DURATION);
    }

    // Moves the chevron (third child) back; waits for a pending or running right animation to end
    // first, as after a quick tap whose release comes before the right animation's first frame
    public void translateViewLeft(ViewGroup layout) {
        // getChildAt returns null when the layout has fewer than three children, and then nothing
        // animates.
        final View child = layout.getChildAt(2);
        if (child != null) {
            // Both flags are true only once the right move has run to its end. Any other state
            // defers the left move to that move's end.
            if (mTranslateRightAnimation.hasStarted() && mTranslateRightAnimation.hasEnded())
                child.startAnimation(mTranslateLeftAnimation);
            else
                mTranslateRightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        child.startAnimation(mTranslateLeftAnimation);
                        // Clearing the listener stops a later right move, from a new press, from
                        // sending the chevron back on its own.
                        mTranslateRightAnimation.setAnimationListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        }
    }

    public void translateViewRight(ViewGroup layout) {
        final View child = layout.getChildAt(2);
        if (child != null)
            child.startAnimation(mTranslateRightAnimation);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so pointer events from extra fingers match no
        // case and leave the chevron alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                translateViewRight(this);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                translateViewLeft(this);
                break;
        }

        // Returning false leaves the event unconsumed, so the layout's normal touch handling, such
        // as click listeners, still runs.
        return false;
    }
}
