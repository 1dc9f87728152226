/*
 * Shows one conduit: bend-line mark text in one or two columns, cut-mark and cut text, a row of
 * mandatory bend operation views and an optional next-conduit button. The conduit and the
 * next-button flag travel in the fragment arguments and are handed to the injected view model in
 * onCreate. Every displayed string comes from that view model. View fields are filled by the
 * FragmentConduitDetails_ subclass, which then calls setupViews, so instances come from
 * newInstance or that subclass's builder. While resumed, the fragment listens to the bender when
 * connected, and onPause saves the conduit and releases the connection.
 */
package com.normetra.bendworksgo.view.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.view.customViews.BendOperationCustomView;
import com.normetra.bendworksgo.viewModel.ConduitDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.ui.BendOperationViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows a Conduit's bend line marks, cut steps and mandatory bend operations
 */
public class FragmentConduitDetails extends Fragment {

    /**
     * Injected at the start of onCreate, before the arguments are passed to it.
     */
    @Inject
    ConduitDetailsActivityViewModel mViewModel;

    public FragmentConduitDetails() {
    }


    public interface OnEventListener {
        void onRequestGoToNextConduit();
    }

    private List<BendOperationCustomView> mBendOperationCustomViewList;

    /**
     * These view fields are package-private so FragmentConduitDetails_ can assign them in
     * onViewChanged. They are null before that and again after onDestroyView.
     */
    LinearLayout mContainerMandatoryBendSteps;

    TextView mTxtMarkBendLinesFirstColumn;

    TextView mTxtMarkBendLinesSecondColumn;

    TextView mTxtMarkCutLines;

    TextView mTxtCutConduit;

    View mImgNextBtn;

    View mRootView;

    View mBtnGoToNextConduit;

    private OnEventListener mOnEventListener;

    /**
     * Returns the FragmentConduitDetails_ subclass, because only that subclass fills the view
     * fields and calls setupViews.
     */
    public static FragmentConduitDetails_ newInstance(Conduit conduit, boolean hasNextButton) {
        Bundle args = new Bundle();

        args.putSerializable(Constants.EXTRA_CONDUIT, conduit);
        args.putBoolean(Constants.EXTRA_HAS_NEXT_BUTTON, hasNextButton);

        FragmentConduitDetails_ fragment = new FragmentConduitDetails_();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // Must precede the argument handling below, which writes into mViewModel.
        BendWorksApplication.getComponent().inject(this);

        if (getArguments() != null) {
            Conduit conduit = (Conduit) getArguments().getSerializable(Constants.EXTRA_CONDUIT);
            mViewModel.setHasNextButton(getArguments().getBoolean(Constants.EXTRA_HAS_NEXT_BUTTON));
            mViewModel.setConduit(conduit);
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
        checkConnectionStatusAndStartBLECommunication();
    }

    /**
     * When no bender is connected, this releases any connection resources left from earlier
     * instead of listening.
     */
    private void checkConnectionStatusAndStartBLECommunication() {
        if (mViewModel.isConnectedToBLEBender()) {
            mViewModel.startListeningValuesFromTheBender();
        } else {
            mViewModel.deallocateConnectionResources();
        }
    }

    /**
     * Requires setOnEventListener to have been called first, because the listener is used without
     * a null check.
     */
    public void onBtnGoToNextConduitClicked() {
        mOnEventListener.onRequestGoToNextConduit();
    }

    /**
     * Called by FragmentConduitDetails_ each time the view is bound, after all view fields are
     * set. addMandatoryBendOperations must come first because refreshUI walks the list it builds.
     */
    public void setupViews() {
        addMandatoryBendOperations();

        refreshUI();
        mViewModel.addOnDataUpdatedListener(new ConduitDetailsActivityViewModel.OnDataUpdateListener() {
            @Override
            public void onDataUpdated() {
                refreshUI();
            }
        });
    }

    private void addMandatoryBendOperations() {
        mBendOperationCustomViewList = new ArrayList<>();
        for (BendOperationViewModel bendOperationViewModel : mViewModel.getMandatoryBendOperationViewModelList()) {

            BendOperationCustomView view = new BendOperationCustomView(getActivity(), bendOperationViewModel);

            view.addOnClickListener((clickedOperationViewModel) -> mViewModel.onClicked(clickedOperationViewModel));
            mBendOperationCustomViewList.add(view);
            mContainerMandatoryBendSteps.addView(view);
        }
    }

    public void refreshUI() {
        if (mViewModel.getConduit().getBendLineMarkList().length > 6) {
            // Example: 7 marks give 7/2 - 1 + 1 = 3, so the columns get ranges 0 to 3 and 4 to 6.
            // 8 marks give 4 - 1 + 0 = 3, so the ranges are 0 to 3 and 4 to 7. An odd count puts
            // the extra mark in the first column.
            int firstHalf = mViewModel.getConduit().getBendLineMarkList().length / 2 - 1 + (mViewModel.getConduit().getBendLineMarkList().length % 2);
            int secondHalfStart = firstHalf + 1;
            int secondHalfEnd = mViewModel.getConduit().getBendLineMarkList().length - 1;

            mTxtMarkBendLinesFirstColumn.setText(mViewModel.getMarkBendLinesText(0, firstHalf));
            mTxtMarkBendLinesSecondColumn.setText(mViewModel.getMarkBendLinesText(secondHalfStart, secondHalfEnd));
            mTxtMarkBendLinesSecondColumn.setVisibility(View.VISIBLE);
        } else {
            // With 6 or fewer marks, one column is used with the fixed range 0 to 6, and the
            // second column is removed from layout.
            mTxtMarkBendLinesFirstColumn.setText(mViewModel.getMarkBendLinesText(0, 6));
            mTxtMarkBendLinesSecondColumn.setVisibility(View.GONE);
        }

        // The next-conduit image and the button's enabled state both follow the same flag from the
        // arguments.
        mImgNextBtn.setVisibility(mViewModel.hasNextButton() ? View.VISIBLE : View.GONE);
        mBtnGoToNextConduit.setEnabled(mViewModel.hasNextButton());

        mTxtMarkCutLines.setText(mViewModel.getMarkCutLinesText());
        mTxtCutConduit.setText(mViewModel.getCutConduitText());

        // Relies on setupViews having built mBendOperationCustomViewList, which happens before
        // onResume first calls this.
        for (BendOperationCustomView bendOperationCustomView : mBendOperationCustomViewList) {
            bendOperationCustomView.refreshUI();
        }
    }

    @Override
    public void onPause() {
        // The conduit is saved before the connection is released, so values received up to this
        // point are stored.
        mViewModel.saveConduit();
        // onResume listens again; until then no bender event reaches this fragment or its views.
        mViewModel.deallocateConnectionResources();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
