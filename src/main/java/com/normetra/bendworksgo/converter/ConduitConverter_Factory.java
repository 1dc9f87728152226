/*
 * Dagger factory for ConduitConverter that holds providers for the measurement unit manager,
 * thumbnail manager and Context. Each get() pulls one value from every provider and passes them to
 * the constructor through newInstance. create only wraps the providers in a factory, while
 * newInstance lets a caller that already holds the three dependencies build a converter directly.
 */
package com.normetra.bendworksgo.converter;

import android.content.Context;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.manager.ThumbnailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConduitConverter_Factory implements Factory<ConduitConverter> {
  private final Provider<MeasurementUnitManager> measurementUnitManagerProvider;

  private final Provider<ThumbnailManager> thumbnailManagerProvider;

  private final Provider<Context> contextProvider;

  public ConduitConverter_Factory(Provider<MeasurementUnitManager> measurementUnitManagerProvider,
      Provider<ThumbnailManager> thumbnailManagerProvider, Provider<Context> contextProvider) {
    this.measurementUnitManagerProvider = measurementUnitManagerProvider;
    this.thumbnailManagerProvider = thumbnailManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConduitConverter get() {
    // The providers are queried on every call, so each get() returns a new converter; whether the
    // dependencies are shared depends on how the providers are bound.
    return newInstance(measurementUnitManagerProvider.get(), thumbnailManagerProvider.get(), contextProvider.get());
  }

  public static ConduitConverter_Factory create(
      Provider<MeasurementUnitManager> measurementUnitManagerProvider,
      Provider<ThumbnailManager> thumbnailManagerProvider, Provider<Context> contextProvider) {
    return new ConduitConverter_Factory(measurementUnitManagerProvider, thumbnailManagerProvider, contextProvider);
  }

  public static ConduitConverter newInstance(MeasurementUnitManager measurementUnitManager,
      ThumbnailManager thumbnailManager, Context context) {
    return new ConduitConverter(measurementUnitManager, thumbnailManager, context);
  }
}
