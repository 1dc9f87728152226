/*
 * Assigns the MeasurementUnitManager dependency to a BendDetailsView. Each injectMembers call asks
 * the Provider for a value and passes it to the static helper, which writes the field directly.
 * The field must stay at least package-visible for that write to compile.
 */
package com.normetra.bendworksgo.view.customViews;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BendDetailsView_MembersInjector implements MembersInjector<BendDetailsView> {
  private final Provider<MeasurementUnitManager> mMeasurementUnitsManagerProvider;

  public BendDetailsView_MembersInjector(
      Provider<MeasurementUnitManager> mMeasurementUnitsManagerProvider) {
    this.mMeasurementUnitsManagerProvider = mMeasurementUnitsManagerProvider;
  }

  public static MembersInjector<BendDetailsView> create(
      Provider<MeasurementUnitManager> mMeasurementUnitsManagerProvider) {
    return new BendDetailsView_MembersInjector(mMeasurementUnitsManagerProvider);}

  @Override
  public void injectMembers(BendDetailsView instance) {
    injectMMeasurementUnitsManager(instance, mMeasurementUnitsManagerProvider.get());
  }

  public static void injectMMeasurementUnitsManager(BendDetailsView instance,
      MeasurementUnitManager mMeasurementUnitsManager) {
    instance.mMeasurementUnitsManager = mMeasurementUnitsManager;
  }
}
