package com.normetra.bendworksgo.dao.config;

import com.normetra.bendworksgo.model.ScanResponseToolFlags;

/**
 * Maps the flag byte of a bender scan response to ScanResponseToolFlags.
 */
public class BenderToolScanResponseToolFlagsConverter {

    public static ScanResponseToolFlags convert(byte messageFlags) {
        // The flag byte is currently ignored; all flags are reported as unset.
        return new ScanResponseToolFlags(
                false,
                false
        );
    }
}
