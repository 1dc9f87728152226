package com.normetra.bendworksgo.adaptors;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import com.normetra.bendworksgo.utils.ByteOperationsUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class for checking data from scan callback. It has methods for
 * determining if received data from devices is valid and for extracting the service UUID
 */

public class BLEScanAdapterFilter {
    //GREENLEE EMERSON SERVICE UUID
    //emerson service UUID is fe20
    private static final String EMERSON_SERVICE_UUID = "fe20";

    //UUID MASK, used in scan filter
    private static final String SERVICE_UUID_MASK = "0000ffff-0000-0000-0000-000000000000";

    /**
     * Adding this value plus one turns a negative signed short into its unsigned value. For
     * example, -1 becomes 65535.
     */
    private static final int UNSIGNED_16BIT_MAX_VALUE = 65535;

    /**
     * Checks whether bytes 8 and 9 of the scan record, read as a little endian value, hold the emerson service UUID.
     *
     * @param scanRecord scanned record bluetooth data
     * @return true if scanned data contains valid service emerson service UUID
     */
    public static boolean isServiceUUIDRecognized(byte[] scanRecord) {
        // Records of 10 bytes or fewer return false. Only indices 8 and 9 are read.
        if (scanRecord != null && scanRecord.length > 10) {
            //extract the service uuid bytes
            byte[] serviceUuidBytes = Arrays.copyOfRange(scanRecord, 8, 10);

            //reverse, because byte order is little endian
            ByteBuffer byteBuffer = ByteBuffer.wrap(serviceUuidBytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Index 8 is the low byte and index 9 the high byte.
            int serviceUuid16 = byteBuffer.getShort();

            //if we have negative value, resolve it to the unsigned value
            if (serviceUuid16 < 0) {
                serviceUuid16 = serviceUuid16 + UNSIGNED_16BIT_MAX_VALUE + 1;
            }

            //extract the service uuid as an integer in hex format. Not an ascii string
            String serviceStr = Integer.toHexString(serviceUuid16);

            //check the service uuid
            return (serviceStr.equalsIgnoreCase(EMERSON_SERVICE_UUID));
        }
        return false;
    }

    /**
     * Returns scan filters for filtering out devices that advertise the emerson service UUID
     *
     * @return The list of ScanFilters
     */
    public static List<ScanFilter> getScanFilter() {

        List<ScanFilter> filterList;

        //----------------- SERVICE UUID FILTER --------
        String emersonServiceUuid = "0000" + EMERSON_SERVICE_UUID + "-0000-1000-8000-00805f9b34fb";

        // The scan matches only the bits set in the mask. Bits cleared in the mask are ignored.
        ScanFilter emersonServiceFilter = new ScanFilter.Builder().setServiceUuid(
                ParcelUuid.fromString(emersonServiceUuid),
                ParcelUuid.fromString(SERVICE_UUID_MASK)).build();

        filterList = new ArrayList<>();
        filterList.add(emersonServiceFilter);

        return filterList;
    }

    /**
     * Throws NullPointerException on null. Case is ignored, but no leading zeros are added before
     * comparing.
     */
    public static boolean isServiceUuidValid(String serviceUuid) {
        //check the service uuid
        return (serviceUuid.equalsIgnoreCase(EMERSON_SERVICE_UUID));
    }

    /**
     * Walks advertising records laid out as length, type, data. Returns the first two data bytes
     * of the first record whose type equals adType, as unsigned hex, or an empty
     * string if no record matches.
     */
    public static String extractServiceUUID(byte[] advertisedData, int adType) {
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // advertised data is a sequence of length, type and data fields
        while (buffer.remaining() > 1) {
            int length = ByteOperationsUtils.byteToUnsignedInt(buffer.get());

            byte type = buffer.get();
            if (ByteOperationsUtils.byteToUnsignedInt(type) == adType) {
                // Reads exactly two bytes whatever the record length, and throws
                // BufferUnderflowException if fewer remain. Little-endian order makes bytes 0x34
                // 0x12 give "1234".
                return Integer.toHexString(buffer.getShort() & 0xFFFF);
            }
            // The length byte counts the type byte plus the data, hence length - 1 bytes are
            // skipped. A zero length skips nothing.
            for (int a = 0; a < length - 1; a++) {
                if (buffer.hasRemaining()) {
                    buffer.get(); // Skip unused data.
                }
            }
        }

        return "";
    }
}
