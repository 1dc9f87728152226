/*
 * Fills both injected fields of an ImportBendFileActivity. The base activity's view model is set
 * through the base class's injector, then the screen's own CreateConduitActivityViewModel. Each
 * value is taken fresh from its provider on every injectMembers call.
 */
package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;
import com.normetra.bendworksgo.viewModel.CreateConduitActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImportBendFileActivity_MembersInjector implements MembersInjector<ImportBendFileActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  /**
   * The import screen uses the conduit screen's view model type, so this provider yields a
   * CreateConduitActivityViewModel.
   */
  private final Provider<CreateConduitActivityViewModel> mViewModelProvider;

  public ImportBendFileActivity_MembersInjector(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<CreateConduitActivityViewModel> mViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<ImportBendFileActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<CreateConduitActivityViewModel> mViewModelProvider) {
    return new ImportBendFileActivity_MembersInjector(mBaseViewModelProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(ImportBendFileActivity instance) {
    BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(
        instance, mBaseViewModelProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      ImportBendFileActivity instance, CreateConduitActivityViewModel mViewModel) {
    // Direct field write; mViewModel in ImportBendFileActivity must stay non-private for this to
    // compile.
    instance.mViewModel = mViewModel;
  }
}
