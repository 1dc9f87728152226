package com.normetra.bendworksgo.utils;

/**
 * This class defines the error messages of the Bluetooth and GATT communication
 */
public class ErrorMessages {

    // characteristic not found
    public static final String GATT_CHARACTERISTICS_NOT_FOUND = "Gatt characteristic given not found";

    // read not permitted for this characteristic
    public static final String GATT_READ_NOT_PERMITTED = "GATT Error - Read not permitted";

    // Writing attempted on a characteristic
    // or descriptor that cannot be written
    public static final String GATT_WRITE_NOT_PERMITTED = "Writing characteristic to GATT server specified not permitted";

    // GATT request not supported
    public static final String GATT_REQUEST_NOT_SUPPORTED = "GATT Error - Request not supported";

    // GATT service with the UUID specified not found
    public static final String GATT_SERVICE_NOT_FOUND = "Gatt service with the UUID specified not found.";

    // GATT FAILED
    public static final String GATT_FAILURE = "GATT failed";

    /**
     * Message for operations attempted before the BluetoothAdapter is initialized.
     */
    public static final String BLUETOOTH_ADAPTER_NOT_INITIALIZED = "BluetoothAdapter not initialized";

    /**
     * Message for when the connection to the tool is lost.
     */
    public static final String DEVICE_DISCONNECTED = "Tool disconected";
}
