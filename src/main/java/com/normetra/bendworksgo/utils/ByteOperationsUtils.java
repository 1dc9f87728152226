package com.normetra.bendworksgo.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public class ByteOperationsUtils {

    /**
     * Method to return the concatenation of two bytearrays
     */

    public static byte[] appendByteArrays(byte[] array1, byte[] array2) {
        // If either array is null the result is empty, not the other array.
        byte[] concatenated = new byte[0];
        if (array1 != null && array2 != null) {
            concatenated = new byte[array1.length + array2.length];
            System.arraycopy(array1, 0, concatenated, 0, array1.length);
            System.arraycopy(array2, 0, concatenated, array1.length, array2.length);
        }
        return concatenated;
    }

    /**
     * Extracts the value of a certain data type from an array of bytes
     *
     * @param byteArray The byte array
     * @param dataType  The data type
     * @return hex value of the extracted string
     */
    public static String extractValueForDataType(byte[] byteArray, int dataType) {
        String extractedValue = "";

        ByteBuffer wrapped = ByteBuffer.wrap(byteArray);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        // Records are laid out as [length][id][length-1 bytes], and length counts the id byte. A
        // length of 0 or 1 skips nothing after the id.
        while (wrapped.remaining() > 1) {
            int recordLength = byteToUnsignedInt(wrapped.get());
            int recordType = byteToUnsignedInt(wrapped.get());
            if (recordType == dataType) {
                // The two bytes after the id are read little-endian and unsigned, giving lowercase
                // hex without leading zeros. Bytes 0x34 0x12 give "1234". Returns "" if the id is
                // never found.
                extractedValue = Integer.toHexString(wrapped.getShort() & 0xffff);
                break;
            }
            for (int i = 0; i < recordLength - 1; i++) {
                if (wrapped.hasRemaining()) {
                    wrapped.get();
                }
            }
        }
        return extractedValue;
    }

    /**
     * Returns the position of the member array id
     *
     * @param dataType  the member array id
     * @param byteArray the byte array
     * @return position of the array id as an integer
     */
    public static int extractPositionForDataType(byte[] byteArray, int dataType) {
        int position = 0;
        ByteBuffer wrapped = ByteBuffer.wrap(byteArray);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        while (wrapped.remaining() > 1) {
            int recordLength = byteToUnsignedInt(wrapped.get());
            int recordType = byteToUnsignedInt(wrapped.get());
            if (recordType == dataType) {
                // The result is the index of the matching record's payload. For [3,1,a,b][2,5,c]
                // and type 5, 4 is added for the first record plus 2, giving 6.
                position = position + 2;
                break;
            }
            for (int i = 0; i < recordLength - 1; i++) {
                if (wrapped.hasRemaining()) {
                    wrapped.get();
                }
            }
            // A skipped record occupies its length plus the length byte itself.
            position = position + recordLength + 1;
        }
        return position;
    }

    /**
     * Extracts the length of a certain data type from an array of bytes
     *
     * @param byteArray The byte array
     * @param dataType  The data type
     * @return length of the extracted string
     */
    public static int extractLengthForDataType(byte[] byteArray, int dataType) {
        int recordLength;
        ByteBuffer wrapped = ByteBuffer.wrap(byteArray);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        // Unlike the two methods above, this loop has no end check, so an id that is absent ends
        // in BufferUnderflowException.
        while (true) {
            recordLength = byteToUnsignedInt(wrapped.get());
            int recordType = byteToUnsignedInt(wrapped.get());
            if (recordType == dataType) {
                break;
            }
            for (int i = 0; i < recordLength - 1; i++) {
                wrapped.get();
            }
        }
        return recordLength;
    }

    /**
     * Checks if a byte array is filled with zeros only
     *
     * @param bytes the byte array
     * @return Boolean representing the state of the array
     */
    public static boolean isByteArrayFilledWithZeroOnly(byte[] bytes) {
        boolean isZeroOnly = false;
        int notZeroCounts = 0;
        for (byte b : bytes) {
            if (b != 0) {
                notZeroCounts++;
            }
        }
        // An empty array also counts as all zeros.
        if (notZeroCounts == 0) {
            isZeroOnly = true;
        }
        return isZeroOnly;
    }

    public static int byteToUnsignedInt(byte b) {
        // The shift contributes nothing, so this is b & 0xff: (byte) 0xF0 gives 240.
        return 0x00 << 24 | b & 0xff;
    }

    /**
     * Returns the byte array equivalent in integer array
     */
    public static int[] byteArrayToIntArray(byte[] bytes) {
        // A null input returns 100 zeros rather than an empty array.
        int numbers[] = new int[100];
        if (bytes != null) {
            ByteBuffer byteBuff = ByteBuffer.wrap(bytes);
            byteBuff.order(ByteOrder.BIG_ENDIAN);
            IntBuffer intBuff = byteBuff.asIntBuffer();
            // Ints are read big-endian in groups of four, and 1 to 3 trailing bytes are dropped: 6
            // bytes give one int.
            numbers = new int[intBuff.remaining()];
            intBuff.get(numbers);
        }
        return numbers;
    }

    /**
     * Removes all trailing zeroes from a byte array
     */
    public static byte[] trimZerosFromEndOfByteArray(byte[] byteArray) {
        int endIndex = 0;
        for (endIndex = byteArray.length - 1; endIndex >= 0; endIndex--) {
            if (byteArray[endIndex] != 0) {
                break;
            }
        }
        // Only trailing zeros are removed, and interior zeros stay. An all-zero or empty array
        // gives an empty array.
        return Arrays.copyOf(byteArray, endIndex + 1);
    }
}
