/*
 * Holds what one BLE scan reported about a device: MAC address, scan time as a Joda DateTime, raw
 * scan record, serial number, service UUID and RSSI. The constructor sets every field. All fields
 * except the RSSI have setters, so the RSSI stays as constructed.
 */
package com.normetra.bendworksgo.model;

import org.joda.time.DateTime;

public class BLEDevice {

    private String mMacAddress;
    private DateTime mScanDateTime;
    private byte[] mScanRecord;
    private String mSerialNumber;
    private int mRssi;
    private String mServiceUuid;

    public BLEDevice(String macAddress, DateTime scanDateTime, byte[] scanRecord, String serialNumber, String serviceUuid, int rssi) {
        mMacAddress = macAddress;
        mScanDateTime = scanDateTime;
        // The array is stored as passed, not copied, so later changes the caller makes to it show
        // through getScanRecord.
        mScanRecord = scanRecord;
        mSerialNumber = serialNumber;
        mServiceUuid = serviceUuid;
        mRssi = rssi;
    }

    public int getRssi() {
        return mRssi;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public DateTime getScanDateTime() {
        return mScanDateTime;
    }

    public void setScanDateTime(DateTime scanDateTime) {
        mScanDateTime = scanDateTime;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        mScanRecord = scanRecord;
    }

    public String getServiceUuid() {
        return mServiceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        mServiceUuid = serviceUuid;
    }
}
