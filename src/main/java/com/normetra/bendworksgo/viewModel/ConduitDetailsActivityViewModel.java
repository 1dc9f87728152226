/*
 * Drives a conduit bending screen: it loads a conduit through the conduit manager, flattens its
 * bend events into an ordered list of step view models, and tracks which steps are completed.
 * Completion changes come from user clicks and from bend events streamed by the connected tool;
 * after a bend event the next operation's angle is written back to the tool's pendant. Every tool
 * stream or read is held in its own observer field, subscribed on the io scheduler, and delivered
 * on the Android main thread; deallocateConnectionResources disposes all of them. setConduit must
 * run before the list, text, click and save methods, because they all dereference the loaded
 * conduit. The same completion flags are later folded into the conduit's events and saved.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.normetra.bendworksgo.R;
import com.normetra.bendworksgo.domain.BendEvent;
import com.normetra.bendworksgo.domain.BendOperation;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.manager.BLEDeviceConnectionManager;
import com.normetra.bendworksgo.manager.BLEToolManager;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.view.measurementLabel.MeasurementLabel;
import com.normetra.bendworksgo.viewModel.ui.BendOperationViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Step state and the listener are only changed from main-thread callbacks, because every
 * subscription here observes on AndroidSchedulers.mainThread().
 */
public class ConduitDetailsActivityViewModel {

    // region Listeners
    public interface OnDataUpdateListener {
        /**
         * Fired after each handled bend event, even when no step changed, and after every click in
         * onClicked.
         */
        void onDataUpdated();

        /**
         * A no-op by default, so a listener that only refreshes its data need not implement it;
         * position is an index into getMandatoryBendOperationViewModelList().
         */
        default void onScrollToBendStepRequest(int position) {

        }
    }

    // endregion

    // region Members
    private Context mContext;
    /**
     * Holds a single listener; registering another replaces the previous one.
     */
    private OnDataUpdateListener mOnDataUpdateListener;

    // RX

    private DisposableObserver<Integer> mNotificationsBendEventsObserver;

    /**
     * One-shot read observers; each read chains doFinally to dispose its observer, so the
     * null-or-disposed guard lets the next read call through.
     */
    private DisposableObserver<Integer> mReadCurrentBendEventObserver;

    /**
     * Values from this notification stream are received but ignored.
     */
    private DisposableObserver<Float> mNotificationsPendantBendAngleObserver;
    /**
     * Write observers double as an in-flight guard: while one is not yet disposed, further writes
     * of that angle are dropped, not queued.
     */
    private DisposableCompletableObserver mWritePendantBendAngleDisposableCompletableObserver;
    private DisposableObserver<Float> mReadPendantBendAngleObserver;

    private DisposableObserver<Float> mReadPendantRotationAngleObserver;
    private DisposableCompletableObserver mWritePendantRotationAngleDisposableCompletableObserver;

    /**
     * Live bend and rotation angle values, from notifications or reads, are only logged.
     */
    private DisposableObserver<Float> mNotificationsLiveBendAngleObserver;
    private DisposableObserver<Float> mReadLiveBendAngleObserver;
    private DisposableObserver<Float> mNotificationsLiveRotationAngleObserver;
    private DisposableObserver<Float> mReadLiveRotationAngleObserver;

    private DisposableObserver<Integer> mReadOperationModeObserver;
    private DisposableObserver<Integer> mNotificationsOperationModeObserver;

    // Managers
    private ConduitManager mConduitManager;
    private MeasurementUnitManager mMeasurementUnitManager;
    private BLEToolManager mBLEToolManager;

    // Data
    private Conduit mConduit;
    /**
     * Built on first access and not reset by setConduit, so it reflects whichever conduit was
     * loaded before that first call.
     */
    private List<BendOperationViewModel> mBendOperationViewModelList;
    /**
     * Only stored and returned here.
     */
    private boolean mHasNextButton;
    // endregion

    // region Constructor
    @Inject
    public ConduitDetailsActivityViewModel(Context context, ConduitManager conduitManager, MeasurementUnitManager measurementUnitManager, BLEToolManager bleToolManager) {
        // All dependencies arrive through injection; no subscription starts until a start or read
        // method is called.
        mContext = context;
        mConduitManager = conduitManager;
        mMeasurementUnitManager = measurementUnitManager;
        mBLEToolManager = bleToolManager;
    }

    // endregion

    // region Public Methods
    public void addOnDataUpdatedListener(OnDataUpdateListener listener) {
        // Replaces any earlier listener rather than adding to it.
        mOnDataUpdateListener = listener;
    }

    // RX

    public boolean isConnectedToBLEBender() {
        // Connected means a tool is present and its status is exactly connected. Any other status
        // counts as not connected.
        return mBLEToolManager.getConnectedBLETool() != null && mBLEToolManager.getConnectedBLETool().getConnectionStatus() == BLEDeviceConnectionManager.STATE_CONNECTED;
    }

    /**
     * Starts five notification streams. Each starter skips work while its observer is live, so
     * calling this again does not subscribe twice. Current bend event and pendant rotation angle
     * are not streamed; they are only read on demand.
     */
    public void startListeningValuesFromTheBender() {
        startListeningForBendEvents();
        startListeningForOperationMode();
        startListeningForPendantBendAngle();
        startListeningForLiveBendAngle();
        startListeningForLiveRotationAngle();
    }

    private void startListeningForBendEvents() {
        // A new observer is created only when none exists or the previous one was disposed by an
        // error or by deallocateConnectionResources.
        if (mNotificationsBendEventsObserver == null || mNotificationsBendEventsObserver.isDisposed()) {
            mNotificationsBendEventsObserver = new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer bendEvent) {
                    manageBendEventFromBender(bendEvent);
                }

                @Override
                public void onError(Throwable e) {
                    // Disposing on error clears the guard, so a later
                    // startListeningValuesFromTheBender call resubscribes.
                    disposeSubscription(mNotificationsBendEventsObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            // Tool I/O runs on the io scheduler, while results reach manageBendEventFromBender on
            // the main thread, where the listener callbacks are made.
            mBLEToolManager.startListeningForBendEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mNotificationsBendEventsObserver);
        }
    }

    /**
     * Handles one bend event from the tool against the first step that is not completed. Event 0
     * completes a simple bend step. Event 1 completes a simple snug step, or both halves of a
     * composed rotate+snug step. After that, the matching next angle is written to the pendant:
     * rotation for a next rotate on event 0, bend for a next bend on event 1. Events 2
     * and 3, and any other value, change nothing.
     */
    private void manageBendEventFromBender(Integer bendEvent) {
        BendOperation firstBendOperation;
        BendOperation secondBendOperation;
        BendOperation nextBendOperation;
        // Only used when performScrollOperation is set; the default 0 is never sent on its own.
        int scrollToStepIndex = 0;
        boolean performScrollOperation = false;

        // The pending step is the first incomplete one. When every step is done this is null, and
        // only onDataUpdated fires.
        BendOperationViewModel pendingOperationViewModel = getPendingOperationViewModel();
        if (pendingOperationViewModel != null) {
            if (pendingOperationViewModel.isComposedBendOperation()) {
                firstBendOperation = pendingOperationViewModel.getFirstBendOperation();
                secondBendOperation = pendingOperationViewModel.getSecondBendOperation();
                nextBendOperation = pendingOperationViewModel.getNextBendOperation();
                // For a composed step, event 0 marks nothing complete; it only prepares the
                // pendant when the following operation is a rotate.
                if (bendEvent == 0) {
                    if (nextBendOperation != null && nextBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_ROTATE) {
                        writePendantRotationAngle(nextBendOperation.getValue());
                    }
                } else if (bendEvent == 1) {
                    // Both halves must be rotate then snug for the pair to complete; if not,
                    // nothing is marked, but the next-bend write below still runs.
                    if (firstBendOperation != null && secondBendOperation != null && firstBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_ROTATE && secondBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_SNUG) {
                        firstBendOperation.setCompleted(true);
                        secondBendOperation.setCompleted(true);
                        // Example: steps [bend, rotate+snug, bend] with the second pending; event
                        // 1 completes both halves, the scroll index becomes 1, and the third
                        // step's bend value is written to the pendant.
                        scrollToStepIndex = getMandatoryBendOperationViewModelList().indexOf(pendingOperationViewModel);
                        performScrollOperation = true;
                    }

                    if (nextBendOperation != null && nextBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_BEND) {
                        writePendantBendAngle(nextBendOperation.getValue());
                    }
                } else if (bendEvent == 2) {

                } else if (bendEvent == 3) {

                }
            } else {
                // A non-composed step has no second operation, so only its first operation and the
                // following one matter.
                firstBendOperation = pendingOperationViewModel.getFirstBendOperation();
                nextBendOperation = pendingOperationViewModel.getNextBendOperation();
                if (bendEvent == 0) {
                    // Event 0 completes the step only when its operation is a bend; a rotate or
                    // snug step stays pending under event 0.
                    if (firstBendOperation != null && firstBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_BEND) {
                        firstBendOperation.setCompleted(true);
                        scrollToStepIndex = getMandatoryBendOperationViewModelList().indexOf(pendingOperationViewModel);
                        performScrollOperation = true;
                    }

                    if (nextBendOperation != null && nextBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_ROTATE) {
                        writePendantRotationAngle(nextBendOperation.getValue());
                    }
                } else if (bendEvent == 1) {
                    // Event 1 completes the step only when its operation is a snug.
                    if (firstBendOperation != null && firstBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_SNUG) {
                        firstBendOperation.setCompleted(true);
                        scrollToStepIndex = getMandatoryBendOperationViewModelList().indexOf(pendingOperationViewModel);
                        performScrollOperation = true;
                    }

                    if (nextBendOperation != null && nextBendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_BEND) {
                        writePendantBendAngle(nextBendOperation.getValue());
                    }
                } else if (bendEvent == 2) {

                } else if (bendEvent == 3) {

                }
            }
        }

        // The listener is notified even when nothing was completed or written.
        if (mOnDataUpdateListener != null) {
            mOnDataUpdateListener.onDataUpdated();
        }

        // The scroll request comes after the data update, so the view has refreshed before it
        // scrolls.
        if (performScrollOperation) {
            if (mOnDataUpdateListener != null) {
                mOnDataUpdateListener.onScrollToBendStepRequest(scrollToStepIndex);
            }
        }
    }


    /**
     * Linear scan of the cached step list; because onClicked keeps completed steps as a prefix,
     * this is normally the step just after the last completed one.
     */
    private BendOperationViewModel getPendingOperationViewModel() {
        for (BendOperationViewModel bendOperationViewModel : getMandatoryBendOperationViewModelList()) {
            if (!bendOperationViewModel.isCompleted()) {
                return bendOperationViewModel;
            }
        }
        return null;
    }

    /**
     * Live rotation notifications are logged only; no step state depends on them.
     */
    private void startListeningForLiveRotationAngle() {
        if (mNotificationsLiveRotationAngleObserver == null || mNotificationsLiveRotationAngleObserver.isDisposed()) {
            mNotificationsLiveRotationAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float liveRotationAngle) {
                    Log.e("GEOOOO", "liveRotationAngle: " + liveRotationAngle);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mNotificationsLiveRotationAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.startListeningForLiveRotationAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mNotificationsLiveRotationAngleObserver);
        }
    }

    /**
     * Live bend angle notifications are logged only.
     */
    private void startListeningForLiveBendAngle() {
        if (mNotificationsLiveBendAngleObserver == null || mNotificationsLiveBendAngleObserver.isDisposed()) {
            mNotificationsLiveBendAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float liveBendAngle) {
                    Log.e("GEOOOO", "liveBendAngle: " + liveBendAngle);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mNotificationsLiveBendAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.startListeningForLiveBendAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mNotificationsLiveBendAngleObserver);
        }
    }

    /**
     * Operation mode notifications are logged only and do not gate bend event handling.
     */
    private void startListeningForOperationMode() {
        if (mNotificationsOperationModeObserver == null || mNotificationsOperationModeObserver.isDisposed()) {
            mNotificationsOperationModeObserver = new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer operationMode) {
                    Log.e("GEOOOO", "operationMode: " + operationMode);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mNotificationsOperationModeObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.startListeningForOperationMode().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mNotificationsOperationModeObserver);
        }
    }

    /**
     * The subscription is kept open, but each received value is ignored.
     */
    private void startListeningForPendantBendAngle() {
        if (mNotificationsPendantBendAngleObserver == null || mNotificationsPendantBendAngleObserver.isDisposed()) {
            mNotificationsPendantBendAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float pendantBendAngle) {

                }

                @Override
                public void onError(Throwable e) {
                    // Unlike the other streams, the error is printed before the observer is
                    // disposed.
                    e.printStackTrace();
                    disposeSubscription(mNotificationsPendantBendAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.startListeningForPendantBendAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mNotificationsPendantBendAngleObserver);
        }
    }

    /**
     * Writes one bend angle to the pendant. If an earlier bend write is still in flight, this call
     * does nothing, so the new value is lost. Success and error callbacks are empty.
     */
    public void writePendantBendAngle(float pendantBendAngle) {
        if (mWritePendantBendAngleDisposableCompletableObserver == null || mWritePendantBendAngleDisposableCompletableObserver.isDisposed()) {
            mWritePendantBendAngleDisposableCompletableObserver = new DisposableCompletableObserver() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }
            };
            // doFinally disposes the observer after completion or error, which reopens the guard
            // for the next write.
            mBLEToolManager.writePendantBendAngle(pendantBendAngle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mWritePendantBendAngleDisposableCompletableObserver)).subscribe(mWritePendantBendAngleDisposableCompletableObserver);
        }
    }

    /**
     * Same in-flight guard as the bend write: a rotation write issued while another is pending is
     * dropped.
     */
    public void writePendantRotationAngle(float pendantRotationAngle) {
        if (mWritePendantRotationAngleDisposableCompletableObserver == null || mWritePendantRotationAngleDisposableCompletableObserver.isDisposed()) {
            mWritePendantRotationAngleDisposableCompletableObserver = new DisposableCompletableObserver() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }
            };
            mBLEToolManager.writePendantRotationAngle(pendantRotationAngle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mWritePendantRotationAngleDisposableCompletableObserver)).subscribe(mWritePendantRotationAngleDisposableCompletableObserver);
        }
    }

    /**
     * One-shot read whose result is only logged; repeated calls while a read is pending do
     * nothing.
     */
    public void readOperationMode() {
        if (mReadOperationModeObserver == null || mReadOperationModeObserver.isDisposed()) {
            mReadOperationModeObserver = new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer currentOperationMode) {
                    Log.e("GEOOO", "operationMode: " + currentOperationMode);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mReadOperationModeObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.readOperationMode().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mReadOperationModeObserver)).subscribe(mReadOperationModeObserver);
        }
    }

    /**
     * One-shot read of the live bend angle, logged only.
     */
    public void readLiveBendAngle() {
        if (mReadLiveBendAngleObserver == null || mReadLiveBendAngleObserver.isDisposed()) {
            mReadLiveBendAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float liveBendAngle) {
                    Log.e("GEOOO", "liveBendAngle: " + liveBendAngle);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mReadLiveBendAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.readLiveBendAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mReadLiveBendAngleObserver)).subscribe(mReadLiveBendAngleObserver);
        }
    }

    /**
     * One-shot read of the live rotation angle, logged only.
     */
    public void readLiveRotationAngle() {
        if (mReadLiveRotationAngleObserver == null || mReadLiveRotationAngleObserver.isDisposed()) {
            mReadLiveRotationAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float liveRotationAngle) {
                    Log.e("GEOOO", "liveRotationAngle: " + liveRotationAngle);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mReadLiveRotationAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.readLiveRotationAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mReadLiveRotationAngleObserver)).subscribe(mReadLiveRotationAngleObserver);
        }
    }

    /**
     * One-shot read of the pendant rotation angle, logged only.
     */
    public void readPendantRotationAngle() {
        if (mReadPendantRotationAngleObserver == null || mReadPendantRotationAngleObserver.isDisposed()) {
            mReadPendantRotationAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float pendantRotationAngle) {
                    Log.e("GEOOO", "pendantRotationAngle: " + pendantRotationAngle);
                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mReadPendantRotationAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.readPendantRotationAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mReadPendantRotationAngleObserver)).subscribe(mReadPendantRotationAngleObserver);
        }
    }

    /**
     * One-shot read whose value is discarded.
     */
    public void readPendantBendAngle() {
        if (mReadPendantBendAngleObserver == null || mReadPendantBendAngleObserver.isDisposed()) {
            mReadPendantBendAngleObserver = new DisposableObserver<Float>() {
                @Override
                public void onNext(Float pendantBendAngle) {

                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mReadPendantBendAngleObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.readPendantBendAngle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mReadPendantBendAngleObserver)).subscribe(mReadPendantBendAngleObserver);
        }
    }


    /**
     * One-shot read of the current bend event; the value is not passed to
     * manageBendEventFromBender.
     */
    public void readCurrentBendEvent() {
        if (mReadCurrentBendEventObserver == null || mReadCurrentBendEventObserver.isDisposed()) {
            mReadCurrentBendEventObserver = new DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer currentBendEvent) {

                }

                @Override
                public void onError(Throwable e) {
                    disposeSubscription(mReadCurrentBendEventObserver);
                }

                @Override
                public void onComplete() {

                }
            };
            mBLEToolManager.readCurrentBendEvent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> disposeSubscription(mReadCurrentBendEventObserver)).subscribe(mReadCurrentBendEventObserver);
        }
    }

    /**
     * Disposes all thirteen observer fields; null or already disposed ones are skipped. Afterwards
     * every start and read method subscribes again, because disposed observers fail their guards.
     * The listener and cached step list are left as they are.
     */
    public void deallocateConnectionResources() {
        disposeSubscription(mNotificationsBendEventsObserver);
        disposeSubscription(mReadCurrentBendEventObserver);
        disposeSubscription(mNotificationsPendantBendAngleObserver);
        disposeSubscription(mWritePendantBendAngleDisposableCompletableObserver);
        disposeSubscription(mReadPendantBendAngleObserver);
        disposeSubscription(mReadPendantRotationAngleObserver);
        disposeSubscription(mWritePendantRotationAngleDisposableCompletableObserver);
        disposeSubscription(mNotificationsLiveBendAngleObserver);
        disposeSubscription(mReadLiveBendAngleObserver);
        disposeSubscription(mNotificationsLiveRotationAngleObserver);
        disposeSubscription(mReadLiveRotationAngleObserver);
        disposeSubscription(mNotificationsOperationModeObserver);
        disposeSubscription(mReadOperationModeObserver);
    }

    /**
     * The null check lets fields that were never created be passed, and already disposed ones are
     * skipped.
     */
    protected void disposeSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only the argument's id is used; the conduit is reloaded from the manager, so edits on the
     * passed object are not carried over.
     */
    public void setConduit(Conduit conduit) {
        mConduit = mConduitManager.getConduitById(conduit.getId());
    }

    public Conduit getConduit() {
        return mConduit;
    }

    /**
     * Flattens every event's operations in order, then groups them into steps; a rotate directly
     * followed by a snug becomes one composed step.
     */
    public List<BendOperationViewModel> getMandatoryBendOperationViewModelList() {
        if (mBendOperationViewModelList == null) {
            mBendOperationViewModelList = new ArrayList<>();
            BendOperation secondBendOperation;
            BendOperation bendOperation;
            BendOperation nextBendOperation;
            // Merge all bend operations
            List<BendOperation> allBendOperations = new ArrayList<>();
            // Operations keep event order first, then each event's list order.
            for (BendEvent bendEvent : mConduit.getBendEventList()) {
                allBendOperations.addAll(bendEvent.getBendOperationList());
            }

            // Example: [bend A, rotate B, snug C, bend D] gives steps (A, -, next B), then (B, C,
            // next D) with i left at 2, then (D, -, -); three steps in all.
            for (int i = 0; i < allBendOperations.size(); i++) {
                bendOperation = allBendOperations.get(i);
                secondBendOperation = null;
                nextBendOperation = null;

                // A rotate operation followed by a snug operation is merged into one composed step
                if (bendOperation.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_ROTATE) {
                    // A rotate that is last, or not followed by a snug, becomes a step on its own,
                    // with the next operation left null in the first case.
                    if (i < allBendOperations.size() - 1) {
                        int nextIndex = i + 1;
                        BendOperation nextItem = allBendOperations.get(nextIndex);
                        if (nextItem.getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_SNUG) {
                            // When the snug is the final operation, there is nothing after the
                            // pair, so next stays null.
                            if (i < allBendOperations.size() - 2) {
                                i = i + 2;
                                nextBendOperation = allBendOperations.get(i);
                            }
                            // Moving i back to the snug item makes the loop's own increment skip
                            // it, so the paired operation never becomes a step of its own.
                            i = nextIndex;
                            secondBendOperation = nextItem;
                        }
                    }
                } else {
                    // Any non-rotate operation, including a snug not preceded by a rotate, takes
                    // its immediate successor as next.
                    if (i < allBendOperations.size() - 1) {
                        nextBendOperation = allBendOperations.get(i + 1);
                    }
                }
                // Each step holds the operations taken from the conduit's event lists; saveConduit
                // later reads completion from those event lists.
                mBendOperationViewModelList.add(new BendOperationViewModel(bendOperation, secondBendOperation, nextBendOperation));
            }
        }

        return mBendOperationViewModelList;
    }


    /**
     * from and to are inclusive indexes into the bend marks; indexes outside the array are
     * skipped, and from greater than to yields an empty result. Each mark is converted from mm to
     * the current global unit, one per line.
     */
    public SpannableStringBuilder getMarkBendLinesText(int from, int to) {
        SpannableStringBuilder resultMarkLines = new SpannableStringBuilder("");
        Spanned spannedString;
        for (int i = 0; i < mConduit.getBendLineMarkList().length; i++) {
            if (i < from || i > to) {
                continue;
            }
            float measurementInMM = mConduit.getBendLineMarkList()[i];
            spannedString = MeasurementLabel.Builder.with(mContext, mMeasurementUnitManager.convertValue(measurementInMM, MeasurementUnitManager.Unit.mm, mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()), mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()).setWithExtraDecimals(true).build().getSpannedString();
            resultMarkLines.append(spannedString);
            resultMarkLines.append(spannedString);
            // Appending twice and deleting the first copy leaves one copy. Example: length 10,
            // label 4 gives 18 after both appends; deleting 10 to 14 leaves 14, ending with the
            // label and its spans.
            resultMarkLines.delete(resultMarkLines.length() - spannedString.length() * 2, resultMarkLines.length() - spannedString.length());
            resultMarkLines.append("\n");
        }
        // Without this guard an empty builder would be asked to delete from index -1.
        if (resultMarkLines.length() == 0) {
            return resultMarkLines;
        }
        // Drops the newline added after the last mark.
        return resultMarkLines.delete(resultMarkLines.length() - 1, resultMarkLines.length());
    }

    /**
     * Cut marks are converted from mm to the global unit and joined by newlines, with none after
     * the last; both inner branches append the same separator.
     */
    public SpannableStringBuilder getMarkCutLinesText() {
        SpannableStringBuilder resultMarkLines = new SpannableStringBuilder("");
        Spanned spannedString;
        for (int i = 0; i < mConduit.getCutLineMarkList().length; i++) {
            float measurementInMM = mConduit.getCutLineMarkList()[i];
            spannedString = MeasurementLabel.Builder.with(mContext, mMeasurementUnitManager.convertValue(measurementInMM, MeasurementUnitManager.Unit.mm, mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()), mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()).setWithExtraDecimals(true).build().getSpannedString();
            resultMarkLines.append(spannedString);
            resultMarkLines.append(spannedString);
            resultMarkLines.delete(resultMarkLines.length() - spannedString.length() * 2, resultMarkLines.length() - spannedString.length());
            if (i + 1 < mConduit.getCutLineMarkList().length) {
                if (i + 2 < mConduit.getCutLineMarkList().length) {
                    resultMarkLines.append("\n");
                } else {
                    resultMarkLines.append("\n");
                }
            }
        }
        return resultMarkLines;
    }

    public SpannableStringBuilder getCutConduitText() {
        // Starts with the localized prefix and a space; with no cut marks, only that prefix and
        // space are returned.
        SpannableStringBuilder resultMarkLines = new SpannableStringBuilder(mContext.getString(R.string.cut_conduit_at));
        resultMarkLines.append(" ");
        Spanned spannedString;
        for (int i = 0; i < mConduit.getCutLineMarkList().length; i++) {
            float measurementInMM = mConduit.getCutLineMarkList()[i];
            spannedString = MeasurementLabel.Builder.with(mContext, mMeasurementUnitManager.convertValue(measurementInMM, MeasurementUnitManager.Unit.mm, mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()), mMeasurementUnitManager.getCurrentGlobalMeasurementUnit()).setWithExtraDecimals(true).build().getSpannedString();
            resultMarkLines.append(spannedString);
            resultMarkLines.append(spannedString);
            resultMarkLines.delete(resultMarkLines.length() - spannedString.length() * 2, resultMarkLines.length() - spannedString.length());
            // Both spans cover only the label just appended, making each mark black and bold while
            // the separators keep the default style.
            resultMarkLines.setSpan(new ForegroundColorSpan(Color.BLACK), resultMarkLines.length() - spannedString.length(), resultMarkLines.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultMarkLines.setSpan((new StyleSpan(Typeface.BOLD)), resultMarkLines.length() - spannedString.length(), resultMarkLines.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Separators give natural lists: one mark gives "X", two give "X and Y", three give
            // "X, Y and Z".
            if (i + 1 < mConduit.getCutLineMarkList().length) {
                if (i + 2 < mConduit.getCutLineMarkList().length) {
                    resultMarkLines.append(", ");
                } else {
                    resultMarkLines.append(" and ");
                }
            }
        }

        return resultMarkLines;
    }

    /**
     * Clicking an incomplete step completes it and every step before it. Clicking a completed step
     * keeps it completed and clears every step after it. Example: four steps with 0 and 1 done; a
     * click on 3 completes 0 to 3, while a click on 1 clears 2 and 3.
     */
    public void onClicked(BendOperationViewModel bendOperationViewModel) {
        List<BendOperationViewModel> bendOperationViewModelList = getMandatoryBendOperationViewModelList();
        // If the step is not in the list, indexOf gives -1, so a completed click clears every step
        // and an incomplete click marks no earlier steps.
        int indexOfClickedBendOperationViewModel = bendOperationViewModelList.indexOf(bendOperationViewModel);
        boolean wasCompleted = bendOperationViewModel.isCompleted();
        if (!wasCompleted) {
            bendOperationViewModel.setCompleted(true);
        }
        for (int i = 0; i < bendOperationViewModelList.size(); i++) {
            if (wasCompleted) {
                if (i > indexOfClickedBendOperationViewModel) {
                    bendOperationViewModelList.get(i).setCompleted(false);
                }
            } else {
                if (i < indexOfClickedBendOperationViewModel) {
                    bendOperationViewModelList.get(i).setCompleted(true);
                }
            }
        }
        if (mOnDataUpdateListener != null) {
            mOnDataUpdateListener.onDataUpdated();
        }
    }

    /**
     * An event counts as completed only when all its operations are, and an event with no
     * operations counts as completed. The conduit is completed only when all events are. The
     * completed date is set to now on every save, whether or not the conduit is completed.
     */
    public void saveConduit() {
        boolean completed = true;
        for (BendEvent bendEvent : mConduit.getBendEventList()) {
            boolean bendEventCompleted = true;
            for (BendOperation bendOperation : bendEvent.getBendOperationList()) {
                if (!bendOperation.isCompleted()) {
                    bendEventCompleted = false;
                }
            }
            bendEvent.setCompleted(bendEventCompleted);
            if (!bendEventCompleted) {
                completed = false;
            }
        }
        mConduit.setCompleted(completed);
        mConduit.setCompletedDate(new DateTime());
        mConduitManager.saveConduit(mConduit);
    }

    /**
     * Returns the flag stored by setHasNextButton; nothing else here changes it.
     */
    public boolean hasNextButton() {
        return mHasNextButton;
    }

    public void setHasNextButton(boolean hasNextButton) {
        mHasNextButton = hasNextButton;
    }
    // endregion
}
