/*
 * Runs the bending screen end to end with a StandInBender connected. A project with one conduit of
 * two bends is stored, BendProjectDetailsActivity_ is launched, and the first conduit card is
 * expanded. Each bend event from the bender completes one more step icon, and the test waits for
 * the angle the app writes to the pendant before checking. After all four steps, the card is
 * collapsed and a stray event is sent; the project must then show one of one conduits completed.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.stubs.StandInBender;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.view.activities.BendProjectDetailsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bending a conduit with the stand-in bender of stubs/ connected: its bend events complete the
 * steps on screen and it receives the next angle.
 */
@RunWith(RobolectricTestRunner.class)
public class BendingWithBenderTest {

    @Test
    public void benderEventsCompleteTheStepsAndTheBenderGetsTheNextAngles() throws Exception {
        StandInBender.switchOnBluetooth();
        StandInBender bender = new StandInBender("GX0042");
        bender.placeInRange();
        // snug, bend 45°, rotate 180° + snug, bend 30°
        Project project = BendFiles.saveProject("Plant room", "P-7", "A-01.csv",
                BendFiles.conduitCsv("881", "A-01", "0", "100", "6,45,0,12", "20,30,180,40"));
        // The stored project is handed to the activity in the launch intent under
        // Constants.EXTRA_PROJECT.
        ActivityController<? extends Activity> details = AppDriver.launch(
                new Intent(AppDriver.context(), BendProjectDetailsActivity_.class).putExtra(Constants.EXTRA_PROJECT, project));
        AppDriver.waitFor(bender::persistsConnection);

        // Tapping the header of the first card expands it. No event is sent until the bender has
        // bend event notifications switched on.
        View card = ((ViewGroup) details.get().findViewById(R.id.container_bend_items)).getChildAt(0);
        card.findViewById(R.id.container_header_view).performClick();
        AppDriver.waitFor(bender::notifiesBendEvents);
        ViewGroup steps = card.findViewById(R.id.container_mandatory_bend_steps);

        // Pendant angles are read in tenths of a degree: 450 is the 45° bend, 1800 the 180°
        // rotation and 300 the 30° bend. After the last bend no angle is left to write, so the
        // test waits on the fourth step's icon instead.
        bender.bend(StandInBender.SNUG_DONE);
        AppDriver.waitFor(() -> Integer.valueOf(450).equals(bender.pendantBendAngleTenths()));
        assertCompleted(steps, true, false, false, false);

        bender.bend(StandInBender.BEND_DONE);
        AppDriver.waitFor(() -> Integer.valueOf(1800).equals(bender.pendantRotationAngleTenths()));
        assertCompleted(steps, true, true, false, false);

        bender.bend(StandInBender.SNUG_DONE);
        AppDriver.waitFor(() -> Integer.valueOf(300).equals(bender.pendantBendAngleTenths()));
        assertCompleted(steps, true, true, true, false);

        bender.bend(StandInBender.BEND_DONE);
        AppDriver.waitFor(() -> isCompleted(steps, 3));
        assertCompleted(steps, true, true, true, true);

        // Collapsed, the card's details are gone (saved on the way out): a stray event reaches none of them.
        card.findViewById(R.id.container_header_view).performClick();
        // The project counts and the completed marker on the card are checked after the activity
        // has been paused and resumed.
        AppDriver.settle();
        bender.bend(StandInBender.BEND_DONE);
        AppDriver.settle();
        details.pause().resume();
        AppDriver.settle();
        assertTrue(AppDriver.texts(details.get()).contains("1 of 1 conduits completed"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.container_conduit_completed).getVisibility());
    }

    /**
     * Checks the given steps in order, naming the step index on failure.
     */
    private static void assertCompleted(ViewGroup steps, boolean... completed) {
        for (int i = 0; i < completed.length; i++) {
            assertEquals("step " + i, completed[i], isCompleted(steps, i));
        }
    }

    /**
     * A step counts as completed when its status image's background was created from
     * img_bend_step_completed.
     */
    private static boolean isCompleted(ViewGroup steps, int step) {
        ImageView status = steps.getChildAt(step).findViewById(R.id.img_step_status);
        return shadowOf(status.getBackground()).getCreatedFromResId() == R.drawable.img_bend_step_completed;
    }
}
