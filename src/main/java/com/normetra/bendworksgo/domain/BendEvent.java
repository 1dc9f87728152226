/*
 * Maps one row of the bendEvent table through ORMLite annotations, where each annotated field is a
 * column. The conduit field stores the id of the owning Conduit. The operations that point back at
 * this event are reached through a lazy foreign collection. getBendOperationList copies that
 * collection into a plain list on its first call and returns that same list afterwards, so callers
 * get a snapshot taken at that moment.
 */
package com.normetra.bendworksgo.domain;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = BendEvent.COLUMN_TABLE_NAME)
public class BendEvent implements Serializable {

    public static final String COLUMN_TABLE_NAME = "bendEvent";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_BEND_MARK = "bendMark";
    public static final String COLUMN_BEND_ANGLE = "bendAngle";
    public static final String COLUMN_BEND_ROTATION = "bendRotation";
    public static final String COLUMN_IS_COMPLETED = "isCompleted";
    public static final String COLUMN_OPERATION = "operation";
    public static final String COLUMN_LENGTH = "length";
    public static final String COLUMN_CONDUIT = "conduit";

    /**
     * ORMLite fills this in only when the event is read through a DAO, matching BendOperation rows
     * whose bendEvent column holds this id. It stays null on an event built with new, and being
     * lazy it runs a fresh query on each iteration.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<BendOperation> mBendOperationForeignCollection;

    /**
     * Has no DatabaseField annotation, so it is never stored as a column; it holds the snapshot
     * built by getBendOperationList.
     */
    private List<BendOperation> mBendOperationListInMemory;

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_BEND_MARK)
    private float mBendMark;

    @DatabaseField(columnName = COLUMN_BEND_ANGLE)
    private float mBendAngle;

    @DatabaseField(columnName = COLUMN_BEND_ROTATION)
    private float mBendRotation;

    @DatabaseField(columnName = COLUMN_IS_COMPLETED)
    private boolean mIsCompleted;

    @DatabaseField(columnName = COLUMN_OPERATION)
    private String mOperation;

    @DatabaseField(columnName = COLUMN_LENGTH)
    private float mLength;

    public void setLength(float length) {
        this.mLength = length;
    }

    /**
     * The column keeps only the conduit's id. foreignAutoRefresh makes ORMLite load the whole
     * Conduit when this event is read.
     */
    @DatabaseField(columnName = COLUMN_CONDUIT, foreign = true, foreignAutoRefresh = true)
    private Conduit mConduit;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public float getBendMark() {
        return mBendMark;
    }

    public void setBendMark(float bendMark) {
        this.mBendMark = bendMark;
    }

    public float getBendAngle() {
        return mBendAngle;
    }

    public void setBendAngle(float bendAngle) {
        this.mBendAngle = bendAngle;
    }

    public float getBendRotation() {
        return mBendRotation;
    }

    public void setBendRotation(float bendRotation) {
        this.mBendRotation = bendRotation;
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

    public Conduit getConduit() {
        return mConduit;
    }

    public void setConduit(Conduit conduit) {
        this.mConduit = conduit;
    }

    public List<BendOperation> getBendOperationList() {
        // The list is built once. Later calls skip the query and return this same list, so
        // operations saved after the first call do not appear, and adding to the list writes
        // nothing to the database.
        if (mBendOperationListInMemory == null) {
            mBendOperationListInMemory = new ArrayList<>();
            // Null when the event was not read through ORMLite; the method then returns an empty
            // list instead of failing.
            if (mBendOperationForeignCollection != null) {
                CloseableIterator<BendOperation> iterator = mBendOperationForeignCollection.closeableIterator();
                try {
                    while (iterator.hasNext()) {
                        mBendOperationListInMemory.add(iterator.next());
                    }
                } finally {
                    // Closing releases the database resources behind the iterator. It sits in
                    // finally so a failing read still closes it, and a failure while closing is
                    // printed and not rethrown.
                    try {
                        iterator.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mBendOperationListInMemory;
    }
}
