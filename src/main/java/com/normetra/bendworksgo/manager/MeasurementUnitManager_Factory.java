/*
 * Builds MeasurementUnitManager instances for Dagger's Factory interface from a SettingsRepository
 * provider. get resolves the provider and constructs a new manager on each call. create wraps a
 * provider in a new factory. newInstance builds a manager directly from an already-resolved
 * repository.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.dal.local.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasurementUnitManager_Factory implements Factory<MeasurementUnitManager> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public MeasurementUnitManager_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public MeasurementUnitManager get() {
    return newInstance(settingsRepositoryProvider.get());
  }

  public static MeasurementUnitManager_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new MeasurementUnitManager_Factory(settingsRepositoryProvider);
  }

  public static MeasurementUnitManager newInstance(SettingsRepository settingsRepository) {
    return new MeasurementUnitManager(settingsRepository);
  }
}
