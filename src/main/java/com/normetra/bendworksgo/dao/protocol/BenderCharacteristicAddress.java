/*
 * Holds the UUID strings of one BLE service and its characteristics. All of them except the
 * descriptor share the same suffix and differ only in the first group. The descriptor address
 * instead uses the Bluetooth base UUID form.
 */
package com.normetra.bendworksgo.dao.protocol;

public class BenderCharacteristicAddress {
    public static final String SERVICE_UUID = "c16fc426-e602-11ea-adc1-0242ac120002";
    public static final String CHARACTERISTIC_LIVE_BEND_ANGLE_UUID = "c16fc750-e602-11ea-adc1-0242ac120002";
    public static final String CHARACTERISTIC_LIVE_ROTATION_ANGLE_UUID = "c16fc8ea-e602-11ea-adc1-0242ac120002";
    public static final String CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID = "c16fc822-e602-11ea-adc1-0242ac120002";
    public static final String CHARACTERISTIC_PENDANT_ROTATION_ANGLE_UUID = "c16fcb38-e602-11ea-adc1-0242ac120002";
    public static final String CHARACTERISTIC_BEND_EVENT_UUID = "c16fccc8-e602-11ea-adc1-0242ac120002";
    /**
     * This holds the same kind of UUID as its neighbours, even though its name lacks the _UUID
     * suffix.
     */
    public static final String CHARACTERISTIC_OPERATION_MODE = "c16fcc0a-e602-11ea-adc1-0242ac120002";
    public static final String CHARACTERISTIC_PERSIST_CONNECTION_UUID = "c16fc656-e602-11ea-adc1-0242ac120002";

    public static final String DESCRIPTOR_NOTIFICATION_ADDRESS = "00002902-0000-1000-8000-00805f9b34fb";
}
