/*
 * Wraps BendWorksModule.provideBLEScanner as a Factory. get() first takes an adapter from the
 * adapter provider and then passes it to the module.
 */
package com.normetra.bendworksgo.di;

import android.bluetooth.BluetoothAdapter;

import com.normetra.bendworksgo.interfaces.BLEScanner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BendWorksModule_ProvideBLEScannerFactory implements Factory<BLEScanner> {
  private final BendWorksModule module;

  private final Provider<BluetoothAdapter> adapterProvider;

  public BendWorksModule_ProvideBLEScannerFactory(BendWorksModule module,
      Provider<BluetoothAdapter> adapterProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public BLEScanner get() {
    return provideBLEScanner(module, adapterProvider.get());
  }

  public static BendWorksModule_ProvideBLEScannerFactory create(BendWorksModule module,
      Provider<BluetoothAdapter> adapterProvider) {
    return new BendWorksModule_ProvideBLEScannerFactory(module, adapterProvider);
  }

  public static BLEScanner provideBLEScanner(BendWorksModule instance, BluetoothAdapter adapter) {
    // A null result from the module raises a NullPointerException here, so a missing scanner fails
    // at injection time instead of later at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideBLEScanner(adapter));
  }
}
