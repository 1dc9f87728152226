/*
 * Fills BluetoothScanningDialogFragment's mViewModel field for Dagger. The constructor and create
 * only store the Provider, and each injectMembers call asks that Provider for a view model. The
 * value is written straight into the package-private field, which is why this class shares the
 * fragment's package.
 */
package com.normetra.bendworksgo.view.fragments;

import com.normetra.bendworksgo.viewModel.BluetoothScanningDialogFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothScanningDialogFragment_MembersInjector
        implements MembersInjector<BluetoothScanningDialogFragment> {
  private final Provider<BluetoothScanningDialogFragmentViewModel> mViewModelProvider;

  public BluetoothScanningDialogFragment_MembersInjector(
      Provider<BluetoothScanningDialogFragmentViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<BluetoothScanningDialogFragment> create(
      Provider<BluetoothScanningDialogFragmentViewModel> mViewModelProvider) {
    return new BluetoothScanningDialogFragment_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(BluetoothScanningDialogFragment instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      BluetoothScanningDialogFragment instance, BluetoothScanningDialogFragmentViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
