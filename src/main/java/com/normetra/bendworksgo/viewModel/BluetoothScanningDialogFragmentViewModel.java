/*
 * Runs a foreground BLE scan and keeps a list of nearby bender tools for a dialog. startScanning
 * subscribes to the tool manager's scan stream, and each emitted batch goes through updateMyTools.
 * That method merges tools by MAC address, drops those not seen for six seconds and checks a
 * pending connection started by connectToBluetoothDevice. The listener hears of scan start and
 * end, list changes and failed connections; deallocateScanningResources ends the scan.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;

import com.normetra.bendworksgo.interfaces.BLEScanner;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.model.BLEBenderTool;
import com.normetra.bendworksgo.model.BLETool;
import com.normetra.bendworksgo.utils.BluetoothUtils;
import com.normetra.bendworksgo.viewModel.ui.BLEBenderToolViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BluetoothScanningDialogFragmentViewModel {

    /**
     * Compared with the time since a tool was last seen: 7000 ms removes it, exactly 6000 keeps
     * it.
     */
    private static final long BLE_DEVICE_EXPIRATION_TIME = 6000;//in ms

    private List<BLEBenderToolViewModel> mBLEBenderToolViewModelList;

    private BLEToolManager mBLEToolManager;

    /**
     * Non-null only while a scan is subscribed; doFinally sets it back to null, which lets
     * startScanning begin again.
     */
    private DisposableObserver<List<BLETool>> mScannerDisposableSubscriber;

    private Context mContext;


    private OnBluetoothScanningListener mOnBluetoothScanningListener;

    /**
     * The tool the user asked to connect, until it reports connected or its attempt ends.
     */
    private BLEBenderTool mBLEBenderToolToConnect;

    @Inject
    public BluetoothScanningDialogFragmentViewModel(
            Context context,
            BLEToolManager bleToolManager) {
        mContext = context;
        mBLEToolManager = bleToolManager;
    }

    public void setOnBluetoothScanningListener(OnBluetoothScanningListener listener) {
        mOnBluetoothScanningListener = listener;
    }


    public List<BLEBenderToolViewModel> getBLEBenderToolViewModelList() {
        if (mBLEBenderToolViewModelList == null) {
            mBLEBenderToolViewModelList = new ArrayList<>();
        }
        return mBLEBenderToolViewModelList;
    }

    /**
     * Does nothing if BLE is unsupported or a scan is still live. timeout errors when no batch
     * arrives for three seconds and retry resubscribes once, so two silent windows in a row end
     * the scan through onError. Observing on the main thread keeps the observer's list changes
     * there.
     */
    public void startScanning() {
        if (BluetoothUtils.isBLESupported(mContext)) {
            if (mScannerDisposableSubscriber == null || mScannerDisposableSubscriber.isDisposed()) {
                mScannerDisposableSubscriber = new DisposableObserver<List<BLETool>>() {
                    @Override
                    public void onNext(List<BLETool> tools) {
                        updateMyTools(tools);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        disposeSubscription(mScannerDisposableSubscriber);
                        // Clears the whole list so tools from a failed scan do not stay on screen.
                        markToolsOffline();
                    }

                    @Override
                    public void onComplete() {
                    }
                };

                mBLEToolManager.listenForScannedBLETools(BLEScanner.ScanMode.FOREGROUND)
                        .timeout(3, TimeUnit.SECONDS)
                        .retry(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // Placed after retry, so the start callback runs once per
                            // startScanning even when retry resubscribes.
                            if (mOnBluetoothScanningListener != null) {
                                mOnBluetoothScanningListener.onScanningStarted();
                            }
                        })
                        .doFinally(() -> {
                            // Runs on completion, error or disposal alike.
                            mScannerDisposableSubscriber = null;
                            if (mOnBluetoothScanningListener != null) {
                                mOnBluetoothScanningListener.onScanningFinished();
                            }
                        })
                        .subscribe(mScannerDisposableSubscriber);
            }
        }
    }

    private void markToolsOffline() {
        getBLEBenderToolViewModelList().clear();
        if (mOnBluetoothScanningListener != null) {
            mOnBluetoothScanningListener.onDataSetChanged();
        }
    }

    /**
     * Null-safe and repeatable: an already disposed handle is left alone.
     */
    public void disposeSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Every emitted tool is cast to BLEBenderTool, so the stream must hold only bender tools. A
     * tool whose MAC matches ignoring case replaces the stored tool inside its existing view
     * model; an unmatched one gets a new view model appended.
     */
    private void updateMyTools(List<BLETool> tools) {
        // add new tools to list
        for (BLETool tool : tools) {
            boolean exists = false;
            for (BLEBenderToolViewModel toolViewModel : getBLEBenderToolViewModelList()) {
                if (toolViewModel.getBLEBenderTool().getMacAddress().equalsIgnoreCase(tool.getMacAddress())) {
                    exists = true;
                    toolViewModel.setBLEBenderTool((BLEBenderTool) tool);
                    break;
                }
            }
            if (!exists) {
                // The field is non-null here because the inner loop's getter call has already
                // created the list.
                mBLEBenderToolViewModelList.add(new BLEBenderToolViewModel((BLEBenderTool) tool));
            }
        }

        //check old tools for expiration and remove if expired
        Iterator<BLEBenderToolViewModel> listIterator = getBLEBenderToolViewModelList().listIterator();
        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // list.
        while (listIterator.hasNext()) {
            BLEBenderToolViewModel bleBenderToolViewModel = listIterator.next();
            long timeSinceLastReading = System.currentTimeMillis() - bleBenderToolViewModel.getBLEBenderTool().getLastTimeSeenDate().getMillis();
            if (timeSinceLastReading > BLE_DEVICE_EXPIRATION_TIME) {
                listIterator.remove();
            }
        }


        // The attempt has failed once the manager no longer holds the tool asked to connect and
        // that tool never reported connected.
        if (mBLEBenderToolToConnect != null && (mBLEBenderToolToConnect.getConnectionStatus() == BLEDeviceConnectionManager.STATE_CONNECTED
                || mBLEToolManager.getConnectedBLETool() != mBLEBenderToolToConnect)) {
            // The pending tool is cleared either way, but failure is reported only when it never
            // reached connected; e.g. status connecting while the manager holds another tool or
            // none gives onFailedToConnect. This check runs only when a scan batch arrives.
            if (mBLEBenderToolToConnect.getConnectionStatus() != BLEDeviceConnectionManager.STATE_CONNECTED && mOnBluetoothScanningListener != null) {
                mOnBluetoothScanningListener.onFailedToConnect();
            }
            mBLEBenderToolToConnect = null;
        }

        if (mOnBluetoothScanningListener != null) {
            mOnBluetoothScanningListener.onDataSetChanged();
        }
    }

    /**
     * Marks the tool connecting and refreshes the list before connecting, and keeps it as the
     * pending tool so later batches can detect success or failure.
     */
    public void connectToBluetoothDevice(BLEBenderToolViewModel viewModel) {
        viewModel.getBLEBenderTool().setConnectionStatus(BLEDeviceConnectionManager.STATE_CONNECTING);
        if (mOnBluetoothScanningListener != null) {
            mOnBluetoothScanningListener.onDataSetChanged();
        }
        mBLEBenderToolToConnect = viewModel.getBLEBenderTool();
        mBLEToolManager.startConnectingToDevice(viewModel.getBLEBenderTool());

    }

    /**
     * Disposing runs the doFinally step, which clears the observer field and reports scanning
     * finished.
     */
    public void deallocateScanningResources() {
        disposeSubscription(mScannerDisposableSubscriber);
    }

    public interface OnBluetoothScanningListener {
        void onDataSetChanged();

        void onFailedToConnect();

        void onScanningStarted();

        void onScanningFinished();
    }
}
