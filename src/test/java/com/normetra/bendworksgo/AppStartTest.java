/*
 * Saves one project and starts the app through its launch intent, then checks the splash activity
 * and its title. It advances the main looper 1.3 s and follows the activity the splash started. It
 * then checks that the list shows the saved project's title, its number and its conduit text.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.content.Intent;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.view.activities.BendProjectListActivity_;
import com.normetra.bendworksgo.view.activities.MainActivity_;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app from its launcher entry, as Android does, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenTheStoredProjects() {
        Project project = new Project();
        project.setTitle("Warehouse feeders");
        project.setProjectNumber("P-1001");
        project.setBENDFileVersion("1.0.1");
        project.setBendFileCreationDate(new DateTime(2026, 3, 2, 10, 0));
        project.setCreatedDate(DateTime.now());
        // Written straight to the database before launch, so the list has a stored project to
        // read.
        AppDriver.projectsManager().saveProject(project);

        Intent launch = AppDriver.context().getPackageManager().getLaunchIntentForPackage(AppDriver.context().getPackageName());
        Activity splash = AppDriver.start(launch);
        assertEquals(MainActivity_.class, splash.getClass());
        assertTrue(AppDriver.texts(splash).contains("BendWorks GO"));

        // Only main-looper time advances here. The splash must have asked for the next activity
        // within 1300 ms, or followStartedActivity fails.
        AppDriver.idle(1300);
        Activity list = AppDriver.followStartedActivity(splash);
        assertTrue(splash.isFinishing());
        assertEquals(BendProjectListActivity_.class, list.getClass());

        List<String> shown = AppDriver.texts(list);
        System.out.println("Landed on " + list.getClass().getSimpleName() + ": " + shown);
        assertTrue(shown.contains("Warehouse feeders"));
        assertTrue(shown.contains("P-1001"));
        // The project was saved with no conduits, so this label is expected.
        assertTrue(shown.contains("No conduits"));
    }
}
