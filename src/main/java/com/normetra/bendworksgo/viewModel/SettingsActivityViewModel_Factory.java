package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds SettingsActivityViewModel from a unit-manager provider and a
 * settings-repository provider. Each get() asks both providers again and returns a fresh view
 * model. Since the view model delegates every call, two instances backed by the same objects see
 * the same settings.
 */
public final class SettingsActivityViewModel_Factory implements Factory<SettingsActivityViewModel> {
  private final Provider<MeasurementUnitManager> measurementUnitManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsActivityViewModel_Factory(
      Provider<MeasurementUnitManager> measurementUnitManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.measurementUnitManagerProvider = measurementUnitManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsActivityViewModel get() {
    // Argument order follows the constructor: unit manager first, then repository.
    return newInstance(measurementUnitManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static SettingsActivityViewModel_Factory create(
      Provider<MeasurementUnitManager> measurementUnitManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // Keeps the providers for later; nothing is fetched from them here.
    return new SettingsActivityViewModel_Factory(measurementUnitManagerProvider, settingsRepositoryProvider);
  }

  public static SettingsActivityViewModel newInstance(
      MeasurementUnitManager measurementUnitManager, SettingsRepository settingsRepository) {
    // Builds directly from instances already in hand, with no provider lookup.
    return new SettingsActivityViewModel(measurementUnitManager, settingsRepository);
  }
}
