/*
 * Supplies BendOperationCustomViewViewModel instances through the dependency-injection Factory
 * interface. Each get() takes a Context and a MeasurementUnitManager from the providers and passes
 * them to newInstance. The static create and newInstance build a factory from providers or a view
 * model from ready instances.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BendOperationCustomViewViewModel_Factory implements Factory<BendOperationCustomViewViewModel> {

    private final Provider<Context> contextProvider;
    private final Provider<MeasurementUnitManager> measurementUnitManagerProvider;

    public BendOperationCustomViewViewModel_Factory(Provider<Context> contextProvider,
                                                    Provider<MeasurementUnitManager> measurementUnitManagerProvider) {
        this.contextProvider = contextProvider;
        this.measurementUnitManagerProvider = measurementUnitManagerProvider;
    }

    @Override
    public BendOperationCustomViewViewModel get() {
        // Each call returns a separate object, so state set through setBendOperationViewModel is
        // never shared between results.
        return newInstance(contextProvider.get(), measurementUnitManagerProvider.get());
    }

    public static BendOperationCustomViewViewModel_Factory create(Provider<Context> contextProvider,
                                                                  Provider<MeasurementUnitManager> measurementUnitManagerProvider) {
        return new BendOperationCustomViewViewModel_Factory(contextProvider, measurementUnitManagerProvider);
    }

    public static BendOperationCustomViewViewModel newInstance(Context context, MeasurementUnitManager measurementUnitManager) {
        return new BendOperationCustomViewViewModel(context, measurementUnitManager);
    }
}
