package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;
import com.normetra.bendworksgo.viewModel.BendProjectDetailsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BendProjectDetailsActivity_MembersInjector implements MembersInjector<BendProjectDetailsActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  private final Provider<BendProjectDetailsActivityViewModel> mViewModelProvider;

  public BendProjectDetailsActivity_MembersInjector(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<BendProjectDetailsActivityViewModel> mViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<BendProjectDetailsActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<BendProjectDetailsActivityViewModel> mViewModelProvider) {
    return new BendProjectDetailsActivity_MembersInjector(mBaseViewModelProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(BendProjectDetailsActivity instance) {
    BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(
        instance, mBaseViewModelProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      BendProjectDetailsActivity instance, BendProjectDetailsActivityViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
