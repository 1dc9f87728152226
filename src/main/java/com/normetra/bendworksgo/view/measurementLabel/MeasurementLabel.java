package com.normetra.bendworksgo.view.measurementLabel;

import android.content.Context;
import android.text.Spanned;

import com.normetra.bendworksgo.manager.MeasurementUnitManager;

/**
 * Pairs the rendered Spanned with the HTML markup it was built from.
 */
public class MeasurementLabel {

    private Spanned mSpannedString;
    private String mHtmlString;

    public MeasurementLabel(Spanned spannedString, String htmlString) {
        mSpannedString = spannedString;
        mHtmlString = htmlString;
    }

    public Spanned getSpannedString() {
        return mSpannedString;
    }

    public String getHtmlString() {
        return mHtmlString;
    }

    /**
     * A measurement label builder. Generates the appropriate label depending on the measurement type and unit.
     * Note that HtmlString and spannedString are provided to be able to use them with whatever widget needed
     * in a fluent way.
     */
    public static class Builder {

        Context mContext;
        /**
         * Only with() creates mLabelConfig, so the setters and build() need a Builder obtained
         * from with().
         */
        LabelConfig mLabelConfig;

        /**
         * Matches LabelConfig's initial index; any negative value prints no index.
         */
        public static final int DEFAULT_INDEX = -1;


        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Builds the label from a measurement value and a unit that will be used in conjunction
         * with setSquare/CubicUnit to build the unit according to the subtype of measurement.
         */
        public static Builder with(Context context, float value, MeasurementUnitManager.Unit unit){
            Builder builder = new Builder(context);
            builder.mLabelConfig = new LabelConfig();

            builder.mLabelConfig.setMeasurementValue(value);
            builder.mLabelConfig.setMeasurementUnit(unit);

            return builder;
        }

        public Builder setWithExtraDecimals(boolean withExtraDecimals){
            mLabelConfig.setWithExtraDecimals(withExtraDecimals);

            return this;
        }

        /**
         * Displays measurement without any decimals
         */
        public Builder setNoDecimals(boolean noDecimals){
            mLabelConfig.setNoDecimals(noDecimals);
            return this;
        }

        /**
         * Clears the cubic flag, so whichever of the two unit setters is called last decides the
         * unit.
         */
        public Builder setWithSquareUnit(boolean withSquareUnit){
            mLabelConfig.setWithSquareUnit(withSquareUnit);
            mLabelConfig.setWithCubicUnit(false);

            return this;
        }

        public Builder setWithCubicUnit(boolean withCubicUnit)
        {
            // Clears the square flag for the same reason.
            mLabelConfig.setWithCubicUnit(withCubicUnit);
            mLabelConfig.setWithSquareUnit(false);
            return this;
        }

        /**
         * Index is displayed prior to measurement value
         * @return the Builder for further invocation chaining
         */
        public Builder setIndex(int index){
            mLabelConfig.setIndex(index);
            return this;
        }

        /**
         * Generates the resulting MeasurementLabel from all given parameters.
         * @return the newly built MeasurementLabel
         */
        public MeasurementLabel build(){
            // A generator is chosen on each build from the unit that was given to with().
            ILabelGenerator generator = LabelGeneratorFactory.getGenerator(mContext, mLabelConfig.getMeasurementUnit());
            return generator.generate(mLabelConfig);
        }

    }
}
