package com.normetra.bendworksgo.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.normetra.bendworksgo.R;

/**
 * Custom relative layout where the third child view (chevron) slides right on touch and back on release
 */
public class RelativeLayoutWithChevronAnimationOnTouch extends RelativeLayout implements View.OnTouchListener {

    private final int ANIMATION_DURATION = 200;

    /**
     * This is static, so all instances share the offset loaded by the most recent constructor. It
     * must be loaded before setupAnimations, which reads it.
     */
    private static float OFFSET;

    private Animation mTranslateLeftAnimation;

    private Animation mTranslateRightAnimation;


    /**
     * Create a new relative layout
     * @param context the context (required for accessing resources)
     */
    public RelativeLayoutWithChevronAnimationOnTouch(Context context) {
        super(context);
        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);

        setOnTouchListener(this);

        setupAnimations();

    }

    /**
     * Creats a new RelativeLayoutWithChevronAnimationOnTouch
     * @param context
     * @param attrs
     */
    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);

        setOnTouchListener(this);

        setupAnimations();
    }

    /**
     * Creates a new RelativeLayoutWithChevronAnimationOnTouch
     * @param context
     * @param attrs
     * @param defStyle custom style
     */
    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);

        setOnTouchListener(this);

        setupAnimations();
    }

    private void setupAnimations() {

        mTranslateRightAnimation = new TranslateAnimation(0, OFFSET, 0, 0);
        // fillAfter keeps the chevron at the end position, so it stays shifted right until the
        // left animation runs.
        mTranslateRightAnimation.setFillAfter(true);
        // Overshoot moves past the target and then settles back.
        mTranslateRightAnimation.setInterpolator(new OvershootInterpolator());
        mTranslateRightAnimation.setDuration(ANIMATION_DURATION);

        mTranslateLeftAnimation = new TranslateAnimation(OFFSET, 0, 0, 0);
        mTranslateLeftAnimation.setFillAfter(true);
        mTranslateLeftAnimation.setInterpolator(new OvershootInterpolator());
        mTranslateLeftAnimation.setDuration(ANIMATION_DURATION);
    }

    /*
     move the Chevron Image back to the left; if the right animation is still running,
     the left animation starts once it has ended
     */
    public void translateViewLeft(final ViewGroup aViewGroup) {
        // The chevron is the third child. With fewer than three children, getChildAt returns null
        // and nothing moves.
        final View child = aViewGroup.getChildAt(2);
        if (child != null) {
            // A right animation whose first frame has not been drawn yet, after a quick tap, is
            // waited for like a running one.
            if (mTranslateRightAnimation.hasStarted() && mTranslateRightAnimation.hasEnded()){ //right animation has already finished --> start left-animation
                child.startAnimation(mTranslateLeftAnimation);
            } else { // right animation is pending or running --> wait until it has ended
                // Only one pending listener exists. Another UP or CANCEL while the animation runs
                // replaces it rather than queueing a second.
                mTranslateRightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        child.startAnimation(mTranslateLeftAnimation);
                        // The listener is removed after firing so later right animations do not
                        // automatically chain into a left one.
                        mTranslateRightAnimation.setAnimationListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    // move Chevron to right side
    public void translateViewRight(ViewGroup aViewGroup) {
        final View child = aViewGroup.getChildAt(2);
        if (child != null){
            child.startAnimation(mTranslateRightAnimation);
        }
    }

    /*
    Touch listener for the listMenuItem relativeLayout to start chevron animation
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        //start translate to right when action-down event triggered
        // ACTION_CANCEL is handled like UP so the chevron returns when a parent, such as a
        // scrolling list, takes over the gesture. MOVE and other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                translateViewRight(this);
                break;
            case MotionEvent.ACTION_UP:
                translateViewLeft(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                translateViewLeft(this);
                break;
        }
    // Returning false leaves the touch to onTouchEvent. The UP and CANCEL events only arrive here
    // if the layout itself consumes the DOWN, for example by being clickable.
    return false;
    }
}
