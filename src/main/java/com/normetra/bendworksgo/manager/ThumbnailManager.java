/*
 * Picks a 2D preview drawable for a conduit from its bend type, bend count and bend angles or
 * rotations. It then copies that drawable to internal storage through FileUtils and returns the
 * string the copy yields. Non-concentric conduits go to getSequentThumbnail, which dispatches on
 * the size of the sequent bend list to one helper per count. Angles and rotations arrive as
 * strings and are parsed as floats, so a non-numeric value throws NumberFormatException.
 */
package com.normetra.bendworksgo.manager;

import android.content.Context;

import com.normetra.bendworksgo.DTO.ConduitDTO;
import com.normetra.bendworksgo.DTO.SequentBendEventDTO;
import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.converter.ConduitConverter;
import com.normetra.bendworksgo.utils.FileUtils;

import javax.inject.Inject;

public class ThumbnailManager {

    private Context mContext;

    @Inject
    public ThumbnailManager(Context context) {
        mContext = context;
    }

    /**
     * A concentric bend type (any case) always uses the kick image. Every other type is chosen by
     * bend count.
     */
    public String getThumbnail(ConduitDTO conduitDTO) throws Exception {
        int drawableId = 0;

        // equalsIgnoreCase is called on the bend type, so getBendType must return a non-null value
        // here.
        if(conduitDTO.getBendType().equalsIgnoreCase(ConduitConverter.BEND_TYPE_CONCENTRIC))
            drawableId = R.drawable.thumbnail_kick_2d;
        else
            drawableId = getSequentThumbnail(conduitDTO);

        // drawableId can reach this call as 0 when no rule matched, for example with six or more
        // bends.
        return FileUtils.copyDrawableToInternalStorage(drawableId, mContext);
    }

    private int getSequentThumbnail(ConduitDTO conduitDTO) {
        int drawableId = 0;

        // Counts above five match no case and leave drawableId at 0.
        switch (conduitDTO.getSequentBendEventDTOList().size()) {
            //No bend
            case 0: {
                drawableId = R.drawable.thumbnail_straight_2d;
                break;
            }
            case 1: {
                drawableId = getOneBendThumbnail(conduitDTO);
                break;
            }
            case 2: {
                drawableId = getTwoBendThumbnail(conduitDTO);
                break;
            }
            case 3: {
                drawableId = getThreeBendsThumbnail(conduitDTO);
                break;
            }
            case 4: {
                drawableId = getFourBendsThumbnail(conduitDTO);
                break;
            }
            case 5: {
                drawableId = getFiveBendsThumbnail(conduitDTO);
                break;
            }
        }

        return drawableId;
    }

    /**
     * An angle of exactly 90 gives the stub image, and any other angle, such as 45, gives the kick
     * image. The kick default would also cover an empty list, which the switch never sends here.
     */
    private int getOneBendThumbnail(ConduitDTO conduitDTO){
        int drawableId = R.drawable.thumbnail_kick_2d;

        if(!conduitDTO.getSequentBendEventDTOList().isEmpty()){
            SequentBendEventDTO bendEvent = conduitDTO.getSequentBendEventDTOList().get(0);
            float angle = Float.parseFloat(bendEvent.getBendAngle());

            if (angle == 90)
                drawableId = R.drawable.thumbnail_stub_2d;
            else
                drawableId = R.drawable.thumbnail_kick_2d;
        }

        return drawableId;
    }

    /**
     * Checked in order: both rotations 0 gives U, a second rotation of 180 gives offset, a
     * negative second rotation gives left 90 kick, and a positive one gives right. For example, 0
     * and -90 gives the left kick, while 30 and 0 matches nothing and returns 0.
     */
    private int getTwoBendThumbnail(ConduitDTO conduitDTO){
        int drawableId = 0;

        if(conduitDTO.getSequentBendEventDTOList().size() >= 2){
            SequentBendEventDTO firstBend = conduitDTO.getSequentBendEventDTOList().get(0);
            SequentBendEventDTO secondBend = conduitDTO.getSequentBendEventDTOList().get(1);

            if(Float.parseFloat(firstBend.getRotation()) == 0f && Float.parseFloat(secondBend.getRotation()) == 0f)
                drawableId = R.drawable.thumbnail_u_2d;
            else if(Float.parseFloat(secondBend.getRotation()) == 180f)
                drawableId = R.drawable.thumbnail_offset_2d;
            else if(Float.parseFloat(secondBend.getRotation()) < 0f)
                drawableId = R.drawable.thumbnail_90kick_left_2d;
            else if(Float.parseFloat(secondBend.getRotation()) > 0f)
                drawableId = R.drawable.thumbnail_90kick_right_2d;
        }

        return drawableId;
    }

    /**
     * The first bend's rotation is ignored. A 180 on the second or third bend gives the 3-point
     * saddle. For example, -90 then 90 gives the left 90 offset, and 0 then 0 returns 0.
     */
    private int getThreeBendsThumbnail(ConduitDTO conduitDTO){
        int drawableId = 0;

        if(conduitDTO.getSequentBendEventDTOList().size() >= 3){

            SequentBendEventDTO secondBend = conduitDTO.getSequentBendEventDTOList().get(1);
            SequentBendEventDTO thirdBend = conduitDTO.getSequentBendEventDTOList().get(2);

            if(Float.parseFloat(secondBend.getRotation()) == 180f || Float.parseFloat(thirdBend.getRotation()) == 180f)
                drawableId = R.drawable.thumbnail_3p_saddle_2d;
            else if(Float.parseFloat(secondBend.getRotation()) < 0f && Float.parseFloat(thirdBend.getRotation()) > 0f)
                drawableId = R.drawable.thumbnail_90offset_left_2d;
            else if(Float.parseFloat(secondBend.getRotation()) > 0f && Float.parseFloat(thirdBend.getRotation()) < 0f)
                drawableId = R.drawable.thumbnail_90offset_right_2d;
        }

        return drawableId;
    }

    /**
     * Returns the 4-point saddle image whatever the rotations are.
     */
    public int getFourBendsThumbnail(ConduitDTO conduitDTO){
        return R.drawable.thumbnail_4p_saddle_2d;
    }

    public int getFiveBendsThumbnail(ConduitDTO conduitDTO){
        return R.drawable.thumbnail_kick_2d;
    }
}
