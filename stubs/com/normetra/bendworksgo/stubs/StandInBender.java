package com.normetra.bendworksgo.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * A STAND-IN for the bender tool, for tests and runs under Robolectric: it is not the device and
 * not part of the app. It plays a bender through Robolectric's Bluetooth shadows, as the app's
 * Bluetooth code expects one: it advertises service fe20 with the
 * maker's data of model 10003, schema 1, under its serial number as device name; it accepts the
 * GATT connection with service c16fc426-... and its seven characteristics; it answers every read,
 * write and descriptor write a moment later (posted to the main looper, as a device answers after
 * the call); it keeps what is written to it, and it sends bend events as notifications.
 * The main looper must be idled for its answers to arrive.
 */
public class StandInBender {

    public static final int BEND_DONE = 0;
    public static final int SNUG_DONE = 1;

    private static final String SERVICE = "c16fc426-e602-11ea-adc1-0242ac120002";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] PERSIST_CONNECTION = {0x4E};
    /** Flags; 16-bit service list with fe20; maker's data: company 04DF, model 10003 (LE), schema 1, flags 0. */
    private static final byte[] ADVERTISEMENT = {2, 1, 6, 3, 2, 0x20, (byte) 0xFE, 7, (byte) 0xFF, (byte) 0xDF, 0x04, 0x13, 0x27, 1, 0};

    private static int sInstances;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice mDevice;
    private final ScanResult mScanResult;
    private final BluetoothGattService mService = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic mPersistConnection = characteristic("c656", BluetoothGattCharacteristic.PROPERTY_WRITE, new byte[1]);
    private final BluetoothGattCharacteristic mBendEvent = characteristic("ccc8", BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[1]);
    private final BluetoothGattCharacteristic mPendantBendAngle = characteristic("c822", BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[2]);
    private final BluetoothGattCharacteristic mPendantRotationAngle = characteristic("cb38", BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, new byte[2]);
    private final BluetoothGattCharacteristic mLiveBendAngle = characteristic("c750", BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[2]);
    private final BluetoothGattCharacteristic mLiveRotationAngle = characteristic("c8ea", BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[2]);
    /** What the app wrote, by characteristic, as the device received it. */
    private final Map<UUID, byte[]> mReceived = new ConcurrentHashMap<>();
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;
    private boolean mInRange;
    private boolean mRefuses;
    private boolean mDropsLinkWhenWrittenTo;
    private volatile boolean mConnected;

    /** The phone's side: Bluetooth LE present and switched on. */
    public static void switchOnBluetooth() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter()).setEnabled(true);
    }

    /**
     * Each stand-in gets its own address: app threads left from an earlier test may still connect
     * to an address, and Robolectric keeps one device object per address for the whole run.
     */
    public StandInBender(String serialNumber) {
        // operation mode
        characteristic("cc0a", BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, new byte[1]);
        sInstances++;
        mDevice = adapter().getRemoteDevice(String.format(Locale.ROOT, "D4:36:39:00:%02X:%02X", sInstances >> 8 & 0xFF, sInstances & 0xFF));
        shadowOf(mDevice).setName(serialNumber);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onConnectGatt);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes", ClassParameter.from(byte[].class, ADVERTISEMENT));
        mScanResult = new ScanResult(mDevice, record, -60, 0);
    }

    /** Starts advertising: every scan started from now on hears it, and the scans running hear it every second. */
    public void placeInRange() {
        mInRange = true;
        shadowOf(scanner()).addScanResult(mScanResult);
        later(this::advertise);
    }

    private void advertise() {
        if (mInRange) {
            for (ScanCallback callback : shadowOf(scanner()).getScanCallbacks()) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, mScanResult);
            }
            mMainHandler.postDelayed(this::advertise, 1000);
        }
    }

    /** As when it is switched off: it stops advertising and its link ends; placeInRange() brings it back. */
    public void dropLink() {
        mInRange = false;
        ((Set<?>) ReflectionHelpers.getField(shadowOf(scanner()), "scanResults")).remove(mScanResult);
        if (mConnected) {
            shadowOf(mGatt).notifyDisconnection(mDevice.getAddress());
        }
    }

    /** Its user bends: the event (BEND_DONE or SNUG_DONE) is notified if the app enabled notifications. */
    public void bend(int event) {
        byte[] value = {(byte) event};
        mBendEvent.setValue(value);
        if (mConnected && notifiesBendEvents()) {
            later(() -> mAppCallback.onCharacteristicChanged(mGatt, mBendEvent, value));
        }
    }

    /** True once the app has enabled bend event notifications: bend() is heard from then on. */
    public boolean notifiesBendEvents() {
        return Arrays.equals(mBendEvent.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** The angles its sensors measure now, in tenths of a degree, as the app reads them. */
    public void measureLiveAngles(int bendTenths, int rotationTenths) {
        mLiveBendAngle.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) bendTenths).array());
        mLiveRotationAngle.setValue(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) rotationTenths).array());
    }

    /** From now on its link drops as soon as the app writes to it, before it answers the write it has received. */
    public void dropLinkWhenWrittenTo() {
        mDropsLinkWhenWrittenTo = true;
    }

    /** From now on it turns every connection down: the phone reports GATT error 133 a moment after connectGatt. */
    public void refuseConnections() {
        mRefuses = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** True once the app has written the persist-connection byte. */
    public boolean persistsConnection() {
        return Arrays.equals(mReceived.get(mPersistConnection.getUuid()), PERSIST_CONNECTION);
    }

    /** The last pendant bend angle written to it, in tenths of a degree; null if none. */
    public Integer pendantBendAngleTenths() {
        return tenths(mReceived.get(mPendantBendAngle.getUuid()));
    }

    /** The last pendant rotation angle written to it, in tenths of a degree; null if none. */
    public Integer pendantRotationAngleTenths() {
        return tenths(mReceived.get(mPendantRotationAngle.getUuid()));
    }

    private static Integer tenths(byte[] value) {
        return value == null ? null : (int) ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    private BluetoothGattCharacteristic characteristic(String id, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString("c16f" + id + "-e602-11ea-adc1-0242ac120002"), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        mService.addCharacteristic(characteristic);
        return characteristic;
    }

    /** Called inside connectGatt: takes the app's callback and answers through it, a moment later. */
    private void onConnectGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        mGatt = gatt;
        mAppCallback = shadowGatt.getGattCallback();
        shadowGatt.addDiscoverableService(mService);
        for (BluetoothGattCharacteristic characteristic : mService.getCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        shadowGatt.setGattCallback(new Answers());
        if (mRefuses) {
            later(() -> mAppCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
        } else if (mInRange) {
            later(() -> {
                mConnected = true;
                shadowOf(bluetoothManager()).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, mDevice);
                shadowGatt.notifyConnection(mDevice.getAddress());
            });
        }
    }

    /** The shadow calls these inside the app's call; the device's answers reach the app after it. */
    private class Answers extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnected = false;
                ShadowBluetoothManager.reset();
            }
            later(() -> mAppCallback.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            later(() -> mAppCallback.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            later(() -> mAppCallback.onCharacteristicRead(gatt, characteristic, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mReceived.put(characteristic.getUuid(), characteristic.getValue().clone());
            if (mDropsLinkWhenWrittenTo) {
                later(StandInBender.this::dropLink);
                return;
            }
            later(() -> mAppCallback.onCharacteristicWrite(gatt, characteristic, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            later(() -> mAppCallback.onDescriptorWrite(gatt, descriptor, status));
        }
    }

    private void later(Runnable answer) {
        mMainHandler.post(answer);
    }

    private static BluetoothManager bluetoothManager() {
        return (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private static BluetoothAdapter adapter() {
        return bluetoothManager().getAdapter();
    }

    private static BluetoothLeScanner scanner() {
        return adapter().getBluetoothLeScanner();
    }
}
