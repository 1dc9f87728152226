/*
 * Fills a TermsAndConditionsActivity's view-model field by pulling a BaseViewModel from the stored
 * Provider on each injectMembers call and passing it to the base activity's injector.
 */
package com.normetra.bendworksgo.view.activities;

import com.normetra.bendworksgo.viewModel.BaseViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndConditionsActivity_MembersInjector implements MembersInjector<TermsAndConditionsActivity> {
  private final Provider<BaseViewModel> mBaseViewModelProvider;

  public TermsAndConditionsActivity_MembersInjector(Provider<BaseViewModel> mBaseViewModelProvider) {
    this.mBaseViewModelProvider = mBaseViewModelProvider;
  }

  public static MembersInjector<TermsAndConditionsActivity> create(
      Provider<BaseViewModel> mBaseViewModelProvider) {
    return new TermsAndConditionsActivity_MembersInjector(mBaseViewModelProvider);
  }

  @Override
  public void injectMembers(TermsAndConditionsActivity instance) {
    // The field is set through BendWorksBaseActivity's static injector, so the subclass reuses the
    // parent's injection logic.
    BendWorksBaseActivity_MembersInjector.injectMBaseViewModel(instance, mBaseViewModelProvider.get());
  }
}
