/*
 * Dagger factory for BendOperationLocalRepo. get() reads the database helper from its provider on
 * each call and passes it to newInstance, which calls the injected constructor; create only wraps
 * the provider.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BendOperationLocalRepo_Factory implements Factory<BendOperationLocalRepo> {
  private final Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider;

  public BendOperationLocalRepo_Factory(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    this.bendWorksDatabaseHelperProvider = bendWorksDatabaseHelperProvider;
  }

  @Override
  public BendOperationLocalRepo get() {
    // Builds a new repository every time.
    return newInstance(bendWorksDatabaseHelperProvider.get());
  }

  public static BendOperationLocalRepo_Factory create(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    return new BendOperationLocalRepo_Factory(bendWorksDatabaseHelperProvider);
  }

  public static BendOperationLocalRepo newInstance(
      BendWorksDatabaseHelper bendWorksDatabaseHelper) {
    return new BendOperationLocalRepo(bendWorksDatabaseHelper);
  }
}
