/*
 * Gives a FragmentConduitDetails its ConduitDetailsActivityViewModel through dagger's
 * MembersInjector. The injector is built around a Provider. Each injectMembers call asks that
 * provider for a view model and passes it to the static injectMViewModel, which writes the
 * fragment's mViewModel field.
 */
package com.normetra.bendworksgo.view.fragments;

import com.normetra.bendworksgo.viewModel.ConduitDetailsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentConduitDetails_MembersInjector implements MembersInjector<FragmentConduitDetails> {
  private final Provider<ConduitDetailsActivityViewModel> mViewModelProvider;

  public FragmentConduitDetails_MembersInjector(
      Provider<ConduitDetailsActivityViewModel> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<FragmentConduitDetails> create(
      Provider<ConduitDetailsActivityViewModel> mViewModelProvider) {
    return new FragmentConduitDetails_MembersInjector(mViewModelProvider);
  }

  @Override
  public void injectMembers(FragmentConduitDetails instance) {
    // get() runs on every call, so whether fragments share one view model depends on how the
    // provider is scoped.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      FragmentConduitDetails instance, ConduitDetailsActivityViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
