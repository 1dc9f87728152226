package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BendWorksBaseActivity_MembersInjector implements MembersInjector<BendWorksBaseActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  public BendWorksBaseActivity_MembersInjector(Provider<BaseViewModel> mBaseViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
  }

  public static MembersInjector<BendWorksBaseActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider) {
    return new BendWorksBaseActivity_MembersInjector(mBaseViewModelProvider);
  }

  @Override
  public void injectMembers(BendWorksBaseActivity instance) {
    injectMBaseViewModel(instance, mBaseViewModelProvider.get());
  }

  public static void injectMBaseViewModel(BendWorksBaseActivity instance,
      BaseViewModel mBaseViewModel) {
    instance.mBaseViewModel = mBaseViewModel;
  }
}
