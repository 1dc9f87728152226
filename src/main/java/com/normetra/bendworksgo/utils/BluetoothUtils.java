package com.normetra.bendworksgo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothUtils {
    /**
     * Method to check if the device is compatible with BLE connection
     *
     * @return true if BLE is supported, false otherwise
     */
    public static boolean isBLESupported(Context context) {
        boolean isBLESupported = false;
        // Returns false instead of throwing when the context or its package manager is null.
        if (context != null && context.getPackageManager() != null) {
            isBLESupported = context.getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return isBLESupported;
    }

}
