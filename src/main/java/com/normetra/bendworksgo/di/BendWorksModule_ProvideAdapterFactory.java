/*
 * Wraps BendWorksModule.provideAdapter as a Factory. Each get() delegates to the module, so every
 * call queries the system service again, and no null check is made here.
 */
package com.normetra.bendworksgo.di;

import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;

public final class BendWorksModule_ProvideAdapterFactory implements Factory<BluetoothAdapter> {
  private final BendWorksModule module;

  public BendWorksModule_ProvideAdapterFactory(BendWorksModule module) {
    this.module = module;
  }

  @Override
  public BluetoothAdapter get() {
    return provideAdapter(module);
  }

  public static BendWorksModule_ProvideAdapterFactory create(BendWorksModule module) {
    return new BendWorksModule_ProvideAdapterFactory(module);
  }

  public static BluetoothAdapter provideAdapter(BendWorksModule instance) {
    return instance.provideAdapter();
  }
}
