/*
 * Drives the app's Bluetooth link to a bender under Robolectric, with a StandInBender placed in
 * range before each test. The tests start SettingsActivity_ or the launcher activity and wait on
 * the bender's own side (persistsConnection, isConnected). They then check the application's
 * shared BLEToolManager and the texts that Settings shows. Lifecycle calls (pause/stop,
 * start/resume) check that the connection follows the app into and out of the background, and that
 * a scan started just before leaving does not run on. Other tests call the tool manager directly:
 * two connects in a row, a link that drops after a write, and two live angles read at once.
 */
package com.normetra.bendworksgo;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.model.BLETool;
import com.normetra.bendworksgo.stubs.StandInBender;
import com.normetra.bendworksgo.view.activities.SettingsActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bender over Bluetooth, with the stand-in bender of stubs/ in range of the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class BenderConnectionTest {

    /**
     * The application's own tool manager, so the tests see the same connection state that the
     * screens use.
     */
    private final BLEToolManager mTool = ((BendWorksApplication) AppDriver.context()).mBLEToolManager;
    private StandInBender mBender;

    /**
     * Runs before each test: Bluetooth is switched on and one bender with serial GX0042 is in
     * range, so the app has a device to find.
     */
    @Before
    public void benderInRange() {
        StandInBender.switchOnBluetooth();
        mBender = new StandInBender("GX0042");
        mBender.placeInRange();
    }

    @Test
    public void appConnectsByItselfAndSettingsShowsTheBenderUntilItsLinkDrops() {
        // Launches the app through its launcher intent. Idling 1300 ms lets the splash move on,
        // and the test then follows the activity that the splash started.
        Activity splash = AppDriver.start(AppDriver.context().getPackageManager().getLaunchIntentForPackage(AppDriver.context().getPackageName()));
        AppDriver.idle(1300);
        AppDriver.followStartedActivity(splash);
        AppDriver.waitFor(mBender::persistsConnection);

        // While connected, Settings must show the bender's model, its state and its serial. After
        // the link drops, it must read "Not connected" and the model name must be gone.
        Activity settings = AppDriver.start(new Intent(AppDriver.context(), SettingsActivity_.class));
        List<String> shown = AppDriver.texts(settings);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("881GX Bender", "Connected", "GX0042")));

        mBender.dropLink();
        AppDriver.waitFor(() -> AppDriver.texts(settings).contains("Not connected"));
        assertFalse(AppDriver.texts(settings).contains("881GX Bender"));
    }

    @Test
    public void appGoingToTheBackgroundDisconnectsTheBender() {
        // setup() takes the activity to resumed, where the app connects by itself; pause().stop()
        // then sends it to the background, and the bender must see the link end.
        ActivityController<SettingsActivity_> settings = Robolectric.buildActivity(SettingsActivity_.class).setup();
        AppDriver.waitFor(mBender::persistsConnection);

        settings.pause().stop();
        AppDriver.waitFor(() -> !mBender.isConnected());
    }

    @Test
    public void appLeftWithinASecondOfItsStartDoesNotScanInTheBackground() throws InterruptedException {
        ActivityController<SettingsActivity_> settings = Robolectric.buildActivity(SettingsActivity_.class).setup();
        // the scan is subscribed on a background thread, which posts its start 1.1 s ahead on the
        // main looper's clock; that clock stands still while the test sleeps
        Thread.sleep(2000);
        // The activity stops before the main looper has run the delayed scan start. Idling 2 s
        // afterwards lets that posted start come due, and the shadow LE scanner must still have no
        // callback registered.
        settings.pause().stop();
        AppDriver.idle(2000);
        BluetoothManager bluetooth = (BluetoothManager) AppDriver.context().getSystemService(Context.BLUETOOTH_SERVICE);
        assertTrue(shadowOf(bluetooth.getAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void appGoingToTheBackgroundWhileConnectingConnectsNoLaterAndConnectsAgainOnItsReturn() {
        ActivityController<SettingsActivity_> settings = Robolectric.buildActivity(SettingsActivity_.class).setup();
        // Backgrounds the app while the manager holds a tool that is not yet connected. After 3 s
        // of running, no tool may be held and the bender must be unconnected; resuming the
        // activity must bring the connection back.
        AppDriver.waitFor(() -> mTool.getConnectedBLETool() != null); // it waits a second before connecting
        settings.pause().stop();
        AppDriver.runFor(3000);
        assertNull(mTool.getConnectedBLETool());
        assertFalse(mBender.isConnected());

        settings.start().resume();
        AppDriver.waitFor(mBender::persistsConnection);
    }

    @Test
    public void aSecondConnectReplacesTheOneStillUnderWay() {
        // A second bender, GX0043, joins GX0042. A foreground scan on the io scheduler copies each
        // list it emits, and the test waits until both benders are listed.
        StandInBender other = new StandInBender("GX0043");
        other.placeInRange();
        AtomicReference<List<BLETool>> inRange = new AtomicReference<>(Collections.emptyList());
        Disposable scan = mTool.listenForScannedBLETools(BLEScanner.ScanMode.FOREGROUND).subscribeOn(Schedulers.io())
                .subscribe(tools -> inRange.set(new ArrayList<>(tools)));
        AppDriver.waitFor(() -> inRange.get().size() == 2);
        BLETool first = inRange.get().get(0);
        BLETool second = inRange.get().get(1);
        // The test does not rely on the scan's order, so the bender behind the second listed tool
        // is found by its serial.
        StandInBender secondBender = "GX0043".equals(second.getSerialNumber()) ? other : mBender;

        // Connects to one tool and then at once to the other. Once the second has connected and
        // 1.5 s more have passed, the first bender must be unconnected and the manager must hold
        // the second tool in STATE_CONNECTED. Dropping that link clears the manager's tool, and
        // the scan is then disposed.
        mTool.startConnectingToDevice(first);
        mTool.startConnectingToDevice(second);
        AppDriver.waitFor(secondBender::persistsConnection);
        AppDriver.runFor(1500);
        assertFalse((secondBender == other ? mBender : other).isConnected());
        assertSame(second, mTool.getConnectedBLETool());
        assertEquals(BLEDeviceConnectionManager.STATE_CONNECTED, second.getConnectionStatus());

        secondBender.dropLink();
        AppDriver.waitFor(() -> mTool.getConnectedBLETool() == null);
        scan.dispose();
    }

    @Test
    public void aLinkThatDropsRightAfterConnectingLeavesNoErrorUnhandled() {
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver land in this list instead of going to the default
        // handler. The finally block resets the plugins so later tests get the default back.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            // The bender drops the link as soon as something is written to it. The 7 s run
            // outlasts the app's wait, after which the list must be empty and Settings must read
            // "Not connected".
            mBender.dropLinkWhenWrittenTo();
            Activity settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
            AppDriver.waitFor(mBender::persistsConnection);
            AppDriver.runFor(7000); // the app waits 5 s for the write's answer
            assertEquals(Collections.emptyList(), unhandled);
            assertTrue(AppDriver.texts(settings).contains("Not connected"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void liveAnglesReadAtOnceEachComeFromTheirOwnCharacteristic() {
        Robolectric.buildActivity(SettingsActivity_.class).setup();
        AppDriver.waitFor(mBender::persistsConnection);
        // The bender holds live angles of 450 and 900, which read back as 45.0 and 90.0. Both
        // reads subscribe at once on io, and each must receive exactly its own value and not the
        // other's.
        mBender.measureLiveAngles(450, 900);

        List<Float> bend = new CopyOnWriteArrayList<>();
        List<Float> rotation = new CopyOnWriteArrayList<>();
        mTool.readLiveBendAngle().subscribeOn(Schedulers.io()).subscribe(bend::add);
        mTool.readLiveRotationAngle().subscribeOn(Schedulers.io()).subscribe(rotation::add);
        AppDriver.waitFor(() -> !bend.isEmpty() && !rotation.isEmpty());
        assertEquals(Arrays.asList(45.0f), bend);
        assertEquals(Arrays.asList(90.0f), rotation);
    }
}
