/*
 * Presents a conduit in a list: whether it has no bend events, whether its row is expanded,
 * whether it shows a next button, and its length formatted in the current global unit. The length
 * comes from the conduit's cut line marks, which are taken as millimetres, then converted and
 * built into a spanned measurement label.
 */
package com.normetra.bendworksgo.viewModel.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.view.measurementLabel.MeasurementLabel;

public class ConduitViewModel {
    private Conduit mConduit;
    private boolean mIsExpanded, mHasNextButton;

    public ConduitViewModel(Conduit conduit, boolean hasNextButton) {
        mConduit = conduit;
        mHasNextButton = hasNextButton;
    }

    public boolean isStraightLine() {
        return mConduit.getBendEventList().isEmpty();
    }

    public Conduit getConduit() {
        return mConduit;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }

    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
    }

    public void setConduit(Conduit conduit) {
        mConduit = conduit;
    }

    public boolean hasNextButton() {
        return mHasNextButton;
    }

    public void setHasNextButton(boolean hasNextButton) {
        mHasNextButton = hasNextButton;
    }

    public Spanned getConduitLengthFormatted(Context context, MeasurementUnitManager measurementUnitManager){
        // With no marks array, or one holding neither one nor two values, the length stays 0. Two
        // marks give the distance between them, for example 250 and 1250 give 1000. A single mark
        // is used as the length itself.
        float length = 0.0f;
        if(mConduit.getCutLineMarkList() != null) {
            if(mConduit.getCutLineMarkList().length == 2)
                length = mConduit.getCutLineMarkList()[1] - mConduit.getCutLineMarkList()[0];
            else if(mConduit.getCutLineMarkList().length == 1)
                length = mConduit.getCutLineMarkList()[0];
        }

        // The marks are read as millimetres, so the value is converted to the unit the user has
        // chosen before any label is built.
        length = measurementUnitManager.convertValue(length, MeasurementUnitManager.Unit.mm, measurementUnitManager.getCurrentGlobalMeasurementUnit());

        // The label uses the same current unit as the conversion, so the number and its unit
        // agree. Extra decimals are switched on for it.
        Spanned lengthLabel = MeasurementLabel.Builder.with(context,
                length, measurementUnitManager.getCurrentGlobalMeasurementUnit())
                .setWithExtraDecimals(true)
                .build()
                .getSpannedString();

        // Appending twice and deleting the first copy leaves one copy of lengthLabel, spans
        // included, in a new builder. With a 5-character label, the builder reaches 10 characters,
        // and 0 to 5 is removed.
        SpannableStringBuilder measurementString = new SpannableStringBuilder();
        measurementString.append(lengthLabel);
        measurementString.append(lengthLabel);
        measurementString.delete(measurementString.length() - (lengthLabel.length() * 2), measurementString.length() - lengthLabel.length());

        return measurementString;
    }
}
