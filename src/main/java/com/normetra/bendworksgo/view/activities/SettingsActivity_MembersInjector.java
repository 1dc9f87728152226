package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;
import com.normetra.bendworksgo.viewModel.SettingsActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a SettingsActivity's injected fields from two providers. injectMembers first sets the base
 * class's view model through that class's injector, then the activity's own, calling get on each
 * provider once per injection.
 */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  private final Provider<SettingsActivityViewModel> mViewModelProvider;

  public SettingsActivity_MembersInjector(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<SettingsActivityViewModel> mViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<SettingsActivityViewModel> mViewModelProvider) {
    // This only wraps the providers; nothing is fetched until injectMembers runs.
    return new SettingsActivity_MembersInjector(mBaseViewModelProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(
        instance, mBaseViewModelProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      SettingsActivity instance, SettingsActivityViewModel mViewModel) {
    // Direct assignment works because the field is package-private and this injector shares its
    // package.
    instance.mViewModel = mViewModel;
  }
}
