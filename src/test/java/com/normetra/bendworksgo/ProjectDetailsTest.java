/*
 * Exercises a saved project's details screen. It opens the screen from the list, expands a bent
 * conduit's card, completes its last mandatory step and checks the progress on both screens, then
 * deletes the project from the menu. Projects are saved with BendFiles.saveProject, which takes a
 * title, a number, and CSV name and content pairs.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.view.activities.BendProjectDetailsActivity_;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest {

    @Test
    public void openProjectCompleteAConduitsStepsAndSeeItCompleted() throws Exception {
        BendFiles.saveProject("Plant room", "P-7", "A-01.csv", BendFiles.BENT, "B-02.csv", BendFiles.STRAIGHT);
        ActivityController<? extends Activity> list = AppDriver.launch(new Intent(AppDriver.context(), BendProjectListActivity_.class));
        // Of the bent and the straight conduit, only the bent one counts toward completion, hence
        // 0 of 1.
        assertTrue(AppDriver.texts(list.get()).contains("0 of 1 conduits completed"));

        RecyclerView projects = list.get().findViewById(R.id.recycler_view_projects);
        projects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        // The list is paused and stopped, as Android does when a new screen covers it. The started
        // details screen is then launched from its intent.
        list.pause().stop();
        ActivityController<? extends Activity> details = AppDriver.launchStartedActivity(list.get());
        assertEquals(BendProjectDetailsActivity_.class, details.get().getClass());
        List<String> shown = AppDriver.texts(details.get());
        assertTrue(shown.toString(), shown.contains("Plant room") && shown.contains("P-7") && shown.contains("A-01"));
        assertTrue(shown.contains("1 straight conduit"));

        ViewGroup conduits = details.get().findViewById(R.id.container_bend_items);
        assertEquals(2, conduits.getChildCount());
        View bentCard = conduits.getChildAt(0);
        ImageView thumbnail = bentCard.findViewById(R.id.img_thumbnail);
        // The card's thumbnail is awaited before the header is clicked to expand the card.
        AppDriver.waitFor(() -> thumbnail.getDrawable() != null);
        bentCard.findViewById(R.id.container_header_view).performClick();
        AppDriver.settle();
        ViewGroup steps = bentCard.findViewById(R.id.container_mandatory_bend_steps);
        assertEquals(4, steps.getChildCount());
        assertTrue(AppDriver.texts(steps).toString(), AppDriver.texts(steps).contains("Bend to 45.0°"));

        // Clicking the fourth and last step completes the bent conduit. Pausing and resuming the
        // screen then shows the new count and the completed banner.
        steps.getChildAt(3).performClick();
        AppDriver.settle();
        details.pause().resume();
        AppDriver.settle();
        assertTrue(AppDriver.texts(details.get()).contains("1 of 1 conduits completed"));
        assertEquals(View.VISIBLE, bentCard.findViewById(R.id.container_conduit_completed).getVisibility());

        details.pause().stop().destroy();
        // Destroying the details screen and restarting the list checks that the completion was
        // stored, not only shown.
        list.restart().resume();
        AppDriver.settle();
        assertTrue(AppDriver.texts(list.get()).contains("1 of 1 conduits completed"));
    }

    @Test
    public void deletingTheProjectFromTheMenuAsksThenDeletesAndCloses() throws Exception {
        Project project = BendFiles.saveProject("Old job", "P-8", "A-01.csv", BendFiles.BENT);
        Intent intent = new Intent(AppDriver.context(), BendProjectDetailsActivity_.class).putExtra(Constants.EXTRA_PROJECT, project);
        Activity details = AppDriver.start(intent);

        shadowOf(details).clickMenuItem(R.id.action_delete_project);
        // Positive confirms the delete. The screen must close, and both the project and its
        // conduits must be gone from storage.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(details.isFinishing());
        assertNull(AppDriver.projectsManager().getProjectById(project.getId()));
        assertTrue(AppDriver.conduitManager().getConduitListForProject(project.getId()).isEmpty());
    }
}
