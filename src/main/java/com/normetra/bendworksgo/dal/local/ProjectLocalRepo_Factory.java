/*
 * Dagger factory for ProjectLocalRepo. get() reads the database helper from its provider on every
 * call and passes it to newInstance, which calls the injected constructor; create only wraps the
 * provider.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectLocalRepo_Factory implements Factory<ProjectLocalRepo> {
  private final Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider;

  public ProjectLocalRepo_Factory(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    this.bendWorksDatabaseHelperProvider = bendWorksDatabaseHelperProvider;
  }

  @Override
  public ProjectLocalRepo get() {
    // Each call returns a new repository instance.
    return newInstance(bendWorksDatabaseHelperProvider.get());
  }

  public static ProjectLocalRepo_Factory create(
      Provider<BendWorksDatabaseHelper> bendWorksDatabaseHelperProvider) {
    return new ProjectLocalRepo_Factory(bendWorksDatabaseHelperProvider);
  }

  public static ProjectLocalRepo newInstance(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
    return new ProjectLocalRepo(bendWorksDatabaseHelper);
  }
}
