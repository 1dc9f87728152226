/*
 * Shows one project's details with a BendDetailsView per conduit stacked in a scrollable
 * container. onCreate injects the view model and passes it the project from the launching intent.
 * Each onResume reloads data on an I/O thread, then refreshUI on the main thread updates the
 * header texts and adds or removes conduit views to match the view model's list. Conduit views ask
 * the screen through a listener to expand or collapse. Expanding recolours the header and scrolls
 * to the view; collapsing recolours the header back and schedules another reload.
 * mBendDetailsViews is kept in the same order as the container's children.
 */
package com.normetra.bendworksgo.view.activities;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.normetra.bendworksgo.BendWorksApplication;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.utils.StringUtils;
import com.normetra.bendworksgo.utils.TimeUtils;
import com.normetra.bendworksgo.utils.VersionUtils;
import com.normetra.bendworksgo.view.customViews.BendDetailsView;
import com.normetra.bendworksgo.viewModel.BendProjectDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.ui.ConduitViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BendProjectDetailsActivity extends BendWorksBaseActivity {

    /**
     * Set by the injection in onCreate; every other method reads the project and the conduit lists
     * from it.
     */
    @Inject
    BendProjectDetailsActivityViewModel mViewModel;

    Toolbar mToolbar;

    LinearLayout mContainerHeaderView;

    LinearLayout mContainerBendItems;

    NestedScrollView mNestedScrollView;

    View mEmptyView;

    View mContainerLoading;

    TextView mTxtProjectNumber;

    TextView mTxtReferenceConduit;

    TextView mTxtNumberOfConduits;

    TextView mTxtDateCreated;

    TextView mTxtNumberOfStraightConduits;

    ImageView mImgProjectCompleted;

    /**
     * setupViews shows these two views only when the project's BEND file version is not supported.
     */
    View mContainerAlertBendFileInvalid;

    View mOverlayInvalidBendFile;

    /**
     * Index i holds the view at child index i of mContainerBendItems; removeBendDetailsView relies
     * on this to remove by index. The list is created by addConduitItems, so refreshUI needs
     * setupViews to have run first.
     */
    private List<BendDetailsView> mBendDetailsViews;

    // Loads still running when the screen is destroyed are disposed with it.
    private final CompositeDisposable mReloadDisposables = new CompositeDisposable();

    /**
     * Injection comes before the intent is read because it is what sets mViewModel. Without the
     * extra, no project is set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        BendWorksApplication.getComponent().inject(this);

        if (getIntent().hasExtra(Constants.EXTRA_PROJECT)) {

            mViewModel.setProject((Project) getIntent().getSerializableExtra(Constants.EXTRA_PROJECT));
        }
    }

    /**
     * Reloading on every resume picks up changes made while another screen was in front, such as
     * in settings.
     */
    @Override
    protected void onResume() {

        super.onResume();

        reloadData();
    }

    /**
     * The load runs on the I/O scheduler and its result is delivered on the main thread, because
     * both callbacks touch views.
     */
    private void reloadData() {

        mReloadDisposables.add(mViewModel.reloadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    // The empty view is decided after refreshUI, from the same conduit list that
                    // refreshUI has just synchronised the views with.
                    @Override
                    public void onComplete() {

                        refreshUI();

                        mEmptyView.setVisibility(mViewModel.getConduitViewModelList().isEmpty() ? View.VISIBLE : View.GONE);
                        mContainerLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The loading overlay goes and the empty view shows what is loaded.
                        mEmptyView.setVisibility(mViewModel.getConduitViewModelList().isEmpty() ? View.VISIBLE : View.GONE);
                        mContainerLoading.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * addConduitItems must come before refreshUI, since refreshUI iterates the list it creates.
     * The conduit views start with nothing expanded.
     */
    public void setupViews() {

        if (VersionUtils.isBendFileVersionSupported(mViewModel.getProject().getBENDFileVersion())) {

            mContainerAlertBendFileInvalid.setVisibility(View.GONE);
            mOverlayInvalidBendFile.setVisibility(View.GONE);
        } else {

            mContainerAlertBendFileInvalid.setVisibility(View.VISIBLE);
            mOverlayInvalidBendFile.setVisibility(View.VISIBLE);
        }

        setupToolbar();

        addConduitItems();

        refreshUI();
    }

    /**
     * The toolbar becomes the action bar only the first time. Later calls, including the one at
     * the end of each refreshUI, just reapply the settings and the project title, so a title
     * change after a reload shows.
     */
    private void setupToolbar() {

        if (getSupportActionBar() == null) {

            setSupportActionBar(mToolbar);
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mViewModel.getProject().getTitle());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    /**
     * Null project number or reference conduit name shows "-". The creation date is expected to be
     * non-null here.
     */
    private void refreshUI() {

        mTxtProjectNumber.setText(mViewModel.getProject().getProjectNumber() != null ? mViewModel.getProject().getProjectNumber() : "-");
        mTxtReferenceConduit.setText(mViewModel.getProject().getReferenceConduitName() != null ? mViewModel.getProject().getReferenceConduitName() : "-");
        mTxtDateCreated.setText(TimeUtils.getDateStringFromMillisWithoutHour(mViewModel.getProject().getBendFileCreationDate().getMillis()));

        int completedCount = mViewModel.getCompletedConduitCount();
        int totalCount = mViewModel.getConduitCount();

        // With 0 conduits the icon is hidden. Otherwise 5 of 5 shows the completed icon and 3 of 5
        // the not-completed one.
        mImgProjectCompleted.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
        mImgProjectCompleted.setImageResource(completedCount == totalCount ? R.drawable.ic_completed : R.drawable.ic_not_completed);

        mTxtNumberOfConduits.setText(StringUtils.generateNumberOfConduitsString(this, mViewModel.getCompletedConduitCount(), totalCount));
        mTxtNumberOfStraightConduits.setText(StringUtils.generateNumberOfStraightConduitsString(this, mViewModel.getStraightConduitCount()));

        for (BendDetailsView bendDetailsView : mBendDetailsViews) {

            bendDetailsView.refreshUI();
        }

        // Runs after the existing views have been refreshed, so views inserted here are not
        // refreshed in this pass.
        removeOrAddBendDetailsView();

        setupToolbar();
    }

    /**
     * In the first pass, each conduit with no view gets a new one inserted at the conduit's own
     * list position, expanded if a conduit is currently expanded. In the second pass, views whose
     * conduit is no longer listed are removed. For example, with views for ids 1, 2 and 3 and a
     * list of 1 and 3, the view for 2 at index 1 is removed. j is then stepped back so that the
     * view for 3, now shifted to index 1, is still checked.
     */
    private void removeOrAddBendDetailsView() {

        ConduitViewModel expandedConduitViewModel = mViewModel.getExpandedConduitViewModel();

        for (int j = 0; j < mViewModel.getConduitViewModelList().size(); j++) {

            ConduitViewModel conduitViewModel = mViewModel.getConduitViewModelList().get(j);
            int conduitId = conduitViewModel.getConduit().getId();

            boolean isFound = false;

            for (BendDetailsView bendDetailsView : mBendDetailsViews) {

                if (bendDetailsView.getConduitId() == conduitId) {

                    isFound = true;
                    break;
                }
            }

            if (!isFound) {

                addBendDetailsView(conduitViewModel, j, expandedConduitViewModel);
            }
        }

        for (int j = 0; j < mBendDetailsViews.size(); j++) {

            BendDetailsView bendDetailsView = mBendDetailsViews.get(j);
            int conduitId = bendDetailsView.getConduitId();

            boolean isFound = false;

            for (ConduitViewModel conduitViewModel : mViewModel.getConduitViewModelList()) {

                if (conduitViewModel.getConduit().getId() == conduitId) {

                    isFound = true;
                    break;
                }
            }

            if (!isFound) {

                removeBendDetailsView(bendDetailsView, j, expandedConduitViewModel);
                j--;
            }
        }
    }

    /**
     * Builds a new list and adds one view per conduit, in list order, so list positions and child
     * indexes start out equal.
     */
    private void addConduitItems() {

        mBendDetailsViews = new ArrayList<>();

        for (int j = 0; j < mViewModel.getConduitViewModelList().size(); j++) {

            ConduitViewModel conduitViewModel = mViewModel.getConduitViewModelList().get(j);

            addBendDetailsView(conduitViewModel, j, null);
        }
    }

    /**
     * childIndex must be the view's position in mBendDetailsViews so that the container and the
     * list lose the same entry.
     */
    private void removeBendDetailsView(BendDetailsView bendDetailsView, int childIndex, ConduitViewModel expandedConduitViewModel) {

        mContainerBendItems.removeViewAt(childIndex);

        mBendDetailsViews.remove(bendDetailsView);

        // While a conduit is expanded, every remaining view except that conduit's own is told to
        // expand for it. With none expanded, every remaining view gets collapse(null).
        for (BendDetailsView currentBendDetailsView : mBendDetailsViews) {

            if (expandedConduitViewModel == null || currentBendDetailsView.getConduitId() != expandedConduitViewModel.getConduit().getId()) {

                if (expandedConduitViewModel != null) {

                    currentBendDetailsView.expand(expandedConduitViewModel);
                } else {

                    currentBendDetailsView.collapse(expandedConduitViewModel);
                }
            }
        }

        // The header goes back from gray to the primary colour only when nothing is expanded.
        if (expandedConduitViewModel == null) {

            animateBackgroundFromColorToColor(ContextCompat.getColor(this, R.color.gray), ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * Inserts the view at childIndex into both the container and mBendDetailsViews, which keeps
     * them in the same order. A non-null expandedConduitViewModel puts the new view straight into
     * the expanded state.
     */
    private void addBendDetailsView(ConduitViewModel conduitViewModel, int childIndex, ConduitViewModel expandedConduitViewModel) {

        BendDetailsView.OnBendDetailsEventsListener onBendDetailsEventsListener = new BendDetailsView.OnBendDetailsEventsListener() {
            // Whatever the view model reports as expanded is collapsed first. That collapse also
            // schedules a reload 500 ms later.
            @Override
            public void onExpandRequest(ConduitViewModel conduitViewModel) {

                ConduitViewModel expandedConduitViewModel = mViewModel.getExpandedConduitViewModel();

                if (expandedConduitViewModel != null) {

                    collapseConduit(expandedConduitViewModel);
                }

                expandConduit(conduitViewModel);
            }

            @Override
            public void onCollapseRequest(ConduitViewModel conduitViewModel) {

                collapseConduit(conduitViewModel);
            }

            // getNextConduitViewModel may return null, for example after the last conduit; then
            // the current one is only collapsed.
            @Override
            public void onExpandNextConduitRequest(ConduitViewModel conduitViewModel) {

                ConduitViewModel expandedConduitViewModel = mViewModel.getExpandedConduitViewModel();

                if (expandedConduitViewModel != null) {

                    collapseConduit(expandedConduitViewModel);
                }

                ConduitViewModel nextConduitViewModel = mViewModel.getNextConduitViewModel(conduitViewModel);

                if (nextConduitViewModel != null) {

                    expandConduit(nextConduitViewModel);
                }
            }

            // The scroll waits 300 ms after the view reports it has expanded.
            @Override
            public void onExpanded(View bendDetailsView) {

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        scrollToTop(bendDetailsView);
                    }
                }, 300);
            }
        };

        BendDetailsView bendDetailsView = new BendDetailsView(this, conduitViewModel, onBendDetailsEventsListener);
        mContainerBendItems.addView(bendDetailsView, childIndex);

        mBendDetailsViews.add(childIndex, bendDetailsView);

        if (expandedConduitViewModel != null) {

            bendDetailsView.expand(expandedConduitViewModel);
        }
    }

    /**
     * Target offset is the top of the view's grandparent plus the view's own top. For example, 120
     * + 40 scrolls to 160, with horizontal scroll animated to 0 at the same time over 300 ms.
     */
    public void scrollToTop(View bendDetailsView) {

        int top = ((View) bendDetailsView.getParent().getParent()).getTop() + bendDetailsView.getTop();

        ObjectAnimator objectAnimatorScrollX = ObjectAnimator.ofInt(mNestedScrollView, "scrollX", 0);
        ObjectAnimator objectAnimatorScrollY = ObjectAnimator.ofInt(mNestedScrollView, "scrollY", top);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(objectAnimatorScrollX, objectAnimatorScrollY);
        animatorSet.start();
    }

    /**
     * Header and toolbar fade from the primary colour to gray, and every conduit view, not just
     * the chosen one, receives the expand call with the chosen model.
     */
    private void expandConduit(ConduitViewModel conduitViewModel) {

        animateBackgroundFromColorToColor(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.gray));

        for (BendDetailsView bendDetailsView : mBendDetailsViews) {

            bendDetailsView.expand(conduitViewModel);
        }
    }

    /**
     * Every conduit view receives the collapse call.
     */
    private void collapseConduit(ConduitViewModel conduitViewModel) {

        animateBackgroundFromColorToColor(ContextCompat.getColor(this, R.color.gray), ContextCompat.getColor(this, R.color.colorPrimary));

        for (BendDetailsView currentBendDetailsView : mBendDetailsViews) {

            currentBendDetailsView.collapse(conduitViewModel);
        }

        // The reload is posted 500 ms later, after the 300 ms colour animation has ended, and it
        // brings counts and views up to date.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                reloadData();
            }
        }, 500);
    }

    /**
     * ArgbEvaluator blends each colour channel. For 300 ms, header and toolbar get the same colour
     * on every frame.
     */
    private void animateBackgroundFromColorToColor(int startColor, int endColor) {

        ValueAnimator backgroundColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        backgroundColorAnimator.setDuration(300);
        backgroundColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                mContainerHeaderView.setBackgroundColor((Integer) animator.getAnimatedValue());
                mToolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        backgroundColorAnimator.start();
    }

    /**
     * Once the composite is disposed, a reload posted by collapseConduit that runs later has its
     * subscription disposed as soon as it is added, so no callback touches views.
     */
    @Override
    protected void onDestroy() {

        mReloadDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Settings opens SettingsActivity_ and then also goes to super. Delete asks in a dialog that
     * cannot be dismissed by tapping outside: yes deletes the project and closes this screen, no
     * only closes the dialog. Home acts as back and reports the item handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_settings:

                startActivity(new Intent(this, SettingsActivity_.class));

                break;

            case R.id.action_delete_project:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.warning);
                builder.setCancelable(false);
                builder.setMessage(R.string.delete_project_confirmation);
                builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {

                    mViewModel.deleteProject(mViewModel.getProject());

                    finish();
                });
                builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {

                });
                builder.create().show();

                break;

            case android.R.id.home:

                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true shows the inflated project menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_project_details_activity, menu);

        return true;
    }
}
