/*
 * Turns a LabelConfig into a feet-and-inches MeasurementLabel. generate takes exactly one branch:
 * area text, volume text, or a length that FeetMeasureFormat splits into feet, inches and an
 * optional HTML fraction. The label is built as HTML source, and that same string is returned both
 * raw and parsed by Html.fromHtml, so callers can use either form. The area and volume helpers
 * format through DecimalFormat in the default locale and read their unit suffix through the stored
 * Context.
 */
package com.normetra.bendworksgo.view.measurementLabel;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.model.FeetMeasureFormat;

import java.text.DecimalFormat;
import java.util.Locale;

public class FeetLabelGenerator implements ILabelGenerator {

    /**
     * Used only to read the unit suffix string resources in the area and volume helpers.
     */
    Context mContext;

    public FeetLabelGenerator(Context context) {
        mContext = context;
    }

    @Override
    public MeasurementLabel generate(LabelConfig config) {

        // Accumulates HTML source rather than styled text; the fraction tags are only interpreted
        // when the finished string goes through Html.fromHtml.
        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();

        //=================
        // WITH SQUARE UNIT
        //=================
        if (config.isWithSquareUnit())
        {
            // Square is tested before cubic, so square text wins if both flags were set. The
            // Builder setters clear the opposite flag, but LabelConfig itself does not.
            spanStringBuilder.append(putValueWithSquareUnit(config.getMeasurementValue(), config.isWithExtraDecimals(), config.isNoDecimals()));
        }

        //================
        // WITH CUBIC UNIT
        //================
        else if (config.isWithCubicUnit())
        {
            spanStringBuilder.append(putValueWithCubicUnit(config.getMeasurementValue(), config.isWithExtraDecimals(), config.isNoDecimals()));
        }

        //=========================================
        // OTHER: any regular measurement value
        //=========================================
        else {
            //Add index if provided
            if (config.getIndex() > MeasurementLabel.Builder.DEFAULT_INDEX) {
                // DEFAULT_INDEX is -1, so any index of 0 or more adds the prefix; index 0 gives
                // "#0: ".
                spanStringBuilder.append("#").append(String.valueOf(config.getIndex())).append(": ");
            }

            FeetMeasureFormat measurement = new FeetMeasureFormat(config.getMeasurementValue());

            // If FeetMeasureFormat reports 5 feet, 3 inches and a 1 over 4 remainder, and index 2
            // with extra decimals is set, the label reads #2: 5' 3, then a space, the fraction
            // markup and the inch mark. The space is appended whenever extra decimals are
            // requested, even when the numerator is 0.
            spanStringBuilder.append(String.valueOf(measurement.getFeet()));
            spanStringBuilder.append("'");
            spanStringBuilder.append(" ");
            spanStringBuilder.append(String.valueOf(measurement.getInches()));

            //Add the fraction if extra decimals were requested
            if (config.isWithExtraDecimals()){
                spanStringBuilder.append(" ");
                //If remaining value is 0, no fraction is added
                if (measurement.getInchNumerator() != 0) {
                    spanStringBuilder.append(formatFraction(measurement.getInchNumerator(), measurement.getInchDenominator()));
                }
            }

            spanStringBuilder.append("\"");
        }

        // Both forms come from the same HTML text. fromHtml turns the sup, sub and small tags into
        // spans and the &frasl; entity into a fraction slash.
        return new MeasurementLabel(Html.fromHtml(spanStringBuilder.toString()), spanStringBuilder.toString());
    }






    private String formatFraction(int numerator, int denominator){
        // Locale.US keeps the %d digits ASCII whatever the device locale. The doubled small tags
        // shrink the numerator and denominator below the size of the inch digits.
        return String.format(Locale.US, "<sup><small><small>%d</small></small></sup>&frasl;<sub><small><small>%d</small></small></sub>", numerator, denominator);
    }

    /**
     * Formats an area with a square-feet suffix. It returns an empty string for zero, negative or
     * NaN values, because nothing is appended unless value > 0.
     */
    public String putValueWithSquareUnit(float value, boolean withExtraDecimals, boolean noDecimals)
    {
        DecimalFormat decimalFormat = new DecimalFormat();

        // noDecimals takes precedence over withExtraDecimals. Rounding happens before the zero
        // check, so 0.4 becomes 0 and yields an empty string, while 2.6 becomes 3.
        if (noDecimals) {
            decimalFormat.setMaximumFractionDigits(0);
            decimalFormat.setDecimalSeparatorAlwaysShown(false);
            value = Math.round(value);
        }
        else if (withExtraDecimals) {
            decimalFormat.setMinimumFractionDigits(3);
            decimalFormat.setMaximumFractionDigits(3);
        }
        else {
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setMaximumFractionDigits(2);
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (value > 0)
        {
            //Check if there is any decimal part
            if (!(value - ((int) value) == 0))
            {
                // Fractional values print with the 2 or 3 digits fixed above, rounded half-even by
                // DecimalFormat, so 12.5 gives 12.50. The whole-number test uses the unrounded
                // value, so 12.999 lands here and prints 13.00.
                stringBuilder.append(decimalFormat.format(value));
            }
            else
            {
                // Whole values drop their decimals even when 2 or 3 were requested, so 12.0 prints
                // as 12.
                decimalFormat.setMaximumFractionDigits(0);
                decimalFormat.setDecimalSeparatorAlwaysShown(false);
                stringBuilder.append(decimalFormat.format(value));
            }

            stringBuilder.append(" ");
            // getText returns a CharSequence; appending it to a StringBuilder keeps only its
            // characters, not any styling from the resource.
            stringBuilder.append(mContext.getText(R.string.unit_square_feet));
        }

        return stringBuilder.toString();
    }

    /**
     * Follows the same steps as the square helper but with the cubic-feet suffix. Setting the
     * separator always shown does not change fractional output, since at least 2 digits already
     * force it, and whole values switch it off again.
     */
    public String putValueWithCubicUnit(float value, boolean withExtraDecimals, boolean noDecimals)
    {
        DecimalFormat decimalFormat = new DecimalFormat();

        if (noDecimals) {
            decimalFormat.setMaximumFractionDigits(0);
            decimalFormat.setDecimalSeparatorAlwaysShown(false);
            value = Math.round(value);
        }
        else {
            decimalFormat.setDecimalSeparatorAlwaysShown(true);

            if (withExtraDecimals) {
                decimalFormat.setMinimumFractionDigits(3);
                decimalFormat.setMaximumFractionDigits(3);
            } else {
                decimalFormat.setMinimumFractionDigits(2);
                decimalFormat.setMaximumFractionDigits(2);
            }
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (value > 0)
        {
            //Check if there is any decimal part
            if ( !(value - ((int) value) == 0)) {
                stringBuilder.append(decimalFormat.format(value));
            }
            else {
                decimalFormat.setMaximumFractionDigits(0);
                decimalFormat.setDecimalSeparatorAlwaysShown(false);
                stringBuilder.append(decimalFormat.format(value));
            }

            stringBuilder.append(" ");
            stringBuilder.append(mContext.getText(R.string.unit_cubic_feet));
        }

        return stringBuilder.toString();
    }
}
