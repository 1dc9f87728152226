/*
 * Holds unit abbreviations and symbols as string constants for labelling measurements; the
 * superscript constants are plain digits, not Unicode superscript characters.
 */
package com.normetra.bendworksgo.utils;

public class MeasurementUnitsRes {
    // Units
    public static final String UNIT_INCH = "in";
    public static final String UNIT_CM = "cm";
    public static final String UNIT_MM = "mm";
    public static final String UNIT_METERS = "m";
    public static final String UNIT_FEET = "ft";
    /**
     * The inch and foot symbols are the straight double and single quote characters.
     */
    public static final String UNIT_INCHES_SYMBOL = "\"";
    public static final String UNIT_FEET_SYMBOL = "'";

    // Common superscripts
    public static final String SUPERSCRIPT_TWO = "2";
    public static final String SUPERSCRIPT_THREE = "3";
}
