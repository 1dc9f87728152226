package com.normetra.bendworksgo;

import android.app.Activity;
import android.content.Intent;

import com.normetra.bendworksgo.stubs.StandInBender;
import com.normetra.bendworksgo.view.activities.SettingsActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The bender over Bluetooth, with the stand-in bender of stubs/ in range of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BenderConnectionTest {

    private StandInBender mBender;

    @Before
    public void benderInRange() {
        StandInBender.switchOnBluetooth();
        mBender = new StandInBender("GX0042");
        mBender.placeInRange();
    }

    @Test
    public void appConnectsByItselfAndSettingsShowsTheBenderUntilItsLinkDrops() {
        Activity splash = AppDriver.start(AppDriver.context().getPackageManager().getLaunchIntentForPackage(AppDriver.context().getPackageName()));
        AppDriver.idle(1300);
        AppDriver.followStartedActivity(splash);
        waitFor(mBender::persistsConnection);

        Activity settings = AppDriver.start(new Intent(AppDriver.context(), SettingsActivity_.class));
        List<String> shown = AppDriver.texts(settings);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("881GX Bender", "Connected", "GX0042")));

        mBender.dropLink();
        waitFor(() -> AppDriver.texts(settings).contains("Not connected"));
        assertFalse(AppDriver.texts(settings).contains("881GX Bender"));
    }

    @Test
    public void appGoingToTheBackgroundDisconnectsTheBender() {
        ActivityController<SettingsActivity_> settings = Robolectric.buildActivity(SettingsActivity_.class).setup();
        waitFor(mBender::persistsConnection);

        settings.pause().stop();
        waitFor(() -> !mBender.isConnected());
    }

    /** Runs the main looper, its clock and the background work until the condition holds, for 10 s at most. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("still waiting after 10 s");
            }
            AppDriver.idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
