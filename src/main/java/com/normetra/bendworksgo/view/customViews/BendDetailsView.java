/*
 * Renders one conduit as a card row. refreshUI fills the header from a ConduitViewModel with the
 * thumbnail, pipe id, size and type, the bender model or straight-line length, the completion date
 * and any known error messages. Taps on the header or the next button only notify the
 * OnBendDetailsEventsListener. The public expand and collapse methods compare a given view model
 * with this row's; on a match they change margin, elevation, arrow rotation and background color,
 * and for conduits that are not straight lines they add or remove a FragmentConduitDetails. The
 * expanded flag lives in the ConduitViewModel, and the context must be an AppCompatActivity.
 */
package com.normetra.bendworksgo.view.customViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.converter.CSVConverter;
import com.normetra.bendworksgo.domain.BendEvent;
import com.normetra.bendworksgo.domain.BendOperation;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.utils.TimeUtils;
import com.normetra.bendworksgo.view.fragments.FragmentConduitDetails;
import com.normetra.bendworksgo.viewModel.ui.ConduitViewModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;

public class BendDetailsView extends LinearLayout {

  /**
   * Duration in milliseconds shared by the elevation, height and background color animations, so
   * they run side by side and finish together.
   */
  public static final int ANIM_DURATION = 300;
  private final Context mContext;
  private ConduitViewModel mConduitViewModel;
  private OnBendDetailsEventsListener mOnBendDetailsEventsListener;

  private View mHeaderView;
  private ImageView mImgThumbnail;
  private View mSeparatorView;
  private TextView mTxtPipeId;
  private TextView mTxtPipeSizeAndType;
  private TextView mTxtBenderModel;
  private LinearLayout mContainerFragmentConduitDetails;
  /**
   * Details fragment created by the latest expandFragment; collapseFragment sets it back to null
   * for conduits that are not straight lines.
   */
  private FragmentConduitDetails mFragmentConduitDetails;
  private CardView mCardViewConduit;
  private ImageView mImgBtnExpandCollapse;
  private LinearLayout mRootView;
  private View mContainerConduitCompleted;
  private TextView mTxtCompletedDate;
  private View mContainerBenderModel;
  private View mContainerConduitLength;
  private TextView mTxtConduitLength;
  /**
   * Filled by the application component at the start of the constructor; refreshUI needs it to
   * format straight-line lengths.
   */
  @Inject
  MeasurementUnitManager mMeasurementUnitsManager;
  private View mBtnGoToNextConduit;
  private LinearLayout mContainerErrorMessages;
  private LinearLayout mContainerErrorMessagesList;
  /**
   * Conduit id captured once at construction, so getConduitId keeps returning it even if the view
   * model later holds another conduit.
   */
  private int mConduitId;

  /**
   * Injection comes first because refreshUI, which runs last, uses mMeasurementUnitsManager;
   * inflateLayout must come before the listener setup and refreshUI, which both use the views it
   * finds.
   */
  public BendDetailsView(Context context,
                         ConduitViewModel conduitViewModel,
                         OnBendDetailsEventsListener onBendDetailsEventsListener) {
    super(context);
    BendWorksApplication.getComponent().inject(this);

    mContext = context;
    mConduitViewModel = conduitViewModel;
    mConduitId = mConduitViewModel.getConduit().getId();
    mOnBendDetailsEventsListener = onBendDetailsEventsListener;

    inflateLayout();
    setupClickListener();
    refreshUI();
  }

  public int getConduitId() {
    return mConduitId;
  }

  private void inflateLayout() {
    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.item_bend_details, this, true);
    mHeaderView = view.findViewById(R.id.container_header_view);
    mImgThumbnail  = view.findViewById(R.id.img_thumbnail);
    mSeparatorView = view.findViewById(R.id.separator_view);
    mTxtPipeId = view.findViewById(R.id.txt_pipe_id);
    mTxtPipeSizeAndType = view.findViewById(R.id.txt_pipe_size_and_type);
    mTxtBenderModel = view.findViewById(R.id.txt_bender_model);
    mContainerFragmentConduitDetails = view.findViewById(R.id.container_fragment_conduit_details);
    mCardViewConduit = findViewById(R.id.card_view_conduit);
    mImgBtnExpandCollapse = findViewById(R.id.btn_expand_collapse);
    mRootView = findViewById(R.id.root_view);
    mContainerConduitCompleted = findViewById(R.id.container_conduit_completed);
    mTxtCompletedDate = findViewById(R.id.txt_completed_date);
    mContainerBenderModel = findViewById(R.id.container_bender_model);
    mContainerConduitLength = findViewById(R.id.container_conduit_length);
    mTxtConduitLength = findViewById(R.id.txt_conduit_length);
    mBtnGoToNextConduit = findViewById(R.id.img_next_btn);
    mContainerErrorMessages = findViewById(R.id.container_error_messages);
    mContainerErrorMessagesList = findViewById(R.id.container_error_messages_list);

    // A fresh id per instance makes the FragmentTransaction.add in expandFragment target this
    // row's container, not another row inflated from the same layout with the same resource id.
    mContainerFragmentConduitDetails.setId(View.generateViewId());
  }

  /**
   * Safe to call again after the conduit changes: the error rows are rebuilt from scratch, while
   * the thumbnail loads only while the image view still has no drawable.
   */
  public void refreshUI() {
    Conduit conduit = mConduitViewModel.getConduit();

    load(conduit.getThumbnail(), R.drawable.default_thumbnail, mImgThumbnail);
    mTxtPipeId.setText(conduit.getPipeIdentification());
    mTxtPipeSizeAndType.setText(String.format("%s %s",
                                              conduit.getConduitSize(),
                                              conduit.getConduitType()));
    mTxtBenderModel.setText(conduit.getBenderModel());
    // The length text is set only for straight lines, the one case in which its container is shown
    // further down.
    if (mConduitViewModel.isStraightLine()) {
      mTxtConduitLength.setText(mConduitViewModel.getConduitLengthFormatted(mContext,
                                                                            mMeasurementUnitsManager));
    }

    if (conduit.getErrorList() != null && conduit.getErrorList().length > 0) {
      mContainerErrorMessages.setVisibility(View.VISIBLE);
      // Clearing first keeps repeated refreshUI calls from stacking duplicate error rows.
      mContainerErrorMessagesList.removeAllViews();
      for (Long errorCode : conduit.getErrorList()) {
        // Each code is looked up in CSVConverter's error map, and a code without a message adds no
        // row.
        String errorMessage = CSVConverter.getErrorCodeHashMap().get(errorCode);
        if (errorMessage != null) {
          LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View itemErrorMessage = inflater.inflate(R.layout.item_error_message, null, false);
          ((TextView) itemErrorMessage.findViewById(R.id.txt_error)).setText(errorMessage);
          mContainerErrorMessagesList.addView(itemErrorMessage);
        }
      }
    } else {
      mContainerErrorMessages.setVisibility(View.GONE);
    }

    mContainerConduitCompleted.setVisibility(conduit.isCompleted() ? View.VISIBLE : View.GONE);
    setupBtnGoToNextConduit();
    // Straight lines show their length instead of the bender model and get no expand arrow,
    // because expandFragment adds no details fragment for them.
    mContainerConduitLength.setVisibility(mConduitViewModel.isStraightLine() ? View.VISIBLE : View.GONE);
    mContainerBenderModel.setVisibility(mConduitViewModel.isStraightLine() ? View.GONE : View.VISIBLE);
    mImgBtnExpandCollapse.setVisibility(mConduitViewModel.isStraightLine() ? View.GONE : View.VISIBLE);
    // The date text is filled only when a completion date exists, though the completed container
    // is shown for any completed conduit; the date goes into the completed_on format with
    // Locale.US.
    if (conduit.isCompleted() && conduit.getCompletedDate() != null) {
      mTxtCompletedDate.setText(String.format(Locale.US,
                                              mContext.getString(R.string.completed_on),
                                              TimeUtils.getDateStringFromMillisWithoutHour(
                                                      conduit.getCompletedDate().getMillis())
      ));
    }
  }

  /**
   * Estimates in pixels the height the details fragment will need, as the target of the expand
   * animation; every size is a dp count scaled by the one_dp dimension. Example with one_dp of 2
   * px, 3 bend marks, 5 cut marks, two bend operations and one rotate: cmsCount = max(min(10, 3),
   * 5) = 5, diagram area = (78 + 5*16 + 16 + 32)*2 = 412, steps = (49 + 49 + 20)*2 = 236, margins
   * = 60*2 = 120, total 768.
   */
  private int getTotalFragmentHeight() {
    float convertedDensityValue = mContext.getResources().getDimension(R.dimen.one_dp);
    float BASE_HEIGHT = 78 * convertedDensityValue;
    float STEP_HEIGHT = 49 * convertedDensityValue;
    float COMPACT_STEP_HEIGHT = 20 * convertedDensityValue;
    float CMS_TEXT_HEIGHT = 16 * convertedDensityValue;
    float CONTAINER_CMS_PADDING = 16 * convertedDensityValue;
    float LIST_INTERVALS = 32 * convertedDensityValue;

    // Bend marks count up to 10 while cut marks are not capped; the larger count sets how many
    // CMS_TEXT_HEIGHT rows are reserved.
    int cmsCount = Math.max(Math.min(10, mConduitViewModel.getConduit().getBendLineMarkList().length),
                            mConduitViewModel.getConduit().getCutLineMarkList().length);
    float conduitDiagramArea =
            BASE_HEIGHT +
            (cmsCount * CMS_TEXT_HEIGHT) +
            CONTAINER_CMS_PADDING +
            LIST_INTERVALS;

    // Rotate operations take a shorter row than the other steps
    float bendStepListHeight = 0;
    for (BendEvent bendEvent : mConduitViewModel.getConduit().getBendEventList()) {
      for (BendOperation bendOperation : bendEvent.getBendOperationList()) {
        bendStepListHeight += bendOperation.getBendOperationType() != BendOperation.BEND_OPERATION_TYPE_ROTATE
                        ? STEP_HEIGHT
                        : COMPACT_STEP_HEIGHT;
      }
    }

    float TOP_AND_BOTTOM_CONTAINER_MARGIN = 30 * 2 * convertedDensityValue;
    // The float sum is truncated toward zero to whole pixels.
    return (int) (conduitDiagramArea +
           bendStepListHeight +
           TOP_AND_BOTTOM_CONTAINER_MARGIN);
  }

  /**
   * A header tap picks a request from the expanded flag but changes no state here; the UI changes
   * only when expand or collapse is called.
   */
  private void setupClickListener() {
    mHeaderView.setOnClickListener(view -> {
      if (mConduitViewModel.isExpanded()) {
        mOnBendDetailsEventsListener.onCollapseRequest(mConduitViewModel);
      } else {
        mOnBendDetailsEventsListener.onExpandRequest(mConduitViewModel);
      }
    });
    // The straight-line next button makes the same listener call that expandFragment wires to the
    // details fragment's next action.
    mBtnGoToNextConduit.setOnClickListener(view -> {
      mOnBendDetailsEventsListener.onExpandNextConduitRequest(mConduitViewModel);
    });
  }

  /**
   * The flag is cleared first so that the closing setupBtnGoToNextConduit call hides the next
   * button.
   */
  private void collapseFragment() {
    mConduitViewModel.setExpanded(false);

    mImgBtnExpandCollapse.setRotation(0);
    // Drops the bottom margin that expandFragment added, then fades the elevation back to zero.
    ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) mCardViewConduit.getLayoutParams();
    params.setMargins(0,
                      0,
                      0,
                      0);
    mCardViewConduit.requestLayout();
    animateElevation(mContext.getResources().getDimension(R.dimen.elevation_card_view_conduit),
                     0,
                     ANIM_DURATION);
    if (!mConduitViewModel.isStraightLine()) {
      animateCollapse(mContainerFragmentConduitDetails, ANIM_DURATION, 0);

      // Looks the fragment up by the same tag that expandFragment used; if none is found, only the
      // reference is cleared. The cast fails unless the context is an AppCompatActivity.
      FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      Fragment fragment = fragmentManager.findFragmentByTag(
              "fragment" + mConduitViewModel.getConduit().getId()
      );
      if (fragment != null) {
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                           .remove(fragment).commit();
      }
      mFragmentConduitDetails = null;
    }
    setupBtnGoToNextConduit();
  }

  /**
   * Sets the flag, turns the arrow 180 degrees, adds a 4 dp bottom margin and raises the
   * elevation. For conduits that are not straight lines it also grows the container toward
   * getTotalFragmentHeight and adds a new details fragment. onExpanded fires after the commit is
   * queued.
   */
  private void expandFragment() {
    mConduitViewModel.setExpanded(true);

    mImgBtnExpandCollapse.setRotation(180);
    ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) mCardViewConduit.getLayoutParams();
    params.setMargins(0,
                      0,
                      0,
                      (int) (getResources().getDimension(R.dimen.one_dp) * 4));
    mCardViewConduit.requestLayout();
    animateElevation(0,
                     mContext.getResources().getDimension(R.dimen.elevation_card_view_conduit),
                     ANIM_DURATION);
    if (!mConduitViewModel.isStraightLine()) {
      animateExpand(mContainerFragmentConduitDetails, ANIM_DURATION, getTotalFragmentHeight());
      FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      // The fragment gets hasNextButton so it can offer its own next action; straight lines use
      // the row's next button instead.
      boolean hasNextButton = mConduitViewModel.hasNextButton();

      mFragmentConduitDetails = FragmentConduitDetails.newInstance(mConduitViewModel.getConduit(),
                                                                   hasNextButton
      );
      mFragmentConduitDetails.setOnEventListener(
              () -> mOnBendDetailsEventsListener.onExpandNextConduitRequest(mConduitViewModel)
      );
      // The tag "fragment" plus the conduit id is how collapseFragment finds this fragment again.
      fragmentTransaction
              .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
              .add(mContainerFragmentConduitDetails.getId(),
                   mFragmentConduitDetails,
                   "fragment" + mConduitViewModel.getConduit().getId()
              ).commit();
    }
    mOnBendDetailsEventsListener.onExpanded(this);
    setupBtnGoToNextConduit();
  }

  /**
   * Visible only for an expanded straight-line conduit that has a next conduit; other expanded
   * conduits get that action inside the details fragment.
   */
  private void setupBtnGoToNextConduit() {
    mBtnGoToNextConduit.setVisibility(mConduitViewModel.hasNextButton() &&
                                      mConduitViewModel.isStraightLine() &&
                                      mConduitViewModel.isExpanded() ? View.VISIBLE : View.GONE);
  }

  /**
   * Animates the card elevation between two pixel values, slowing toward the end.
   */
  private void animateElevation(float initialValue, float finalValue, int duration) {
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(initialValue, finalValue);
    valueAnimator.addUpdateListener(
            animation -> mCardViewConduit.setCardElevation(
                    (Float) animation.getAnimatedValue()
            )
    );
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }

  /**
   * Animates the container height from its current value to the estimate, writing layout params on
   * a frame only when the value differs. At the end it swaps in MATCH_PARENT by WRAP_CONTENT
   * params (LinearLayout.LayoutParams, reached through this class), so the real fragment content
   * sets the final height rather than the estimate.
   */
  private static void animateExpand(LinearLayout container, final int duration, int height) {
    final int[] animValues = new int[]{container.getHeight(), height};
    // Made visible before the animation starts so the growing heights are laid out.
    container.setVisibility(View.VISIBLE);

    final ValueAnimator valueAnimator = ValueAnimator.ofInt(animValues);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.addUpdateListener(animation -> {
      int newValue = (Integer) valueAnimator.getAnimatedValue();
      if (container.getHeight() != newValue) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = newValue;
        container.setLayoutParams(params);
      }
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
      }
    });
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }

  /**
   * Shrinks the view from its current height to finalHeight and leaves that fixed height and the
   * visibility in place, so a later animateExpand starts from there.
   */
  private static void animateCollapse(View view, int duration, int finalHeight) {
    final ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), finalHeight);
    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueAnimator.addUpdateListener(animation -> {
      int newValue = (Integer) valueAnimator.getAnimatedValue();
      if (view.getHeight() != newValue) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = newValue;
        view.setLayoutParams(params);
      }
    });
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }

  /**
   * For a null or different view model the row only fades from primary to gray; for the matching
   * conduit it expands and fades from gray to primary. Ids are compared, so a different view-model
   * object for the same conduit still counts as a match.
   */
  public void expand(ConduitViewModel currentConduitViewModel) {
    if (currentConduitViewModel == null ||
        mConduitViewModel.getConduit().getId() != currentConduitViewModel.getConduit().getId()) {
      animateBackgroundFromColorToColor(ContextCompat.getColor(mContext, R.color.colorPrimary),
                                        ContextCompat.getColor(mContext, R.color.gray));
    } else {
      expandFragment();
      animateBackgroundFromColorToColor(ContextCompat.getColor(mContext, R.color.gray),
                                        ContextCompat.getColor(mContext, R.color.colorPrimary));
    }
  }

  /**
   * Every call fades from gray to primary; only a row whose conduit id matches also collapses, and
   * a null argument just restores the color.
   */
  public void collapse(ConduitViewModel currentConduitViewModel) {
    animateBackgroundFromColorToColor(ContextCompat.getColor(mContext, R.color.gray),
                               ContextCompat.getColor(mContext, R.color.colorPrimary));
    if (currentConduitViewModel != null &&
        mConduitViewModel.getConduit().getId() == currentConduitViewModel.getConduit().getId()) {
      collapseFragment();
    }
  }

  /**
   * On each frame the card and the root get the same interpolated ARGB color.
   */
  private void animateBackgroundFromColorToColor(int colorFrom, int colorTo) {
    ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                                                         colorFrom,
                                                         colorTo);
    // Keeps color in step with the height and elevation animations.
    valueAnimator.setDuration(ANIM_DURATION);
    valueAnimator.addUpdateListener(animator -> {
      mCardViewConduit.setCardBackgroundColor((Integer) animator.getAnimatedValue());
      mRootView.setBackgroundColor((Integer) animator.getAnimatedValue());
    });
    valueAnimator.start();
  }

  /**
   * Loads only while the image view has no drawable, so later refreshUI calls keep the first
   * image. A null path loads the default resource, and any other path loads as a file URI.
   */
  private void load(String filePath, int defaultResource, ImageView imageView) {
    if (imageView.getDrawable() == null) {
      Picasso picasso = Picasso.get();
      if (filePath != null) {
        picasso.load(Uri.fromFile(new File(filePath))).into(imageView);
      } else {
        picasso.load(defaultResource).into(imageView);
      }
    }
  }

  /**
   * Callbacks to whatever owns the row: each request method gets this row's view model, and
   * onExpanded gets the row itself after expandFragment has queued its fragment.
   */
  public interface OnBendDetailsEventsListener {
    void onExpandRequest(ConduitViewModel conduitViewModel);
    void onExpanded(View view);
    void onCollapseRequest(ConduitViewModel conduitViewModel);
    void onExpandNextConduitRequest(ConduitViewModel conduitViewModel);
  }
}
