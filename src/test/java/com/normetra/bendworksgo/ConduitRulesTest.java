/*
 * Checks the bending rules through the view models directly, without Bluetooth or activities: the
 * order and completion of a conduit's steps, a project's completed, bent and straight counts, and
 * the texts for bend and cut marks. Projects are stored with BendFiles.saveProject. conduitScreen
 * wraps one conduit in ConduitDetailsActivityViewModel with no tool manager, and projectScreen
 * loads a project into BendProjectDetailsActivityViewModel. mSettings is shared by both, so
 * switching off the display of straight conduits changes what the next projectScreen lists.
 */
package com.normetra.bendworksgo;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.viewModel.BendProjectDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.ConduitDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.ui.BendOperationViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the bending steps: step order, completion, counts and mark texts. */
@RunWith(RobolectricTestRunner.class)
public class ConduitRulesTest {

    private final SettingsRepository mSettings = new SettingsRepository(AppDriver.context());

    private ConduitDetailsActivityViewModel conduitScreen(Conduit conduit) {
        ConduitDetailsActivityViewModel viewModel = new ConduitDetailsActivityViewModel(AppDriver.context(),
                AppDriver.conduitManager(), new MeasurementUnitManager(mSettings), null);
        viewModel.setConduit(conduit);
        return viewModel;
    }

    /**
     * reloadData is awaited, so the lists and counts are filled before the view model is returned.
     */
    private BendProjectDetailsActivityViewModel projectScreen(Project project) {
        BendProjectDetailsActivityViewModel viewModel = new BendProjectDetailsActivityViewModel(AppDriver.conduitManager(), AppDriver.projectsManager(), mSettings);
        viewModel.setProject(project);
        viewModel.getConduitViewModelList();
        viewModel.reloadData().blockingAwait();
        return viewModel;
    }

    private List<Conduit> conduits(Project project) {
        return AppDriver.conduitManager().getConduitListForProject(project.getId());
    }

    @Test
    public void tappingAStepCompletesItAndTheEarlierOnesAndTappingADoneStepClearsTheLaterOnes() throws Exception {
        // BENT gives four steps: snug, bend, the composed rotate and snug, and the last bend.
        // Tapping step 2 completes steps 0 to 2. Tapping the done step 0 keeps it completed and
        // clears steps 1 and 2.
        Project project = BendFiles.saveProject("Steps", "S-1", "A-01.csv", BendFiles.BENT);
        ConduitDetailsActivityViewModel screen = conduitScreen(conduits(project).get(0));
        List<BendOperationViewModel> steps = screen.getMandatoryBendOperationViewModelList();
        assertEquals(4, steps.size());
        assertTrue(steps.get(2).isComposedBendOperation());

        screen.onClicked(steps.get(2));
        assertTrue(steps.get(0).isCompleted() && steps.get(1).isCompleted() && steps.get(2).isCompleted());
        assertFalse(steps.get(3).isCompleted());

        screen.onClicked(steps.get(0));
        assertTrue(steps.get(0).isCompleted());
        assertFalse(steps.get(1).isCompleted() || steps.get(2).isCompleted());
    }

    @Test
    public void aConduitIsCompletedOnlyWithAllItsStepsAndTheProjectCountsFollow() throws Exception {
        Project project = BendFiles.saveProject("Counts", "C-1", "A-01.csv", BendFiles.BENT, "A-02.csv", BendFiles.BENT, "B-01.csv", BendFiles.STRAIGHT);
        ConduitDetailsActivityViewModel first = conduitScreen(conduits(project).get(0));
        List<BendOperationViewModel> steps = first.getMandatoryBendOperationViewModelList();
        // Completing through step 2 and saving leaves the stored conduit incomplete; only step 3
        // completes it.
        first.onClicked(steps.get(2));
        first.saveConduit();
        assertFalse(AppDriver.conduitManager().getConduitById(first.getConduit().getId()).isCompleted());

        first.onClicked(steps.get(3));
        first.saveConduit();
        assertTrue(AppDriver.conduitManager().getConduitById(first.getConduit().getId()).isCompleted());

        // Of the three conduits, two are bent and one is straight: one of the two bent is
        // completed, and all three are listed. With straight conduits hidden, two are listed, but
        // the straight count stays 1.
        BendProjectDetailsActivityViewModel details = projectScreen(project);
        assertEquals(1, details.getCompletedConduitCount());
        assertEquals(2, details.getConduitCount());
        assertEquals(1, details.getStraightConduitCount());
        assertEquals(3, details.getConduitViewModelList().size());

        mSettings.setIsDisplayStraightConduitsSelected(false);
        details = projectScreen(project);
        assertEquals(2, details.getConduitViewModelList().size());
        assertEquals(1, details.getStraightConduitCount());
    }

    @Test
    public void markTextsShowTheBendAndCutMarksAndAConduitWithoutCutMarks() throws Exception {
        Project project = BendFiles.saveProject("Marks", "M-1", "A-01.csv", BendFiles.BENT, "B-01.csv", BendFiles.STRAIGHT);
        ConduitDetailsActivityViewModel bent = conduitScreen(conduits(project).get(0));
        // BENT marks bends at 12" and 40". Range (0, 6) gives both marks on separate lines, (1, 1)
        // gives only the second, and the cut mark is at 100".
        assertEquals("12\"\n40\"", bent.getMarkBendLinesText(0, 6).toString());
        assertEquals("40\"", bent.getMarkBendLinesText(1, 1).toString());
        assertEquals("100\"", bent.getMarkCutLinesText().toString());
        assertEquals("Cut conduit at 100\"", bent.getCutConduitText().toString());
        // STRAIGHT's cut marks are "0" and "0". Its cut text is therefore empty, and the cut
        // sentence ends right after "at ".
        ConduitDetailsActivityViewModel straight = conduitScreen(conduits(project).get(1));
        assertEquals("", straight.getMarkCutLinesText().toString());
        assertEquals("Cut conduit at ", straight.getCutConduitText().toString());
    }
}
