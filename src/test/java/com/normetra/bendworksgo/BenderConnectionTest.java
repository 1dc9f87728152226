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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        AppDriver.waitFor(mBender::persistsConnection);

        Activity settings = AppDriver.start(new Intent(AppDriver.context(), SettingsActivity_.class));
        List<String> shown = AppDriver.texts(settings);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("881GX Bender", "Connected", "GX0042")));

        mBender.dropLink();
        AppDriver.waitFor(() -> AppDriver.texts(settings).contains("Not connected"));
        assertFalse(AppDriver.texts(settings).contains("881GX Bender"));
    }

    @Test
    public void appGoingToTheBackgroundDisconnectsTheBender() {
        ActivityController<SettingsActivity_> settings = Robolectric.buildActivity(SettingsActivity_.class).setup();
        AppDriver.waitFor(mBender::persistsConnection);

        settings.pause().stop();
        AppDriver.waitFor(() -> !mBender.isConnected());
    }
}
