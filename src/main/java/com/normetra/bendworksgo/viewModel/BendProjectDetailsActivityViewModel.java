/*
 * Backs a project details screen by loading a project's conduits, wrapping each in a
 * ConduitViewModel and counting straight and bent conduits. setProject must run before reloadData,
 * which reads the project id. A reload updates existing view models in place, drops those whose
 * conduits are gone and adds new ones, so per-item state held in existing objects is kept.
 * Navigation helpers walk the same list to find the expanded item or the one after a given
 * conduit.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.ProjectsManager;
import com.normetra.bendworksgo.viewModel.ui.ConduitViewModel;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class BendProjectDetailsActivityViewModel {

    private ConduitManager mConduitManager;
    private SettingsRepository mSettingsRepository;
    private Project mProject;
    /**
     * Created lazily by getConduitViewModelList; the reload uses the field directly, so the list
     * must already exist when a reload runs.
     */
    private List<ConduitViewModel> mConduitViewModels;
    private ProjectsManager mProjectsManager;
    /**
     * mTotalConduitsCount counts only conduits with at least one bend event; straight conduits are
     * counted separately.
     */
    private int mTotalConduitsCount, mStraightConduitsCount;

    @Inject
    public BendProjectDetailsActivityViewModel(ConduitManager conduitManager, ProjectsManager projectsManager, SettingsRepository settingsRepository) {
        mConduitManager = conduitManager;
        mProjectsManager = projectsManager;
        mSettingsRepository = settingsRepository;
    }

    public void setProject(Project project) {
        // Looks the project up again by id rather than keeping the passed object, so later reads
        // use what the manager returns for that id.
        mProject = mProjectsManager.getProjectById(project.getId());
    }

    public Project getProject() {
        return mProject;
    }

    public List<ConduitViewModel> getConduitViewModelList() {
        if (mConduitViewModels == null) {
            mConduitViewModels = new ArrayList<>();
        }
        return mConduitViewModels;
    }

    public Completable reloadData() {
        // The work is deferred until subscription, so the subscriber's scheduler decides which
        // thread queries the database; the returned 1 only satisfies the Callable signature.
        return Completable.fromCallable(() -> {
            populateConduitViewModelListFromDB();
            return 1;
        });
    }

    private void populateConduitViewModelListFromDB() {
        // The counters are reset so that each reload recounts from scratch.
        mStraightConduitsCount = 0;
        mTotalConduitsCount = 0;
        boolean displayStraightConduits = mSettingsRepository.isDisplayStraightConduitsSelected();
        List<Conduit> conduitList = mConduitManager.getConduitListForProject(mProject.getId());
        //count straight conduits and remove them from the list of conduits if they are not displayed
        Iterator<Conduit> conduitIterator = conduitList.iterator();
        while (conduitIterator.hasNext()) {
            Conduit conduit = conduitIterator.next();
            // A conduit with no bend events is treated as straight.
            boolean isStraightConduit = conduit.getBendEventList().isEmpty();
            if (isStraightConduit) {
                mStraightConduitsCount++;
            } else {
                mTotalConduitsCount++;
            }
            // Straight conduits are still counted even when the setting hides them from the list.
            if (!displayStraightConduits && isStraightConduit) {
                conduitIterator.remove();
            }
        }

        List<ConduitViewModel> retrievedConduitViewModels = new ArrayList<>();
        for (int i = 0; i < conduitList.size(); i++) {
            Conduit conduit = conduitList.get(i);
            // Every conduit except the last in load order gets a next button. For example, with 3
            // conduits, indexes 0 and 1 get true and index 2 gets false.
            retrievedConduitViewModels.add(new ConduitViewModel(conduit, i < conduitList.size() - 1));
        }

        // Reconciles by id: matching existing items take the fresh conduit and next-button flag,
        // and items with no match are removed.
        if (!mConduitViewModels.isEmpty()) {
            Iterator<ConduitViewModel> iterator = mConduitViewModels.iterator();
            while (iterator.hasNext()) {
                ConduitViewModel viewModel = iterator.next();
                boolean found = false;
                for (ConduitViewModel conduitViewModel : retrievedConduitViewModels) {
                    if (viewModel.getConduit().getId() == conduitViewModel.getConduit().getId()) {
                        viewModel.setConduit(conduitViewModel.getConduit());
                        viewModel.setHasNextButton(conduitViewModel.hasNextButton());

                        found = true;
                        break;
                    }
                }
                if (!found) {
                    iterator.remove();
                }
            }
        } else {
            // On first load the database order is taken unchanged and is not sorted.
            mConduitViewModels.addAll(retrievedConduitViewModels);
        }

        // After removals, having more retrieved items than existing ones means new conduits
        // appeared. For example, existing A,B,C and retrieved A,C,D leave A,C; then D is added and
        // the list is re-sorted by title, ignoring case.
        if (retrievedConduitViewModels.size() > mConduitViewModels.size()) {
            for (ConduitViewModel retrievedConduitViewModel : retrievedConduitViewModels) {
                boolean found = false;
                for (ConduitViewModel existingConduitViewModel : mConduitViewModels) {
                    if (existingConduitViewModel.getConduit().getId() == retrievedConduitViewModel.getConduit().getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    mConduitViewModels.add(retrievedConduitViewModel);
                }
            }
            Collections.sort(mConduitViewModels, (t1, t2) -> t1.getConduit().getTitle().toLowerCase().compareTo(t2.getConduit().getTitle().toLowerCase()));
        }
    }

    public void deleteProject(Project project) {
        mProjectsManager.deleteProjectAndConduits(project);
    }

    /**
     * Returns the first expanded item, or null if none is expanded.
     */
    public ConduitViewModel getExpandedConduitViewModel() {
        for (ConduitViewModel conduitViewModel : getConduitViewModelList()) {
            if (conduitViewModel.isExpanded()) {
                return conduitViewModel;
            }
        }
        return null;
    }

    /**
     * Matches by conduit id and returns null when the conduit is last or not in the list.
     */
    public ConduitViewModel getNextConduitViewModel(ConduitViewModel conduitViewModel) {
        Conduit conduit;
        for (int i = 0; i < getConduitViewModelList().size(); i++) {
            conduit = getConduitViewModelList().get(i).getConduit();
            if (conduit.getId() == conduitViewModel.getConduit().getId()) {
                if (i < getConduitViewModelList().size() - 1) {
                    return getConduitViewModelList().get(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Counts only listed conduits, so straight conduits hidden by the setting are excluded.
     */
    public int getCompletedConduitCount() {
        int completedConduitsCount = 0;

        for (ConduitViewModel conduitViewModel : mConduitViewModels) {
            if (conduitViewModel.getConduit().isCompleted()) {
                completedConduitsCount += 1;
            }
        }
        return completedConduitsCount;
    }

    public int getConduitCount() {
        return mTotalConduitsCount;
    }

    public int getStraightConduitCount() {
        return mStraightConduitsCount;
    }
}
