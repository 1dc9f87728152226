package com.normetra.bendworksgo.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.normetra.bendworksgo.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets the details layout, binds the views of BendProjectDetailsActivity and calls its setupViews.
 * Start this class.
 */
public final class BendProjectDetailsActivity_
  extends BendProjectDetailsActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this notifier so init_ registers on it. The previous one is restored before the
    // layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after super.onCreate returns, and this call triggers onViewChanged.
    setContentView(R.layout.activity_bend_project_details);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static BendProjectDetailsActivity_.IntentBuilder_ intent(Context context) {
    return new BendProjectDetailsActivity_.IntentBuilder_(context);
  }

  public static BendProjectDetailsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new BendProjectDetailsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    mContainerHeaderView = (LinearLayout) hasViews.internalFindViewById(R.id.container_header_view);
    mContainerBendItems = (LinearLayout) hasViews.internalFindViewById(R.id.container_bend_items);
    mNestedScrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.nested_scroll_view);
    mEmptyView = hasViews.internalFindViewById(R.id.empty_view);
    mContainerLoading = hasViews.internalFindViewById(R.id.container_loading);
    mTxtProjectNumber = (TextView) hasViews.internalFindViewById(R.id.txt_project_number);
    mTxtReferenceConduit = (TextView) hasViews.internalFindViewById(R.id.txt_reference_conduit);
    mTxtNumberOfConduits = (TextView) hasViews.internalFindViewById(R.id.txt_number_of_conduits);
    mTxtDateCreated = (TextView) hasViews.internalFindViewById(R.id.txt_created_date);
    mTxtNumberOfStraightConduits = (TextView) hasViews.internalFindViewById(R.id.txt_number_of_straight_conduits);
    mImgProjectCompleted = (ImageView) hasViews.internalFindViewById(R.id.img_project_completed);
    mContainerAlertBendFileInvalid = hasViews.internalFindViewById(R.id.container_alert_bend_file_invalid);
    mOverlayInvalidBendFile = hasViews.internalFindViewById(R.id.overlay_invalid_bend_file);
    setupViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BendProjectDetailsActivity_.class);
    }

    public IntentBuilder_(Fragment supportFragment) {
      super(supportFragment.getActivity(), BendProjectDetailsActivity_.class);
      fragmentSupport_ = supportFragment;
    }

    /**
     * A fragment receives the result. A context that is not an Activity starts without one, and
     * requestCode is ignored.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
