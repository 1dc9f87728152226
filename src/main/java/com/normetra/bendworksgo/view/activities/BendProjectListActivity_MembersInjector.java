package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;
import com.normetra.bendworksgo.viewModel.BendProjectListActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BendProjectListActivity_MembersInjector implements MembersInjector<BendProjectListActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  private final Provider<BendProjectListActivityViewModel> mViewModelProvider;

  public BendProjectListActivity_MembersInjector(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<BendProjectListActivityViewModel> mViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<BendProjectListActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<BendProjectListActivityViewModel> mViewModelProvider) {
    return new BendProjectListActivity_MembersInjector(mBaseViewModelProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(BendProjectListActivity instance) {
    BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(
        instance, mBaseViewModelProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      BendProjectListActivity instance, BendProjectListActivityViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
