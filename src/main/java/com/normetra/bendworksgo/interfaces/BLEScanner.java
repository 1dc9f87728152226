package com.normetra.bendworksgo.interfaces;

/**
 * Implementations report scan results through the callback set with setScannedDeviceCallback, not
 * through a return value.
 */
public interface BLEScanner {
    /**
     * Passed on each enableScanning call, so every enable chooses its own mode.
     */
    enum ScanMode {FOREGROUND, BACKGROUND}

    /**
     * Called to enable or disable scanning
     * @param enabled
     */
    void enableScanning(boolean enabled, ScanMode scanMode);

    /**
     * Called to set via dependency injection the scanned device callback that would be used to notify about scans
     * @param scannedDeviceCallback
     */
    void setScannedDeviceCallback(ScannedDeviceCallback scannedDeviceCallback);
}
