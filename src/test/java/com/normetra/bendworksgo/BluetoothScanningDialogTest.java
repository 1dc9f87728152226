/*
 * Tests the scanning dialog that Settings opens from its connection widget. Before each test,
 * Bluetooth is on, the GPS provider is enabled and fine location is granted; one test turns all
 * three off to check the prerequisite rows and their buttons. Benders are StandInBender instances
 * placed in range. Rows are found by their "SN: <serial>" text, and connection state is checked
 * both in the dialog and in the widget. A bender that refuses connections must bring up an alert
 * and leave Settings reading "Not connected".
 */
package com.normetra.bendworksgo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.normetra.bendworksgo.stubs.StandInBender;
import com.normetra.bendworksgo.view.activities.SettingsActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a bender in the scanning dialog that a tap on the Settings connection widget opens,
 * with stand-in benders of stubs/ in range.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScanningDialogTest {

    /**
     * The Robolectric application and its location manager; their shadows switch providers and
     * permissions in the tests.
     */
    private final Application mApplication = RuntimeEnvironment.getApplication();
    private final LocationManager mLocationManager = mApplication.getSystemService(LocationManager.class);

    @Before
    public void phoneReadyToScan() {
        StandInBender.switchOnBluetooth();
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void theDialogListsTheBendersInRangeAndConnectsTheOneTapped() {
        StandInBender first = new StandInBender("GX0101");
        StandInBender second = new StandInBender("GX0102");
        first.placeInRange();
        second.placeInRange();
        Activity settings = AppDriver.start(new Intent(mApplication, SettingsActivity_.class));
        // the app connects to one of them by itself; the user chooses the other
        AppDriver.waitFor(() -> first.persistsConnection() || second.persistsConnection());
        // Whichever bender the app connected to by itself, the other one is chosen, so the tap
        // must actually move the connection; the serial names its row.
        StandInBender chosen = first.isConnected() ? second : first;
        String serial = chosen == first ? "GX0101" : "GX0102";

        View dialog = openDialog(settings);
        AppDriver.waitFor(() -> AppDriver.texts(dialog).containsAll(Arrays.asList("881GX Bender", "SN: GX0101", "SN: GX0102")));
        // Before the tap, the chosen row must not read "Connected". Afterwards it must, the other
        // row must not, and the widget must show the model, "Connected" and the serial.
        assertFalse(AppDriver.texts(row(dialog, serial)).contains("Connected"));
        row(dialog, serial).performClick();

        AppDriver.waitFor(chosen::persistsConnection);
        AppDriver.waitFor(() -> AppDriver.texts(row(dialog, serial)).contains("Connected"));
        assertFalse(AppDriver.texts(row(dialog, chosen == first ? "GX0102" : "GX0101")).contains("Connected"));
        List<String> widget = AppDriver.texts(settings.findViewById(R.id.container_connection_widget));
        assertTrue(widget.toString(), widget.containsAll(Arrays.asList("881GX Bender", "Connected", serial)));
    }

    @Test
    public void eachMissingPrerequisiteShowsItsRowWhoseButtonSetsItRight() {
        // With all three prerequisites missing, each has its own row and the "Nearby benders" list
        // is hidden.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(mApplication).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity settings = AppDriver.start(new Intent(mApplication, SettingsActivity_.class));
        View dialog = openDialog(settings);
        String[] rows = {"Bluetooth is off.", "Location services are off.", "Location permission is needed to find benders."};
        assertTrue(AppDriver.texts(dialog).containsAll(Arrays.asList(rows)));
        assertFalse(AppDriver.texts(dialog).contains("Nearby benders"));

        // Each button starts a system action or a permission request, and the test then sets that
        // state itself. It idles 2 s so the dialog can notice, and checks which rows are still
        // shown, in the order Bluetooth, location services, permission.
        dialog.findViewById(R.id.btn_turn_bluetooth_on).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(settings).getNextStartedActivity().getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver.idle(2000);
        assertEquals(Arrays.asList(false, true, true), shown(dialog, rows));

        dialog.findViewById(R.id.btn_enable_location_services).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppDriver.idle(2000);
        assertEquals(Arrays.asList(false, false, true), shown(dialog, rows));

        dialog.findViewById(R.id.btn_request_location_permission).performClick();
        assertTrue(Arrays.asList(shadowOf(settings).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // approximate location only: scanning needs the precise one
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With only coarse location granted, the permission row must stay; it goes only once fine
        // location is granted, and then the list appears.
        AppDriver.idle(2000);
        assertEquals(Arrays.asList(false, false, true), shown(dialog, rows));
        shadowOf(mApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.idle(2000);
        assertEquals(Arrays.asList(false, false, false), shown(dialog, rows));
        assertTrue(AppDriver.texts(dialog).contains("Nearby benders"));
    }

    @Test
    public void aBenderThatTurnsTheConnectionDownBringsTheFailurePopup() {
        StandInBender bender = new StandInBender("GX0103");
        // The bender is set to refuse before it is placed in range, so the failure is the first
        // thing the dialog's tap meets.
        bender.refuseConnections();
        bender.placeInRange();
        Activity settings = AppDriver.start(new Intent(mApplication, SettingsActivity_.class));
        View dialog = openDialog(settings);
        AppDriver.waitFor(() -> AppDriver.texts(dialog).contains("SN: GX0103"));

        row(dialog, "GX0103").performClick();
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Could not connect to the bender.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(AppDriver.texts(settings).contains("Not connected"));
    }

    /** Taps the connection widget and returns the dialog it opens. */
    private static View openDialog(Activity settings) {
        // settle lets the dialog come up. The decor view of the latest dialog is the root that
        // later text searches run in.
        settings.findViewById(R.id.container_connection_widget).performClick();
        AppDriver.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The list row of the bender with this serial number. */
    private static View row(View dialog, String serial) {
        // Finds the TextView reading "SN: <serial>", then climbs its parents to the view with id
        // root_view, which is the row that takes clicks.
        View view = AppDriver.find(dialog, found -> found instanceof TextView && ((TextView) found).getText().toString().equals("SN: " + serial));
        while (view.getId() != R.id.root_view) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Tells, for each text in the given order, whether it appears anywhere in the dialog.
     */
    private static List<Boolean> shown(View dialog, String... texts) {
        List<String> shown = AppDriver.texts(dialog);
        return Arrays.stream(texts).map(shown::contains).collect(Collectors.toList());
    }
}
