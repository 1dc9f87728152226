/*
 * Turns one bend step into display state for a custom view: completion flags and a styled
 * instruction text. The caller first hands over a BendOperationViewModel through
 * setBendOperationViewModel, and the other methods then read its first, second and next
 * operations. Stored values are converted from millimetres to the current global unit, rendered
 * through MeasurementLabel with extra decimals, bolded and merged into the operation wording.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.StyleSpan;

import com.normetra.bendworksgo.domain.BendOperation;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.utils.SpannedFormatter;
import com.normetra.bendworksgo.view.measurementLabel.MeasurementLabel;
import com.normetra.bendworksgo.viewModel.ui.BendOperationViewModel;

import java.util.Locale;

import javax.inject.Inject;

public class BendOperationCustomViewViewModel {

    private Context mContext;
    private MeasurementUnitManager mMeasurementUnitManager;
    /**
     * Null until setBendOperationViewModel is called; the queries below dereference it, so that
     * call must come first.
     */
    private BendOperationViewModel mBendOperationViewModel;

    @Inject
    public BendOperationCustomViewViewModel(Context context, MeasurementUnitManager measurementUnitManager) {
        mContext = context;
        mMeasurementUnitManager = measurementUnitManager;
    }

    public void setBendOperationViewModel(BendOperationViewModel bendOperationViewModel) {
        mBendOperationViewModel = bendOperationViewModel;
    }

    /**
     * A step is the last one when the wrapped view model has no next operation.
     */
    public boolean isLastBendOperation() {
        return mBendOperationViewModel.getNextBendOperation() == null;
    }

    public boolean isComposedBendOperation() {
        return mBendOperationViewModel.isComposedBendOperation();
    }

    /**
     * False when there is no next operation, so the last step never reports a completed successor.
     */
    public boolean isNextStepCompleted() {
        return mBendOperationViewModel.getNextBendOperation() != null &&
                mBendOperationViewModel.getNextBendOperation().isCompleted();
    }

    /**
     * A composed step counts as completed only when both of its parts are; otherwise only the
     * first operation is checked.
     */
    public boolean isCurrentBendOperationCompleted() {
        if (isComposedBendOperation()) {
            return mBendOperationViewModel.getFirstBendOperation().isCompleted() &&
                    mBendOperationViewModel.getSecondBendOperation().isCompleted();
        } else {
            return mBendOperationViewModel.getFirstBendOperation().isCompleted();
        }
    }

    /**
     * Builds the instruction text with the value or wording in bold, covering four cases: composed
     * with empty first wording, composed with both parts, single snug, and single of any other
     * type.
     */
    public SpannedString getCurrentBendOperationText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        if (isComposedBendOperation()) {
            // Values are stored in millimetres and converted here so the text shows the user's
            // chosen unit.
            float secondBendOperationValue = mMeasurementUnitManager.convertValue(mBendOperationViewModel.getSecondBendOperation().getValue(),
                    MeasurementUnitManager.Unit.mm, mMeasurementUnitManager.getCurrentGlobalMeasurementUnit());

            MeasurementLabel secondBendOperationMeasurementLabel = MeasurementLabel.Builder.with(mContext, secondBendOperationValue, mMeasurementUnitManager.getCurrentGlobalMeasurementUnit())
                    .setWithExtraDecimals(true)
                    .build();
            // With no first-operation wording, the text is only the second operation formatted
            // around its value label.
            if (mBendOperationViewModel.getFirstBendOperation().getOperation().isEmpty()) {
                Spanned secondBendOperationValueSpannedString = secondBendOperationMeasurementLabel.getSpannedString();
                spannableStringBuilder.append(secondBendOperationValueSpannedString);
                // Appending twice and then deleting the first copy leaves exactly one copy. For a
                // label of length 6, the builder grows to 12, and deleting 0 to 6 keeps the second
                // copy at indices 0 to 6.
                spannableStringBuilder.append(secondBendOperationValueSpannedString);
                spannableStringBuilder.delete(spannableStringBuilder.length() - 2 * secondBendOperationValueSpannedString.length(),
                        spannableStringBuilder.length() - secondBendOperationValueSpannedString.length());
                // Bold covers the whole value label, from length minus label length up to the end.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        spannableStringBuilder.length() - secondBendOperationValueSpannedString.length(),
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second operation's text is the pattern and the bolded label is its argument;
                // formatting uses Locale.US rather than the device locale.
                return SpannedFormatter.format(Locale.US, mBendOperationViewModel.getSecondBendOperation().getOperation(), spannableStringBuilder);
            } else {
                SpannedString firstBendOperationSpannedString = new SpannedString(mBendOperationViewModel.getFirstBendOperation().getOperation());
                spannableStringBuilder.append(firstBendOperationSpannedString);
                spannableStringBuilder.append(firstBendOperationSpannedString);
                spannableStringBuilder.delete(spannableStringBuilder.length() - 2 * firstBendOperationSpannedString.length(),
                        spannableStringBuilder.length() - firstBendOperationSpannedString.length());
                // Bold starts at fixed index 15 and runs to the end of the first operation text;
                // setSpan rejects the range if that text is shorter than 15 characters.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        15,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second part is joined after " and " and formatted with the value label.
                spannableStringBuilder.append(" and ");
                spannableStringBuilder.append(String.format(mBendOperationViewModel.getSecondBendOperation().getOperation(),
                        secondBendOperationMeasurementLabel.getSpannedString()));
                // Bolds the last characters, as many as the label has, which lines up with the
                // value only when the second operation's pattern ends with it.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        spannableStringBuilder.length() - secondBendOperationMeasurementLabel.getSpannedString().length(),
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return new SpannedString(spannableStringBuilder);
            }
        } else {
            // Snug formats the converted value into the operation text; other types show the
            // operation text alone.
            if (mBendOperationViewModel.getFirstBendOperation().getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_SNUG) {
                // Same millimetre-to-global-unit conversion as the composed case, applied to the
                // single operation's value.
                float bendOperationValue = mMeasurementUnitManager.convertValue(mBendOperationViewModel.getFirstBendOperation().getValue(),
                        MeasurementUnitManager.Unit.mm,
                        mMeasurementUnitManager.getCurrentGlobalMeasurementUnit());
                Spanned bendOperationValueSpannedString = MeasurementLabel.Builder.with(mContext, bendOperationValue, mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()).setWithExtraDecimals(true).build().getSpannedString();
                spannableStringBuilder.append(bendOperationValueSpannedString);
                spannableStringBuilder.append(bendOperationValueSpannedString);
                spannableStringBuilder.delete(spannableStringBuilder.length() - 2 * bendOperationValueSpannedString.length(),
                        spannableStringBuilder.length() - bendOperationValueSpannedString.length());
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        spannableStringBuilder.length() - bendOperationValueSpannedString.length(),
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first operation's text is the pattern and the bolded value is its argument.
                return SpannedFormatter.format(Locale.US, mBendOperationViewModel.getFirstBendOperation().getOperation(), spannableStringBuilder);
            } else {
                SpannedString firstBendOperationSpannedString = new SpannedString(mBendOperationViewModel.getFirstBendOperation().getOperation());
                spannableStringBuilder.append(firstBendOperationSpannedString);
                spannableStringBuilder.append(firstBendOperationSpannedString);
                spannableStringBuilder.delete(spannableStringBuilder.length() - 2 * firstBendOperationSpannedString.length(),
                        spannableStringBuilder.length() - firstBendOperationSpannedString.length());
                // Bold starts at fixed index 8 and runs to the end; the operation text must be at
                // least 8 characters long for setSpan to accept the range.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                        8,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return new SpannedString(spannableStringBuilder);
            }
        }
    }

    public BendOperationViewModel getBendOperationViewModel() {
        return mBendOperationViewModel;
    }
}
