/*
 * Finds BLE bender tools, connects to one and passes its readings and settings to and from the
 * communication manager. A single shared scan stream from the connection proxy is used. While a
 * connection is counted, each batch is marked or extended so the chosen tool shows up with its
 * status. The auto-scan subscriber connects to the strongest-signal tool when nothing is counted.
 * Connecting first waits until the proxy lists no linked devices, then follows the proxy's connect
 * statuses, keeping the counter, the current tool and the listeners in step. Once linked, a
 * persistent connection is requested, and listening streams are parsed from byte arrays.
 */
package com.normetra.bendworksgo.manager;

import android.content.Context;

import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.model.BLEBenderTool;
import com.normetra.bendworksgo.model.BLETool;
import com.normetra.bendworksgo.utils.BenderBLECommunicationParseUtils;
import com.normetra.bendworksgo.utils.BluetoothUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

@Singleton
public class BLEToolManager {

    private Context mContext;
    private BLEToolConnectionProxy mBLEToolConnectionProxy;
    private BLEBenderToolCommunicationManager mBLEBenderToolCommunicationManager;
    /**
     * The tool picked for connection. It is set before the link exists and nulled on a connect
     * error; scan batches re-add it.
     */
    private BLEBenderTool mConnectedBLEBenderTool;
    /**
     * Auto-connect scan subscriber; a new one is made only when none exists or the last was
     * disposed, so repeated start calls do not stack scans.
     */
    private DisposableObserver<List<BLETool>> mScanningObserver;
    /**
     * Cached shared scan stream; doFinally clears it when the stream ends or loses its last
     * subscriber, so the next listen call builds a new scan.
     */
    private Observable<List<BLETool>> mScanningObservable;
    private List<OnConnectionChangedListener> mOnConnectionChangedListenerList;
    /**
     * Address of the latest connect target, matched against scan results without regard to case.
     */
    private String mConnectingMacAddress;
    /**
     * Counts connection attempts that are in progress or live. It goes up before connecting and
     * down on status 0, on error, or when a live attempt's subscription is ended. While it is
     * above zero, scan results do not auto-connect and getConnectedBLETool returns the tool.
     */
    private AtomicInteger mNumberOfConnectedDevices;
    /**
     * True when the proxy lists no connected devices; rewritten on each one-second poll in
     * connectToDevice.
     */
    private AtomicBoolean mNoDeviceConnected;
    /**
     * Observer of the current connect attempt; disposeConnection ends it before a new attempt or
     * on stop.
     */
    private DisposableObserver<Integer> mConnectionObserver;

    @Inject
    public BLEToolManager(Context context,
                          BLEToolConnectionProxy bleToolConnectionProxy,
                          BLEBenderToolCommunicationManager bleBenderToolCommunicationManager) {
        this.mContext = context;
        this.mBLEToolConnectionProxy = bleToolConnectionProxy;
        this.mBLEBenderToolCommunicationManager = bleBenderToolCommunicationManager;
        mNoDeviceConnected = new AtomicBoolean(true);
        mNumberOfConnectedDevices = new AtomicInteger(0);
        // Copy-on-write, so notifyConnectionChanged can iterate on a background thread while
        // listeners are added or removed.
        mOnConnectionChangedListenerList = new CopyOnWriteArrayList<>();
    }

    public void startScanningForBenderBLETools() {

        if (BluetoothUtils.isBLESupported(mContext)) {
            if (mScanningObserver == null ||
                    mScanningObserver.isDisposed()) {
                mScanningObserver = new DisposableObserver<List<BLETool>>() {
                    @Override
                    public void onNext(List<BLETool> bleTools) {
                        // The counter rises before connecting, so batches that arrive during an
                        // attempt or a live link start no second connect.
                        if (mNumberOfConnectedDevices.get() < 1) {
                            BLETool bestTool = getBestOptionForConnection(bleTools);

                            if (bestTool != null) {
                                startConnectingToDevice(bestTool);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // If no batch arrives within 3 seconds, timeout errors and retry resubscribes to
                // the same shared stream with no limit, so scanning goes on. Batches are delivered
                // on the main thread.
                listenForScannedBLETools(BLEScanner.ScanMode.FOREGROUND)
                        .timeout(3, TimeUnit.SECONDS)
                        .retry()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mScanningObserver);
            }
        }
    }

    public void enablePersistentConnection() {
        // A failed request, e.g. when the link drops at once, ends here; the connection stream
        // reports the drop itself.
        mBLEBenderToolCommunicationManager
                .enablePersistentConnection()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nothing -> {}, error -> ((Throwable) error).printStackTrace());
    }

    /**
     * Any previous attempt is ended first, so its count is released and its statuses stop touching
     * the new tool. The counter rises before subscribing, which blocks auto-connect to another
     * tool meanwhile.
     */
    public void startConnectingToDevice(BLETool bleTool) {
        disposeConnection();
        mConnectionObserver = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer connectionStatus) {
                // Only the connected status triggers the persistent-connection request; the status
                // is copied onto the tool earlier, in connectToDevice.
                if (connectionStatus == BLEDeviceConnectionManager.STATE_CONNECTED) {
                    enablePersistentConnection();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        mNumberOfConnectedDevices.incrementAndGet();
        connectToDevice(bleTool)
                .subscribeOn(Schedulers.io())
                .subscribe(mConnectionObserver);
    }

    /**
     * Returns the tool with the highest RSSI, or null for an empty list. The comparison is strict,
     * so ties keep the earlier tool: RSSIs -80, -60, -60 pick the first -60.
     */
    private BLETool getBestOptionForConnection(List<BLETool> bleTools) {
        BLETool bestTool = null;

        for (BLETool bleTool : bleTools) {
            if (bestTool == null || bestTool.getRssi() < bleTool.getRssi()) {
                bestTool = bleTool;
            }
        }

        return bestTool;
    }

    /**
     * scanMode is used only when the stream is built; while one is cached, every mode gets that
     * same stream. share() runs one proxy scan for all subscribers.
     */
    public Observable<List<BLETool>> listenForScannedBLETools(BLEScanner.ScanMode scanMode) {
        if (mScanningObservable == null) {
            mScanningObservable = mBLEToolConnectionProxy
                    .scan(scanMode)
                    .map(bleTools -> {
                        if (mNumberOfConnectedDevices.get() > 0) {
                            for (BLETool bleTool : bleTools) {
                                if (bleTool.getMacAddress().equalsIgnoreCase(mConnectingMacAddress)) {
                                    // connected once its link is up, else connecting
                                    bleTool.setConnectionStatus(mBLEToolConnectionProxy.isConnectedToMacAddress(mConnectingMacAddress)
                                            ? BLEDeviceConnectionManager.STATE_CONNECTED : BLEDeviceConnectionManager.STATE_CONNECTING);
                                    // Returns as soon as the target is found, so the saved tool is
                                    // not added a second time.
                                    return bleTools;
                                }
                            }

                            // the connected tool no longer advertises, so keep it in the list
                            if (mConnectedBLEBenderTool != null) {
                                // The saved tool is stamped as seen now and appended to the
                                // emitted list itself, so the proxy's list must accept add.
                                mConnectedBLEBenderTool.setLastTimeSeenDate(new DateTime());
                                bleTools.add(mConnectedBLEBenderTool);
                            }
                        }
                        return bleTools;
                    })
                    .doFinally(() -> mScanningObservable = null)
                    .share();
        }
        return mScanningObservable;
    }

    /**
     * The field updates and the proxy disconnect at the top run at call time; the polling and
     * connect below run only when startConnectingToDevice subscribes.
     */
    private Observable<Integer> connectToDevice(BLETool bleToolToConnectTo) {
        // The previous tool is marked disconnected before the field is replaced, so any list still
        // holding it shows that status.
        if (mConnectedBLEBenderTool != null) {
            mConnectedBLEBenderTool.setConnectionStatus(BLEDeviceConnectionManager.STATE_DISCONNECTED);
        }

        bleToolToConnectTo.setConnectionStatus(BLEDeviceConnectionManager.STATE_CONNECTING);
        // The cast requires every connect target to be a BLEBenderTool; any other BLETool throws
        // ClassCastException here.
        mConnectedBLEBenderTool = (BLEBenderTool) bleToolToConnectTo;
        mConnectingMacAddress = bleToolToConnectTo.getMacAddress();
        // Drops any existing link so the poll below can see the device list go empty.
        disconnect();

        // wait until every previously connected device is gone before connecting
        mNoDeviceConnected.set(mBLEToolConnectionProxy.getConnectedDevices().isEmpty());
        // The value from just() is not used: each round re-reads the device list and emits the
        // result after one second, and repeatUntil repeats rounds until the list is empty.
        // Example: a device listed until 2.5 s gives false reads at 0, 1 and 2 s and a true read
        // at 3 s, so connect starts near 4 s; with nothing listed it starts after 1 s.
        return Observable.just(mNoDeviceConnected.get())
                .concatMap(aBoolean -> {
                    mNoDeviceConnected.set(mBLEToolConnectionProxy.getConnectedDevices().isEmpty());
                    return Observable.just(mNoDeviceConnected.get()).delay(1, TimeUnit.SECONDS);
                })
                .repeatUntil(() -> mNoDeviceConnected.get())
                .filter(aBoolean -> mNoDeviceConnected.get())
                .timeout(10, TimeUnit.SECONDS)
                .concatMap(nothing -> {
                    // Set again so the field names this target when the link starts, even if it
                    // was changed or nulled during the wait.
                    mConnectedBLEBenderTool = (BLEBenderTool) bleToolToConnectTo;
                    return mBLEToolConnectionProxy.connect(mConnectedBLEBenderTool.getMacAddress());
                })
                .doOnNext(connectionStatus -> {
                    if (mConnectedBLEBenderTool != null) {
                        mConnectedBLEBenderTool.setConnectionStatus(connectionStatus);
                    }

                    // A disconnected status releases this attempt's count; listeners still hear of
                    // it.
                    if (connectionStatus == BLEDeviceConnectionManager.STATE_DISCONNECTED) {
                        mNumberOfConnectedDevices.decrementAndGet();
                    }

                    notifyConnectionChanged();
                })
                .doOnError(throwable -> {
                    mNumberOfConnectedDevices.decrementAndGet();
                    disconnect();
                    mConnectedBLEBenderTool = null;
                });
    }

    /**
     * Disposing the observer ends this manager's scan subscription, and stopScan also stops the
     * proxy. A disconnect is sent only if a connection is counted; a connect still under way is
     * ended too.
     */
    public void stopScanAndDisconnect() {
        if (mScanningObserver != null) {
            mScanningObserver.dispose();
        }
        mBLEToolConnectionProxy.stopScan();
        // Checked before disposeConnection, which can bring the counter to zero;
        // getConnectedBLETool would then return null and the disconnect would be skipped.
        if (getConnectedBLETool() != null) {
            disconnect();
        }
        disposeConnection();
    }

    /**
     * Ends the connection subscription still live, so its later statuses and errors no longer
     * change the next tool. Its status 0 or error then never arrives, so its count is released
     * here unless that already happened.
     */
    private void disposeConnection() {
        if (mConnectionObserver != null && !mConnectionObserver.isDisposed()) {
            // getConnectedBLETool is null when the counter is zero, so this path never takes the
            // counter below zero.
            if (getConnectedBLETool() != null && getConnectedBLETool().getConnectionStatus() != BLEDeviceConnectionManager.STATE_DISCONNECTED) {
                mNumberOfConnectedDevices.decrementAndGet();
            }
            mConnectionObserver.dispose();
        }
    }

    public boolean isBluetoothOn() {
        return mBLEToolConnectionProxy.isBluetoothOn();
    }

    public void disconnect() {
        mBLEToolConnectionProxy.disconnect();
    }

    /**
     * Non-null while still connecting too, since the counter rises before the link is up.
     */
    public BLEBenderTool getConnectedBLETool() {
        return mNumberOfConnectedDevices.get() > 0 ? mConnectedBLEBenderTool : null;
    }

    /**
     * Iterates a snapshot, so a listener that removes itself during the call does not disturb the
     * loop.
     */
    private void notifyConnectionChanged() {
        for (OnConnectionChangedListener onConnectionChangedListener :
                mOnConnectionChangedListenerList) {
            onConnectionChangedListener.onConnectionStatusChanged();
        }
    }

    /**
     * The list is copied on each change, so a listener may be added or removed on any thread,
     * even from inside a callback. Duplicates are allowed and each one is called.
     */
    public void addOnConnectionChangedListener(OnConnectionChangedListener onConnectionChangedListener) {
        mOnConnectionChangedListenerList.add(onConnectionChangedListener);
    }

    public void removeOnConnectionChangedListener(OnConnectionChangedListener onConnectionChangedListener) {
        mOnConnectionChangedListenerList.remove(onConnectionChangedListener);
    }

    /**
     * Listening streams deliver raw byte arrays that the parse utilities turn into values, while
     * the read methods below return values already typed by the communication manager.
     */
    public Observable<Integer> startListeningForBendEvents() {
        return mBLEBenderToolCommunicationManager
                .startListeningForBendEvents()
                .map(BenderBLECommunicationParseUtils::extractBendEventFromByteArray);
    }

    public Observable<Integer> readCurrentBendEvent() {
        return mBLEBenderToolCommunicationManager.readCurrentBendEvent();
    }

    public Observable<Float> startListeningForPendantBendAngle() {
        return mBLEBenderToolCommunicationManager.startListeningForPendantBendAngle()
                .map(BenderBLECommunicationParseUtils::extractAngleFromByteArray);
    }

    /**
     * Completable.fromObservable drops the write's items and passes on only its completion or
     * error.
     */
    public Completable writePendantBendAngle(float angle) {
        return Completable.fromObservable(
                mBLEBenderToolCommunicationManager.writePendantBendAngle(angle));
    }

    public Observable<Float> readPendantBendAngle() {
        return mBLEBenderToolCommunicationManager.readPendantBendAngle();
    }

    public Observable<Float> readPendantRotationAngle() {
        return mBLEBenderToolCommunicationManager.readPendantRotationAngle();
    }

    public Completable writePendantRotationAngle(float angle) {
        return Completable.fromObservable(
                mBLEBenderToolCommunicationManager.writePendantRotationAngle(angle));
    }

    public Observable<Float> startListeningForLiveBendAngle() {
        return mBLEBenderToolCommunicationManager.startListeningForLiveBendAngle()
                .map(BenderBLECommunicationParseUtils::extractAngleFromByteArray);
    }

    public Observable<Float> readLiveBendAngle() {
        return mBLEBenderToolCommunicationManager.readLiveBendAngle();
    }

    public Observable<Float> startListeningForLiveRotationAngle() {
        return mBLEBenderToolCommunicationManager.startListeningForLiveRotationAngle()
                .map(BenderBLECommunicationParseUtils::extractAngleFromByteArray);
    }

    public Observable<Float> readLiveRotationAngle() {
        return mBLEBenderToolCommunicationManager.readLiveRotationAngle();
    }

    public Observable<Integer> readOperationMode() {
        return mBLEBenderToolCommunicationManager.readOperationMode();
    }

    public Observable<Integer> startListeningForOperationMode() {
        return mBLEBenderToolCommunicationManager
                .startListeningForOperationMode()
                .map(BenderBLECommunicationParseUtils::extractOperationModeFromByteArray);
    }

    /**
     * Carries no data; a listener reads the new state back, for example through
     * getConnectedBLETool.
     */
    public interface OnConnectionChangedListener {
        void onConnectionStatusChanged();
    }
}
