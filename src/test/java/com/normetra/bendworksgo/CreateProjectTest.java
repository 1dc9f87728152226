/*
 * Drives the project form end to end under Robolectric. It creates a project by typing its title,
 * number and reference conduit, checks that the list screen shows all three, then reopens the same
 * form with the saved project as an extra to edit it. The edit must change the stored project
 * rather than add a second one, which the count of one and the missing old title both check.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_;
import com.normetra.bendworksgo.view.activities.CreateProjectActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateProjectTest {

    /**
     * Types into a text field of a started screen; the view must be an EditText or the cast fails.
     */
    private static void fill(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void aProjectCreatedByHandShowsInTheListAndCanBeEdited() {
        Activity create = AppDriver.start(new Intent(AppDriver.context(), CreateProjectActivity_.class));
        assertTrue(AppDriver.texts(create).contains("New project"));
        fill(create, R.id.edit_text_project_title, "Garage lighting");
        fill(create, R.id.edit_text_project_number, "G-12");
        fill(create, R.id.edit_text_reference_conduit, "L-1");
        create.findViewById(R.id.btn_save).performClick();
        // Saving closes the form, so a screen still open here means the save did not go through.
        assertTrue(create.isFinishing());

        List<String> listed = AppDriver.texts(AppDriver.start(new Intent(AppDriver.context(), BendProjectListActivity_.class)));
        assertTrue(listed.toString(), listed.contains("Garage lighting") && listed.contains("G-12") && listed.contains("L-1"));

        Project project = AppDriver.projectsManager().getAllProjects().get(0);
        // Passing the stored project under EXTRA_PROJECT puts the same form into edit mode, which
        // the test tells apart by its heading.
        Activity edit = AppDriver.start(new Intent(AppDriver.context(), CreateProjectActivity_.class).putExtra(Constants.EXTRA_PROJECT, project));
        assertTrue(AppDriver.texts(edit).contains("Edit project"));
        assertEquals("G-12", ((EditText) edit.findViewById(R.id.edit_text_project_number)).getText().toString());
        fill(edit, R.id.edit_text_project_title, "Garage and yard lighting");
        edit.findViewById(R.id.btn_save).performClick();

        assertEquals(1, AppDriver.projectsManager().getAllProjects().size());
        listed = AppDriver.texts(AppDriver.start(new Intent(AppDriver.context(), BendProjectListActivity_.class)));
        assertTrue(listed.contains("Garage and yard lighting"));
        assertFalse(listed.contains("Garage lighting"));
    }
}
