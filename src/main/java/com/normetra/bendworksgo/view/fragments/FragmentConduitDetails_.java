/*
 * An AndroidAnnotations subclass that gives FragmentConduitDetails its layout, view references and
 * next-button click. onCreate registers this fragment as a listener on its own
 * OnViewChangedNotifier. onCreateView inflates conduit_details_fragment when the base returns no
 * view. onViewCreated fires the notifier, and onViewChanged then looks up each view, wires the
 * click and calls setupViews. onDestroyView clears every view reference so a destroyed view
 * hierarchy is not kept.
 */
package com.normetra.bendworksgo.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetra.bendworksgo.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentConduitDetails_
    extends FragmentConduitDetails
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentConduitDetails_.FragmentBuilder_ builder() {
        return new FragmentConduitDetails_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers on it, then restores the
        // previous one so listeners registered elsewhere afterwards do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView, contentView_ is null and every lookup
        // returns null.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment sets no layout, so super normally returns null. The layout is then
        // inflated with attachToRoot false, because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.conduit_details_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mContainerMandatoryBendSteps = null;
        mTxtMarkBendLinesFirstColumn = null;
        mTxtMarkBendLinesSecondColumn = null;
        mTxtMarkCutLines = null;
        mTxtCutConduit = null;
        mImgNextBtn = null;
        mRootView = null;
        mBtnGoToNextConduit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the HasViews, so lookups search the view just
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mContainerMandatoryBendSteps = ((LinearLayout) hasViews.internalFindViewById(R.id.container_mandatory_bend_steps));
        mTxtMarkBendLinesFirstColumn = ((TextView) hasViews.internalFindViewById(R.id.txt_mark_bend_lines_first_column));
        mTxtMarkBendLinesSecondColumn = ((TextView) hasViews.internalFindViewById(R.id.txt_mark_bend_lines_second_column));
        mTxtMarkCutLines = ((TextView) hasViews.internalFindViewById(R.id.txt_mark_cut_lines));
        mTxtCutConduit = ((TextView) hasViews.internalFindViewById(R.id.txt_cut_conduit));
        mImgNextBtn = hasViews.internalFindViewById(R.id.img_next_btn);
        mRootView = hasViews.internalFindViewById(R.id.conduit_details_root_view);
        mBtnGoToNextConduit = hasViews.internalFindViewById(R.id.btn_go_to_next_conduit);
        // A layout without this view simply gets no next-conduit click handler.
        if (mBtnGoToNextConduit!= null) {
            mBtnGoToNextConduit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentConduitDetails_.this.onBtnGoToNextConduitClicked();
                }

            });
        }
        // Runs last because setupViews and its refreshUI read the view fields assigned above.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentConduitDetails_.FragmentBuilder_, FragmentConduitDetails>
    {


        @Override
        public FragmentConduitDetails build() {
            // Builds the same subclass as newInstance, carrying whatever arguments were added to
            // the builder.
            FragmentConduitDetails_ fragment_ = new FragmentConduitDetails_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
