/*
 * Dagger members injector for BendWorksApplication: injectMembers takes one BLEToolManager from
 * the provider on each call and writes it into mBLEToolManager. That field has no access modifier,
 * so this class must stay in the same package.
 */
package com.normetra.bendworksgo;

import com.normetra.bendworksgo.manager.BLEToolManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BendWorksApplication_MembersInjector implements MembersInjector<BendWorksApplication> {
  private final Provider<BLEToolManager> mBLEToolManagerProvider;

  public BendWorksApplication_MembersInjector(Provider<BLEToolManager> mBLEToolManagerProvider) {
    this.mBLEToolManagerProvider = mBLEToolManagerProvider;
  }

  public static MembersInjector<BendWorksApplication> create(
      Provider<BLEToolManager> mBLEToolManagerProvider) {
    return new BendWorksApplication_MembersInjector(mBLEToolManagerProvider);
  }

  @Override
  public void injectMembers(BendWorksApplication instance) {
    // Calls get() once per injection; whether that gives a shared instance depends on the
    // provider's binding.
    injectMBLEToolManager(instance, mBLEToolManagerProvider.get());
  }

  public static void injectMBLEToolManager(
      BendWorksApplication instance, BLEToolManager mBLEToolManager) {
    instance.mBLEToolManager = mBLEToolManager;
  }
}
