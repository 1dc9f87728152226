package com.normetra.bendworksgo.view.measurementLabel;

import android.content.Context;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;

public class LabelGeneratorFactory {


    /**
     * Returns the ILabelGenerator implementation corresponding to the requested measurement unit.
     * @param context A context is required for retrieving resources
     */
    public static ILabelGenerator getGenerator(Context context, MeasurementUnitManager.Unit unit){
        // Any unit other than meters, feet or inches yields null. A new generator is created on
        // every call.
        switch (unit) {
            case meters:
                return new MetricLabelGenerator(context);
            case feet:
                return new FeetLabelGenerator(context);
            case inches:
                return new InchesLabelGenerator(context);
            default:
                return null;
        }
    }
}
