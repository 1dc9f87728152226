package com.normetra.bendworksgo.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * a custom layout which places its children in a centered square grid
 */
public class SquareItemView extends ViewGroup {

    /**
     * mSize is the number of cells per side. Children beyond index mSize² - 1 are neither measured
     * nor laid out.
     */
    private int mSize = 1;

    private int mSquareDimensions;

    /**
     * Creates a new SquareItemView
     *
     * @param context
     */
    public SquareItemView(Context context) {
        super(context);
    }

    /**
     * Creates a new SquareItemView
     *
     * @param context
     * @param attrs
     */
    public SquareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    /**
     * measures the width and height of a square_view
     *
     * the method run for each child
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        // One axis must be bounded, because the square side is derived from it.
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            throw new IllegalArgumentException(
                    "Layout must be constrained on at least one axis");
        }

        final int squareDimensions;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            squareDimensions = heightSize - verticalPadding;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            squareDimensions = widthSize - horizontalPadding;
        } else {
            final int wSize = widthSize - horizontalPadding;
            final int hSize = heightSize - verticalPadding;

            // When both axes are bounded, the square fits the smaller one.
            squareDimensions = wSize < hSize ? wSize : hSize;
        }

        // Padding larger than the available size would give a negative side. It is clamped only
        // for the child specs.
        final int nonNegativeDimensions = Math.max(squareDimensions, 0);


        // find out the children of the view and get each childView
        final int cellsPerSide = mSize;


        for (int i = 0; i < cellsPerSide; i++) {
            for (int j = 0; j < cellsPerSide; j++) {
                View child = getChildAt(i * cellsPerSide + j);
                if (child != null) {
                    //Measure the child.
                    final int childWidthSpec =
                            MeasureSpec.makeMeasureSpec((nonNegativeDimensions + j) / cellsPerSide, MeasureSpec.EXACTLY);

                    final int childHeightSpec =
                            MeasureSpec.makeMeasureSpec((nonNegativeDimensions + i) / cellsPerSide, MeasureSpec.EXACTLY);
                    // measureChildWithMargins deducts this view's padding and the child's margins
                    // from the cell spec. The cell already lies inside the padding, so the padding
                    // is given back as a negative used size and only the margins are deducted.
                    measureChildWithMargins(child, childWidthSpec, -horizontalPadding, childHeightSpec, -verticalPadding);
                }
            }
        }

        // If a dimension is not EXACTLY, it wraps the square plus padding.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : squareDimensions + horizontalPadding,
                heightMode == MeasureSpec.EXACTLY ? heightSize : squareDimensions + verticalPadding);

        // Save for use in onLayout
        mSquareDimensions = squareDimensions;
    }

    /**
     * Create default layout parameters
     *
     * @return
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // onLayout casts every child's params to MarginLayoutParams, so all three generators must
        // produce that type.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Create default layout parameters from another generic ViewGroup.LayoutParams instance.
     *
     * @param p
     * @return
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Create default layout parameters from an Attributes set to be inflated in this ViewGroup.
     *
     * @param attrs
     * @return
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Params of another type, given to addView in code, are converted by generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    /**
     * this methode get the size of the child view it gets the size by the
     * mSquareDimensions var (which is calculated above) and use the measured
     * width and height
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int squareDimensions = this.mSquareDimensions;

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        // This centres the square in the leftover space. For example, a width of 300, no padding
        // and a side of 200 give left 50. An odd leftover rounds down.
        final int squareLeft = paddingLeft +
                (((r - paddingRight) - l - paddingLeft - squareDimensions) / 2);

        final int squareTop = paddingTop +
                (((b - paddingBottom) - t - paddingTop - squareDimensions) / 2);

        for (int i = 0; i < mSize; i++) {
            for (int j = 0; j < mSize; j++) {
                View child = getChildAt(i * mSize + j);
                // Children fill row by row, so the first missing child ends layout for all later
                // cells.
                if (child == null)
                    return;
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

                //Get the position within the square (in pixels) and add the margins.
                int childLeft = (squareDimensions * j / mSize) + squareLeft + lp.leftMargin;
                int childTop = (squareDimensions * i / mSize) + squareTop + lp.topMargin;

                //Get the size of the child view (also converting from grid to pixels) and make sure
                //to allow for the child's right/bottom margins.
                int childRight = ((squareDimensions * (j + 1) / mSize) + squareLeft) - lp.rightMargin;
                int childBottom = ((squareDimensions * (i + 1) / mSize) + squareTop) - lp.bottomMargin;

                child.layout(childLeft, childTop, childRight, childBottom);

            }
        }
    }


}
