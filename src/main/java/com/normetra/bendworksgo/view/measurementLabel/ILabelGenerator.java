/*
 * Common contract the factory returns; each implementation renders one unit system from a
 * LabelConfig.
 */
package com.normetra.bendworksgo.view.measurementLabel;

public interface ILabelGenerator {
    MeasurementLabel generate(LabelConfig config);
}
