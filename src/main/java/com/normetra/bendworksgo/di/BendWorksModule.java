/*
 * Supplies the graph with the application Context, the system BluetoothAdapter, and a BLEScanner
 * built on that adapter.
 */
package com.normetra.bendworksgo.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.normetra.bendworksgo.adaptors.BLEAdapterPostLollipop;
import com.normetra.bendworksgo.interfaces.BLEScanner;

import dagger.Module;
import dagger.Provides;

@Module
public class BendWorksModule {
    private final Context mContext;

    public BendWorksModule(Context context) {
        this.mContext = context;
    }

    @Provides
    public Context provideContext() {
        return mContext;
    }

    @Provides
    public BluetoothAdapter provideAdapter() {
        BluetoothManager btManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return btManager.getAdapter();
    }

    @Provides
    public BLEScanner provideBLEScanner(BluetoothAdapter adapter) {
        return new BLEAdapterPostLollipop(adapter, mContext);
    }
}
