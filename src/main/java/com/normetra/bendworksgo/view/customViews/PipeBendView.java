package com.normetra.bendworksgo.view.customViews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.normetra.bendworksgo.R;

/**
 * this view renders a dashed line that turns into a pipe bend
 */
public class PipeBendView extends View {


    private Paint mFillPaint;

    private Paint mStrokePaint;

    private Path mStraightLinePath;

    private float mDashPathLength;

    private Path mBendLinePath;

    private Path mHelperPath;

    /**
     * This is static, so every instance shares the value loaded by the most recent init. All path
     * coordinates below scale with it.
     */
    private static float ONE_DP;

    /**
     * Creates a new PipeBendView
     *
     * @param context
     */
    public PipeBendView(Context context) {
        super(context);
        init();
    }

    /**
     * Creates a new PipeBendView
     *
     * @param context
     * @param attrs
     */
    public PipeBendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates a new PipeBendView
     *
     * @param context
     * @param attrs
     * @param defStyle custom style
     */
    public PipeBendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * This method inits the paints
     */
    private void init() {

        ONE_DP = getResources().getDimension(R.dimen.one_dp);

        // get the paint to draw the pipe with point parameter
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        // Alpha 0x70 (112/255, about 44 %) makes the fill translucent.
        mFillPaint.setColor(Color.parseColor("#70ABABAB"));
        mFillPaint.setDither(true);
        mFillPaint.setAntiAlias(true);

        // get the paint to draw the stroke of the pipe with point parameter
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1 * ONE_DP);
        mStrokePaint.setColor(Color.parseColor("#EEEEEE"));
        mStrokePaint.setDither(true);
        mStrokePaint.setAntiAlias(true);

        // init the path members
        mBendLinePath = new Path();
    }

    /**
     * this is the method to draw our custom view
     * @param canvas
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paths are created in onSizeChanged. Each one is filled first and then stroked so the
        // outline sits on top.
        canvas.drawPath(mStraightLinePath, mFillPaint);
        canvas.drawPath(mStraightLinePath, mStrokePaint);
        canvas.drawPath(mBendLinePath, mFillPaint);
        canvas.drawPath(mBendLinePath, mStrokePaint);
        canvas.drawPath(mHelperPath, mFillPaint);
        canvas.drawPath(mHelperPath, mStrokePaint);
    }

    // this methode inits the bend-line
    private void initBendLine() {

        mBendLinePath = new Path();
        mHelperPath = new Path();

        // stepX is the pipe thickness (20 dp). It is also the zigzag amplitude at the end.
        float stepX = 20 * ONE_DP;

        // The outline starts at the horizontal centre, 40 dp from the top.
        mBendLinePath.moveTo(getWidth() / 2.0f, ONE_DP * 40 );

        mBendLinePath.rLineTo(ONE_DP * 80, 0);
        // The outer curves have a 40 dp radius. The outer edge runs 40 + 80 + 40 = 160 dp
        // downward.
        mBendLinePath.rQuadTo(ONE_DP * 40, 0, ONE_DP * 40, ONE_DP * 40);

        mBendLinePath.rLineTo(0, ONE_DP * 80);
        mBendLinePath.rQuadTo(0, ONE_DP * 40, -ONE_DP * 40, ONE_DP * 40);

        mBendLinePath.rLineTo(-ONE_DP * 230, 0);
        mBendLinePath.rLineTo(0, -stepX);
        mBendLinePath.rLineTo(ONE_DP * 230, 0);

        // Each inner curve's radius is 40 dp minus the thickness (20 dp), so the inner edge stays
        // parallel to the outer one.
        mBendLinePath.rQuadTo((ONE_DP * 40) - stepX, 0, (ONE_DP * 40) - stepX, -ONE_DP * 40);

        mBendLinePath.rLineTo(0, -ONE_DP * 80 + stepX);
        mBendLinePath.rQuadTo(0, -ONE_DP * 40 + stepX, -ONE_DP * 40, -ONE_DP * 40 + stepX);

        mBendLinePath.rLineTo(((-ONE_DP * 60)), 0);
        // Horizontal moves sum to 80+40-40-230+230+20-40-60 = 0, and vertical moves to
        // 160-20-40-60-20-20 = 0, so the outline closes at the start point.
        mBendLinePath.rLineTo(0, -stepX);


        // This draws 20 segments of 1 dp each, alternating ±20 dp starting downward. That gives a
        // 20 dp wide zigzag band. An even count ends it back at the start height.
        for (int i = 1; i < 21 ; ++i ) {
            mBendLinePath.rLineTo(ONE_DP, stepX);
            stepX = -stepX;
        }
    }


    // this methode inits the straight-line
    private void initStraightLinePath() {

        // clear the path of the straight line
        mStraightLinePath = new Path();

        // get the height
        int mainHeight = getHeight();

        // get the width
        int mainWidth = getWidth();

        // will be used between borders
        float margin = 60 * ONE_DP;

        float lineMargin = 10 * ONE_DP;

        float stepping = 20 * ONE_DP;

        // draw the border
        mStraightLinePath.moveTo(lineMargin, mainHeight - margin);
        // This draws a 20 dp tall bar between 10 dp side margins, with its bottom edge 60 dp above
        // the view's bottom.
        mStraightLinePath.lineTo(mainWidth - lineMargin, mainHeight - margin);
        mStraightLinePath.lineTo(mainWidth - lineMargin, mainHeight - margin - stepping);
        mStraightLinePath.lineTo(lineMargin, mainHeight - margin - stepping);
        mStraightLinePath.lineTo(lineMargin, mainHeight - margin);

        // The zigzag starts upward from the bar's bottom-left corner. After 20 sign flips,
        // stepping is +20 dp again for the marks below.
        for (int i = 1; i < 21 ; ++i ) {
            mStraightLinePath.rLineTo(ONE_DP, -stepping);
            stepping = -stepping;
        }

        // Each mark runs from 30 dp below the bar to 30 dp above it. For example, with a height of
        // 800 px and one_dp of 1 px, the mark spans y 770 to 690 while the bar spans 740 to 720.
        mStraightLinePath.moveTo((mainWidth / 3.0f) - (lineMargin * 2), mainHeight - (margin / 2));
        mStraightLinePath.lineTo((mainWidth / 3.0f) - (lineMargin * 2), mainHeight - margin - stepping - (margin / 2));

        mStraightLinePath.moveTo((mainWidth / 1.3f) - (lineMargin * 2), mainHeight - (margin / 2));
        mStraightLinePath.lineTo((mainWidth / 1.3f) - (lineMargin * 2), mainHeight - margin - stepping - (margin / 2));
    }

    /**
     * this setter methode is called by the objectAnimator
     * @param phase
     */
    public void setPhase1(float phase) {
        // The method name must match the "phase1" property string given to ObjectAnimator. The
        // animator finds this setter by name.
        mStrokePaint.setPathEffect(createPathEffect(mDashPathLength, phase));
        invalidate();
    }

    /**
     * helper methode to get access to the pattern
     * @param pathLength
     * @param phase
     * @return
     */
    private static PathEffect createPathEffect(float pathLength, float phase) {
        // The dash and gap each equal the path length. At phase 1 the offset is one full length,
        // so only the gap shows. At 0 the whole path is stroked, so the line appears to draw
        // itself.
        return new DashPathEffect(new float[] { pathLength, pathLength },
                phase * pathLength);
    }

    /**
     * this setter methode is called by the objectAnimator
     * @param phase
     */
    public void setPhase2(float phase) {
        // The method name must match "phase2". Both setters write the same stroke paint, so
        // whichever ran last decides the dash on every path.
        mStrokePaint.setPathEffect(createPathEffect(mDashPathLength, phase));
        invalidate();
    }

    /**
     * this method is called when this view changes its size
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the paths depend on the view size, so they are built here
        initStraightLinePath();
        initBendLine();

        // getting the straight path length
        mDashPathLength = new PathMeasure(mStraightLinePath,false).getLength();

        // setup the animation
        ObjectAnimator phase1Animator = ObjectAnimator.ofFloat(this, "phase1", 1.0f, 0.0f);
        phase1Animator.setDuration(1000);
        phase1Animator.setInterpolator(new AccelerateInterpolator());
        phase1Animator.start();


        // Both setters read this field, so from here on they dash using the bend path's length.
        mDashPathLength = new PathMeasure(mBendLinePath,false).getLength();

        ObjectAnimator phase2Animator = ObjectAnimator.ofFloat(this, "phase2", 1.0f, 0.0f);
        phase2Animator.setDuration(1000);
        phase2Animator.setInterpolator(new AccelerateInterpolator());
        phase2Animator.start();
    }
}
