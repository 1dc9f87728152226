/*
 * Callback a scanner reports to: one found device with signal strength and raw advertisement
 * bytes, or a failure message.
 */
package com.normetra.bendworksgo.interfaces;

import android.bluetooth.BluetoothDevice;

public interface ScannedDeviceCallback {
    void onSuccess(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onFailed(String errorMessage);
}
