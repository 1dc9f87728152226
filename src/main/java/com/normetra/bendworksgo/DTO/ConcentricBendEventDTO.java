/*
 * Holds one concentric-bend event as five strings, stored exactly as passed to the constructor. No
 * parsing, unit conversion or null checks are done, so the getters return whatever was supplied,
 * including null.
 */
package com.normetra.bendworksgo.DTO;

public class ConcentricBendEventDTO {
    private String mConcentricBends;
    private String mConcentricAngle;
    private String mConcentricBendMarkStart;
    private String mConcentricLengthStart;
    private String mConcentricRadius;

    /**
     * Argument order is bends, angle, bend mark start, length start, radius; all are strings, so
     * swapped arguments still compile.
     */
    public ConcentricBendEventDTO(String concentricBends, String concentricAngle,
                                  String concentricBendMarkStart, String concentricLengthStart, String concentricRadius) {
        mConcentricBends = concentricBends;
        mConcentricAngle = concentricAngle;
        mConcentricBendMarkStart = concentricBendMarkStart;
        mConcentricLengthStart = concentricLengthStart;
        mConcentricRadius = concentricRadius;
    }

    public String getConcentricBends() {
        return mConcentricBends;
    }

    public String getConcentricAngle() {
        return mConcentricAngle;
    }

    public String getConcentricBendMarkStart() {
        return mConcentricBendMarkStart;
    }

    public String getConcentricRadius() {
        return mConcentricRadius;
    }

    public String getConcentricLengthStart() {
        return mConcentricLengthStart;
    }
}
