/*
 * Carries the fields read from a bender's BLE scan response: company identifier, advertised id,
 * schema revision, firmware version, tool flags and model id.
 * BLEBenderTool.updateWithBleBenderScanResponse copies these fields into a tool.
 */
package com.normetra.bendworksgo.model;

public class BleBenderScanResponse {

    private String mCompanyIdentifier;
    private int mBluetoothAdvertisedId;
    private String mSchemaRev;
    private int mToolModelId;
    private ScanResponseToolFlags mScanResponseToolFlags;
    private String mFirmwareVersion;

    /**
     * The tool model id is not a constructor parameter, so it stays 0 until setToolModelId is
     * called. A tool updated from the response before that call gets model id 0.
     */
    public BleBenderScanResponse(String companyIdentifier, int bluetoothAdvertisedId, String schemaRev, String firmwareVersion, ScanResponseToolFlags scanResponseToolFlags) {
        mCompanyIdentifier = companyIdentifier;
        mBluetoothAdvertisedId = bluetoothAdvertisedId;
        mSchemaRev = schemaRev;
        mFirmwareVersion = firmwareVersion;
        mScanResponseToolFlags = scanResponseToolFlags;
    }

    public void setBluetoothAdvertisedId(int bluetoothAdvertisedId) {
        mBluetoothAdvertisedId = bluetoothAdvertisedId;
    }

    public String getCompanyIdentifier() {
        return mCompanyIdentifier;
    }

    public void setToolModelId(int toolModelId) {
        mToolModelId = toolModelId;
    }

    public int getBluetoothAdvertisedId() {
        return mBluetoothAdvertisedId;
    }

    public int getToolModelId() {
        return mToolModelId;
    }

    public String getSchemaRev() {
        return mSchemaRev;
    }

    public ScanResponseToolFlags getScanResponseToolFlags() {
        return mScanResponseToolFlags;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }
}
