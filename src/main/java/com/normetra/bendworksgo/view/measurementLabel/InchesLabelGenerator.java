/*
 * Turns a LabelConfig into an inch-only MeasurementLabel, using the same three-way choice as the
 * feet generator: area text, volume text, or a length. For lengths, InchesMeasureFormat supplies a
 * whole inch count plus a numerator and denominator. Fraction markup is added only when extra
 * decimals are requested and the numerator is nonzero. The HTML source is returned both raw and
 * parsed through Html.fromHtml. The helpers format through DecimalFormat in the default locale and
 * read unit suffixes through the stored Context.
 */
package com.normetra.bendworksgo.view.measurementLabel;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.model.InchesMeasureFormat;

import java.text.DecimalFormat;
import java.util.Locale;

public class InchesLabelGenerator implements ILabelGenerator {

    /**
     * Used only for getText on the unit string resources.
     */
    Context mContext;

    public InchesLabelGenerator(Context context) {
        mContext = context;
    }

    @Override
    public MeasurementLabel generate(LabelConfig config) {

        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();

        //=================
        // WITH SQUARE UNIT
        //=================
        if (config.isWithSquareUnit())
        {
            // Checked before the cubic flag, so square text wins if both flags were set directly
            // on the config.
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
                // DEFAULT_INDEX is -1, so any index of 0 or more adds the #n: prefix.
                spanStringBuilder.append("#").append(String.valueOf(config.getIndex())).append(": ");
            }

            InchesMeasureFormat measurement = new InchesMeasureFormat(config.getMeasurementValue());

            // With 14 inches, numerator 3 and denominator 8 and extra decimals on, the label reads
            // 14, a space, the 3/8 markup and the inch mark. With extra decimals off it is just 14
            // and the inch mark.
            spanStringBuilder.append(String.valueOf(measurement.getInches()));

            //Add the fraction if extra decimals were requested and there is a remainder
            if (config.isWithExtraDecimals()
                    && measurement.getInchNumerator() != 0) {
                // Unlike the feet label, here the space is added only together with the fraction.
                spanStringBuilder.append(" ");
                spanStringBuilder.append(formatFraction(measurement.getInchNumerator(), measurement.getInchDenominator()));
            }

            spanStringBuilder.append("\"");
        }

        // The same HTML text is kept both raw and parsed, so any tag change here affects both
        // forms.
        return new MeasurementLabel(Html.fromHtml(spanStringBuilder.toString()), spanStringBuilder.toString());
    }






    private String formatFraction(int numerator, int denominator){
        // Locale.US keeps the digits ASCII. The sup and sub tags, each with doubled small tags,
        // render a shrunken numerator and denominator around the &frasl; slash.
        return String.format(Locale.US, "<sup><small><small>%d</small></small></sup>&frasl;<sub><small><small>%d</small></small></sub>", numerator, denominator);
    }

    /**
     * Returns an empty string unless the value, after any rounding, is above zero. Otherwise it
     * formats with 0, 3 or 2 fraction digits and appends the unit resource.
     */
    public String putValueWithSquareUnit(float value, boolean withExtraDecimals, boolean noDecimals)
    {
        DecimalFormat decimalFormat = new DecimalFormat();

        // noDecimals wins over withExtraDecimals. Rounding happens before the zero check, so 0.3
        // becomes 0 and yields an empty string.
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
                // Fractional values keep the fixed digit count, so 7.25 with extra decimals prints
                // 7.250. DecimalFormat rounds half-even and may add grouping separators for the
                // default locale.
                stringBuilder.append(decimalFormat.format(value));
            }
            else
            {
                // Whole values print with no decimals, e.g. 8.0 as 8.
                decimalFormat.setMaximumFractionDigits(0);
                decimalFormat.setDecimalSeparatorAlwaysShown(false);
                stringBuilder.append(decimalFormat.format(value));
            }

            stringBuilder.append(" ");
            stringBuilder.append(mContext.getText(R.string.unit_square_feet));
        }

        return stringBuilder.toString();
    }

    /**
     * Mirrors the square helper with the cubic suffix. The always-shown separator only matters for
     * fractional values, where 2 or 3 digits already force it, and whole values switch it off
     * again.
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
                // The whole-number test uses the unrounded value, so 4.999 with 2 digits lands
                // here and prints 5.00.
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
