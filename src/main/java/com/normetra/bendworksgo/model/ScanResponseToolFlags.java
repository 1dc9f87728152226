package com.normetra.bendworksgo.model;

/**
 * This class holds the tool flags received in a scan response.
 */
public class ScanResponseToolFlags {

    private boolean firstFlag;

    private boolean secondFlag;

    /**
     * Both flags are fixed at construction, and nothing here reads or changes them.
     */
    public ScanResponseToolFlags(boolean flag1, boolean flag2) {
        firstFlag = flag1;
        secondFlag = flag2;
    }
}
