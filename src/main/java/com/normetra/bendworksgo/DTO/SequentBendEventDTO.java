/*
 * Holds one bend step of a sequence: bend mark, bend angle, rotation and length, taken by the
 * constructor in that order as strings and returned unchanged, without validation.
 */
package com.normetra.bendworksgo.DTO;

public class SequentBendEventDTO {
    private String mBendMark;
    private String mBendAngle;
    private String mRotation;
    private String mLength;


    public SequentBendEventDTO(String bendMark, String bendAngle, String rotation, String length) {
        mBendMark = bendMark;
        mBendAngle = bendAngle;
        mRotation = rotation;
        mLength = length;
    }

    public String getBendMark() {
        return mBendMark;
    }

    public String getBendAngle() {
        return mBendAngle;
    }

    public String getRotation() {
        return mRotation;
    }

    public String getLength() {
        return mLength;
    }
}
