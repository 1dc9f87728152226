/*
 * Builds a Conduit domain object from a ConduitDTO. It copies the header fields and formats the
 * pipe size, then turns either the sequent event list or the single concentric description into
 * BendEvents whose marks and lengths are converted from inches to mm. Each BendEvent gets an
 * ordered list of rotate, snug and bend operations from
 * generateMandatoryBendOperationsForSequentBendEvent. That method reads and updates the rotation
 * field so that each rotate step is relative to the rotation before it. The field is reset at the
 * start of every generateConduitFrom call, so within one conversion the events must pass through
 * the generator in list order.
 */
package com.normetra.bendworksgo.converter;

import android.content.Context;

import com.normetra.bendworksgo.DTO.ConduitDTO;
import com.normetra.bendworksgo.DTO.SequentBendEventDTO;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.domain.BendEvent;
import com.normetra.bendworksgo.domain.BendOperation;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.manager.ThumbnailManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class ConduitConverter {
    /**
     * Compared with the DTO's bend type to choose the path in generateConduitFrom; any other value
     * yields a conduit with no bend events and an empty bend mark array.
     */
    public static final String BEND_TYPE_SEQUENT = "SEQUENT";
    public static final String BEND_TYPE_CONCENTRIC = "CONCEN";
    private MeasurementUnitManager mMeasurementUnitManager;
    private Context mContext;
    /**
     * Rotation in degrees of the last event that produced a rotate step; starts at 0 for each
     * conversion and is changed only by the operation generator.
     */
    private float mPreviousConduitRotationRelativeToTheFirstBend;
    private ThumbnailManager mThumbnailManager;

    @Inject
    public ConduitConverter(MeasurementUnitManager measurementUnitManager, ThumbnailManager thumbnailManager, Context context) {
        mMeasurementUnitManager = measurementUnitManager;
        mThumbnailManager = thumbnailManager;
        mContext = context;
    }

    /**
     * Any numeric string that Float.parseFloat rejects (missing or non-numeric) throws, so a bad
     * field aborts the whole conversion instead of giving a partial conduit.
     */
    public Conduit generateConduitFrom(ConduitDTO conduitDTO) throws Exception {
        //drop sequent bend events whose angle, mark and rotation are all zero
        Iterator<SequentBendEventDTO> iter = conduitDTO.getSequentBendEventDTOList().iterator();
        while (iter.hasNext()) {
            SequentBendEventDTO sbe = iter.next();
            String bendAngle = sbe.getBendAngle();
            String bendMark = sbe.getBendMark();
            String rotation = sbe.getRotation();

            // Only the literal strings "0" and "0.0" count as zero here, so an event written as
            // "0.00" is kept.
            if ((bendAngle.equals("0") || bendAngle.equals("0.0")) &&
                    (bendMark.equals("0") || bendMark.equals("0.0")) &&
                    (rotation.equals("0") || rotation.equals("0.0"))) {
                iter.remove();
            }
        }
        Conduit conduit = new Conduit();
        conduit.setBenderModel(conduitDTO.getGreenleeToolModel());
        conduit.setErrorList(conduitDTO.getErrorList());
        // Pipe type is the default identification; pipe numbers, when present, replace it below.
        conduit.setPipeIdentification(conduitDTO.getPipeType());

        conduit.setConduitSize(mapPipeSizeValueToPipeSizeFormatted(conduitDTO.getPipeSize()));
        conduit.setConduitType(conduitDTO.getPipeType());
        conduit.setThumbnail(mThumbnailManager.getThumbnail(conduitDTO));

        //in case if user define specific identification this will override default 'type'
        if (conduitDTO.getPipeNum() != null && !conduitDTO.getPipeNum().isEmpty()) {
            // With exactly one pipe number that one is used; with two or more, the second (index
            // 1) wins over the first.
            conduit.setPipeIdentification(conduitDTO.getPipeNum().size() == 1 ? conduitDTO.getPipeNum().get(0)
                    : conduitDTO.getPipeNum().size() >= 2 ? conduitDTO.getPipeNum().get(1)
                    : null);
        }


        List<Float> bendLineMarkList = new ArrayList<>();
        List<BendEvent> bendEventList = new ArrayList<>();
        // Reset so the first event's rotation is measured from 0, not from the last conduit this
        // instance converted.
        mPreviousConduitRotationRelativeToTheFirstBend = 0.0f;
        if (conduitDTO.getBendType().equals(BEND_TYPE_SEQUENT)) {
            for (SequentBendEventDTO sequentBendEventDTO : conduitDTO.getSequentBendEventDTOList()) {
                BendEvent bendEvent = new BendEvent();
                // Mark and length arrive in inches and are stored in mm; angle and rotation are
                // kept as parsed.
                final float bendMarkValue = mMeasurementUnitManager.convertValue(Float.parseFloat(sequentBendEventDTO.getBendMark()), MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
                final float lengthValue = mMeasurementUnitManager.convertValue(Float.parseFloat(sequentBendEventDTO.getLength()), MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
                bendLineMarkList.add(bendMarkValue);
                bendEvent.setLength(lengthValue);
                bendEvent.setBendMark(bendMarkValue);
                bendEvent.setBendAngle(Float.parseFloat(sequentBendEventDTO.getBendAngle()));
                bendEvent.setBendRotation(Float.parseFloat(sequentBendEventDTO.getRotation()));
                // Called once per event in list order, because the rotate step depends on the
                // rotation left by the previous call.
                bendEvent.getBendOperationList().addAll(generateMandatoryBendOperationsForSequentBendEvent(bendEvent));
                bendEvent.setConduit(conduit);
                bendEventList.add(bendEvent);

            }

        } else if (conduitDTO.getBendType().equals(BEND_TYPE_CONCENTRIC)) {
            // The spacing between concentric marks is tan(angle) times radius, in inches before
            // conversion; e.g. angle 45 and radius 10 give tan 45° = 1, so 10 inches between
            // marks.
            float angleTangent = (float) Math.tan((Float.parseFloat(conduitDTO.getConcentricBendEventDTO().getConcentricAngle()) * Math.PI) / 180);
            final float bendDistanceBetweenBendMarks = angleTangent * Float.parseFloat(conduitDTO.getConcentricBendEventDTO().getConcentricRadius());
            final float bendDistanceBetweenBendMarksInMM = mMeasurementUnitManager.convertValue(bendDistanceBetweenBendMarks, MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
            final float startBendMarkInMM = mMeasurementUnitManager.convertValue(Float.parseFloat(conduitDTO.getConcentricBendEventDTO().getConcentricBendMarkStart()), MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
            final float startLengthInMM = mMeasurementUnitManager.convertValue(Float.parseFloat(conduitDTO.getConcentricBendEventDTO().getConcentricLengthStart()), MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
            // The bend count is parsed as a float and compared with i, so "3" gives i = 0, 1, 2,
            // and "2.5" also gives three events.
            for (int i = 0; i < Float.parseFloat(conduitDTO.getConcentricBendEventDTO().getConcentricBends()); ++i) {
                // Bend i sits i spacings past the start mark, and its length grows by the same
                // amount, so mark and length advance together.
                final float currentBendDistanceFromTheStartMarkInMM = i * bendDistanceBetweenBendMarksInMM;
                final float currentBendMark = startBendMarkInMM + currentBendDistanceFromTheStartMarkInMM;
                BendEvent bendEvent = new BendEvent();
                bendLineMarkList.add(currentBendMark);
                bendEvent.setLength(startLengthInMM + currentBendDistanceFromTheStartMarkInMM);
                bendEvent.setBendMark(currentBendMark);
                bendEvent.setBendAngle(Float.parseFloat(conduitDTO.getConcentricBendEventDTO().getConcentricAngle()));
                // With rotation 0 and the field still at 0, the generator adds no rotate step for
                // any concentric bend.
                bendEvent.setBendRotation(0.0f);
                bendEvent.getBendOperationList().addAll(generateMandatoryBendOperationsForSequentBendEvent(bendEvent));
                bendEvent.setConduit(conduit);
                bendEventList.add(bendEvent);

            }
        }

        // Unboxed in the order the events were created, so array index i matches bend event i.
        float[] bendLineMarksPrimitiveArray = new float[bendLineMarkList.size()];
        for (int i = 0; i < bendLineMarkList.size(); ++i) {
            bendLineMarksPrimitiveArray[i] = bendLineMarkList.get(i);
        }
        conduit.setBendLineMarkList(bendLineMarksPrimitiveArray);
        conduit.getBendEventList().addAll(bendEventList);

        // A cut mark of 0 means none. Order is kept, and the list is empty when both are 0.
        final float cutMark1 = mMeasurementUnitManager.convertValue(Float.parseFloat(conduitDTO.getFinalConduitDTO().getCutMark1()), MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
        final float cutMark2 = mMeasurementUnitManager.convertValue(Float.parseFloat(conduitDTO.getFinalConduitDTO().getCutMark2()), MeasurementUnitManager.Unit.inches, MeasurementUnitManager.Unit.mm);
        conduit.setCutLineMarkList(cutMark1 != 0 && cutMark2 != 0 ? new float[]{cutMark1, cutMark2}
                : (cutMark1 != 0 ? new float[]{cutMark1}
                : (cutMark2 != 0 ? new float[]{cutMark2}
                : new float[0])));

        return conduit;
    }

    /**
     * Returns up to three operations, always in the order rotate, snug, bend; each is linked to
     * bendEvent, and the caller adds the list to the event.
     */
    private List<BendOperation> generateMandatoryBendOperationsForSequentBendEvent(BendEvent bendEvent) {
        List<BendOperation> bendOperationList = new ArrayList<>();
        // A rotate step is emitted when the rotation is nonzero or differs from the previous one,
        // so going from a nonzero rotation back to 0 still produces one.
        if (bendEvent.getBendRotation() != 0.0f || (mPreviousConduitRotationRelativeToTheFirstBend != bendEvent.getBendRotation())) {
            BendOperation rotateBendOperation = new BendOperation(BendOperation.BEND_OPERATION_TYPE_ROTATE, bendEvent.getBendRotation());
            // Same rotation as before: the step is kept but its instruction text is empty.
            if (bendEvent.getBendRotation() == mPreviousConduitRotationRelativeToTheFirstBend) {
                rotateBendOperation.setOperation("");
            } else {
                // Both rotations are mapped to 0..360 anticlockwise: a value of 0 or below becomes
                // its absolute value, and a positive value becomes 360 minus it; e.g. 90 maps to
                // 270 and -90 maps to 90.
                float prevRotationAnticlockwise = mPreviousConduitRotationRelativeToTheFirstBend <= 0 ? Math.abs(mPreviousConduitRotationRelativeToTheFirstBend) : (360.0f - mPreviousConduitRotationRelativeToTheFirstBend);
                float curRotationAnticlockwise = bendEvent.getBendRotation() <= 0 ? Math.abs(bendEvent.getBendRotation()) : 360.0f - bendEvent.getBendRotation();
                float theShortestPathInDegrees = shortestPathOnACircleInDegrees(prevRotationAnticlockwise, curRotationAnticlockwise);
                // A positive result selects the anticlockwise string, otherwise clockwise, and the
                // magnitude fills the format; from 0 to 90, shortestPathOnACircleInDegrees(0, 270)
                // = 90 gives anticlockwise 90, and from 0 to -90, (0, 90) = -90 gives clockwise
                // 90.
                if (theShortestPathInDegrees > 0) {
                    rotateBendOperation.setOperation(String.format(Locale.US, mContext.getString(R.string.rotate_conduit_anticlock),
                            Math.abs(theShortestPathInDegrees)));

                } else {
                    rotateBendOperation.setOperation(String.format(Locale.US, mContext.getString(R.string.rotate_conduit_clockwise),
                            Math.abs(theShortestPathInDegrees)));
                }
            }
            rotateBendOperation.setBendEvent(bendEvent);
            bendOperationList.add(rotateBendOperation);
            // Updated only when a rotate step is emitted, so the next comparison is against the
            // last rotation that produced one.
            mPreviousConduitRotationRelativeToTheFirstBend = bendEvent.getBendRotation();
        }
        // A zero mark gives no snug step, and likewise a zero angle gives no bend step below.
        if (bendEvent.getBendMark() != 0.0) {
            BendOperation snugConduitOperation = new BendOperation(BendOperation.BEND_OPERATION_TYPE_SNUG, bendEvent.getBendMark());
            snugConduitOperation.setOperation(mContext.getString(R.string.snug_conduit_at));
            snugConduitOperation.setBendEvent(bendEvent);
            bendOperationList.add(snugConduitOperation);
        }
        if (bendEvent.getBendAngle() != 0.0) {
            BendOperation bendOperation = new BendOperation(BendOperation.BEND_OPERATION_TYPE_BEND, bendEvent.getBendAngle());
            bendOperation.setOperation(String.format(Locale.US, mContext.getString(R.string.bend_to), bendEvent.getBendAngle()));
            bendOperation.setBendEvent(bendEvent);
            bendOperationList.add(bendOperation);
        }
        return bendOperationList;
    }

    /**
     * Returns a signed angle of magnitude 0 to 180. The sign is +1 when phi lies in [0,180] or
     * [-360,-180], else -1. Example: (350, 10) gives phi 340, distance 20, sign -1, result -20;
     * (0, 270) gives phi -270, distance 90, sign +1, result 90.
     */
    float shortestPathOnACircleInDegrees(float alpha, float beta) {
        float phi = ((alpha - beta) % 360);       // This is either the distance or 360 - distance
        // Folds |phi| about 180 so the shorter way round is taken: |phi| 340 gives 180 - 160 = 20.
        float distance = 180 - Math.abs(Math.abs(phi) - 180);
        int sign = ((phi >= 0 && phi <= 180) || (phi <= -180 && phi >= -360)) ? 1 : -1;
        distance *= sign;
        return distance;
    }

    /**
     * Maps the DTO's size code to a display label, e.g. "114" to 1 ¼"; any code not listed is
     * returned unchanged, and a null code throws NullPointerException from the string switch.
     */
    private String mapPipeSizeValueToPipeSizeFormatted(String pipeSize) {
        switch (pipeSize) {
            case "12":
                return "½\"";
            case "34":
                return "¾\"";
            case "100":
                return "1\"";
            case "114":
                return "1 ¼\"";
            case "112":
                return "1 ½\"";
            case "200":
                return "2\"";
            case "212":
                return "2 ½\"";
            case "300":
                return "3\"";
            case "312":
                return "3 ½\"";
            case "400":
                return "4\"";
            case "500":
                return "5\"";
            case "600":
                return "6\"";

        }
        return pipeSize;
    }
}
