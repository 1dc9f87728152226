/*
 * Dagger factory for BLEAdapterPostLollipop: each get() takes a BluetoothAdapter and a Context
 * from their providers and builds a new scanner through newInstance, so nothing is cached here.
 * create wraps the two providers, and newInstance builds a scanner straight from values already in
 * hand.
 */
package com.normetra.bendworksgo.adaptors;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BLEAdapterPostLollipop_Factory implements Factory<BLEAdapterPostLollipop> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<Context> contextProvider;

  public BLEAdapterPostLollipop_Factory(
      Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<Context> contextProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BLEAdapterPostLollipop get() {
    // A new object per call brings its own main-looper Handler, filter list and isScanningON flag,
    // so separate instances share no scan state.
    return newInstance(bluetoothAdapterProvider.get(), contextProvider.get());
  }

  public static BLEAdapterPostLollipop_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<Context> contextProvider) {
    return new BLEAdapterPostLollipop_Factory(bluetoothAdapterProvider, contextProvider);
  }

  /** Proxies {@link BLEAdapterPostLollipop#BLEAdapterPostLollipop(BluetoothAdapter, Context)}. */
  public static BLEAdapterPostLollipop newInstance(
      BluetoothAdapter bluetoothAdapter, Context context) {
    return new BLEAdapterPostLollipop(bluetoothAdapter, context);
  }
}
