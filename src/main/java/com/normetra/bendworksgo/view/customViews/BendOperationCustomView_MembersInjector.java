/*
 * Assigns the BendOperationCustomViewViewModel dependency to a BendOperationCustomView.
 * injectMembers asks the Provider for a value and passes it to the static helper, which sets the
 * field directly. That write needs the field to stay at least package-visible.
 */
package com.normetra.bendworksgo.view.customViews;

import com.normetra.bendworksgo.viewModel.BendOperationCustomViewViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BendOperationCustomView_MembersInjector implements MembersInjector<BendOperationCustomView> {
  private final Provider<BendOperationCustomViewViewModel> mViewModelProvider;

  public BendOperationCustomView_MembersInjector(
      Provider<BendOperationCustomViewViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<BendOperationCustomView> create(
      Provider<BendOperationCustomViewViewModel> mViewModelProvider) {
    return new BendOperationCustomView_MembersInjector(mViewModelProvider);}

  @Override
  public void injectMembers(BendOperationCustomView instance) {
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(BendOperationCustomView instance,
      BendOperationCustomViewViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
