package com.normetra.bendworksgo.view.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.normetra.bendworksgo.R;

/**
 * this class is a custom EditText that has an icon,
 * if this icon is tapped it clears the EditText
 */
public class EditTextClearable extends EditText implements View.OnTouchListener {

    /**
     * the icon
     */
    private Drawable clearIconDrawable;

    /**
     * keeps track of textEdits events
     */
    private TextWatcher mTextWatcher;

    /**
     * onTouchListener for field
     */
    private OnTouchListener mOnTouchListener;

    /**
     * this constructor is used when creating the EditText programmatically
     * @param context
     */
    public EditTextClearable(Context context) {
        super(context);
        init(context);
    }

    /**
     * this constructor gets called during layout inflating
     * @param context
     * @param attrs
     */
    public EditTextClearable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Creates a new EditTextClearable
     * @param context
     * @param attrs
     * @param defStyle custom style
     */
    public EditTextClearable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Init the EditTextClearable with the compound drawables
    // and wire up the TextWatcher
    private void init(Context context) {

        // The icon is drawn smaller than its intrinsic size by this many pixels on each axis. For
        // example, a 24 px icon with a dimen of 4 px gets 20 x 20 bounds. setCompoundDrawables
        // uses these bounds as they are, so they must be set before the icon is first shown.
        int iconSizeReduction = (int)getResources().getDimension(R.dimen.dimen_to_reduce_cleareable_edit_text_X_button);

        // Load Icon Bitmap
        clearIconDrawable = context.getResources().getDrawable(R.drawable.ic_clear_gray);

        // Set lower and right bounds for drawing the icon
        clearIconDrawable.setBounds
                (
                        0,
                        0,
                        (clearIconDrawable.getIntrinsicWidth() - iconSizeReduction), // reduce the dimension of the x button
                        (clearIconDrawable.getIntrinsicHeight() - iconSizeReduction)// reduce the dimension of the x button
                );

        // Text set before the watcher is attached, such as text from layout attributes applied in
        // the super constructor, does not show the icon until the text next changes.
        setClearIconVisibility(false);

        // set the onTouch listener, the EditTextClearable implements the listener
        super.setOnTouchListener(this);

        // watcher to turn the icon's visibility on and off
        mTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                    setClearIconVisibility(true);
                else
                    setClearIconVisibility(false);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        };

        this.addTextChangedListener(mTextWatcher);
    }

    /**
     * Shows or hides the clear icon on the right side
     * @param visible
     */
    public void setClearIconVisibility(boolean visible) {
        // Index 2 is the right drawable (left, top, right, bottom). The compound drawables are
        // only replaced when the visibility actually changes, so repeated calls with the same
        // value do nothing.
        if (visible != (getCompoundDrawables()[2] != null)) {
            // set the cleader icon
            Drawable rightIconDrawable = null;
            if (visible)
                rightIconDrawable = clearIconDrawable;

            // The left, top and bottom drawables are passed back unchanged so only the right slot
            // is affected.
            setCompoundDrawables
            (
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    rightIconDrawable,
                    getCompoundDrawables()[3]
            );
        }
    }

    /**
     * The hit zone is a strip of the icon's intrinsic width just inside the right padding. It is
     * slightly wider than the reduced drawn bounds. For example, with width 300, paddingRight 10
     * and an intrinsic width of 24, the zone is x > 266.
     */
    @Override
    /**
     * clears the text when the icon is touched, otherwise forwards to the external listener
     */
    public boolean onTouch(View view, MotionEvent event) {

        if ((getCompoundDrawables()[2] != null) && //if we have a drawable on the right of the view
                (event.getX() > (getWidth() - getPaddingRight() - clearIconDrawable.getIntrinsicWidth()))) { //and the event position is on the delete.
            // delete the text if an up-action occurred.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clearing fires afterTextChanged, which hides the icon again.
                setText("");
            }

            // Every event in the zone is consumed, including ACTION_DOWN, so the UP arrives here
            // and the external listener never sees touches on the icon.
            return true;
        }

        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(view, event);
        }

        return false;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is kept rather than registered, so the clear-icon handling stays active and
        // the stored listener only gets touches outside the icon zone.
        mOnTouchListener = l;
    }

}
