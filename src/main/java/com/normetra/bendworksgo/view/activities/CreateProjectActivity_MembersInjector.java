/*
 * Sets the two injected view model fields of a CreateProjectActivity. The base activity's field is
 * set first, through the base class's injector, and then the screen's own field. The constructor
 * and create only hold the providers until injectMembers is called.
 */
package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;
import com.normetra.bendworksgo.viewModel.CreateProjectActivityViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateProjectActivity_MembersInjector implements MembersInjector<CreateProjectActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  private final Provider<CreateProjectActivityViewModel> mViewModelProvider;

  public CreateProjectActivity_MembersInjector(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<CreateProjectActivityViewModel> mViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<CreateProjectActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider,
      Provider<CreateProjectActivityViewModel> mViewModelProvider) {
    return new CreateProjectActivity_MembersInjector(mBaseViewModelProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(CreateProjectActivity instance) {
    // Each injectMembers call asks both providers again.
    BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(
        instance, mBaseViewModelProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(
      CreateProjectActivity instance, CreateProjectActivityViewModel mViewModel) {
    // Writes the field directly, so mViewModel in CreateProjectActivity must stay visible to this
    // package.
    instance.mViewModel = mViewModel;
  }
}
