/*
 * Dagger Factory for ConduitManager: get takes one repository from each of three providers per
 * call and builds a new manager, so no instance is kept here. create wraps the providers, and
 * newInstance builds a manager directly.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.dal.local.BendEventLocalRepo;
import com.normetra.bendworksgo.dal.local.BendOperationLocalRepo;
import com.normetra.bendworksgo.dal.local.ConduitLocalRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory that creates {@link ConduitManager} instances.
 */
public final class ConduitManager_Factory implements Factory<ConduitManager> {
  private final Provider<ConduitLocalRepo> conduitLocalRepoProvider;

  private final Provider<BendEventLocalRepo> bendEventLocalRepoProvider;

  private final Provider<BendOperationLocalRepo> bendOperationLocalRepoProvider;

  /**
   * Parameters follow the ConduitManager constructor order: conduit, bend event, then bend
   * operation repository. Each has a distinct type, so a swapped pair fails to compile.
   */
  public ConduitManager_Factory(
      Provider<ConduitLocalRepo> conduitLocalRepoProvider,
      Provider<BendEventLocalRepo> bendEventLocalRepoProvider,
      Provider<BendOperationLocalRepo> bendOperationLocalRepoProvider) {
    this.conduitLocalRepoProvider = conduitLocalRepoProvider;
    this.bendEventLocalRepoProvider = bendEventLocalRepoProvider;
    this.bendOperationLocalRepoProvider = bendOperationLocalRepoProvider;
  }

  /**
   * Providers are asked on each call, so whether repositories are shared depends on each
   * provider's own scoping.
   */
  @Override
  public ConduitManager get() {
    return newInstance(
        conduitLocalRepoProvider.get(),
        bendEventLocalRepoProvider.get(),
        bendOperationLocalRepoProvider.get());
  }

  public static ConduitManager_Factory create(
      Provider<ConduitLocalRepo> conduitLocalRepoProvider,
      Provider<BendEventLocalRepo> bendEventLocalRepoProvider,
      Provider<BendOperationLocalRepo> bendOperationLocalRepoProvider) {
    return new ConduitManager_Factory(
        conduitLocalRepoProvider,
        bendEventLocalRepoProvider,
        bendOperationLocalRepoProvider);
  }

  public static ConduitManager newInstance(
      ConduitLocalRepo conduitLocalRepo,
      BendEventLocalRepo bendEventLocalRepo,
      BendOperationLocalRepo bendOperationLocalRepo) {
    return new ConduitManager(conduitLocalRepo, bendEventLocalRepo, bendOperationLocalRepo);
  }
}
