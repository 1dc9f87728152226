/*
 * Builds BluetoothScanningDialogFragmentViewModel for Dagger from a context provider and a BLE
 * tool manager provider. get() draws one value from each per call and passes them in constructor
 * order, so each call gives a new view model; create wraps the providers and newInstance takes
 * ready values.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;

import com.normetra.bendworksgo.manager.BLEToolManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothScanningDialogFragmentViewModel_Factory implements Factory<BluetoothScanningDialogFragmentViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BLEToolManager> bleToolManagerProvider;

  public BluetoothScanningDialogFragmentViewModel_Factory(
      Provider<Context> contextProvider, Provider<BLEToolManager> bleToolManagerProvider) {
    this.contextProvider = contextProvider;
    this.bleToolManagerProvider = bleToolManagerProvider;
  }

  @Override
  public BluetoothScanningDialogFragmentViewModel get() {
    return newInstance(contextProvider.get(), bleToolManagerProvider.get());
  }

  public static BluetoothScanningDialogFragmentViewModel_Factory create(
      Provider<Context> contextProvider, Provider<BLEToolManager> bleToolManagerProvider) {
    return new BluetoothScanningDialogFragmentViewModel_Factory(contextProvider, bleToolManagerProvider);
  }

  public static BluetoothScanningDialogFragmentViewModel newInstance(
      Context context, BLEToolManager bleToolManager) {
    return new BluetoothScanningDialogFragmentViewModel(context, bleToolManager);
  }
}
