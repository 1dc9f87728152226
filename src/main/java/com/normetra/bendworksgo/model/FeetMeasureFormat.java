/*
 * Splits a length in decimal feet into whole feet, whole inches and an inch fraction in sixteenths
 * reduced to lowest terms. For example, 2.53 gives 2 feet and 6.36 inches, which makes 6 inches
 * plus round(0.36*16)=6/16, reduced to 3/8.
 */
package com.normetra.bendworksgo.model;

public class FeetMeasureFormat {

    private int mFeet;
    private int mInches;
    private int mInchNumerator;
    private int mInchDenominator = 16;
    private int mInchesOnly;

    public FeetMeasureFormat(float value) {
        // Rounds to three decimals before any splitting.
        value = (float)Math.round(value * 1000) / 1000;

        mFeet = (int) value;

        float inches = fractionalFeetToInches(value);
        mInches = (int)inches;
        mInchNumerator = Math.round((inches - mInches) * mInchDenominator);

        // A fraction that rounds to 16/16 carries into the inches, and the later step carries 12
        // inches into a foot. For example, 0.999 gives 11.988 inches, which rounds to 11 and
        // 16/16, then 12 inches, and finally 1 foot 0 inches over 16.
        if (mInchNumerator == 16){
            mInches++;
            mInchNumerator = 0;
        }

        // simplify
        if (mInchNumerator > 0) {
            while (mInchNumerator % 2 == 0) {
                mInchDenominator = mInchDenominator /2;
                mInchNumerator = mInchNumerator / 2;
            }
        }

        mFeet += mInches / 12;
        mInches %= 12;
        mInchesOnly = mInches;
    }

    public int getFeet() {
        return mFeet;
    }

    public int getInches() {
        return mInches;
    }

    public int getInchesOnly() {
        return mInchesOnly;
    }

    public int getInchDenominator() {
        return mInchDenominator;
    }

    public int getInchNumerator() {
        return mInchNumerator;
    }

    private float fractionalFeetToInches(float value) {
        float fractionOfFoot = value - (int)value;

        return fractionOfFoot * 12;
    }


}
