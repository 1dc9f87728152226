/*
 * Base type for tools seen over BLE. It holds shared state: MAC address, device type, name, serial
 * number, last-seen time, connection status and RSSI. Subclasses supply the model id, company
 * identifier and schema revision, and decide which revisions count as known. Equality and hashing
 * use only the MAC address, so two tools with the same address count as one in sets and as map
 * keys.
 */
package com.normetra.bendworksgo.model;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;

public abstract class BLETool implements Serializable {


    private String mMacAddress;
    private String mDeviceType;
    private DateTime mLastTimeSeenDate;
    private String mDeviceName;
    private String mSerialNumber;
    private int mConnectionStatus;
    private int mRssi;


    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public int getRssi() {
        return mRssi;
    }

    public abstract int getToolModelId();

    public abstract String getCompanyIdentifier();

    public abstract String getSchemaRevision();

    public abstract boolean hasKnownSchemaRevision();

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatus(int connectionStatus) {
        mConnectionStatus = connectionStatus;
    }


    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public DateTime getLastTimeSeenDate() {
        return mLastTimeSeenDate;
    }

    public void setLastTimeSeenDate(DateTime lastTimeSeenDate) {
        mLastTimeSeenDate = lastTimeSeenDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check lets a tool of one subclass equal a tool of another when their MAC
        // addresses match. Two tools with null addresses are also equal.
        if (!(o instanceof BLETool)) {
            return false;
        }
        BLETool bleTool = (BLETool) o;
        return Objects.equals(mMacAddress, bleTool.mMacAddress);
    }

    @Override
    public int hashCode() {
        // Only the MAC address, as in equals.
        return Objects.hash(mMacAddress);
    }
}
