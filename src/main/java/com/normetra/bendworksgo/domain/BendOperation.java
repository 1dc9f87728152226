/*
 * Maps one row of the bendOperation table through ORMLite. Each row holds an integer type from the
 * constants below, a float value, a description, a completion flag and a foreign link to the
 * owning BendEvent.
 */
package com.normetra.bendworksgo.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = BendOperation.TABLE_NAME)
public class BendOperation implements Serializable {

    /**
     * Values for the bendOperationType column, 0 to 4; the constructor stores whatever int it is
     * given without checking it against these.
     */
    public static final int BEND_OPERATION_TYPE_UNLOAD = 0;
    public static final int BEND_OPERATION_TYPE_SNUG = 1;
    public static final int BEND_OPERATION_TYPE_BEND = 2;
    public static final int BEND_OPERATION_TYPE_ROTATE = 3;
    public static final int BEND_OPERATION_TYPE_CUT = 4;

    public static final String TABLE_NAME = "bendOperation";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_OPERATION_DESCRIPTION = "operationDescription";
    public static final String COLUMN_BEND_OPERATION_TYPE = "bendOperationType";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_IS_COMPLETED = "isCompleted";
    public static final String COLUMN_BEND_EVENT = "bendEvent";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    /**
     * Although the field is named mOperation, it is stored in the operationDescription column, and
     * getOperation and setOperation read and write it.
     */
    @DatabaseField(columnName = COLUMN_OPERATION_DESCRIPTION)
    private String mOperation;

    @DatabaseField(columnName = COLUMN_BEND_OPERATION_TYPE)
    private int mBendOperationType;

    @DatabaseField(columnName = COLUMN_VALUE)
    private float mValue;

    @DatabaseField(columnName = COLUMN_IS_COMPLETED)
    private boolean mIsCompleted;

    /**
     * No-argument constructor that ORMLite uses to create an instance before filling its fields
     * from a row.
     */
    public BendOperation() {
    }

    /**
     * Sets only the type and value. The id stays 0 until the row is created, the description stays
     * null and the completion flag stays false.
     */
    public BendOperation(int bendOperationType, float value) {
        this.mBendOperationType = bendOperationType;
        this.mValue = value;
    }

    public int getBendOperationType() {
        return mBendOperationType;
    }

    public float getValue() {
        return mValue;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    public void setCompleted(boolean isCompleted) {
        this.mIsCompleted = isCompleted;
    }

    /**
     * The column holds the event's id. BendEvent's foreign collection finds its operations through
     * this column, so an operation saved without an event shows up in no event's list.
     */
    @DatabaseField(columnName = COLUMN_BEND_EVENT, foreign = true, foreignAutoRefresh = true)
    private BendEvent mBendEvent;

    public BendEvent getBendEvent() {
        return mBendEvent;
    }

    public void setBendEvent(BendEvent bendEvent) {
        this.mBendEvent = bendEvent;
    }
}
