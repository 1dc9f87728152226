/*
 * Builds ConduitDetailsActivityViewModel for Dagger. get() draws one value from each of the four
 * providers per call and hands them to newInstance, which calls the constructor, so each call
 * gives a new view model; create only wraps the providers.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;

import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConduitDetailsActivityViewModel_Factory implements Factory<ConduitDetailsActivityViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ConduitManager> conduitManagerProvider;

  private final Provider<MeasurementUnitManager> measurementUnitManagerProvider;

  private final Provider<BLEToolManager> bleToolManagerProvider;

  /**
   * Providers are stored, not resolved, until get() runs.
   */
  public ConduitDetailsActivityViewModel_Factory(Provider<Context> contextProvider,
      Provider<ConduitManager> conduitManagerProvider,
      Provider<MeasurementUnitManager> measurementUnitManagerProvider,
      Provider<BLEToolManager> bleToolManagerProvider) {
    this.contextProvider = contextProvider;
    this.conduitManagerProvider = conduitManagerProvider;
    this.measurementUnitManagerProvider = measurementUnitManagerProvider;
    this.bleToolManagerProvider = bleToolManagerProvider;
  }

  @Override
  public ConduitDetailsActivityViewModel get() {
    // The argument order, context then conduit manager, measurement unit manager and BLE tool
    // manager, must match newInstance's parameters.
    return newInstance(contextProvider.get(), conduitManagerProvider.get(), measurementUnitManagerProvider.get(), bleToolManagerProvider.get());
  }

  public static ConduitDetailsActivityViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<ConduitManager> conduitManagerProvider,
      Provider<MeasurementUnitManager> measurementUnitManagerProvider,
      Provider<BLEToolManager> bleToolManagerProvider) {
    return new ConduitDetailsActivityViewModel_Factory(contextProvider, conduitManagerProvider, measurementUnitManagerProvider, bleToolManagerProvider);
  }

  /**
   * Lets callers build the view model from ready values without going through providers.
   */
  public static ConduitDetailsActivityViewModel newInstance(Context context,
      ConduitManager conduitManager, MeasurementUnitManager measurementUnitManager,
      BLEToolManager bleToolManager) {
    return new ConduitDetailsActivityViewModel(context, conduitManager, measurementUnitManager, bleToolManager);
  }
}
