/*
 * Splits a length in decimal inches into whole inches and a sixteenths fraction reduced to lowest
 * terms. For example, 5.3 gives 5 inches and round(0.3*16)=5, so 5/16. A fraction that rounds to
 * 16/16 adds an inch and leaves 0 over 16.
 */
package com.normetra.bendworksgo.model;

public class InchesMeasureFormat {

    private int mInches;
    private int mInchNumerator;
    private int mInchDenominator = 16;

    public InchesMeasureFormat(float value) {
        value = (float) Math.round(value * 1000) / 1000;

        mInches = (int)value;

        mInchNumerator = Math.round((value - mInches) * mInchDenominator);

        if (mInchNumerator == 16){
            mInches++;
            mInchNumerator = 0;
        }

        // simplify
        if (mInchNumerator > 0) {
            while (mInchNumerator % 2 == 0) {
                mInchDenominator /= 2;
                mInchNumerator = mInchNumerator / 2;
            }
        }

    }

    public int getInches() {
        return mInches;
    }

    public int getInchDenominator() {
        return mInchDenominator;
    }

    public int getInchNumerator() {
        return mInchNumerator;
    }
}
