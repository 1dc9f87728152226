/*
 * Holds the finished conduit values as strings: total length after cut, mParam2 and two cut marks,
 * returned unchanged by the getters with no parsing or null checks.
 */
package com.normetra.bendworksgo.DTO;

public class FinalConduitDTO {
    private String mTotalLengthAfterCut;
    private String mParam2;
    private String mCutMark1;
    private String mCutMark2;

    public FinalConduitDTO(String totalLengthAfterCut, String param2, String cutMark1, String cutMark2) {
        mTotalLengthAfterCut = totalLengthAfterCut;
        mParam2 = param2;
        mCutMark1 = cutMark1;
        mCutMark2 = cutMark2;

    }

    public String getTotalLengthAfterCut() {
        return mTotalLengthAfterCut;
    }

    public String getParam2() {
        return mParam2;
    }

    public String getCutMark1() {
        return mCutMark1;
    }

    public String getCutMark2() {
        return mCutMark2;
    }
}
