package com.normetra.bendworksgo.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BenderBLECommunicationParseUtils {

    /**
     * Returns the command to be sent to the Tool so that it keeps the BLE connection
     */
    public static byte[] createPersistConnectionCommand() {
        // The command is always exactly one byte.
        ByteBuffer byteBuffer = ByteBuffer.allocate(1);
        byte persistConnectionByte = 0x4E;
        byteBuffer.put(persistConnectionByte);
        return byteBuffer.array();
    }

    /**
     * Returns the bend event of a byte array
     */
    public static int extractBendEventFromByteArray(byte[] byteArray) {
        ByteBuffer wrapped = ByteBuffer.wrap(byteArray);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        // Only the first byte is read, as a signed value, so bytes above 0x7F come back negative.
        return wrapped.get();
    }

    /**
     * Returns the operation mode of a byte array
     */
    public static int extractOperationModeFromByteArray(byte[] byteArray) {
        ByteBuffer wrapped = ByteBuffer.wrap(byteArray);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        // Same single signed byte as the bend event; the remaining bytes are ignored.
        return wrapped.get();
    }

    /**
     * Returns the angle value of a byte array
     */
    public static Float extractAngleFromByteArray(byte[] byteArray) {
        final int PENDANT_ANGLE_COEF_VALUE = 10;
        ByteBuffer wrapped = ByteBuffer.wrap(byteArray);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        // The first two bytes are little-endian, read unsigned, in tenths of a degree. Bytes 0x2C
        // 0x01 give 300, which is 30.0. Fewer than two bytes throws.
        return (wrapped.getShort() & 0xffff) / ((float) PENDANT_ANGLE_COEF_VALUE);
    }

    /**
     * Returns the command to write into the characteristic to set the angle value
     */
    public static byte[] createWritePendantAngleCommand(float angle) {
        final int PENDANT_ANGLE_COEF_VALUE = 10;
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Scaled to tenths and truncated toward zero, so 45.27 becomes 452, sent as 0xC4 0x01.
        short angleShort = (short) (angle * PENDANT_ANGLE_COEF_VALUE);
        byteBuffer.putShort(angleShort);
        return byteBuffer.array();
    }
}
