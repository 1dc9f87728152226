/*
 * Binds the settings layout to SettingsActivity. onCreate registers this instance with its own
 * notifier and sets the layout, and the resulting notification makes onViewChanged look up the
 * fields, attach a click listener for each action row and then call setupViews. The two @UiThread
 * methods are overridden to post their parent bodies onto the main thread. The static intent
 * methods return a builder for starting this screen.
 */
package com.normetra.bendworksgo.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.normetra.bendworksgo.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
  extends SettingsActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped only around init_ and super.onCreate, so the registration reaches
    // this instance's notifier, and the parent's onCreate injects its view models before any view
    // is bound.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This comes after the previous notifier is restored; the notification it triggers runs
    // onViewChanged, so fields are bound and setupViews runs before onResume.
    setContentView(R.layout.activity_settings);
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

  public static SettingsActivity_.IntentBuilder_ intent(Context context) {
    return new SettingsActivity_.IntentBuilder_(context);
  }

  public static SettingsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new SettingsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    mCheckBoxDisplayStraightConduits = (CheckBox) hasViews.internalFindViewById(R.id.checkbox_display_straight_conduits);
    mCheckBoxStayAwake = (CheckBox) hasViews.internalFindViewById(R.id.checkbox_stay_awake);
    mBtnChooseUnitOfMeasurement = (Button) hasViews.internalFindViewById(R.id.btn_choose_unit);
    View view_how_to_use_guide = hasViews.internalFindViewById(R.id.btn_how_to_use_guide);
    View view_rate_and_review = hasViews.internalFindViewById(R.id.btn_rate_and_review);
    View view_send_feedback = hasViews.internalFindViewById(R.id.btn_send_feedback);
    View view_display_straight_conduits = hasViews.internalFindViewById(R.id.btn_display_straight_conduits);
    View view_stay_awake = hasViews.internalFindViewById(R.id.btn_stay_awake);
    View view_terms_and_conditions = hasViews.internalFindViewById(R.id.btn_terms_and_conditions);
    // Each listener is attached only when its view exists in the layout, so a missing id means no
    // handler rather than a crash.
    if (view_how_to_use_guide!= null) {
      view_how_to_use_guide.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onBtnHowToUse();
        }
      }
      );
    }
    if (view_rate_and_review!= null) {
      view_rate_and_review.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onRateAndReviewApp();
        }
      }
      );
    }
    if (view_send_feedback!= null) {
      view_send_feedback.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onBtnSendFeedbackClick();
        }
      }
      );
    }
    // The unit button reuses the bound field instead of a second lookup, and passes itself to the
    // handler as the Button.
    if (mBtnChooseUnitOfMeasurement!= null) {
      mBtnChooseUnitOfMeasurement.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onChooseUnitTapped(((Button) view));
        }
      }
      );
    }
    if (view_display_straight_conduits!= null) {
      view_display_straight_conduits.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onBtnDisplayStraightConduitsClicked();
        }
      }
      );
    }
    if (view_stay_awake!= null) {
      view_stay_awake.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onBtnStayAwakeClicked();
        }
      }
      );
    }
    if (view_terms_and_conditions!= null) {
      view_terms_and_conditions.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onBtnTermsAndConditionsClicked();
        }
      }
      );
    }
    // Runs last, so every field and click listener is in place when setupViews uses the toolbar.
    setupViews();
  }

  @Override
  public void setupConnectionWidget() {
    // runTask posts the parent body to the main-thread handler with no delay. Even a call made on
    // the main thread, as from onResume, therefore runs on a later pass of the looper rather than
    // inline.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SettingsActivity_.super.setupConnectionWidget();
      }
    }
    , 0L);
  }

  @Override
  public void setupMeasurementUnitButton(final Button btnChooseUnitOfMeasurement) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SettingsActivity_.super.setupMeasurementUnitButton(btnChooseUnitOfMeasurement);
      }
    }
    , 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SettingsActivity_.class);
    }

    public IntentBuilder_(Fragment supportFragment) {
      // The fragment's activity becomes the builder's context, so the fragment must be attached
      // when the builder is made.
      super(supportFragment.getActivity(), SettingsActivity_.class);
      fragmentSupport_ = supportFragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment receives its own result, and an Activity starts for a result with stored
      // options. Any other context gets a plain start that returns no result.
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
