/*
 * Holds the mutable settings that MeasurementLabel.Builder fills in and hands to an
 * ILabelGenerator. It carries the raw value and unit, display flags, an optional index, and two
 * DecimalFormat instances prepared in the constructor. Getters return the stored objects
 * themselves, so a generator that changes a format or the value also changes this config.
 */
package com.normetra.bendworksgo.view.measurementLabel;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;

import java.text.DecimalFormat;

public class LabelConfig {

    //Measurement details
    private MeasurementUnitManager.Unit mMeasurementUnit;
    /**
     * Raw value in the config's unit. A generator may overwrite it during generate (the metric one
     * scales lengths in place), so a config read again after generate shows the changed value.
     */
    private float mMeasurementValue;

    //Formatting
    private DecimalFormat mDecimalFormat;
    private DecimalFormat mNoDecimalsFormat;

    //Extra Options
    private int mIndex = MeasurementLabel.Builder.DEFAULT_INDEX;
    private boolean mWithExtraDecimals;
    private boolean mNoDecimals;
    /**
     * Square and cubic flags are independent here. Only the Builder setters clear the opposite
     * flag, and the feet and inch generators test square first.
     */
    private boolean mWithSquareUnit;
    private boolean mWithCubicUnit;

    public LabelConfig() {
        // Default fractional format: the separator is always shown with exactly two digits, so
        // 3.456 prints as 3.46 in a US-style locale.
        mDecimalFormat = new DecimalFormat();
        mDecimalFormat.setDecimalSeparatorAlwaysShown(true);
        mDecimalFormat.setMinimumFractionDigits(2);
        mDecimalFormat.setMaximumFractionDigits(2);

        // Whole-number format: 3.6 prints as 4, with no separator.
        mNoDecimalsFormat = new DecimalFormat();
        mNoDecimalsFormat.setMaximumFractionDigits(0);
        mNoDecimalsFormat.setDecimalSeparatorAlwaysShown(false);
    }


    /**
     * Returned by reference, so a caller that changes its digit counts alters all later formatting
     * from this config.
     */
    public DecimalFormat getDecimalFormat() {
        return mDecimalFormat;
    }

    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.mDecimalFormat = decimalFormat;
    }

    public DecimalFormat getNoDecimalsFormat() {
        return mNoDecimalsFormat;
    }

    public void setNoDecimalsFormat(DecimalFormat noDecimalsFormat) {
        this.mNoDecimalsFormat = noDecimalsFormat;
    }

    public MeasurementUnitManager.Unit getMeasurementUnit() {
        return mMeasurementUnit;
    }

    public void setMeasurementUnit(MeasurementUnitManager.Unit measurementUnit) {
        this.mMeasurementUnit = measurementUnit;
    }

    public float getMeasurementValue() {
        return mMeasurementValue;
    }

    public void setMeasurementValue(float measurementValue) {
        this.mMeasurementValue = measurementValue;
    }

    /**
     * Stays at DEFAULT_INDEX (-1) unless set; the generators print the #n: prefix only for values
     * above it.
     */
    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public boolean isWithExtraDecimals() {
        return mWithExtraDecimals;
    }

    public void setWithExtraDecimals(boolean withExtraDecimals) {
        this.mWithExtraDecimals = withExtraDecimals;
    }

    public boolean isNoDecimals() {
        return mNoDecimals;
    }

    public void setNoDecimals(boolean noDecimals) {
        this.mNoDecimals = noDecimals;
    }

    public boolean isWithSquareUnit() {
        return mWithSquareUnit;
    }

    public void setWithSquareUnit(boolean withSquareUnit) {
        this.mWithSquareUnit = withSquareUnit;
    }

    public boolean isWithCubicUnit() {
        return mWithCubicUnit;
    }

    public void setWithCubicUnit(boolean withCubicUnit) {
        this.mWithCubicUnit = withCubicUnit;
    }
}
