/*
 * Keeps the user's length unit in the settings repository and converts lengths between meters,
 * feet, inches and millimeters. Unit reads and writes go straight to the repository, and a change
 * listener keeps a cached copy of the unit in step. convertValue multiplies by a fixed ratio for
 * each ordered pair of different units.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.dal.local.SettingsRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MeasurementUnitManager {

    /**
     * Each ratio is the multiplier for one ordered pair, and inverse pairs are stored separately
     * as floats. A round trip can therefore differ in the last digits: 0.083333336f is the float
     * nearest 1/12.
     */
    private final float CONST_METERS_TO_INCHES_RATIO = 39.37008f;
    private final float CONST_FEET_TO_METERS_RATIO = 0.3048f;
    private final float CONST_METERS_TO_FEET_RATIO = 3.28084f;
    private final float CONST_INCHES_TO_METERS_RATIO = 0.0254f;
    private final float CONST_INCHES_TO_FEET_RATIO = 0.083333336f;
    private final float CONST_FEET_TO_INCHES_RATIO = 12f;
    private final float CONST_METERS_TO_MM_RATIO = 1000f;
    private final float CONST_MM_TO_METERS_RATIO = 0.001f;
    private final float CONST_INCHES_TO_MM_RATIO = 25.4f;
    private final float CONST_MM_TO_INCHES_RATIO = 0.03937008f;
    private final float CONST_FEET_TO_MM_RATIO = 304.8f;
    private final float CONST_MM_TO_FEET_RATIO = 0.0032808399f;
    private SettingsRepository mSettingsRepository;
    /**
     * Set at construction and refreshed whenever the repository calls the registered listener.
     */
    private Unit mCurrentUnitOfMeasurement;

    @Inject
    public MeasurementUnitManager(SettingsRepository settingsRepository) {
        mSettingsRepository = settingsRepository;
        mCurrentUnitOfMeasurement = settingsRepository.getSelectedMeasurementUnit();
        mSettingsRepository.addOnSharedPreferenceChangeListener(() ->
                mCurrentUnitOfMeasurement = mSettingsRepository.getSelectedMeasurementUnit());
    }

    /**
     * This method and getCurrentGlobalMeasurementUnit both read the repository on each call rather
     * than the cached field.
     */
    public Unit getSelectedMeasurementUnit() {
        return mSettingsRepository.getSelectedMeasurementUnit();
    }

    public void setSelectedMeasurementUnit(Unit selectedMeasurementUnit) {
        mSettingsRepository.setSelectedMeasurementUnit(selectedMeasurementUnit);
    }

    /**
     * Equal units return the value unchanged; otherwise it is multiplied once by the pair's ratio,
     * so 2 feet to inches gives 24 and 10 inches to mm gives 254. Every pair of the four units has
     * a case, so NaN is reached only for a Unit constant without one. A null unit that differs
     * from the other makes a switch throw NullPointerException.
     */
    public float convertValue(float value, Unit fromUnit, Unit toUnit) {
        if (fromUnit == toUnit) {
            return value;
        } else {
            switch (fromUnit) {
                case feet:
                    switch (toUnit) {
                        case meters:
                            return value * CONST_FEET_TO_METERS_RATIO;
                        case inches:
                            return value * CONST_FEET_TO_INCHES_RATIO;
                        case mm:
                            return value * CONST_FEET_TO_MM_RATIO;
                    }
                    break;
                case inches:
                    switch (toUnit) {
                        case meters:
                            return value * CONST_INCHES_TO_METERS_RATIO;
                        case feet:
                            return value * CONST_INCHES_TO_FEET_RATIO;
                        case mm:
                            return value * CONST_INCHES_TO_MM_RATIO;
                    }
                    break;
                case mm:
                    switch (toUnit) {
                        case meters:
                            return value * CONST_MM_TO_METERS_RATIO;
                        case feet:
                            return value * CONST_MM_TO_FEET_RATIO;
                        case inches:
                            return value * CONST_MM_TO_INCHES_RATIO;
                    }
                    break;
                case meters:
                    switch (toUnit) {
                        case inches:
                            return value * CONST_METERS_TO_INCHES_RATIO;
                        case feet:
                            return value * CONST_METERS_TO_FEET_RATIO;
                        case mm:
                            return value * CONST_METERS_TO_MM_RATIO;
                    }
                    break;
            }
        }
        return Float.NaN;
    }

    public MeasurementUnitManager.Unit getCurrentGlobalMeasurementUnit() {
        return mSettingsRepository.getSelectedMeasurementUnit();
    }

    /**
     * convertValue needs a case for each new constant paired with every existing one.
     */
    public enum Unit {
        meters, feet, inches, mm
    }
}
