/*
 * Scans for BLE devices, keeps a single GATT handle and exposes reads, writes and notifications as
 * RxJava streams. Scan results go into a synchronized list. A shared observable re-emits that list
 * after removing devices not seen within 4 s, and a 6 s timer restarts the scanner. connect
 * installs a ConnectionListener that turns GATT state changes into emissions, and it reports
 * CONNECTED only after service discovery sets mServicesDiscovered, which every read and write
 * checks first. GATT callbacks publish replies on one subject, and each request subscribes a
 * filter on that subject before it triggers its operation. Characteristic and descriptor writes
 * pass through a serialized queue that runs one operation at a time, waiting for the callback or a
 * 5 s timeout.
 */
package com.normetra.bendworksgo.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.normetra.bendworksgo.adaptors.BLEScanAdapterFilter;
import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.interfaces.ScannedDeviceCallback;
import com.normetra.bendworksgo.model.BLEDevice;
import com.normetra.bendworksgo.model.CharacteristicNotification;
import com.normetra.bendworksgo.utils.ErrorMessages;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

/**
 * Injected as a singleton, so every user shares the one scan observable, GATT handle and write
 * queue.
 */
@Singleton
public  class BLEDeviceConnectionManager {

    public static final String TAG = "BLEDeviceConnectionManager";
    /**
     * Milliseconds a scanned device may go unseen before the periodic pruning drops it from the
     * list.
     */
    public static final long KEEP_ALIVE_INTERVAL = 4000;
    /**
     * Connection states reuse the adapter's values, so they compare directly with newState in
     * onConnectionStateChange and with BluetoothManager.getConnectionState.
     */
    public static final int STATE_DISCONNECTED = BluetoothAdapter.STATE_DISCONNECTED;
    public static final int STATE_CONNECTING = BluetoothAdapter.STATE_CONNECTING;
    public static final int STATE_CONNECTED = BluetoothAdapter.STATE_CONNECTED;
    /**
     * Delay in milliseconds between prunings of the device list in removeDevicesExpired.
     */
    public static final int DEVICE_SCANNING_PERIOD = 1200;
    public static final int START_SCANNING_DELAY = 1100;
    /**
     * Milliseconds between scanner restarts; each restart then adds a 500 ms pause with scanning
     * off.
     */
    private static final long RESTART_SCANNING_INTERVAL_PERIOD = 6000;
    /**
     * Custom code passed to ConnectionListener.onFailed when service discovery fails; connect
     * reports it with its generic failure message.
     */
    public static final int BLE_SERVICES_DISCOVER_ERROR = 11001;
    /**
     * Advertising data types handed to extractServiceUUID; handleNewDeviceDiscovered tries them in
     * the order 2, 7, 3.
     */
    public static final int INCOMPLETE_LIST_OF_16_BIT_SERVICE_CLASS_UUID = 2;
    public static final int COMPLETE_LIST_OF_16_BIT_SERVICE_CLASS_UUID = 3;
    public static final int COMPLETE_LIST_OF_128_BIT_SERVICE_CLASS_UUID = 7;
    /**
     * Tags on ReadWriteResponse that tell read, characteristic write and descriptor write replies
     * apart on the shared subject.
     */
    public static final int READ_OPERATION = 1;
    public static final int WRITE_OPERATION = 2;
    public static final int NOTIFICATION_ENABLED = 3;
    /**
     * how much time to wait for the write operation to be reported from Android API,
     * when exceeding this time, it is assumed the write operation has failed.
     */
    private static final long WRITE_OPERATION_TIMEOUT_SEC = 5;
    /**
     * Devices currently in range. The list is replaced on each new scan subscription, and the
     * list's own lock is held while iterating it.
     */
    private List<BLEDevice> mBLEDeviceList;
    private Context mContext;
    /**
     * Latest mode passed to scan. The restart timer reads it, so a restart uses that mode even
     * when the shared observable already existed.
     */
    private BLEScanner.ScanMode mScanMode;
    private BLEScanner mBLEScanner;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Last newState seen in onConnectionStateChange; -1 before any callback.
     */
    private int mCurrentConnectionState = -1;
    /**
     * Address from the last connect call; read, write and notification requests check the
     * connection against it.
     */
    private String mMacAddressOfDeviceConnecting;
    /**
     * Hot stream of replies from GATT callbacks and from the write queue. It keeps no history, so
     * a waiting request must subscribe before its operation is triggered.
     */
    private PublishSubject<ReadWriteResponse> mReadWriteSubjectStream = PublishSubject.create();
    /**
     * Hot stream of characteristic change notifications, filtered per characteristic by
     * listenForNotification.
     */
    private PublishSubject<CharacteristicNotification> mNotificationSubjectStream = PublishSubject.create();
    // Writes are queued from several threads at once; serialized, none of them is lost.
    private Subject<WriteOperation> mWritingOperationsStream = PublishSubject.<WriteOperation>create().toSerialized();
    /**
     * Bridge from GATT callbacks to the current connect subscription. It is null when nobody is
     * connecting, and then state changes just close the GATT.
     */
    private ConnectionListener mConnectionListener;
    /**
     * Cached shared scan stream; scan returns it while it exists, and the scan cancellable clears
     * it.
     */
    private Observable<List<BLEDevice>> mScanDevicesObservable;

    /**
     * Set only after a successful service discovery. It is cleared on every connection state
     * change and on close, so a fresh connection reads false until discovery ends.
     */
    private boolean mServicesDiscovered;

    /**
     * Android reports each GATT event here. Every handler turns the event into a listener call, a
     * ReadWriteResponse or a notification on the subjects.
     */
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // Any change, a reconnect included, invalidates the earlier service discovery.
            mServicesDiscovered = false;
            if (mConnectionListener != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // CONNECTED is not forwarded here: discovery starts and onServicesDiscovered
                    // reports CONNECTED, so subscribers of connect see it only once services are
                    // usable.
                    if (newState == STATE_CONNECTED) {
                        mBluetoothGatt.discoverServices();
                        Log.e(TAG, "STATE_CONNECTED");
                    } else if (newState == STATE_DISCONNECTED) {
                        Log.e(TAG, "STATE_DISCONNECTED");
                        mConnectionListener.onSuccessNewState(newState);

                        // After the listener hears DISCONNECTED, the GATT object is closed to
                        // release it.
                        closeGattConnection();
                        Log.d(TAG, "GATT disconnected, close method was called for safety");
                    }

                } else {
                    // A failing status goes to the listener first; the listener set by connect
                    // disconnects and closes, then disconnect posts another disconnect to the main
                    // thread.
                    mConnectionListener.onFailed(status);
                    disconnect();
                }
            } else {

                Log.e(TAG, "onConnectionStateChange changed, but the ConnectionListener is NULL. " +
                        "status is:" + status + " (GATSUCCESS = 0 )");
                // With nobody listening, for instance after the connect subscription was disposed,
                // the GATT is simply closed.
                closeGattConnection();
            }
            // Recorded on every branch, after the listener has been told.
            mCurrentConnectionState = newState;
            Log.d(TAG, "onConnectionStateChange: " + String.valueOf(mCurrentConnectionState));

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (mConnectionListener != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "onServicesDiscovered: Services discovered");
                    mServicesDiscovered = true;
                    // This is the CONNECTED emission that connect's subscribers wait for; reads
                    // and writes pass their connection check from now on.
                    mConnectionListener.onSuccessNewState(STATE_CONNECTED);

                } else {
                    Log.e(TAG, "onServicesDiscovered: FAILED");
                    // The failure goes to the listener with the custom code, and the flag stays
                    // false, so reads and writes keep failing with DEVICE_DISCONNECTED.
                    mConnectionListener.onFailed(BLE_SERVICES_DISCOVER_ERROR);
                    mServicesDiscovered = false;
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log.i(TAG, "onCharacteristicRead: " + characteristic.getUuid().toString() + ";values + " + Arrays.toString(characteristic.getValue()));
            // Published as a value on success, else as an error. readFromCharacteristic matches it
            // on READ_OPERATION plus the UUID string, ignoring case.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mReadWriteSubjectStream.onNext(new ReadWriteResponse(READ_OPERATION, characteristic.getUuid().toString(), characteristic.getValue()));
            } else {
                mReadWriteSubjectStream.onNext(new ReadWriteResponse(READ_OPERATION, characteristic.getUuid().toString(), new Exception("Read failed with GATT status " + status)));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            Log.i(TAG, "onCharacteristicWrite: " + characteristic.getUuid().toString());
            String charAddress = characteristic.getUuid().toString();
            // The write queue and the write callers match this on WRITE_OPERATION plus the UUID
            // string, ignoring case. A failure status reaches the write callers as an error.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mReadWriteSubjectStream.onNext(new ReadWriteResponse(WRITE_OPERATION, charAddress));
            } else {
                mReadWriteSubjectStream.onNext(new ReadWriteResponse(WRITE_OPERATION, charAddress, new Exception("Write failed with GATT status " + status)));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic
                                                    characteristic) {
            Log.i(TAG, "onCharacteristicChanged: " + characteristic.getUuid() + "; value" + Arrays.toString(characteristic.getValue()));
            String charAddress = characteristic.getUuid().toString();
            CharacteristicNotification notification = new CharacteristicNotification(charAddress, characteristic.getValue());
            // Every notification is published whatever its characteristic; listenForNotification
            // does the per-UUID filtering.
            mNotificationSubjectStream.onNext(notification);
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            Log.i(TAG, "onDescriptorWrite: " + descriptor.getCharacteristic().getUuid().toString());
            String charAddress = descriptor.getCharacteristic().getUuid().toString();
            // The descriptor status is not inspected. Each callback publishes a
            // NOTIFICATION_ENABLED reply without error, which ends both the queued descriptor
            // operation and the caller's wait.
            mReadWriteSubjectStream.onNext(new ReadWriteResponse(NOTIFICATION_ENABLED, charAddress));
        }


    };
    /**
     * Returns the scanned list whichever source fired, so each pruning tick re-emits the scanner's
     * latest list. Both sources emit the same mBLEDeviceList instance anyway.
     */
    private BiFunction<List<BLEDevice>, List<BLEDevice>, List<BLEDevice>> combiningResult = (list1, list2) -> list1;
    /**
     * Runs the pruning each time removeDevicesExpired resubscribes.
     */
    private Callable<List<BLEDevice>> getDevicesInRange = () -> getListWithDevicesInRange();

    /**
     * Takes the adapter from the system BluetoothManager and starts the write queue at once, so
     * operations queued later are processed for the life of the singleton.
     */
    @Inject
    public BLEDeviceConnectionManager(Context context,
                                      BLEScanner bleScanner) {
        mContext = context;
        mBLEScanner = bleScanner;
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();


        // concatMap subscribes to one operation at a time. The next queued write starts only after
        // the current inner stream completes, which happens when its reply arrives or when it
        // fails. If an error still escapes to this level, retry resubscribes to the queue so later
        // operations keep running.
        mWritingOperationsStream
                .doOnNext(writeOperation -> {
                    Log.i(TAG, "writing operation in queue:" + writeOperation.toString() + " on char:" + writeOperation.getCharacteristicAddress());
                })
                .concatMap(writeOperation -> {
                    // Descriptor operations and characteristic writes are told apart only by type;
                    // every other WriteOperation reaches the cast in the else branch.
                    if (writeOperation instanceof WriteDescriptorOperation) {
                        WriteDescriptorOperation writeDescriptorOperation = (WriteDescriptorOperation) writeOperation;
                        // merge subscribes the reply filter before the trigger, so a callback that
                        // arrives right after the GATT call is not missed. The inner stream emits
                        // no items and completes once the filter has taken one reply and the
                        // trigger has completed. As nothing is emitted, timeout errors 5 s after
                        // subscription if the reply has not come.
                        return Observable
                                .merge(mReadWriteSubjectStream
                                                .filter(readWriteResponse ->
                                                        readWriteResponse.mOperationType == NOTIFICATION_ENABLED
                                                                && readWriteResponse.mCharacteristic.equalsIgnoreCase(writeDescriptorOperation.getCharacteristicAddress()))
                                                .take(1)
                                                .flatMap(readWriteResponse -> Observable.empty()),
                                        enableCharacteristicNotification_imp(writeDescriptorOperation.getServiceUUID(),
                                                writeDescriptorOperation.getCharacteristicAddress(), writeDescriptorOperation.getNotificationDescriptorAddress(), writeDescriptorOperation.isEnabled()))
                                .timeout(WRITE_OPERATION_TIMEOUT_SEC, TimeUnit.SECONDS)
                                .onErrorResumeNext(throwable -> {
                                    Log.e(TAG, "BLEDeviceConnectionManager: ", throwable);
                                    // Publishing the failure as a reply hands it to the caller
                                    // waiting on this characteristic, whether it is a
                                    // TimeoutException or a precondition error. Resuming with
                                    // empty then lets the queue move on.
                                    mReadWriteSubjectStream.onNext(new ReadWriteResponse(NOTIFICATION_ENABLED, writeOperation.getCharacteristicAddress(), throwable));
                                    return Observable.empty();
                                })
                                .subscribeOn(Schedulers.io());
                    } else {
                        // write characteristic values operation
                        WriteCharacteristicOperation writeCharacteristicOperation = (WriteCharacteristicOperation) writeOperation;
                        // Same pattern for characteristic writes. Example: if a write's
                        // onCharacteristicWrite never comes, its caller fails with a
                        // TimeoutException after 5 s, and then the next queued write starts.
                        return Observable
                                .merge(mReadWriteSubjectStream
                                                .filter(readWriteResponse ->
                                                        readWriteResponse.getOperationType() == WRITE_OPERATION
                                                                && readWriteResponse.mCharacteristic.equalsIgnoreCase(writeCharacteristicOperation.getCharacteristicAddress()))
                                                .take(1)
                                                .flatMap(readWriteResponse -> Observable.empty()),
                                        writeCharacteristic_imp(writeCharacteristicOperation.getValue(), writeCharacteristicOperation.getCharacteristicAddress(), writeCharacteristicOperation.getServiceUUID()))
                                .timeout(WRITE_OPERATION_TIMEOUT_SEC, TimeUnit.SECONDS)
                                .onErrorResumeNext(throwable -> {
                                    Log.e(TAG, "BLEDeviceConnectionManager: ", throwable);
                                    // writeInCharacteristic's filter also matches WRITE_OPERATION
                                    // on this UUID, so the caller receives this as an error.
                                    mReadWriteSubjectStream.onNext(new ReadWriteResponse(WRITE_OPERATION, writeOperation.getCharacteristicAddress(), throwable));
                                    return Observable.empty();
                                })
                                .subscribeOn(Schedulers.io());
                    }
                })
                .retry()
                .subscribe();
    }


    /**
     * Drops devices whose last scan time is more than KEEP_ALIVE_INTERVAL ago and returns the same
     * list object, not a copy. Example: checked at 14 500 ms, a device last seen at 10 000 ms is 4
     * 500 ms old and is removed, while one seen at 11 000 ms stays.
     */
    private List<BLEDevice> getListWithDevicesInRange() {
        if (!mBLEDeviceList.isEmpty()) {
            // Removing through the iterator needs the list's lock held, because scan callbacks add
            // to the same synchronized list.
            synchronized (mBLEDeviceList) {
                for (Iterator<BLEDevice> iterator = mBLEDeviceList.iterator(); iterator.hasNext(); ) {
                    Long dateSeen = iterator.next().getScanDateTime().getMillis();

                    if (System.currentTimeMillis() - dateSeen > KEEP_ALIVE_INTERVAL) {
                        iterator.remove();
                    }
                }
            }
        }
        return mBLEDeviceList;
    }

    /**
     * Compares MAC addresses ignoring case; the caller holds the list lock while this iterates.
     */
    private boolean isDeviceAlreadyInTheList(BLEDevice bleDevice) {
        for (BLEDevice device : mBLEDeviceList) {
            if (device.getMacAddress().equalsIgnoreCase(bleDevice.getMacAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the one shared scan stream, building it on the first call. Each emission is the live
     * device list. A later call with another mode returns the existing stream but updates
     * mScanMode for the next restart.
     */
    public Observable<List<BLEDevice>> scan(BLEScanner.ScanMode scanMode) {
        mScanMode = scanMode;

        if (mScanDevicesObservable != null) return mScanDevicesObservable;

        // Emits no items. After 6 s it completes, the scanner is switched off, the thread waits
        // 500 ms and scanning resumes, then repeat starts the next wait. Example: scanning comes
        // back on about 6.5 s, 13 s and 19.5 s after subscription.
        Observable<List<BLEDevice>> restartInterval = Observable.<List<BLEDevice>>empty()
                .delay(RESTART_SCANNING_INTERVAL_PERIOD, TimeUnit.MILLISECONDS)
                .doOnComplete(() -> {
                    // restart scanning
                    enableScanning(false, mScanMode);
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        Log.e(TAG, "scan: sleep exception" + e);
                    }
                    enableScanning(true, mScanMode);
                })
                .repeat();
        // devicesScanned is subscribed first, so its list exists before the pruning callable runs.
        // share makes all subscribers use one scanner session, and disposing the last one fires
        // the scan cancellable.
        mScanDevicesObservable =
                Observable.combineLatest(devicesScanned(scanMode).mergeWith(restartInterval), removeDevicesExpired(), combiningResult)
                        .share();
        return mScanDevicesObservable;

    }

    /**
     * Creates a new synchronized list for the scanned devices.
     */
    private void initializeListWithBleDevices() {
        // Called on each new scan subscription, so devices from an earlier session are discarded;
        // both sources emit this new object from then on.
        mBLEDeviceList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Periodically removes expired devices from the list and emits the devices still in range.
     */
    private Observable<List<BLEDevice>> removeDevicesExpired() {
        // startWith gives combineLatest a value at once, so the first scanned device is emitted
        // without waiting for a tick. After that, each pass prunes, emits the result 1200 ms later
        // and resubscribes.
        return Observable
                .fromCallable(getDevicesInRange)
                .delay(DEVICE_SCANNING_PERIOD, TimeUnit.MILLISECONDS)
                .repeat()
                .startWith(new ArrayList<BLEDevice>());
    }

    /**
     * Starts scanning when subscribed and forwards scanner results through
     * handleNewDeviceDiscovered; without a scanner it is empty, and the combined stream emits
     * nothing.
     */
    private Observable<List<BLEDevice>> devicesScanned(BLEScanner.ScanMode scanMode) {
        if (mBLEScanner != null) {
            return Observable.create(bleDeviceObservableEmitter -> {
                // The list is created before scanning starts, so the first callback has somewhere
                // to add.
                initializeListWithBleDevices();
                enableScanning(true, scanMode);
                // Device scan callback.
                mBLEScanner.setScannedDeviceCallback(new ScannedDeviceCallback() {
                    @Override
                    public void onSuccess(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        handleNewDeviceDiscovered(device, scanRecord, rssi, bleDeviceObservableEmitter);
                    }

                    @Override
                    public void onFailed(String error) {
                        // A scanner failure ends the whole shared scan stream with the error; the
                        // emitter then disposes itself, which runs the cancellable below.
                        if (!bleDeviceObservableEmitter.isDisposed())
                            bleDeviceObservableEmitter.onError(new Throwable(error));
                    }
                });

                // Runs when the last subscriber disposes or after an error. It clears the cache,
                // so the next scan call builds a fresh stream, and it switches the scanner off.
                bleDeviceObservableEmitter.setCancellable(() -> {
                    mScanDevicesObservable = null;
                    enableScanning(false, scanMode);
                    Log.w(TAG, "Scanning subscription was canceled! ");
                });
            });
        } else {
            return Observable.empty();
        }
    }

    /**
     * Takes the first service UUID found under AD types 2, then 7, then 3. Devices with none, or
     * whose UUID fails isServiceUuidValid, are ignored. A new MAC is added and the whole list is
     * emitted. A known MAC only gets its time and data refreshed, and subscribers see that on the
     * next pruning tick.
     */
    private void handleNewDeviceDiscovered(BluetoothDevice device, byte[] scanRecord, int rssi, ObservableEmitter<List<BLEDevice>> bleDeviceObservableEmitter) {
        String serviceUUID = BLEScanAdapterFilter.extractServiceUUID(scanRecord, INCOMPLETE_LIST_OF_16_BIT_SERVICE_CLASS_UUID);
        if (serviceUUID.isEmpty()) {
            // try with the next service type
            serviceUUID = BLEScanAdapterFilter.extractServiceUUID(scanRecord, COMPLETE_LIST_OF_128_BIT_SERVICE_CLASS_UUID);
        }
        if (serviceUUID.isEmpty()) {
            // try with the next service type
            serviceUUID = BLEScanAdapterFilter.extractServiceUUID(scanRecord, COMPLETE_LIST_OF_16_BIT_SERVICE_CLASS_UUID);
        }

        if (!serviceUUID.isEmpty()) {
            if (BLEScanAdapterFilter.isServiceUuidValid(serviceUUID)) {
                BLEDevice newDevice = new BLEDevice(device.getAddress(), DateTime.now(), scanRecord, device.getName(), serviceUUID, rssi);

                // The lock makes the check and the add one step against concurrent scan callbacks
                // and the pruning iterator.
                synchronized (mBLEDeviceList) {
                    if (!isDeviceAlreadyInTheList(newDevice)) {
                        mBLEDeviceList.add(newDevice);
                        // Emits the live list object, not a snapshot, so subscribers see later
                        // additions and removals in it.
                        bleDeviceObservableEmitter.onNext(mBLEDeviceList);
                    } else {
                        // For a known device, the advertised name is stored as its serial number.
                        updateLastSeenTimeAndResponsePackages(newDevice, device.getName());
                    }
                }
            }
        }
    }

    /**
     * Refreshes the stored entry with the same MAC, compared with equals, so pruning keeps it for
     * another KEEP_ALIVE_INTERVAL.
     */
    private void updateLastSeenTimeAndResponsePackages(BLEDevice bleDevice, String serialNumber) {
        for (BLEDevice deviceStored : mBLEDeviceList) {
            if (deviceStored.getMacAddress().equals(bleDevice.getMacAddress())) {
                deviceStored.setScanDateTime(DateTime.now());
                deviceStored.setSerialNumber(serialNumber);
                deviceStored.setScanRecord(bleDevice.getScanRecord());

            }
        }
    }


    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * Logs and returns false when the system gave no adapter.
     */
    private boolean isBluetoothAdapterInitialized() {
        if (mBluetoothAdapter == null) {
            Log.w(TAG, ErrorMessages.BLUETOOTH_ADAPTER_NOT_INITIALIZED);
            return false;
        }
        return true;
    }

    /**
     * Forwards to the injected scanner; the scan restart timer, the scan cancellable and stopScan
     * all use it.
     */
    public void enableScanning(boolean enabled, BLEScanner.ScanMode mode) {
        if (mBLEScanner != null) {
            mBLEScanner.enableScanning(enabled, mode);
        } else {
            Log.w(TAG, "Something went wrong. mBLEScanner is NULL");
        }
    }


    /**
     * Connects to the device address if the address is valid.
     *
     * @param address -> The device address
     */
    public Observable<Integer> connect(String address) {
        // The address is stored when connect is called, not when the stream is subscribed; later
        // read and write checks use this latest address.
        mMacAddressOfDeviceConnecting = address;

        return Observable.create(emitter -> {
            // With no adapter or a null address, the stream neither emits nor ends.
            if (mBluetoothAdapter == null || mMacAddressOfDeviceConnecting == null) {
                return;
            }

            // A malformed address also leaves the stream silent.
            if (isBLEDeviceAddressValid(mMacAddressOfDeviceConnecting)) {
                // STATE CONNECTING!!!
                emitter.onNext(STATE_CONNECTING);

                // GATT setup runs on the main looper; subscribers get CONNECTING first, then
                // states from the listener.
                new Handler(mContext.getMainLooper()).post(() -> {
                    // connect on the main thread

                    mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(mMacAddressOfDeviceConnecting).connectGatt(mContext, false, mBluetoothGattCallback);
                    // The MTU and priority requests are issued straight after connectGatt returns,
                    // while the connection is still being made.
                    mBluetoothGatt.requestMtu(517);
                    mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    // The listener bridges onConnectionStateChange and onServicesDiscovered to
                    // this subscriber.
                    setConnectionListener(new ConnectionListener() {
                        @Override
                        public void onSuccessNewState(int newState) {
                            Log.d(TAG, "onSuccessNewState: " + String.valueOf(newState));
                            emitter.onNext(newState);
                        }

                        @Override
                        public void onFailed(int error) {
                            // A failure closes this GATT before the error is delivered.
                            mBluetoothGatt.disconnect();
                            mBluetoothGatt.close();
                            if (!emitter.isDisposed()) {
                                // Known status codes get a fixed message, for example 133 gives
                                // "Device not reachable". Any other code,
                                // BLE_SERVICES_DISCOVER_ERROR included, yields "Failed with code
                                // ...".
                                if (error == 8)
                                    emitter.onError(new Throwable("GATT Connection timeout."));
                                else if (error == 13)
                                    emitter.onError(new Throwable("GATT Connection terminate peer user."));
                                else if (error == 133)
                                    emitter.onError(new Throwable("GATT Error. Device not reachable."));
                                else if (error == 22)
                                    emitter.onError(new Throwable("GATT Connection terminate local host."));
                                else if (error == 256)
                                    emitter.onError(new Throwable("GATT Connection cancel."));
                                else emitter.onError(new Throwable("Failed with code " + error + " when trying to connect"));
                            }
                        }
                    });
                });


                // Disposing the connect stream only detaches the listener; it does not disconnect.
                // Later state changes then close the GATT through the no-listener branch.
                emitter.setCancellable(() -> {
                    mConnectionListener = null;
                });
            }
        });

    }

    /**
     * Also used by isConnectedToBLEDeviceWithAddress, so a malformed address there yields false
     * rather than an exception.
     */
    private boolean isBLEDeviceAddressValid(String address) {
        try {
            // getRemoteDevice throws an IllegalArgumentException for a malformed address
            if (mBluetoothAdapter.getRemoteDevice(address) != null) {
                return true;
            } else {
                Log.w(TAG, "Device address not valid.  Unable to connect.");
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result is
     * reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        // The outcome comes back through onConnectionStateChange, which, for DISCONNECTED, tells
        // the listener and closes the GATT.
        if (mBluetoothGatt != null) {
            new Handler(mContext.getMainLooper()).post(() -> {
                // disconnect on the main thread
                mBluetoothGatt.disconnect();
                Log.i(TAG, "Disconnected from GATT server.");
            });

        } else {
            Log.w(TAG, "GATT did not disconnect.BLadapter not initialized");
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    private void closeGattConnection() {
        // Clearing the flag makes later reads and writes fail with DEVICE_DISCONNECTED until
        // services are discovered again.
        mServicesDiscovered = false;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    /**
     * @return true if the state of the connection is STATE_CONNECTED and the services have been discovered.
     */
    public boolean isConnectedToBLEDeviceWithAddress(String address) {
        // All checks must hold: an adapter exists, the address is non-null and valid, the system
        // reports the GATT profile connected for it, and discovery has finished. The discovery
        // flag is one field for the whole manager, not one per address.
        if (!isBluetoothAdapterInitialized() || address == null) {
            return false;
        }

        if (isBLEDeviceAddressValid(address) && mBluetoothManager != null
                && mBluetoothManager.getConnectionState(mBluetoothAdapter.getRemoteDevice(address), BluetoothGatt.GATT) == STATE_CONNECTED) {
            return mServicesDiscovered;
        }

        return false;
    }

    /**
     * Reads a characteristic from the GATT server. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(
     * android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @return it emits the values read, or an error if the read failed.
     */
    public Observable<byte[]> readFromCharacteristic(String characteristicAddress, String serviceUUID) {
        // Not queued, unlike writes. The reply filter is subscribed before the read is issued. The
        // stream emits the read bytes once and completes, or errors on a GATT failure or on a
        // precondition failure from readCharacteristic_imp. A caller takes the first read reply
        // for its UUID published after it subscribed.
        return Observable.merge(mReadWriteSubjectStream
                        .filter(readWriteResponse ->
                                readWriteResponse.mOperationType == READ_OPERATION
                                        && readWriteResponse.mCharacteristic.equalsIgnoreCase(characteristicAddress))
                        .take(1)
                        .flatMap(readWriteResponse -> {
                            if (readWriteResponse.getError() != null) {
                                return Observable.error(readWriteResponse.getError());
                            } else {
                                return Observable.just(readWriteResponse.getValues());
                            }
                        }),
                readCharacteristic_imp(characteristicAddress, serviceUUID));
    }

    /**
     * Issues the read and completes at once; the value itself arrives through
     * onCharacteristicRead. Errors for no connection, no service or a refused read surface in the
     * merged stream of readFromCharacteristic.
     */
    public Observable<byte[]> readCharacteristic_imp(String characteristicAddress, String serviceUUID) {
        return Observable.create(emitter -> {

            if (!isConnectedToBLEDeviceWithAddress(mMacAddressOfDeviceConnecting)) {
                // the device got disconnected or this method was called mistakenly
                emitter.onError(new Exception(ErrorMessages.DEVICE_DISCONNECTED));

            } else {
                BluetoothGattService gattService = getBluetoothGattServiceWithUUID(serviceUUID);

                if (gattService != null) {
                    BluetoothGattCharacteristic characteristic =
                            gattService.getCharacteristic(UUID.fromString(characteristicAddress));

                    Log.i(TAG, "readCharacteristic_imp: " + characteristicAddress);
                    // A read the stack refuses gets no callback, so it fails here.
                    if (!mBluetoothGatt.readCharacteristic(characteristic)) {
                        emitter.onError(new Exception("Read of " + characteristicAddress + " was refused."));
                    }
                } else {
                    emitter.onError(new Exception(ErrorMessages.GATT_SERVICE_NOT_FOUND));
                }
            }

            // After an onError the emitter ignores this completion, so it only takes effect on the
            // success path.
            emitter.onComplete();
        });

    }

    /**
     * Completes with no item when the write callback reports success, and errors on a GATT
     * failure, a timeout or a failed precondition. The write itself runs later in the queue.
     */
    public Observable<byte[]> writeInCharacteristic(byte[] wrValue, String charAddress, String serviceUUID) {
        return Observable
                .merge(mReadWriteSubjectStream
                                .filter(readWriteResponse ->
                                        readWriteResponse.getOperationType() == WRITE_OPERATION
                                                && readWriteResponse.mCharacteristic.equalsIgnoreCase(charAddress))
                                .take(1)
                                .flatMap(readWriteResponse -> {
                                    if (readWriteResponse.getError() != null) {
                                        return Observable.error(readWriteResponse.getError());
                                    } else {
                                        return Observable.empty();
                                    }
                                }),
                        putWriteOperationInQueue(wrValue, charAddress, serviceUUID));
    }

    /**
     * Same as writeInCharacteristic, but on success it emits one one-byte array as a signal for
     * callers that need an item; it holds no data from the device.
     */
    public Observable<byte[]> writeInCharacteristicAndReturnResult(byte[] wrValue, String charAddress, String serviceUUID) {
        return Observable
                .merge(mReadWriteSubjectStream
                                .filter(readWriteResponse ->
                                        readWriteResponse.getOperationType() == WRITE_OPERATION
                                                && readWriteResponse.mCharacteristic.equalsIgnoreCase(charAddress))
                                .take(1)
                                .flatMap(readWriteResponse -> {
                                    if (readWriteResponse.getError() != null) {
                                        return Observable.error(readWriteResponse.getError());
                                    } else {
                                        return Observable.just(new byte[1]);
                                    }
                                }),
                        putWriteOperationInQueue(wrValue, charAddress, serviceUUID));
    }

    /**
     * Only enqueues and completes. Because merge subscribed the reply filter first, this write's
     * reply cannot be missed even if the queue runs it at once.
     */
    private Observable<byte[]> putWriteOperationInQueue(byte[] wrValue, String charAddress, String serviceUUID) {
        return Observable.create(emitter -> {
            WriteCharacteristicOperation writeCharacteristicOperation = new WriteCharacteristicOperation(wrValue,
                    charAddress, serviceUUID);

            mWritingOperationsStream.onNext(writeCharacteristicOperation);
            emitter.onComplete();
        });

    }

    /**
     * Runs inside the queue on an io thread. It starts the write and completes, and the queue then
     * waits for onCharacteristicWrite. An error here becomes a WRITE_OPERATION error reply for the
     * caller.
     */
    private Observable<byte[]> writeCharacteristic_imp(byte[] wrValue, String charAddress, String serviceUUID) {
        return Observable.create(emitter -> {
            if (!isConnectedToBLEDeviceWithAddress(mMacAddressOfDeviceConnecting)) {
                emitter.onError(new Exception(ErrorMessages.DEVICE_DISCONNECTED));
            } else {
                BluetoothGattService gattService = getBluetoothGattServiceWithUUID(serviceUUID);

                if (gattService != null) {
                    BluetoothGattCharacteristic characteristic =
                            gattService.getCharacteristic(UUID.fromString(charAddress));
                    characteristic.setValue(wrValue);
                    Log.i(TAG, "writeCharacteristic_imp: " + charAddress + "; values:" + Arrays.toString(wrValue));
                    // If the stack never calls back, the queue's 5 s timeout ends this operation.
                    mBluetoothGatt.writeCharacteristic(characteristic);
                } else {
                    emitter.onError(new Exception(ErrorMessages.GATT_SERVICE_NOT_FOUND));
                }
            }

            emitter.onComplete();
        });

    }

    /**
     * Hot and never completes. It yields only notifications received after subscribing, and only
     * once they were enabled with setNotificationForCharacteristicEnableStatus.
     */
    public Observable<CharacteristicNotification> listenForNotification(String characteristicAddress) {
        return mNotificationSubjectStream
                .filter(characteristicNotification -> characteristicNotification.getCharacteristicAddress().equalsIgnoreCase(characteristicAddress));
    }


    /**
     * Returns the GATT service with the given UUID on the connected device, or null if there is
     * no GATT connection. This should be invoked only after {@code BluetoothGatt#discoverServices()}
     * completes successfully.
     */
    public BluetoothGattService getBluetoothGattServiceWithUUID(String uuid) {
        // UUID.fromString throws IllegalArgumentException for a malformed uuid string.
        if (mBluetoothGatt != null) {
            return mBluetoothGatt.getService(UUID.fromString(uuid));
        } else {
            return null;
        }
    }

    /**
     * Enables or disables notification on a given characteristic.
     *
     * @param enabled                       If true, enable notification.  False otherwise.
     * @param serviceUUID                   Service of the characteristic.
     * @param characteristicAddress         Characteristic to act on.
     * @param notificationDescriptorAddress Descriptor to write.
     */
    public Observable<byte[]> setNotificationForCharacteristicEnableStatus(boolean enabled, String serviceUUID, String characteristicAddress, String notificationDescriptorAddress) {
        // Queues the descriptor write and waits for the NOTIFICATION_ENABLED reply for this
        // characteristic. It completes empty on success, or errors on a timeout or a failed
        // precondition.
        return Observable
                .merge(mReadWriteSubjectStream
                                .filter(readWriteResponse ->
                                        readWriteResponse.mOperationType == NOTIFICATION_ENABLED
                                                && readWriteResponse.mCharacteristic.equalsIgnoreCase(characteristicAddress))
                                .take(1)
                                .flatMap(readWriteResponse -> {
                                    if (readWriteResponse.getError() != null) {
                                        return Observable.error(readWriteResponse.getError());
                                    } else {
                                        return Observable.empty();
                                    }
                                }),
                        putWriteDescriptorInQueue(enabled, serviceUUID, characteristicAddress, notificationDescriptorAddress));
    }

    /**
     * Enqueues and completes; the queue then runs enableCharacteristicNotification_imp.
     */
    private Observable<byte[]> putWriteDescriptorInQueue(boolean enabled, String serviceUUID, String characteristicAddress, String notificationDescriptorAddress) {
        return Observable.create(emitter -> {
            WriteDescriptorOperation writeDescriptorOperation = new
                    WriteDescriptorOperation(serviceUUID, characteristicAddress, notificationDescriptorAddress, enabled);

            mWritingOperationsStream.onNext(writeDescriptorOperation);
            emitter.onComplete();
        });
    }

    /**
     * Checks the connection, the service, the adapter and the characteristic in that order; the
     * first failing check ends the stream with its error. On success it enables local delivery,
     * writes the descriptor and completes, and the queue waits for onDescriptorWrite.
     */
    private Observable<byte[]> enableCharacteristicNotification_imp(String serviceUUID, String characteristicAddress, String notificationDescriptorAddress, boolean enabled) {
        return Observable.create(emitter -> {
            if (!isConnectedToBLEDeviceWithAddress(mMacAddressOfDeviceConnecting)) {
                if (!emitter.isDisposed()) emitter.onError(new Exception(ErrorMessages.DEVICE_DISCONNECTED));
            } else {
                Log.i(TAG, "enableCharacteristicNotification_imp: " + characteristicAddress + " enabled: " + enabled);
                BluetoothGattService gattService = getBluetoothGattServiceWithUUID(serviceUUID);

                if (gattService != null) {
                    if (!isBluetoothAdapterInitialized()) {
                        if (!emitter.isDisposed())
                            emitter.onError(new Exception(ErrorMessages.BLUETOOTH_ADAPTER_NOT_INITIALIZED));
                    } else {
                        BluetoothGattCharacteristic characteristic =
                                gattService.getCharacteristic(UUID.fromString(characteristicAddress));

                        if (characteristic != null) {
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                                    UUID.fromString(notificationDescriptorAddress)
                            );
                            // setCharacteristicNotification only changes local delivery; the
                            // device starts or stops sending after the descriptor write below.
                            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

                            if (enabled) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            } else {
                                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                            }

                            mBluetoothGatt.writeDescriptor(descriptor);
                        } else {
                            if (!emitter.isDisposed())
                                emitter.onError(new Exception(ErrorMessages.GATT_CHARACTERISTICS_NOT_FOUND + " " + characteristicAddress));
                        }
                    }
                } else {
                    if (!emitter.isDisposed())
                        emitter.onError(new Exception(ErrorMessages.GATT_SERVICE_NOT_FOUND));
                }
            }
            // The isDisposed guards keep terminal events off an emitter already ended by an error
            // or disposed by the timeout.
            if (!emitter.isDisposed()) emitter.onComplete();

        });
    }


    /**
     * Replaced by each connect subscription and cleared when that subscription is disposed.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.mConnectionListener = connectionListener;
    }

    /**
     * Stops with FOREGROUND mode whatever mode scan was started with.
     */
    public void stopScan() {
        enableScanning(false, BLEScanner.ScanMode.FOREGROUND);
    }


    /**
     * Carries new states on success and status codes on failure from the GATT callback to the
     * connect stream.
     */
    public interface ConnectionListener {
        void onSuccessNewState(int newState);

        void onFailed(int error);
    }

    /**
     * Lists every device the system reports as connected on the GATT profile, not only the one
     * this manager connected.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        return mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
    }

    /**
     * Item type of the write queue; error replies for an operation are tagged with its
     * characteristic address.
     */
    public interface WriteOperation {

        String getCharacteristicAddress();

    }

    /**
     * Queued characteristic write: the bytes, plus characteristic and service UUIDs as strings
     * that are parsed with UUID.fromString when the write runs.
     */
    public static class WriteCharacteristicOperation implements WriteOperation {

        public WriteCharacteristicOperation(byte[] value, String characteristicAddress, String serviceUUID) {
            this.value = value;
            this.characteristicAddress = characteristicAddress;
            this.serviceUUID = serviceUUID;
        }

        byte[] value;
        String characteristicAddress;
        String serviceUUID;

        public byte[] getValue() {
            return value;
        }

        public void setValue(byte[] value) {
            this.value = value;
        }

        public String getCharacteristicAddress() {
            return characteristicAddress;
        }

        public void setCharacteristicAddress(String characteristicAddress) {
            this.characteristicAddress = characteristicAddress;
        }

        public String getServiceUUID() {
            return serviceUUID;
        }

        public void setServiceUUID(String serviceUUID) {
            this.serviceUUID = serviceUUID;
        }

        @Override
        public String toString() {
            // Shown in the queue's log line.
            return "write characteristic";
        }

    }

    /**
     * Queued notification toggle; enabled chooses whether the enable or the disable value is
     * written to the descriptor.
     */
    public static class WriteDescriptorOperation implements WriteOperation {

        public WriteDescriptorOperation(String serviceUUID, String characteristicAddress, String notificationDescriptorAddress, boolean enabled) {
            this.serviceUUID = serviceUUID;
            this.characteristicAddress = characteristicAddress;
            this.notificationDescriptorAddress = notificationDescriptorAddress;
            this.enabled = enabled;
        }

        String serviceUUID;
        String characteristicAddress;
        String notificationDescriptorAddress;
        boolean enabled;

        public String getServiceUUID() {
            return serviceUUID;
        }

        public String getCharacteristicAddress() {
            return characteristicAddress;
        }

        public String getNotificationDescriptorAddress() {
            return notificationDescriptorAddress;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            return "write descriptor";
        }
    }

    /**
     * Reply on mReadWriteSubjectStream: an operation type and characteristic UUID string for
     * matching, plus read bytes or an error. mValues is set only by the read constructor and
     * mError only by the error constructor; the two-argument form carries neither and signals
     * success.
     */
    public static class ReadWriteResponse {

        /**
         * Requests compare this with equalsIgnoreCase, since UUID.toString gives lower-case hex
         * while callers may pass either case.
         */
        private String mCharacteristic;
        private byte[] mValues;
        private Throwable mError;
        private int mOperationType;

        public ReadWriteResponse(int operationType, String characteristic, byte[] values) {
            mOperationType = operationType;
            mCharacteristic = characteristic;
            mValues = values;
        }

        public ReadWriteResponse(int operationType, String characteristic, Throwable error) {
            mOperationType = operationType;
            mCharacteristic = characteristic;
            mError = error;
        }

        public ReadWriteResponse(int operationType, String charAddress) {
            mOperationType = operationType;
            mCharacteristic = charAddress;
        }

        public int getOperationType() {
            return mOperationType;
        }

        public String getCharacteristicAddress() {
            return mCharacteristic;
        }

        public byte[] getValues() {
            return mValues;
        }

        public Throwable getError() {
            return mError;
        }
    }

}
