/*
 * Builds BendWorksDatabaseHelper instances for injection. Each get() reads a Context from the
 * provider and constructs a new helper, with no caching at this level.
 */
package com.normetra.bendworksgo.database;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BendWorksDatabaseHelper_Factory implements Factory<BendWorksDatabaseHelper> {
  private final Provider<Context> contextProvider;

  public BendWorksDatabaseHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BendWorksDatabaseHelper get() {
    return newInstance(contextProvider.get());
  }

  public static BendWorksDatabaseHelper_Factory create(Provider<Context> contextProvider) {
    return new BendWorksDatabaseHelper_Factory(contextProvider);
  }

  /**
   * This constructs the helper directly, for callers that already hold a Context.
   */
  public static BendWorksDatabaseHelper newInstance(Context context) {
    return new BendWorksDatabaseHelper(context);
  }
}
