/*
 * Shows one bend step as a row with a status icon, step text and a separator line, all chosen by
 * an injected BendOperationCustomViewViewModel wrapping the given BendOperationViewModel. A click
 * on the row forwards that operation view model to the registered OnClickListener. refreshUI
 * recomputes the icon, the separator's color and visibility, and the text, and can be called again
 * after the step's state changes.
 */
package com.normetra.bendworksgo.view.customViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.viewModel.BendOperationCustomViewViewModel;
import com.normetra.bendworksgo.viewModel.ui.BendOperationViewModel;

import javax.inject.Inject;

public class BendOperationCustomView extends LinearLayout {

  private Context mContext;
  private OnClickListener mOnClickListener;

  private View mSeparatorView;
  private ImageView mImgBendStatus;
  private TextView mTxtBendStep;

  @Inject
  BendOperationCustomViewViewModel mViewModel;

  /**
   * Injection must come first because mViewModel is null until then. mContext has to be set before
   * inflateLayout reads it, and refreshUI runs last because it uses the inflated views.
   */
  public BendOperationCustomView(Context context, BendOperationViewModel bendOperationViewModel) {
    super(context);
    BendWorksApplication.getComponent().inject(this);
    mViewModel.setBendOperationViewModel(bendOperationViewModel);

    mContext = context;

    inflateLayout();
    setupClickListener();
    refreshUI();
  }

  private void setupClickListener() {
    // Clicks that arrive before a listener is registered are ignored.
    setOnClickListener(view -> {
      if (mOnClickListener != null) {
        mOnClickListener.onClicked(mViewModel.getBendOperationViewModel());
      }
    });
  }

  /**
   * Holds one listener; a later call replaces the earlier one.
   */
  public void addOnClickListener(OnClickListener onClickListener) {
    mOnClickListener = onClickListener;
  }

  public void refreshUI() {
    // The last step has no separator below it, and the separator color follows whether the next
    // step is completed, not this one.
    mSeparatorView.setVisibility(mViewModel.isLastBendOperation() ? View.GONE : View.VISIBLE);
    mSeparatorView.setBackgroundColor(
            mViewModel.isNextStepCompleted() ?
                    ContextCompat.getColor(mContext, R.color.bend_step_separator_completed) :
                    ContextCompat.getColor(mContext, R.color.bend_step_separator_not_completed));
    mImgBendStatus.setBackground(
            mViewModel.isCurrentBendOperationCompleted() ?
                    ContextCompat.getDrawable(mContext, R.drawable.img_bend_step_completed) :
                    ContextCompat.getDrawable(mContext, R.drawable.img_bend_step_not_completed));

    mTxtBendStep.setText(mViewModel.getCurrentBendOperationText());
  }

  private void inflateLayout() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.item_bend_step, this, true);
    mSeparatorView = view.findViewById(R.id.separator_view);
    mImgBendStatus = view.findViewById(R.id.img_step_status);
    mTxtBendStep = view.findViewById(R.id.txt_bend_step);
  }

  public interface OnClickListener {
    void onClicked(BendOperationViewModel bendOperationViewModel);
  }
}
