package com.normetra.bendworksgo.view.measurementLabel;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import com.normetra.bendworksgo.R;

/**
 * Formats meter values as centimeters with at most one decimal. Areas and volumes stay in square
 * and cubic meters.
 */
public class MetricLabelGenerator implements ILabelGenerator {

    Context mContext;

    public MetricLabelGenerator(Context context) {
        mContext = context;
    }

    /**
     * Multiplies a length's value by 100 in place, e.g. 1.234 m becomes 123.4 cm.
     */
    @Override
    public MeasurementLabel generate(LabelConfig config) {

        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();

        // Setting value to centimeters
        if (!config.isWithSquareUnit() && !config.isWithCubicUnit()) {
            config.setMeasurementValue(config.getMeasurementValue() * 100);
        }

        //Add index if provided
        if (config.getIndex() > MeasurementLabel.Builder.DEFAULT_INDEX){
            spanStringBuilder.append("#").append(String.valueOf(config.getIndex())).append(": ");
        }

        // No decimals
        if (config.getMeasurementValue() - ((int) config.getMeasurementValue()) == 0)
        {
            // Whole centimeter values print without a separator, e.g. 250.
            spanStringBuilder.append(config.getNoDecimalsFormat().format(config.getMeasurementValue()));
        }

        // With 1 decimal
        else
        {
            // Overrides LabelConfig's two-digit default on the shared format object, e.g. 123.4.
            config.getDecimalFormat().setMinimumFractionDigits(1);
            config.getDecimalFormat().setMaximumFractionDigits(1);
            spanStringBuilder.append(config.getDecimalFormat().format(config.getMeasurementValue()));
        }

        //======= UNITS =========//

        //Add square unit if requested
        if ( config.isWithSquareUnit()){
            spanStringBuilder.append(mContext.getText(R.string.unit_square_meters));
        }

        //Add cubic unit if requested
        else if (config.isWithCubicUnit())
        {
            spanStringBuilder.append(mContext.getText(R.string.unit_cubic_meters));
        }

        //Plain length in centimeters
        else {
            // Plain lengths get a small "cm" suffix with no space; area and volume suffixes come
            // from string resources.
            spanStringBuilder.append("<small>");
            spanStringBuilder.append("cm");
            spanStringBuilder.append("</small>");
        }

        return new MeasurementLabel(Html.fromHtml(spanStringBuilder.toString()), spanStringBuilder.toString());
    }
}
