/*
 * Builds BLEDeviceConnectionManager instances from two providers, one for the Android Context and
 * one for the BLEScanner. The get method reads both providers and passes their values to
 * newInstance, which calls the constructor. The static create method wraps the two providers.
 */
package com.normetra.bendworksgo.manager;

import android.content.Context;

import com.normetra.bendworksgo.interfaces.BLEScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEDeviceConnectionManager_Factory implements Factory<BLEDeviceConnectionManager>
{
    private final Provider<Context> contextProvider;

    private final Provider<BLEScanner> bleScannerProvider;

    public BLEDeviceConnectionManager_Factory(Provider<Context> contextProvider, Provider<BLEScanner> bleScannerProvider)
    {
        this.contextProvider = contextProvider;
        this.bleScannerProvider = bleScannerProvider;
    }

    /**
     * Calls the context provider first, then the scanner provider, once each per call, so each
     * call yields a new manager.
     */
    @Override
    public BLEDeviceConnectionManager get()
    {
        return newInstance(contextProvider.get(), bleScannerProvider.get());
    }

    public static BLEDeviceConnectionManager_Factory create(Provider<Context> contextProvider, Provider<BLEScanner> bleScannerProvider)
    {
        return new BLEDeviceConnectionManager_Factory(contextProvider, bleScannerProvider);
    }

    public static BLEDeviceConnectionManager newInstance(Context context, BLEScanner bleScanner)
    {
        return new BLEDeviceConnectionManager(context, bleScanner);
    }
}
