/*
 * Dagger factory for ConduitLocalRepo. get() reads the database helper from its provider on every
 * call and passes it to newInstance, which calls the injected constructor; create only wraps the
 * provider.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConduitLocalRepo_Factory implements Factory<ConduitLocalRepo> {
  private final Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider;

  public ConduitLocalRepo_Factory(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    this.bendWorksDatabaseHelperProvider = bendWorksDatabaseHelperProvider;
  }

  @Override
  public ConduitLocalRepo get() {
    // Each call returns a new repository instance.
    return newInstance(bendWorksDatabaseHelperProvider.get());
  }

  public static ConduitLocalRepo_Factory create(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    return new ConduitLocalRepo_Factory(bendWorksDatabaseHelperProvider);
  }

  public static ConduitLocalRepo newInstance(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
    return new ConduitLocalRepo(bendWorksDatabaseHelper);
  }
}
