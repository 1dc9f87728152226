/*
 * Groups a bend operation with the one after it, plus a next operation, so the UI can treat a
 * rotate followed by a snug as one step. isComposedBendOperation decides on that pairing, and
 * isCompleted and setCompleted use it to read or write the completion flag of the first operation
 * alone, or of both when they are composed.
 */
package com.normetra.bendworksgo.viewModel.ui;

import com.normetra.bendworksgo.domain.BendOperation;

public class BendOperationViewModel {
    private BendOperation mFirstBendOperation;
    private BendOperation mSecondBendOperation;
    private BendOperation mNextBendOperation;

    public BendOperationViewModel(BendOperation firstBendOperation, BendOperation secondBendOperation, BendOperation nextBendOperation) {
        mFirstBendOperation = firstBendOperation;
        mSecondBendOperation = secondBendOperation;
        mNextBendOperation = nextBendOperation;
    }

    public BendOperation getFirstBendOperation() {
        return mFirstBendOperation;
    }

    public BendOperation getSecondBendOperation() {
        return mSecondBendOperation;
    }

    public BendOperation getNextBendOperation() {
        return mNextBendOperation;
    }

    // A rotate operation followed by a snug operation is handled as one composed operation
    public boolean isComposedBendOperation() {
        // The first operation must be non-null. The second may be null, in which case the check
        // stops before reading its type and the pair counts as a single operation.
        return getFirstBendOperation().getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_ROTATE &&
                getSecondBendOperation() != null &&
                getSecondBendOperation().getBendOperationType() == BendOperation.BEND_OPERATION_TYPE_SNUG;
    }

    /**
     * A composed pair needs both flags, so a done rotate with an unfinished snug gives false.
     */
    public boolean isCompleted(){
        if(isComposedBendOperation())
            return getFirstBendOperation().isCompleted() && getSecondBendOperation().isCompleted();
        else
            return getFirstBendOperation().isCompleted();
    }

    /**
     * Both operations of a composed pair get the same flag, matching what isCompleted checks; the
     * next operation is never changed.
     */
    public void setCompleted(boolean completed){
        if(isComposedBendOperation()) {
            getFirstBendOperation().setCompleted(completed);
            getSecondBendOperation().setCompleted(completed);
        }else                        getFirstBendOperation().setCompleted(completed);
    }
}
