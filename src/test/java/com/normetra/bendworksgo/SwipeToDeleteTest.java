/*
 * Swipes a project row off the list with touch events and checks both answers of the dialog that
 * follows. Undo restores the project with its conduits and BEND folder, and confirming deletes the
 * project and removes the folder.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwipeToDeleteTest {

    /** Drags the row at the position from its left edge to the right edge of the list. */
    private static void swipe(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The drag runs along the row's vertical middle, starting at x 10, in ten moves of a tenth
        // of the list's width each, 10 ms apart. For a 1000-pixel list the moves land at 110, 210
        // and on up to 1010, and the finger lifts at 1000 after 110 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        AppDriver.idle(1000);
    }

    @Test
    public void aSwipeDeletesTheProjectAndUndoBringsItBackWithItsConduits() throws Exception {
        Project project = BendFiles.saveProject("Boiler house", "P-3", "A-01.csv", BendFiles.BENT, "B-02.csv", BendFiles.STRAIGHT);
        Activity screen = AppDriver.start(new Intent(AppDriver.context(), BendProjectListActivity_.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view_projects);

        swipe(list, 0);
        // The row disappears from the list before any answer is given.
        assertFalse(AppDriver.texts(screen).contains("Boiler house"));
        AlertDialog undo = ShadowAlertDialog.getLatestAlertDialog();
        // Positive is undo here: the project, both conduits and its folder on disk must all come
        // back.
        undo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.texts(screen).contains("Boiler house"));
        assertEquals(2, AppDriver.conduitManager().getConduitListForProject(project.getId()).size());
        assertTrue(new File(project.getProjectBendFolder()).exists());

        swipe(list, 0);
        // Negative lets the delete stand, so the project is gone from storage and its folder is
        // removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.settle();
        assertFalse(AppDriver.texts(screen).contains("Boiler house"));
        assertNull(AppDriver.projectsManager().getProjectById(project.getId()));
        assertFalse(new File(project.getProjectBendFolder()).exists());
    }
}
