/*
 * Dagger factory for BendEventLocalRepo. get() reads the database helper from its provider on
 * every call and hands it to newInstance, which calls the injected constructor; create only wraps
 * the provider.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BendEventLocalRepo_Factory implements Factory<BendEventLocalRepo> {
  private final Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider;

  public BendEventLocalRepo_Factory(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    this.bendWorksDatabaseHelperProvider = bendWorksDatabaseHelperProvider;
  }

  @Override
  public BendEventLocalRepo get() {
    // A new repository is built on each call; only the helper may be shared, depending on how its
    // provider is bound.
    return newInstance(bendWorksDatabaseHelperProvider.get());
  }

  public static BendEventLocalRepo_Factory create(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    return new BendEventLocalRepo_Factory(bendWorksDatabaseHelperProvider);
  }

  public static BendEventLocalRepo newInstance(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
    return new BendEventLocalRepo(bendWorksDatabaseHelper);
  }
}
