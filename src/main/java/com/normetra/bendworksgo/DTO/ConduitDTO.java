/*
 * Collects one conduit job: tool model, version, units, bend type, pipe data and measurements as
 * strings, plus pipe numbers, a list of sequential bend events, one concentric bend event, a final
 * conduit result and a list of error codes. Everything is set once in the constructor and exposed
 * through getters, with no validation. The getters return the stored list and object references as
 * they are, except getErrorList, which copies the error codes into a new array.
 */
package com.normetra.bendworksgo.DTO;

import java.util.List;

public class ConduitDTO {
    private String mGreenleeToolModel;
    private String mVersion;
    private String mUnits;
    private String mBendType;
    private String mPipeType;
    private String mPipeSize;
    private String mHeight;
    private String mAngle;
    private String mLength;
    private String mStraight;
    private String mH1;
    private String mH2;
    private String mVAngle;
    private List<String> mPipeNum;
    private List<SequentBendEventDTO> mSequentBendEventDTOList;
    private ConcentricBendEventDTO mConcentricBendEventDTO;
    private FinalConduitDTO mFinalConduitDTO;
    private List<Long> mErrorList;

    /**
     * The error list is the second argument, ahead of version, which differs from the field order;
     * the measurement arguments are all strings, so two swapped values are not caught by the
     * compiler.
     */
    public ConduitDTO(String greenleeToolModel, List<Long> errorList, String version, String units, String bendType,
                      String pipeType, String pipeSize,
                      String height, String angle, String length, String straight,
                      String h1, String h2, String vAngle, List<String> pipeNum,
                      List<SequentBendEventDTO> sequentBendEventDTOList,
                      ConcentricBendEventDTO concentricBendEventDTO,
                      FinalConduitDTO finalConduitDTO) {
        mGreenleeToolModel = greenleeToolModel;
        mErrorList = errorList;
        mVersion = version;
        mUnits = units;
        mBendType = bendType;
        mPipeType = pipeType;
        mPipeSize = pipeSize;
        mHeight = height;
        mAngle = angle;
        mLength = length;
        mStraight = straight;
        mH1 = h1;
        mH2 = h2;
        mVAngle = vAngle;
        mPipeNum = pipeNum;
        mSequentBendEventDTOList = sequentBendEventDTOList;
        mConcentricBendEventDTO = concentricBendEventDTO;
        mFinalConduitDTO = finalConduitDTO;
    }

    public String getGreenleeToolModel() {
        return mGreenleeToolModel;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getUnits() {
        return mUnits;
    }

    public String getBendType() {
        return mBendType;
    }

    public String getPipeType() {
        return mPipeType;
    }

    public String getPipeSize() {
        return mPipeSize;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getAngle() {
        return mAngle;
    }

    public String getLength() {
        return mLength;
    }

    public String getStraight() {
        return mStraight;
    }

    public String getH1() {
        return mH1;
    }

    public String getH2() {
        return mH2;
    }

    public String getVAngle() {
        return mVAngle;
    }

    /**
     * Returns the constructor's list itself, so changes made through it are seen by every holder
     * of this object.
     */
    public List<String> getPipeNum() {
        return mPipeNum;
    }

    public List<SequentBendEventDTO> getSequentBendEventDTOList() {
        return mSequentBendEventDTOList;
    }

    public ConcentricBendEventDTO getConcentricBendEventDTO() {
        return mConcentricBendEventDTO;
    }

    public FinalConduitDTO getFinalConduitDTO() {
        return mFinalConduitDTO;
    }

    /**
     * Returns null, not an empty array, when no list was given; an empty list gives a zero-length
     * array. Example: a list holding 3 and 7 becomes a two-element array holding 3 and 7, and
     * later changes to the list do not reach an array already returned.
     */
    public Long[] getErrorList() {
        Long[] errorArray = null;
        if (mErrorList != null) {
            errorArray = new Long[mErrorList.size()];
            mErrorList.toArray(errorArray);
        }

        return errorArray;
    }

}
