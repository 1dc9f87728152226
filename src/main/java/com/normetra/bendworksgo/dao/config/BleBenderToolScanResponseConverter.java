/*
 * Reads the manufacturer-specific data (advertisement type 255) from a raw BLE scan record and
 * turns it into a BleBenderScanResponse. The entry method locates that block, and parseBenderData
 * locates it again and reads the fields in a fixed order.
 */
package com.normetra.bendworksgo.dao.config;

import com.normetra.bendworksgo.model.BleBenderScanResponse;
import com.normetra.bendworksgo.model.ScanResponseToolFlags;
import com.normetra.bendworksgo.utils.ByteOperationsUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BleBenderToolScanResponseConverter {

    public static final String NO_VERSION = "";

    public static BleBenderScanResponse convertScanRecordToBleBenderToolScanResponse(byte[] scanRecord) {
        ByteBuffer dataTypeBytes = ByteBuffer.wrap(Arrays.copyOfRange(scanRecord,
                ByteOperationsUtils.extractPositionForDataType(scanRecord, 255),
                scanRecord.length));
        dataTypeBytes.order(ByteOrder.LITTLE_ENDIAN);
        // These two reads move only this local buffer, and parseBenderData starts again from
        // scratch. Their only effect is a BufferUnderflowException when fewer than four bytes
        // follow the found position.
        dataTypeBytes.getShort();
        dataTypeBytes.getShort();

        return parseBenderData(scanRecord);
    }

    private static BleBenderScanResponse parseBenderData(byte[] scanRecord) {
        // 255 is the manufacturer specific data advertisement type
        ByteBuffer manufacturerData = ByteBuffer.wrap(Arrays.copyOfRange(scanRecord,
                ByteOperationsUtils.extractPositionForDataType(scanRecord, 255),
                scanRecord.length));
        manufacturerData.order(ByteOrder.LITTLE_ENDIAN);

        // The layout is read little-endian: a 2-byte manufacturer id, a 2-byte bender id, a
        // version byte, then a flags byte. For example, bytes 0x34 0x12 give manuId 0x1234, which
        // toHexString renders as "1234".
        short manuId = manufacturerData.getShort();
        short benderId = manufacturerData.getShort();
        byte benderToolVersion = manufacturerData.get();
        ScanResponseToolFlags scanResponseToolFlags = BenderToolScanResponseToolFlagsConverter.convert(manufacturerData.get());
        return new BleBenderScanResponse(
                Integer.toHexString(manuId),
                benderId,
                getStringVersion(benderToolVersion),
                getStringVersion((byte)0),
                scanResponseToolFlags
        );
    }

    /**
     * A zero byte maps to NO_VERSION, and any other value maps to its signed decimal text, so 0x05
     * gives "5" and 0xFF gives "-1".
     */
    public static String getStringVersion(byte version) {
        return version != 0 ? String.valueOf(version) : NO_VERSION;
    }
}
