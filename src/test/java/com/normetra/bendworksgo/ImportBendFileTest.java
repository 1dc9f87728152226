/*
 * Imports BEND archives the way a user does and checks what is left afterwards. Each test starts
 * from a freshly set-up project list, picks a file through the toolbar's import item and hands the
 * chosen Uri back as the picker's result. It then either follows the import screen the list starts
 * or reads the dialog the list shows. The helpers keep that order: receivePick delivers the file,
 * pick also follows the started screen, answerDuplicate presses a button in the already-imported
 * dialog, and importAndSave imports and brings the list back to the front. Folder counts check
 * which temporary and stored copies are kept.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.Constants;
import com.normetra.bendworksgo.utils.FileUtils;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_;
import com.normetra.bendworksgo.view.activities.ImportBendFileActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Imports BEND files from the project list, as a user does: the menu, the system's picker, the
 * import screen and back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportBendFileTest {

    private ActivityController<BendProjectListActivity_> mList;

    @Before
    public void openList() {
        mList = Robolectric.buildActivity(BendProjectListActivity_.class).setup();
        AppDriver.settle();
    }

    @Test
    public void importedBendFileBecomesAProjectWithItsConduits() throws Exception {
        // an element the app does not know before the project number, and a CSV (the reference conduit) named in capitals
        String properties = BendFiles.properties("1.0.1").replace("Run A.csv", "Run A.CSV")
                .replace("  <ProjectNumber>", "  <Units>Imperial</Units>\n  <ProjectNumber>");
        // Entries come in name and content pairs. The third CSV, Notes.csv, holds a row the app
        // does not accept, so it should be reported and left out while both runs import.
        Uri bendFile = BendFiles.write("Feeders.bend", "ProjectProperties.xml", properties,
                "Run A.CSV", BendFiles.conduit("0,0,0,bm1,0"), "Run B.csv", BendFiles.conduit("24,90,0,bm1,30"),
                "Notes.csv", "GREENLEE,Unknown bender\n");
        Activity importScreen = pick(bendFile);
        assertEquals(ImportBendFileActivity_.class, importScreen.getClass());
        // The dialog lists only the rejected file, after a bullet, so the capitalised Run A.CSV
        // and the unknown element must both have been accepted.
        assertEquals("\n\u2022 Notes.csv", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<String> shown = AppDriver.texts(importScreen);
        assertTrue(shown.containsAll(Arrays.asList("Run A", "Run B")));
        assertFalse(shown.contains("Notes"));

        importAndSave(importScreen);
        // After saving, the list card shows the title, number and reference conduit, and it counts
        // one conduit to complete and one straight one.
        assertTrue(AppDriver.texts(mList.get()).containsAll(Arrays.asList("Feeders", "P-2002", "Run A", "0 of 1 conduits completed", "1 straight conduit")));
        // The temporary folder must be empty once the import has ended.
        assertEquals(0, count(FileUtils.getTemporaryInternalStorageFolderPath(AppDriver.context())));
    }

    @Test
    public void unreadableOrOldBendFilesAreToldAndLeaveNothingBehind() throws Exception {
        // Drops the last two fields from one row, which the expected message treats as a CSV
        // written by an older version.
        String tooOldCsv = BendFiles.conduit("24,90,0,bm1,30").replace("l5_a5_r5,0,0,0,bm5,0", "l5_a5_r5,0,0,0");
        Object[][] cases = {
                {BendFiles.write("Feeders.zip", "ProjectProperties.xml", BendFiles.properties("1.0.1")), "This file is not a valid BEND file."},
                {BendFiles.write("NoProperties.bend", "Run A.csv", BendFiles.conduit("0,0,0,bm1,0")), "This file is not a valid BEND file."},
                {BendFiles.feeders("1.0.0"), "This BEND file was made by an older version and cannot be imported."},
                {BendFiles.write("OldCsv.bend", "ProjectProperties.xml", BendFiles.properties("1.0.1"), "Run B.csv", tooOldCsv),
                        "This BEND file was made by an older version and cannot be imported."}};
        // Each case pairs a file with the message it must raise. No case may open the import
        // screen or leave files in either folder.
        for (Object[] c : cases) {
            // Clearing the dialogs makes getLatestAlertDialog return this case's dialog, not the
            // previous one.
            ShadowAlertDialog.reset();
            receivePick((Uri) c[0]);
            assertEquals(c[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertNull(shadowOf(mList.get()).getNextStartedActivity());
            assertEquals(0, count(FileUtils.getTemporaryInternalStorageFolderPath(AppDriver.context())));
            assertEquals(0, count(FileUtils.getBendFilesInternalStorageFolderPath(AppDriver.context())));
        }
    }

    @Test
    public void aBendFileImportedAgainReplacesTheProjectOrIsKeptAsACopy() throws Exception {
        Uri bendFile = BendFiles.feeders("1.0.1");
        // The first import makes the project Feeders; each later pick of the same Uri brings up
        // the already-imported question.
        importAndSave(pick(bendFile));

        receivePick(bendFile);
        // Negative keeps both, so the second import is saved under the title Feeders(1).
        answerDuplicate(AlertDialog.BUTTON_NEGATIVE);
        importAndSave(AppDriver.followStartedActivity(mList.get()));
        assertEquals(Arrays.asList("Feeders", "Feeders(1)"), titles());

        receivePick(bendFile);
        // Positive replaces: the titles stay the same, and the stored BEND folder still holds two
        // entries, one per project.
        answerDuplicate(AlertDialog.BUTTON_POSITIVE);
        importAndSave(AppDriver.followStartedActivity(mList.get()));
        assertEquals(Arrays.asList("Feeders", "Feeders(1)"), titles());
        assertEquals(2, count(FileUtils.getBendFilesInternalStorageFolderPath(AppDriver.context())));

        receivePick(bendFile);
        answerDuplicate(AlertDialog.BUTTON_NEGATIVE);
        Activity abandoned = AppDriver.followStartedActivity(mList.get());
        // Choosing keep both and then leaving the import screen with back must add neither a
        // project nor a stored file.
        abandoned.onBackPressed();
        assertTrue(abandoned.isFinishing());
        assertEquals(2, count(FileUtils.getBendFilesInternalStorageFolderPath(AppDriver.context())));
        assertEquals(Arrays.asList("Feeders", "Feeders(1)"), titles());
    }

    /** Picks the file in the import menu's picker and follows the screen the list opens. */
    private Activity pick(Uri bendFile) {
        receivePick(bendFile);
        return AppDriver.followStartedActivity(mList.get());
    }

    private void receivePick(Uri bendFile) {
        Toolbar toolbar = mList.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_import_bend_file, 0));
        // The menu item starts the system picker for a result. Its action, type and request code
        // are checked before the answer is delivered.
        ShadowActivity.IntentForResult picker = shadowOf(mList.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("*/*", picker.intent.getType());
        assertEquals(Constants.REQUEST_IMPORT_BEND_FILE, picker.requestCode);
        // Robolectric records a started-for-result intent in the plain started list as well.
        // Taking it out here lets later getNextStartedActivity calls see only the screen the pick
        // opens, or null when it opens none.
        shadowOf(mList.get()).getNextStartedActivity();
        // Hands the picked file back to the list as the picker's OK result for the same intent.
        shadowOf(mList.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(bendFile));
        AppDriver.settle();
    }

    private void answerDuplicate(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A project from this BEND file already exists. Replace it or keep both?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        AppDriver.settle();
    }

    private void importAndSave(Activity importScreen) {
        importScreen.findViewById(R.id.btn_import).performClick();
        // The click may return before the screen finishes, so the test waits until it does.
        AppDriver.waitFor(importScreen::isFinishing);
        // Pausing and resuming the list plays its return to the front before its texts are read.
        mList.pause().resume();
        AppDriver.settle();
    }

    private static int count(String folder) {
        String[] names = new File(folder).list();
        // A missing folder counts as empty, since File.list returns null for it.
        return names == null ? 0 : names.length;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Project project : AppDriver.projectsManager().getAllProjects()) {
            titles.add(project.getTitle());
            // Every project, whether a copy or a replacement, must still hold both conduits of the
            // file.
            assertEquals(2, project.getConduitList().size());
        }
        // Sorts in natural order, so the expected lists do not depend on storage order.
        titles.sort(null);
        return titles;
    }
}
