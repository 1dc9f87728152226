/*
 * Pairs a BLE characteristic address with the raw bytes received for it. The array is stored and
 * returned as given, without copying, so the caller and this object share it.
 */
package com.normetra.bendworksgo.model;

public class CharacteristicNotification {

    private String mCharacteristicAddress;
    private byte[] mValue;

    public CharacteristicNotification(String characteristicAddress, byte[] value) {
        mCharacteristicAddress = characteristicAddress;
        mValue = value;
    }

    public String getCharacteristicAddress() {
        return mCharacteristicAddress;
    }

    public void setCharacteristicAddress(String characteristicAddress) {
        mCharacteristicAddress = characteristicAddress;
    }

    public byte[] getValue() {
        return mValue;
    }

    public void setValue(byte[] value) {
        mValue = value;
    }
}
