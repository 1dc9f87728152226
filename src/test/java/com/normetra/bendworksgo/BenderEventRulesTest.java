/*
 * Checks, without Bluetooth, how ConduitDetailsActivityViewModel turns bend events into completed
 * steps and into angles written to the pendant. An anonymous BLEToolManager subclass feeds bend
 * events from a PublishSubject and records each write as text; its other listening streams never
 * emit. The test stores the BENT project, opens its first conduit and sends events one at a time.
 * After each event it asserts how many steps are completed and what has been written so far.
 */
package com.normetra.bendworksgo;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.viewModel.ConduitDetailsActivityViewModel;
import com.normetra.bendworksgo.viewModel.ui.BendOperationViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;

/** The rules by which the bender's events complete the conduit screen's steps. */
@RunWith(RobolectricTestRunner.class)
public class BenderEventRulesTest {

    /**
     * Event codes sent through the subject: 0 reports a finished bend, 1 a finished snug.
     */
    private static final int BEND_DONE = 0;
    private static final int SNUG_DONE = 1;

    /**
     * Shared by the overriding manager and the test: the subject the events go through, and each
     * write as "bend <angle>" or "rotation <angle>".
     */
    private final PublishSubject<Integer> mEvents = PublishSubject.create();
    private final List<String> mWritten = new ArrayList<>();

    /** The tool manager with its Bluetooth side replaced: bend events come from mEvents, angles written are kept. */
    private final BLEToolManager mTool = new BLEToolManager(AppDriver.context(), null, null) {
        @Override
        public Observable<Integer> startListeningForBendEvents() {
            return mEvents;
        }

        @Override
        public Observable<Integer> startListeningForOperationMode() {
            // Never emits, so no operation mode or angle from these streams reaches the screen.
            return Observable.never();
        }

        @Override
        public Observable<Float> startListeningForPendantBendAngle() {
            return Observable.never();
        }

        @Override
        public Observable<Float> startListeningForLiveBendAngle() {
            return Observable.never();
        }

        @Override
        public Observable<Float> startListeningForLiveRotationAngle() {
            return Observable.never();
        }

        @Override
        public Completable writePendantBendAngle(float angle) {
            // Records the write and completes at once, so the view model sees every write succeed.
            mWritten.add("bend " + angle);
            return Completable.complete();
        }

        @Override
        public Completable writePendantRotationAngle(float angle) {
            mWritten.add("rotation " + angle);
            return Completable.complete();
        }
    };

    @Test
    public void eventsThatDoNotMatchThePendingStepChangeNothing() throws Exception {
        Project project = BendFiles.saveProject("Events", "E-1", "A-01.csv", BendFiles.BENT);
        ConduitDetailsActivityViewModel screen = new ConduitDetailsActivityViewModel(AppDriver.context(), AppDriver.conduitManager(),
                new MeasurementUnitManager(new SettingsRepository(AppDriver.context())), mTool);
        screen.setConduit(AppDriver.conduitManager().getConduitListForProject(project.getId()).get(0));
        List<BendOperationViewModel> steps = screen.getMandatoryBendOperationViewModelList();
        screen.startListeningValuesFromTheBender();
        // A PublishSubject does not replay, so events sent before the screen subscribes would be
        // lost; waiting on hasObservers prevents that.
        AppDriver.waitFor(mEvents::hasObservers);

        // BENT starts with a snug. A bend event here completes nothing and writes nothing; the
        // first snug event completes the snug and writes the 45° bend, and the second finds a bend
        // pending and changes nothing. Then one bend event completes step 1 and writes the second
        // bend's 180° rotation, and the repeated one is ignored.
        send(BEND_DONE); // pending: snug
        assertDone(steps, 0);
        assertEquals(0, mWritten.size());

        send(SNUG_DONE);
        send(SNUG_DONE); // pending: bend
        assertDone(steps, 1);
        assertEquals(Arrays.asList("bend 45.0"), mWritten);

        send(BEND_DONE);
        send(BEND_DONE); // pending: rotate and snug
        assertDone(steps, 2);
        assertEquals(Arrays.asList("bend 45.0", "rotation 180.0"), mWritten);
    }

    /**
     * Idles the main looper after each event, so the view model has handled it before the
     * assertions run.
     */
    private void send(int event) {
        mEvents.onNext(event);
        AppDriver.idle(0);
    }

    /** The first count steps are completed, the others not. */
    private static void assertDone(List<BendOperationViewModel> steps, int count) {
        for (int i = 0; i < steps.size(); i++) {
            assertEquals("step " + i, i < count, steps.get(i).isCompleted());
        }
    }
}
