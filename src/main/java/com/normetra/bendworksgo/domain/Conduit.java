/*
 * Maps one row of the conduit table through ORMLite. Each row holds text fields, a completion
 * flag, two Joda DateTime stamps, three detailed thumbnail strings and three arrays stored as
 * serialized blobs. Each conduit points to its Project by id. The bend events whose conduit column
 * holds this conduit's id are reached through a lazy foreign collection. getBendEventList reads
 * that collection once into an in-memory list and returns the same list on every later call.
 */
package com.normetra.bendworksgo.domain;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(tableName = Conduit.COLUMN_TABLE_NAME)
public class Conduit implements Serializable {

    public static final String COLUMN_TABLE_NAME = "conduit";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_IS_COMPLETED = "isCompleted";
    public static final String COLUMN_COMPLETED_DATE = "completedDate";
    public static final String COLUMN_CREATED_DATE = "createdDate";
    public static final String COLUMN_THUMBNAIL = "thumbnail";
    public static final String COLUMN_THUMBNAIL_DETAILED_FEET = "thumbnailDetailedFeet";
    public static final String COLUMN_THUMBNAIL_DETAILED_INCHES = "thumbnailDetailedInches";
    public static final String COLUMN_THUMBNAIL_DETAILED_METRIC = "thumbnailDetailedMetric";
    public static final String COLUMN_MEASUREMENT_UNIT = "measurementUnit";
    public static final String COLUMN_PIPE_IDENTIFICATION = "pipeIdentification";
    public static final String COLUMN_CONDUIT_SIZE = "conduitSize";
    public static final String COLUMN_CONDUIT_TYPE = "conduitType";
    public static final String COLUMN_PROJECT = "project";
    public static final String COLUMN_CSV_FILE = "csvFile";
    public static final String COLUMN_BENDER_MODEL = "benderModel";

    /**
     * ORMLite sets this when the conduit is read through a DAO, and it is null on an instance
     * built with new. Iterating it queries bendEvent rows whose conduit column equals this id, in
     * no order set here.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<BendEvent> mBendEventForeignCollection;

    /**
     * Not annotated, so never persisted; it holds the snapshot built by getBendEventList.
     */
    private List<BendEvent> mBendEventsListInMemory;

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_TITLE)
    private String mTitle;

    //List of error codes for this conduit.
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Long[] mErrorList;

    public String getBenderModel() {
        return mBenderModel;
    }

    public void setBenderModel(String benderModel) {
        this.mBenderModel = benderModel;
    }

    @DatabaseField(columnName = COLUMN_BENDER_MODEL)
    private String mBenderModel;

    @DatabaseField(columnName = COLUMN_IS_COMPLETED)
    private boolean mIsCompleted;

    /**
     * Kept apart from mIsCompleted: setCompleted does not change this date, and setCompletedDate
     * does not change the flag.
     */
    @DatabaseField(columnName = COLUMN_COMPLETED_DATE)
    private DateTime mCompletedDate;

    @DatabaseField(columnName = COLUMN_CREATED_DATE)
    private DateTime mCreatedDate;

    @DatabaseField(columnName = COLUMN_THUMBNAIL)
    private String mThumbnail;

    /**
     * The feet, inches and metric thumbnails are three separate text columns, each with its own
     * getter and setter. Nothing here chooses among them by mMeasurementUnit.
     */
    @DatabaseField(columnName = COLUMN_THUMBNAIL_DETAILED_FEET)
    private String mThumbnailDetailedFeet;

    public String getThumbnailDetailedFeet() {
        return mThumbnailDetailedFeet;
    }

    public void setThumbnailDetailedFeet(String thumbnailDetailedFeet) {
        this.mThumbnailDetailedFeet = thumbnailDetailedFeet;
    }

    public String getThumbnailDetailedInches() {
        return mThumbnailDetailedInches;
    }

    public void setThumbnailDetailedInches(String thumbnailDetailedInches) {
        this.mThumbnailDetailedInches = thumbnailDetailedInches;
    }

    @DatabaseField(columnName = COLUMN_THUMBNAIL_DETAILED_INCHES)
    private String mThumbnailDetailedInches;

    @DatabaseField(columnName = COLUMN_CONDUIT_TYPE)
    private String mConduitType;

    @DatabaseField(columnName = COLUMN_CSV_FILE)
    private String mCSVFile;

    @DatabaseField(columnName = COLUMN_CONDUIT_SIZE)
    private String mConduitSize;

    public String getPipeIdentification() {
        return mPipeIdentification;
    }

    public void setPipeIdentification(String pipeIdentification) {
        this.mPipeIdentification = pipeIdentification;
    }

    @DatabaseField(columnName = COLUMN_PIPE_IDENTIFICATION)
    private String mPipeIdentification;

    public int getMeasurementUnit() {
        return mMeasurementUnit;
    }

    public void setMeasurementUnit(int measurementUnit) {
        this.mMeasurementUnit = measurementUnit;
    }

    /**
     * Stored as a bare int, and no range of values is enforced here.
     */
    @DatabaseField(columnName = COLUMN_MEASUREMENT_UNIT)
    private int mMeasurementUnit;

    @DatabaseField(columnName = COLUMN_THUMBNAIL_DETAILED_METRIC)
    private String mThumbnailDetailedMetric;


    /**
     * With no columnName, ORMLite names this column after the field itself. DataType.SERIALIZABLE
     * stores the whole array as Java-serialized bytes, so its elements cannot be queried one by
     * one and the array is rewritten as a unit on update.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private float[] mCutLineMarkList;

    /**
     * Stored the same way as mCutLineMarkList, in a column named after this field.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private float[] mBendLineMarkList;

    /**
     * The column holds only the project's id. foreignAutoRefresh loads the full Project whenever a
     * conduit is read, and Project's conduit collection uses this column to find its conduits.
     */
    @DatabaseField(columnName = COLUMN_PROJECT, foreign = true, foreignAutoRefresh = true)
    private Project mProject;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to its elements show in this object
     * and are written on the next update. The result is null if no list was ever set.
     */
    public Long[] getErrorList() {
        return mErrorList;
    }

    public void setErrorList(Long[] errorList) {
        this.mErrorList = errorList;
    }

    public DateTime getCompletedDate() {
        return mCompletedDate;
    }

    public void setCompletedDate(DateTime completedDate) {
        this.mCompletedDate = completedDate;
    }

    public DateTime getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(DateTime createdDate) {
        this.mCreatedDate = createdDate;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    public void setCompleted(boolean isCompleted) {
        this.mIsCompleted = isCompleted;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public List<BendEvent> getBendEventList() {
        // The first call fills the cache. Every later call returns the same list even if bend
        // events were added to or removed from the database since then.
        if (mBendEventsListInMemory == null) {
            mBendEventsListInMemory = new ArrayList<>();
            // A conduit not loaded through ORMLite has nothing to read here, and the method
            // returns an empty list.
            if (mBendEventForeignCollection != null) {
                CloseableIterator<BendEvent> iterator = mBendEventForeignCollection.closeableIterator();
                try {
                    while (iterator.hasNext()) {
                        mBendEventsListInMemory.add(iterator.next());
                    }
                } finally {
                    // Closing frees the database resources behind the iterator. It runs in finally
                    // so an exception while reading still closes it, and a failure to close is
                    // printed and not rethrown.
                    try {
                        iterator.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mBendEventsListInMemory;
    }

    public String getThumbnailDetailedMetric() {
        return mThumbnailDetailedMetric;
    }

    public void setThumbnailDetailedMetric(String thumbnailDetailedMetric) {
        this.mThumbnailDetailedMetric = thumbnailDetailedMetric;
    }

    public String getConduitSize() {
        return mConduitSize;
    }

    public void setConduitSize(String conduitSize) {
        this.mConduitSize = conduitSize;
    }

    public String getConduitType() {
        return mConduitType;
    }

    public void setConduitType(String conduitType) {
        this.mConduitType = conduitType;
    }

    /**
     * Both mark-list getters hand out the stored arrays themselves, so writing to an element
     * changes this conduit. Each returns null if no list was set.
     */
    public float[] getCutLineMarkList() {
        return mCutLineMarkList;
    }

    public float[] getBendLineMarkList() {
        return mBendLineMarkList;
    }

    public void setCutLineMarkList(float[] cutLineMarkList) {
        mCutLineMarkList = cutLineMarkList;
    }

    public void setBendLineMarkList(float[] bendLineMarkList) {
        mBendLineMarkList = bendLineMarkList;
    }

    public Project getProject() {
        return mProject;
    }

    public void setProject(Project project) {
        this.mProject = project;
    }

    public String getCSVFile() {
        return mCSVFile;
    }

    public void setCSVFile(String csvFile) {
        this.mCSVFile = csvFile;
    }
}
