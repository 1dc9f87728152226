/*
 * Subclass that the builder instantiates and that binds the annotated view fields. onCreate makes
 * its own notifier current so that init_ registers this fragment as a listener, then restores the
 * previous notifier. onCreateView keeps the root view in contentView_, and onViewCreated fires the
 * notifier. That calls onViewChanged, which looks up each field by id and then runs setupViews.
 * onDestroyView nulls contentView_ and every view field until the next view is created.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welsafen.softwaresolutions.connectionwidgetmodule.R;
import com.welsafen.softwaresolutions.connectionwidgetmodule.customViews.RippleBackground;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectionStatusWidgetFragment_
    extends ConnectionStatusWidgetFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the listener registered during onCreate lands here and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout; it is null before onCreateView and after onDestroyView, when
     * internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register-then-restore: making this notifier current routes the registration in init_ to
        // it, and restoring afterwards leaves the previously current notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: if the caller's expected type doesn't match the view in the layout, the
        // caller's cast throws ClassCastException.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout named in @EFragment when the superclass supplies no
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_connection_status_widget, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view tree be collected; setters called now would
        // hit null fields.
        contentView_ = null;
        mToolStatus = null;
        mTxtTitleConnectionStatus = null;
        mTxtConnectedSerialNumber = null;
        mTxtSubtitleConnectionStatus = null;
        mLedConnectionStatus = null;
        mRippleBackground = null;
        mContainerConnectivityComponents = null;
        mRootView = null;
        mFirstImgArrowRight = null;
        mContentView = null;
        mSeparator1 = null;
        mSeparator2 = null;
        mViewOnWebsiteFirstLabel = null;
        mGPSLayout = null;
        mGPSCoord = null;
        mGPSAccuracy = null;
        mGPSDepth = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so binding and setupViews happen once the view exists; each recreated
        // view re-binds all fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ConnectionStatusWidgetFragment>
    {


        @Override
        public ConnectionStatusWidgetFragment build() {
            // Instantiates the subclass, not ConnectionStatusWidgetFragment, so view binding and
            // the fallback inflation take effect.
            ConnectionStatusWidgetFragment_ fragment_ = new ConnectionStatusWidgetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        mToolStatus = ((ImageView) hasViews.internalFindViewById(R.id.image_ldm_status));
        mTxtTitleConnectionStatus = ((TextView) hasViews.internalFindViewById(R.id.txt_title_connection_status));
        mTxtConnectedSerialNumber = ((TextView) hasViews.internalFindViewById(R.id.txt_serial_number));
        mTxtSubtitleConnectionStatus = ((TextView) hasViews.internalFindViewById(R.id.txt_subtitle_connection_status));
        mLedConnectionStatus = hasViews.internalFindViewById(R.id.led_connection_status);
        mRippleBackground = ((RippleBackground) hasViews.internalFindViewById(R.id.ripple_background));
        mContainerConnectivityComponents = hasViews.internalFindViewById(R.id.container_connectivity_components);
        mRootView = ((CardView) hasViews.internalFindViewById(R.id.root_view));
        mFirstImgArrowRight = ((ImageButton) hasViews.internalFindViewById(R.id.first_img_arrow_right));
        mContentView = ((LinearLayout) hasViews.internalFindViewById(R.id.content_view));
        mSeparator1 = hasViews.internalFindViewById(R.id.separator1);
        mSeparator2 = hasViews.internalFindViewById(R.id.separator2);
        mViewOnWebsiteFirstLabel = ((TextView) hasViews.internalFindViewById(R.id.first_label_find_more_on_website));
        mGPSLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.gps_layout));
        mGPSCoord = ((TextView) hasViews.internalFindViewById(R.id.txt_gps_coords));
        mGPSAccuracy = ((TextView) hasViews.internalFindViewById(R.id.txt_accuracy));
        mGPSDepth = ((TextView) hasViews.internalFindViewById(R.id.txt_depth));
        // Runs last because setupViews dereferences the fields assigned above.
        setupViews();
    }

}
