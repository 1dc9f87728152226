package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.model.CharacteristicNotification;
import com.normetra.bendworksgo.utils.BenderBLECommunicationParseUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_BEND_EVENT_UUID;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_LIVE_BEND_ANGLE_UUID;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_LIVE_ROTATION_ANGLE_UUID;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_OPERATION_MODE;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_PENDANT_ROTATION_ANGLE_UUID;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.CHARACTERISTIC_PERSIST_CONNECTION_UUID;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.DESCRIPTOR_NOTIFICATION_ADDRESS;
import static com.normetra.bendworksgo.dao.protocol.BenderCharacteristicAddress.SERVICE_UUID;

/**
 * Sends BLE reads and writes to the bender one at a time through a single queue. Each queued
 * Operation runs only after the previous one has produced its one result. Every result, success or
 * failure, is published on the result stream.
 */
public class BLEBenderToolCommunicationManager {

    /**
     * Applies to reads and writes. A request with no value after 15 seconds becomes a result
     * carrying a TimeoutException.
     */
    private static final int OPERATION_TIMEOUT_SECONDS = 15;

    //todo: wy keeping operations to queue when BLE is receiving something?

    // Callers queue operations from several threads at once; serialized, none of them is lost.
    private Subject<Operation> mOperationsSubjectStream = PublishSubject.<Operation>create().toSerialized();
    /**
     * A hot stream, so a caller only sees results emitted after it subscribes. Each result names
     * the characteristic of its operation, and callers match them by result type and that
     * characteristic: the first such result after subscribing is the one used.
     */
    private PublishSubject<OperationResult> mOperationResultSubjectStream = PublishSubject.create();


    private BLEDeviceConnectionManager mBLEDeviceConnectionManager;

    @Inject
    public BLEBenderToolCommunicationManager(BLEDeviceConnectionManager bleDeviceConnectionManager){
        this.mBLEDeviceConnectionManager = bleDeviceConnectionManager;

        // concatMap keeps one operation in flight, and later ones wait until the current inner
        // Observable completes. take(1), timeout and onErrorReturn make it finish within about 15
        // seconds. retry() resubscribes if anything still errors.
        mOperationsSubjectStream
                .concatMap(operation -> {
                    if (operation instanceof ReadAttributeOperation){
                        // Errors, including the timeout, become a result object instead of ending
                        // the queue, so one failed read does not stop later operations.
                        String characteristicAddress = ((ReadAttributeOperation) operation).getCharacteristicAddressUUID();
                        return readAttribute(characteristicAddress)
                                .map(value -> new ReadAttributeOperationResult(characteristicAddress, value))
                                .timeout(OPERATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                .onErrorReturn(error -> new ReadAttributeOperationResult(characteristicAddress, error));
                    } else if (operation instanceof WriteAttributeOperation) {
                        WriteAttributeOperation writeAttributeOperation = (WriteAttributeOperation) operation;
                        return writeAttribute(writeAttributeOperation.getCharacteristicAddressUUID(), writeAttributeOperation.getValue())
                                .map(value -> new WriteAttributeOperationResult(writeAttributeOperation.getCharacteristicAddressUUID(), value))
                                .timeout(OPERATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                .onErrorReturn(error -> new WriteAttributeOperationResult(writeAttributeOperation.getCharacteristicAddressUUID(), error));
                    } else {
                        //should never get here
                        return Observable.<OperationResult>empty();
                    }
                })
                .doOnNext(operationResult -> mOperationResultSubjectStream.onNext(operationResult))
                .retry() //todo: beter handelling of unexpected exceptions
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Only the first value is used, and take(1) also completes the inner Observable so the queue
     * can move on.
     */
    private Observable<byte[]> readAttribute(String characteristicAddress) {
        return mBLEDeviceConnectionManager.readFromCharacteristic(characteristicAddress, SERVICE_UUID)
                .take(1);
    }

    private Observable<byte[]> writeAttribute(String characteristicAddress, byte[] writtenValue) {
        return mBLEDeviceConnectionManager.writeInCharacteristicAndReturnResult(writtenValue, characteristicAddress, SERVICE_UUID)
                .take(1);
    }

    /**
     * Puts in the operation queue a WriteAttribute Operation and returns an Observable that completes
     * once the operation is queued. The result of the operation is delivered on the operation result stream.
     */
    private Observable putInQueue_writeAttributeOperation(String characteristicAddress, byte[] data){
        // Deferred: nothing is queued until subscription, and each subscription queues another
        // operation. It completes without emitting, so in the public methods that merge it, every
        // value comes from the result stream.
        return Observable.create(emitter -> {
           WriteAttributeOperation writeAttributeOperation = new WriteAttributeOperation(characteristicAddress, data);
           mOperationsSubjectStream.onNext(writeAttributeOperation);
           emitter.onComplete();
        });
    }

    /**
     * Puts in the operation queue a ReadAttribute Operation for the live rotation angle and returns an Observable
     * that completes once the operation is queued. The read value is delivered on the operation result stream.
     */
    private Observable<Float> putInQueue_readLiveRotationAngleOperation(String characteristicAddressUUID) {
        // Behaves like the write variant. The Float type is nominal, since this Observable only
        // completes.
        return Observable.create(emitter -> {
            ReadAttributeOperation readAttributeOperation = new ReadAttributeOperation(characteristicAddressUUID);
            mOperationsSubjectStream.onNext(readAttributeOperation);
            emitter.onComplete();
        });
    }

    /**
     * Puts in the operation queue a ReadAttribute Operation for the live bend angle and returns an Observable
     * that completes once the operation is queued. The read value is delivered on the operation result stream.
     */
    private Observable<Float> putInQueue_readLiveBendAngleOperation(String characteristicAddress) {
        return Observable.create(emitter -> {
            ReadAttributeOperation readAttributeOperation = new ReadAttributeOperation(characteristicAddress);
            mOperationsSubjectStream.onNext(readAttributeOperation);
            emitter.onComplete();
        });
    }

    /**
     * Puts in the operation queue a ReadAttribute Operation for the pendant rotation angle and returns an Observable
     * that completes once the operation is queued. The read value is delivered on the operation result stream.
     */
    private Observable<Float> putInQueue_readPendantRotationAngleOperation(String characteristicAddressUUID) {
        return Observable.create(emitter -> {
            ReadAttributeOperation readAttributeOperation = new ReadAttributeOperation(characteristicAddressUUID);
            mOperationsSubjectStream.onNext(readAttributeOperation);
            emitter.onComplete();
        });
    }

    /**
     * Puts in the operation queue a ReadAttribute Operation for the pendant bend angle and returns an Observable
     * that completes once the operation is queued. The read value is delivered on the operation result stream.
     */
    private Observable<Float>putInQueue_readPendantBendAngleOperation(String characteristicAddressUUID) {
        return Observable.create(emitter -> {
            ReadAttributeOperation readAttributeOperation = new ReadAttributeOperation(characteristicAddressUUID);
            mOperationsSubjectStream.onNext(readAttributeOperation);
            emitter.onComplete();
        });
    }

    /**
     * Puts in the operation queue a ReadAttribute Operation for the operation mode and returns an Observable
     * that completes once the operation is queued. The read value is delivered on the operation result stream.
     */
    private Observable<Integer> putInQueue_readOperationMode(String characteristicAddressUUID) {
        return Observable.create(emitter -> {
            ReadAttributeOperation readAttributeOperation = new ReadAttributeOperation(characteristicAddressUUID);
            mOperationsSubjectStream.onNext(readAttributeOperation);
            emitter.onComplete();
        });
    }

    /**
     * Puts in the operation queue a ReadAttribute Operation for the current bend event and returns an Observable
     * that completes once the operation is queued. The read value is delivered on the operation result stream.
     */
    private Observable<Integer> putInQueue_readCurrentBendEventOperation(String characteristicAddressUUID) {
        return Observable.create(emitter -> {
            ReadAttributeOperation readAttributeOperation = new ReadAttributeOperation(characteristicAddressUUID);
            mOperationsSubjectStream.onNext(readAttributeOperation);
            emitter.onComplete();
        });
    }

    /**
     * Matches the results of one kind of operation on one characteristic, so a caller takes its
     * own result and not that of another operation queued at the same time.
     */
    private static Predicate<OperationResult> resultOf(Class<? extends OperationResult> resultType, String characteristicAddress) {
        return operationResult -> resultType.isInstance(operationResult) && operationResult.getCharacteristicAddressUUID().equals(characteristicAddress);
    }

    /**
     * Called to get the notification values of a characteristic. The connection manager already
     * drops notifications for other characteristics, ignoring case.
     */
    private Observable<byte[]> listenForNotification(String characteristicUUID) {
        return mBLEDeviceConnectionManager.listenForNotification(characteristicUUID)
                .map(CharacteristicNotification::getValue);
    }

    /**
     * Called to enable notifications for a BLE characteristic
     */
    private Observable<byte[]> enableNotificationForCharacteristic(String characteristicAddress) {
        // The last argument is the standard Bluetooth Client Characteristic Configuration
        // descriptor UUID, where notification enable flags are written.
        return mBLEDeviceConnectionManager.setNotificationForCharacteristicEnableStatus(true, SERVICE_UUID, characteristicAddress, DESCRIPTOR_NOTIFICATION_ADDRESS);
    }





    /**
     *  ***************************** Functions for Persistent Connection *****************************
     */


    public Observable<byte[]> startListeningForBendEvents(){
        // concat subscribes to the listener only after enabling completes. Bytes emitted by the
        // enable call come out ahead of the notifications. If enabling errors, listening never
        // starts.
        return Observable.concat(
                enableNotificationForCharacteristic(CHARACTERISTIC_BEND_EVENT_UUID),
                listenForNotification(CHARACTERISTIC_BEND_EVENT_UUID)
        );
    }

    /**
     * Called to enable the persistent connection
     */
    public Observable enablePersistentConnection(){
        // Emits nothing. It completes when the write succeeds and errors with the write's own
        // error, including a timeout, otherwise.
        return Observable.merge(
            putInQueue_writeAttributeOperation(CHARACTERISTIC_PERSIST_CONNECTION_UUID, BenderBLECommunicationParseUtils.createPersistConnectionCommand()),
            mOperationResultSubjectStream
                .filter(resultOf(WriteAttributeOperationResult.class, CHARACTERISTIC_PERSIST_CONNECTION_UUID))
                .take(1)
                .flatMap(operationResult -> {
                    if(operationResult.getError() != null){
                        return Observable.error(operationResult.getError());
                    }
                    return Observable.empty();
                }));
    }

    /**
     * Reads the same characteristic that startListeningForBendEvents watches, and emits one bend
     * event decoded from the raw bytes.
     */
    public Observable<Integer> readCurrentBendEvent() {
        return Observable.merge(
            putInQueue_readCurrentBendEventOperation(CHARACTERISTIC_BEND_EVENT_UUID),
            mOperationResultSubjectStream
                .filter(resultOf(ReadAttributeOperationResult.class, CHARACTERISTIC_BEND_EVENT_UUID))
                .take(1)
                .flatMap(operationResultAsObject -> {
                    ReadAttributeOperationResult operationResult = (ReadAttributeOperationResult) operationResultAsObject;
                    if(operationResult.getError() != null){
                        return Observable.error(operationResult.getError());
                    } else {
                        return Observable.just(BenderBLECommunicationParseUtils.extractBendEventFromByteArray(operationResult.getValue()));
                    }
                }));
    }

    /**
     *  ***************************** Functions for Pendant Bend *****************************
      */

    /**
     * Called to start listening for Pendant Bend angle.
     */
    public Observable<byte[]> startListeningForPendantBendAngle() {
        // Notifications are enabled first; see startListeningForBendEvents for the ordering rules.
        return Observable.concat(
                enableNotificationForCharacteristic(CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID),
                listenForNotification(CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID)
        );
    }

    /**
     * Emits nothing. It completes on a successful write and errors if the write failed or timed
     * out.
     */
    public Observable writePendantBendAngle(float angle) {
        return Observable.merge(
            putInQueue_writeAttributeOperation(CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID, BenderBLECommunicationParseUtils.createWritePendantAngleCommand(angle)),
            mOperationResultSubjectStream
                    .filter(resultOf(WriteAttributeOperationResult.class, CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID))
                    .take(1)
                    .flatMap(operationResult -> {
                        if(operationResult.getError() != null){
                            return Observable.error(operationResult.getError());
                        }
                        return Observable.empty();
                    }));
    }

    /**
     * Called to read the last known Pendant Bend angle recorded via BLE
     */
    public Observable<Float> readPendantBendAngle() {
        // Emits one angle decoded from the raw bytes, or errors with the read's error.
        return  Observable.merge(
            putInQueue_readPendantBendAngleOperation(CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID),
            mOperationResultSubjectStream
                .filter(resultOf(ReadAttributeOperationResult.class, CHARACTERISTIC_PENDANT_BEND_ANGLE_UUID))
                .take(1)
                .flatMap(operationResultAsObject -> {
                    ReadAttributeOperationResult operationResult = (ReadAttributeOperationResult) operationResultAsObject;
                    if(operationResult.getError() != null){
                        return Observable.error(operationResult.getError());
                    } else {
                        return Observable.just(BenderBLECommunicationParseUtils.extractAngleFromByteArray(operationResult.getValue()));
                    }
                }));
    }

    /**
     *  ***************************** Functions for Pendant Rotation Angle *****************************
    */

    /**
     * Called to read the last Pendant Rotation angle recorded via BLE
     */
    public Observable<Float> readPendantRotationAngle() {
        // Emits one angle decoded from the raw bytes, or errors with the read's error.
        return Observable.merge(
                putInQueue_readPendantRotationAngleOperation(CHARACTERISTIC_PENDANT_ROTATION_ANGLE_UUID),
                mOperationResultSubjectStream
                    .filter(resultOf(ReadAttributeOperationResult.class, CHARACTERISTIC_PENDANT_ROTATION_ANGLE_UUID))
                    .take(1)
                    .flatMap(operationResultAsObject -> {
                        ReadAttributeOperationResult operationResult = (ReadAttributeOperationResult) operationResultAsObject;
                        if(operationResult.getError() != null){
                            return Observable.error(operationResult.getError());
                        } else {
                            return Observable.just(BenderBLECommunicationParseUtils.extractAngleFromByteArray(operationResult.getValue()));
                        }
                    }));
    }

    /**
     * Called to write to bender to send the next pendant rotation angle
     * @param angle
     */
    public Observable writePendantRotationAngle(float angle) {
        // Uses the same pendant-angle encoder as writePendantBendAngle, but writes to the rotation
        // characteristic.
        return Observable.merge(
                putInQueue_writeAttributeOperation(CHARACTERISTIC_PENDANT_ROTATION_ANGLE_UUID, BenderBLECommunicationParseUtils.createWritePendantAngleCommand(angle)),
                mOperationResultSubjectStream
                        .filter(resultOf(WriteAttributeOperationResult.class, CHARACTERISTIC_PENDANT_ROTATION_ANGLE_UUID))
                        .take(1)
                        .flatMap(operationResult -> {
                            if(operationResult.getError() != null){
                                return Observable.error(operationResult.getError());
                            }
                            return Observable.empty();
                        }));
    }

    /**
     *  ***************************** Functions for Live Bend Angle *****************************
     */

    /**
     * Called to start listening for Live Bend angle.
     */
    public Observable<byte[]> startListeningForLiveBendAngle() {
        return Observable.concat(
                enableNotificationForCharacteristic(CHARACTERISTIC_LIVE_BEND_ANGLE_UUID),
                listenForNotification(CHARACTERISTIC_LIVE_BEND_ANGLE_UUID)
        );
    }


    /**
     * Reads the characteristic that startListeningForLiveBendAngle watches, and emits one decoded
     * angle or the read's error.
     */
    public Observable<Float> readLiveBendAngle() {
        return Observable.merge(
            putInQueue_readLiveBendAngleOperation(CHARACTERISTIC_LIVE_BEND_ANGLE_UUID),
            mOperationResultSubjectStream
                .filter(resultOf(ReadAttributeOperationResult.class, CHARACTERISTIC_LIVE_BEND_ANGLE_UUID))
                .take(1)
                .flatMap(operationResultAsObject -> {
                    ReadAttributeOperationResult operationResult = (ReadAttributeOperationResult) operationResultAsObject;
                    if(operationResult.getError() != null){
                        return Observable.error(operationResult.getError());
                    } else {
                        return Observable.just(BenderBLECommunicationParseUtils.extractAngleFromByteArray(operationResult.getValue()));
                    }
                }));
    }

    /**
     *  ***************************** Functions for Live Rotation Angle *****************************
     */

    /**
     * Called to start listening for Live Rotation angle.
     */
    public Observable<byte[]> startListeningForLiveRotationAngle() {
        return Observable.concat(
                enableNotificationForCharacteristic(CHARACTERISTIC_LIVE_ROTATION_ANGLE_UUID),
                listenForNotification(CHARACTERISTIC_LIVE_ROTATION_ANGLE_UUID)
        );
    }


    /**
     * Reads the characteristic that startListeningForLiveRotationAngle watches, and emits one
     * decoded angle or the read's error.
     */
    public Observable<Float> readLiveRotationAngle() {
        return Observable.merge(
                putInQueue_readLiveRotationAngleOperation(CHARACTERISTIC_LIVE_ROTATION_ANGLE_UUID),
                mOperationResultSubjectStream
                    .filter(resultOf(ReadAttributeOperationResult.class, CHARACTERISTIC_LIVE_ROTATION_ANGLE_UUID))
                    .take(1)
                    .flatMap(operationResultAsObject -> {
                        ReadAttributeOperationResult operationResult = (ReadAttributeOperationResult) operationResultAsObject;
                        if(operationResult.getError() != null){
                            return Observable.error(operationResult.getError());
                        } else {
                            return Observable.just(BenderBLECommunicationParseUtils.extractAngleFromByteArray(operationResult.getValue()));
                        }
                    }));
    }



    /**
     * Reads the characteristic that startListeningForOperationMode watches. The raw bytes are
     * decoded into an integer mode.
     */
    public Observable<Integer> readOperationMode() {
        return Observable.merge(
                putInQueue_readOperationMode(CHARACTERISTIC_OPERATION_MODE),
                mOperationResultSubjectStream
                    .filter(resultOf(ReadAttributeOperationResult.class, CHARACTERISTIC_OPERATION_MODE))
                    .take(1)
                    .flatMap(operationResultAsObject -> {
                        ReadAttributeOperationResult operationResult = (ReadAttributeOperationResult) operationResultAsObject;
                        if(operationResult.getError() != null){
                            return Observable.error(operationResult.getError());
                        } else {
                            return Observable.just(BenderBLECommunicationParseUtils.extractOperationModeFromByteArray(operationResult.getValue()));
                        }
                    }));
    }

    /**
     * Called to start listening for operation mode changes 
     */
    public Observable<byte[]> startListeningForOperationMode() {
        return Observable.concat(
                enableNotificationForCharacteristic(CHARACTERISTIC_OPERATION_MODE),
                listenForNotification(CHARACTERISTIC_OPERATION_MODE)
        );
    }

    /**
     * Marker type for queued work. The queue handles only ReadAttributeOperation and
     * WriteAttributeOperation, and any other type produces no result.
     */
    private interface Operation {}

    /**
     * Each result constructor sets either the value or the error, never both. Callers check
     * getError() first.
     */
    private interface OperationResult {
        String getCharacteristicAddressUUID();
        byte[] getValue();
        Throwable getError();
    }

    private static class ReadAttributeOperation implements Operation {

        private String mCharacteristicAddressUUID;

        public ReadAttributeOperation(String characteristicAddressUUID){
            this.mCharacteristicAddressUUID = characteristicAddressUUID;
        }

        public String getCharacteristicAddressUUID(){
            return mCharacteristicAddressUUID;
        }
    }

    /**
     * Built from the first value read, or from the error that ended the read.
     */
    private static class ReadAttributeOperationResult implements OperationResult {
        private String mCharacteristicAddressUUID;
        private byte[] mValue;
        private Throwable mError;

        ReadAttributeOperationResult(String characteristicAddressUUID, byte[] value){
            mCharacteristicAddressUUID = characteristicAddressUUID;
            mValue = value;
        }

        ReadAttributeOperationResult(String characteristicAddressUUID, Throwable error){
            mCharacteristicAddressUUID = characteristicAddressUUID;
            mError = error;
        }

        @Override
        public String getCharacteristicAddressUUID(){
            return mCharacteristicAddressUUID;
        }

        @Override
        public byte[] getValue(){
            return mValue;
        }

        @Override
        public Throwable getError(){
            return mError;
        }
    }

    private static class WriteAttributeOperation implements Operation {

        private String mCharacteristicAddressUUID;
        /**
         * Stored as given; the array is not copied.
         */
        private byte[] mValue;

        public WriteAttributeOperation(String characteristicAddressUUID, byte[] value){
            this.mCharacteristicAddressUUID = characteristicAddressUUID;
            mValue = value;
        }

        public String getCharacteristicAddressUUID(){
            return mCharacteristicAddressUUID;
        }

        public byte[] getValue() {
            return mValue;
        }

    }

    /**
     * Built from the write's returned bytes or its error, but only the error is exposed.
     */
    private static class WriteAttributeOperationResult implements OperationResult {
        private String mCharacteristicAddressUUID;
        private byte[] mValue;
        private Throwable mError;

        WriteAttributeOperationResult(String characteristicAddressUUID, byte[] value){
            mCharacteristicAddressUUID = characteristicAddressUUID;
            mValue = value;
        }

        WriteAttributeOperationResult(String characteristicAddressUUID, Throwable error){
            mCharacteristicAddressUUID = characteristicAddressUUID;
            mError = error;
        }

        @Override
        public String getCharacteristicAddressUUID(){
            return mCharacteristicAddressUUID;
        }

        @Override
        public byte[] getValue(){
            // Always null, because a write result only reports success or failure.
            return null;
        }

        @Override
        public Throwable getError(){
            return mError;
        }
    }

}
