package com.normetra.bendworksgo.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BendWorksModule_ProvideContextFactory implements Factory<Context> {
  private final BendWorksModule module;

  public BendWorksModule_ProvideContextFactory(BendWorksModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static BendWorksModule_ProvideContextFactory create(BendWorksModule module) {
    return new BendWorksModule_ProvideContextFactory(module);
  }

  public static Context provideContext(BendWorksModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
