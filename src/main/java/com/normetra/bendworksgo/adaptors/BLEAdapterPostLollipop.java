/*
 * Runs Bluetooth LE scans behind the BLEScanner interface. enableScanning posts a delayed start to
 * a main-looper Handler or stops at once, and mScanCallback passes each result that carries a scan
 * record (device, RSSI, raw bytes) to the listener given to setScannedDeviceCallback, which must
 * be set before a scan reports anything. The isScanningON flag is shared by the delayed start, the
 * stop path and onScanFailed. Every scan uses the filter list built from BLEScanAdapterFilter at
 * construction, and each failure is reported to the listener as a message.
 */
package com.normetra.bendworksgo.adaptors;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.interfaces.ScannedDeviceCallback;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Handles actual BLE scanning part. All returned data from scan is returned to ScannedDeviceCallback interface,
 * which will be implemented from proper object.
 */
public class BLEAdapterPostLollipop implements BLEScanner {

    private String TAG;
    private final Context mContext;
    /**
     * Has no default value; it receives every forwarded result and every failure message.
     */
    private ScannedDeviceCallback mScannedDeviceCallback;
    /**
     * Fetched again from the adapter on each enableScanning call; a pending start uses whatever
     * value the field holds when it runs.
     */
    private BluetoothLeScanner mLeScanner;

    private BluetoothAdapter mBluetoothAdapter;
    private boolean isScanningON;
    /**
     * Bound to the main looper, so the delayed start runs on the main thread whichever thread
     * called enableScanning.
     */
    private Handler mHandler;

    /**
     * Default constructor
     *
     * @param context The context
     */
    @Inject
    public BLEAdapterPostLollipop(BluetoothAdapter bluetoothAdapter, Context context) {
        TAG = "BLEAdapterPostLollipop";
        isScanningON = false;
        // This empty list is replaced at once by initScanFilter below.
        mScanFilterList = new ArrayList<>();
        mContext = context;
        mBluetoothAdapter = bluetoothAdapter;
        mHandler = new Handler(context.getMainLooper());
        // The filter list is built once here and reused by every later startScan.
        initScanFilter();
    }

    //--------------------------------------------------------------------------------
    //                  SCAN FILTERING
    //--------------------------------------------------------------------------------
    private List<ScanFilter> mScanFilterList;

    private void initScanFilter() {
        // The list holds one filter built from a service UUID and a mask, so the platform only
        // reports advertisements that match it.
        mScanFilterList = BLEScanAdapterFilter.getScanFilter();
    }
    //--------------------------------------------------------------------------------
    //                  END SCAN FILTERING
    //--------------------------------------------------------------------------------


    private void toggleBluetoothState() {
        Log.d(TAG, "Toggling bluetooth state");
        // Works on the system default adapter, not the injected mBluetoothAdapter, and does
        // nothing when there is none.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().disable();
            // The re-enable runs 1000 ms after the disable, on a Handler bound to the looper of
            // the thread that called this method.
            new Handler().postDelayed(() -> {
                BluetoothAdapter.getDefaultAdapter().enable();
            }, 1000);
        }
    }

    //--------------------------------------------------------------------------------
    //                  START BLE SCANNING
    //--------------------------------------------------------------------------------

    private ScanSettings mScanSettings;

    /**
     * The same callback object is passed to both startScan and stopScan, which is how the platform
     * knows which scan to end.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results without a scan record are dropped, because the listener is always given the
            // raw advertisement bytes along with the device and RSSI.
            if (result != null && result.getScanRecord() != null) {
                mScannedDeviceCallback.onSuccess(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Each known platform error code maps to its own message for the listener and the log;
            // any other code gets a generic message.
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    mScannedDeviceCallback.onFailed("Scanning already started!");
                    Log.e(TAG, "Scanning already started!");
                    break;
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    mScannedDeviceCallback.onFailed("Scanning failed. Application registration failed.");
                    Log.e(TAG, "Scanning failed. Application registration failed.");
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    mScannedDeviceCallback.onFailed("Scanning failed. Feature unsupported.");
                    Log.e(TAG, "Scanning failed. Feature unsupported.");
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    mScannedDeviceCallback.onFailed("Scanning failed. Internal error occured.");
                    Log.e(TAG, "Scanning failed. Internal error occured.");
                    break;
                default:
                    mScannedDeviceCallback.onFailed("Scanning failed for some reason.");
                    Log.e(TAG, "Scanning failed for some reason.");
                    break;
            }
            // Every failure, including "already started", ends with a Bluetooth off/on cycle, which
            // ends any scan, so a later start may scan again.
            isScanningON = false;
            toggleBluetoothState();
        }
    };

    //--------------------------------------------------------------------------------
    //                  BLE SCANNER INTERFACE
    //--------------------------------------------------------------------------------
    @Override
    public void setScannedDeviceCallback(ScannedDeviceCallback listener) {
        // Replaces any earlier listener; results arriving afterwards go only to the new one.
        mScannedDeviceCallback = listener;
    }

    @Override
    public void enableScanning(boolean enable, ScanMode mode) {
        // All three checks must pass for either a start or a stop to happen: an adapter, a
        // non-null LE scanner and BLE support reported by BluetoothUtils.
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null && BluetoothUtils.isBLESupported(mContext)) {
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (mLeScanner != null) {
                if (enable) {
                    // The start runs 1100 ms later, and the enabled and already-running checks are
                    // made at that time. A stop issued within that window cancels the pending
                    // start.
                    mHandler.postDelayed(() -> {
                        // This flag keeps a second startScan from being issued. A stop through
                        // this method or onScanFailed clears it.
                        if (!isScanningON) {
                            // Bluetooth may have been switched off during the delay, so it is
                            // checked again here; if it is off, the start is dropped with only a
                            // log and is not retried.
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                                // The mode comes from the call that posted this task. BACKGROUND
                                // gives SCAN_MODE_LOW_POWER; FOREGROUND and any other value give
                                // SCAN_MODE_BALANCED.
                                switch (mode) {
                                    case BACKGROUND:
                                        mScanSettings = new ScanSettings.Builder()
                                                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                                                .build();
                                        break;
                                    case FOREGROUND:
                                        mScanSettings = new ScanSettings.Builder()
                                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                                .build();
                                        break;
                                    default:
                                        mScanSettings = new ScanSettings.Builder()
                                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                                .build();
                                        break;
                                }

                                mLeScanner.startScan(mScanFilterList, mScanSettings, mScanCallback);
                                // The flag is set as soon as startScan is issued, not when the
                                // first result arrives.
                                isScanningON = true;
                            } else {
                                Log.e(TAG, "enableScanning: WARNING! Bluetooth Adapter null or not enabled!");
                            }
                        } else {
                            Log.e(TAG, "Scanning already started");
                        }
                    }, BLEDeviceConnectionManager.START_SCANNING_DELAY);
                } else {
                    Log.e(TAG, "Scanning stopped");
                    // A stop runs immediately on the calling thread, without the delay applied to
                    // a start, and drops a start still pending.
                    mHandler.removeCallbacksAndMessages(null);
                    mLeScanner.stopScan(mScanCallback);
                    // Cleared even when no scan was running, so the next enable always issues a
                    // fresh startScan.
                    isScanningON = false;
                }
            }
        } else {
            // Neither a start nor a stop is performed on this path, so a start posted earlier is
            // not removed from the Handler.
            Log.e(TAG, "!!!!SCANNING WILL NOT BE PERFORMED. DEVICE DOES NOT HAVE BLE CAPABILITIES");
        }
    }
}
