/*
 * Binds the terms layout to TermsAndConditionsActivity. onCreate registers this instance with its
 * own notifier and sets the layout, and the resulting notification makes onViewChanged bind the
 * toolbar and web view and then call setupViews. The static intent methods return a builder that
 * starts the screen from a Context or a support Fragment.
 */
package com.normetra.bendworksgo.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.normetra.bendworksgo.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermsAndConditionsActivity_
  extends TermsAndConditionsActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is replaced only while init_ and the parent onCreate run, so the registration
    // reaches this instance's notifier. The previous notifier is put back before the layout is
    // set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_terms_and_conditions);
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

  public static TermsAndConditionsActivity_.IntentBuilder_ intent(Context context) {
    return new TermsAndConditionsActivity_.IntentBuilder_(context);
  }

  public static TermsAndConditionsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new TermsAndConditionsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields are assigned before setupViews, so it can use the toolbar and web view; an id
    // missing from the layout leaves its field null.
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    mWebView = (WebView) hasViews.internalFindViewById(R.id.web_view);
    setupViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TermsAndConditionsActivity_.class);
    }

    public IntentBuilder_(Fragment supportFragment) {
      // The fragment's activity is the builder's context, so the fragment must be attached when
      // the builder is made.
      super(supportFragment.getActivity(), TermsAndConditionsActivity_.class);
      fragmentSupport_ = supportFragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment start returns the result to that fragment, and an Activity context passes any
      // stored options. Any other context gets a plain start without a request code.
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
