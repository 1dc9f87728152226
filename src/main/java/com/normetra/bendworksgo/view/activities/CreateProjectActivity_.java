package com.normetra.bendworksgo.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.normetra.bendworksgo.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets the layout, binds the views and the save click of CreateProjectActivity and calls its
 * setupViews. This is the class to start.
 */
public final class CreateProjectActivity_
  extends CreateProjectActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_create_project);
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

  public static CreateProjectActivity_.IntentBuilder_ intent(Context context) {
    return new CreateProjectActivity_.IntentBuilder_(context);
  }

  public static CreateProjectActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new CreateProjectActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    mEditTextProjectTitle = (EditText) hasViews.internalFindViewById(R.id.edit_text_project_title);
    mEditTextProjectNumber = (EditText) hasViews.internalFindViewById(R.id.edit_text_project_number);
    mEditTextReferenceConduit = (EditText) hasViews.internalFindViewById(R.id.edit_text_reference_conduit);
    View view_save = hasViews.internalFindViewById(R.id.btn_save);
    if (view_save!= null) {
      view_save.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CreateProjectActivity_.this.onBtnSaveClicked();
        }
      }
      );
    }
    setupViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CreateProjectActivity_.class);
    }

    public IntentBuilder_(Fragment supportFragment) {
      super(supportFragment.getActivity(), CreateProjectActivity_.class);
      fragmentSupport_ = supportFragment;
    }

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
