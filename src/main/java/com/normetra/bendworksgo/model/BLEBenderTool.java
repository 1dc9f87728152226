/*
 * Represents a bender tool seen over BLE, adding model id, company identifier, schema revision,
 * firmware version and scan flags to BLETool. updateWithBleBenderScanResponse copies these fields
 * from a scan response. It sets the schema revision before anything else, because
 * hasKnownSchemaRevision reads that revision to decide whether the flags are taken. Supported
 * model ids and schema revisions are listed in two nested enums.
 */
package com.normetra.bendworksgo.model;

public class BLEBenderTool extends BLETool {

    private int mToolModelId;
    private String mCompanyIdentifier;
    private String mSchemaRevision;
    public static final String BENDER_881_GX_VERSION_1 = "1";
    private ScanResponseToolFlags mScanResponseToolFlags;
    private String mFirmwareVersion;

    @Override
    public int getToolModelId() {
        return mToolModelId;
    }

    public void setToolModelId(int toolModelId) {
        mToolModelId = toolModelId;
    }

    public enum BenderBLEModelToolIds {
        BENDER_881_GX("10003");

        private String mId;

        BenderBLEModelToolIds(String id) {
            mId = id;
        }

        public String getId(){
            return mId;
        }

    }

    public enum BenderToolSchemaRevisionsSupported{
        BENDER_VERSION_1("1");

        private String schemaVersion;

        BenderToolSchemaRevisionsSupported(String schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        public String getSchemaVersion() {
            return schemaVersion;
        }
    }


    public ScanResponseToolFlags getScanResponseToolFlags() {
        return mScanResponseToolFlags;
    }

    public void setScanResponseToolFlags(ScanResponseToolFlags scanResponseToolFlags) {
        mScanResponseToolFlags = scanResponseToolFlags;
    }


    /**
     * A null response leaves the tool unchanged. With an unknown schema revision the scan flags
     * keep their previous value rather than being cleared.
     */
    public void updateWithBleBenderScanResponse(BleBenderScanResponse response) {

        if (response == null) {
            return;
        }

        setSchemaRevision(response.getSchemaRev());
        setCompanyIdentifier(response.getCompanyIdentifier());
        setToolModelId(response.getToolModelId());
        setFirmwareVersion(response.getFirmwareVersion());
        if (hasKnownSchemaRevision()) {
            setScanResponseToolFlags(response.getScanResponseToolFlags());
        }
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    @Override
    public String getCompanyIdentifier() {
        return mCompanyIdentifier;
    }

    public void setCompanyIdentifier(String companyIdentifier) {
        mCompanyIdentifier = companyIdentifier;
    }

    @Override
    public String getSchemaRevision() {
        return mSchemaRevision;
    }

    public void setSchemaRevision(String schemaRevision) {
        mSchemaRevision = schemaRevision;
    }

    @Override
    public boolean hasKnownSchemaRevision() {
        for (BenderToolSchemaRevisionsSupported benderVersion : BenderToolSchemaRevisionsSupported.values()) {
            if ((getSchemaRevision() == null)
                    || (benderVersion.getSchemaVersion().equals(mSchemaRevision))) {
                return true;
            }
        }
        return false;
    }


}
