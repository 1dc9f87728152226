/*
 * Maps one row of the Project table through ORMLite, with a generated id, many text fields of
 * descriptive metadata and two Joda DateTime stamps. Its conduits are the conduit rows whose
 * project column holds this project's id. ORMLite reads them lazily, ordered by their createdDate
 * column from newest to oldest. getConduitList copies that ordered result into a list on its first
 * call and returns the same list from then on. The remaining methods only get and set single
 * fields, with no checks.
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

import org.joda.time.DateTime;

@DatabaseTable(tableName = Project.TABLE_NAME)
public class Project implements Serializable {

    public static final String TABLE_NAME = "Project";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_PROJECT_BEND_FOLDER = "projectBendFolder";
    public static final String COLUMN_FILE_NAME = "fileName";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_CREATED_DATE = "createdDatte";
    public static final String COLUMN_PROJECT_NAME = "projectNAME";
    public static final String COLUMN_ORGANIZATION_NAME = "organizationName";
    public static final String COLUMN_ORGANIZATION_DESCRIPTION = "organizationDescription";
    public static final String COLUMN_BUILDING_NAME = "buildingName";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_PROJECT_ISSUE_DATE = "projectIssueDate";
    public static final String COLUMN_BEND_FILE_CREATION_DATE = "bendFileCreationDate";
    /**
     * The status is free text, and no set of allowed values is enforced here.
     */
    public static final String COLUMN_PROJECT_STATUS = "projectStatus";
    public static final String COLUMN_CLIENT_NAME = "clientName";
    public static final String COLUMN_PROJECT_ADDRESS = "projectAddress";
    public static final String COLUMN_BEND_WORKS_VERSION_NUMBER = "bendWorksVersionNumber";

    public static final String COLUMN_REVIT_VERSION_NUMBER = "revitVersionNumber";
    public static final String COLUMN_BEND_FILE_VERSION = "bendFileVersion";
    public static final String COLUMN_IS_DEFAULT_PROJECT = "isDefaultProject";
    public static final String COLUMN_REFERENCE_CONDUIT_NAME = "referenceConduitName";
    public static final String COLUMN_PROJECT_NUMBER = "projectNumber";

    /**
     * orderColumnName uses Conduit's createdDate column, and orderAscending false sorts it
     * descending, so if conduit B was created after conduit A, B is listed before A. The field is
     * package-private. It is set only when the project is read through a DAO.
     */
    @ForeignCollectionField(eager = false, orderColumnName = Conduit.COLUMN_CREATED_DATE, orderAscending = false)
    ForeignCollection<Conduit> mConduitListForeignCollection;

    /**
     * Not annotated, so not persisted; it holds the snapshot built by getConduitList.
     */
    private List<Conduit> mConduitListInMemory;

    /**
     * The database assigns this when the row is created, and Conduit's project column stores this
     * value to link back.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_TITLE)
    private String mTitle;

    /**
     * Holds a conduit name as plain text, not a foreign key, so it is tied to no conduit row and
     * does not follow a conduit that is renamed.
     */
    @DatabaseField(columnName = COLUMN_REFERENCE_CONDUIT_NAME)
    private String mReferenceConduitName;

    @DatabaseField(columnName = COLUMN_PROJECT_NUMBER)
    private String mProjectNumber;

    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String mDescription;

    /**
     * Stored under the column name held in COLUMN_CREATED_DATE, not under Conduit's createdDate
     * name, so queries on projects should use this class's constant.
     */
    @DatabaseField(columnName = COLUMN_CREATED_DATE)
    private DateTime mCreatedDate;

    @DatabaseField(columnName = COLUMN_FILE_NAME)
    private String mFileName;


    @DatabaseField(columnName = COLUMN_PROJECT_BEND_FOLDER)
    private String mProjectBendFolder;

    @DatabaseField(columnName = COLUMN_ORGANIZATION_NAME)
    private String mOrganizationName;

    @DatabaseField(columnName = COLUMN_ORGANIZATION_DESCRIPTION)
    private String mOrganizationDescription;

    @DatabaseField(columnName = COLUMN_PROJECT_NAME)
    private String mProjectName;

    @DatabaseField(columnName = COLUMN_CLIENT_NAME)
    private String mClientName;

    @DatabaseField(columnName = COLUMN_BUILDING_NAME)
    private String mBuildingName;

    @DatabaseField(columnName = COLUMN_AUTHOR)
    private String mAuthor;

    /**
     * Unlike the two DateTime fields, the issue date is kept as free text and is never parsed
     * here.
     */
    @DatabaseField(columnName = COLUMN_PROJECT_ISSUE_DATE)
    private String mProjectIssueDate;

    /**
     * The field says "Creating", but the column and the accessors say "Creation".
     */
    @DatabaseField(columnName = COLUMN_BEND_FILE_CREATION_DATE)
    private DateTime mBendFileCreatingDate;

    @DatabaseField(columnName = COLUMN_PROJECT_STATUS)
    private String mProjectStatus;

    @DatabaseField(columnName = COLUMN_PROJECT_ADDRESS)
    private String mProjectAddress;

    @DatabaseField(columnName = COLUMN_BEND_WORKS_VERSION_NUMBER)
    private String mBendWorksVersionNumber;

    @DatabaseField(columnName = COLUMN_REVIT_VERSION_NUMBER)
    private String mRevitVersionNumber;

    /**
     * This and the two version fields above are stored as strings, and nothing here parses or
     * compares them.
     */
    @DatabaseField(columnName = COLUMN_BEND_FILE_VERSION)
    private String mBENDFileVersion;

    public String getProjectNumber() {
        return mProjectNumber;
    }

    public void setProjectNumber(String projectNumber) {
        this.mProjectNumber = projectNumber;
    }

    public String getReferenceConduitName() {
        return mReferenceConduitName;
    }

    public void setReferenceConduitName(String referenceConduitName) {
        this.mReferenceConduitName = referenceConduitName;
    }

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

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public DateTime getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(DateTime createdDate) {
        this.mCreatedDate = createdDate;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getProjectBendFolder() {
        return mProjectBendFolder;
    }

    public void setProjectBendFolder(String projectBendFolder) {
        this.mProjectBendFolder = projectBendFolder;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public void setProjectName(String projectName) {
        this.mProjectName = projectName;
    }

    public String getOrganizationName() {
        return mOrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.mOrganizationName = organizationName;
    }

    public String getOrganizationDescription() {
        return mOrganizationDescription;
    }

    public void setOrganizationDescription(String organizationDescription) {
        this.mOrganizationDescription = organizationDescription;
    }

    public String getBuildingName() {
        return mBuildingName;
    }

    public void setBuildingName(String buildingName) {
        this.mBuildingName = buildingName;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public String getProjectIssueDate() {
        return mProjectIssueDate;
    }

    public void setProjectIssueDate(String projectIssueDate) {
        this.mProjectIssueDate = projectIssueDate;
    }

    public DateTime getBendFileCreationDate() {
        return mBendFileCreatingDate;
    }

    public void setBendFileCreationDate(DateTime bendFileCreationDate) {
        this.mBendFileCreatingDate = bendFileCreationDate;
    }

    public String getProjectStatus() {
        return mProjectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.mProjectStatus = projectStatus;
    }

    public String getClientName() {
        return mClientName;
    }

    public void setClientName(String clientName) {
        this.mClientName = clientName;
    }

    public String getProjectAddress() {
        return mProjectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        this.mProjectAddress = projectAddress;
    }

    public String getBendWorksVersionNumber() {
        return mBendWorksVersionNumber;
    }

    public void setBendWorksVersionNumber(String bendWorksVersionNumber) {
        this.mBendWorksVersionNumber = bendWorksVersionNumber;
    }

    public String getRevitVersionNumber() {
        return mRevitVersionNumber;
    }

    public void setRevitVersionNumber(String revitVersionNumber) {
        this.mRevitVersionNumber = revitVersionNumber;
    }

    public String getBENDFileVersion() {
        return mBENDFileVersion;
    }

    public void setBENDFileVersion(String bendFileVersion) {
        this.mBENDFileVersion = bendFileVersion;
    }

    public List<Conduit> getConduitList() {
        // The list is filled once. Later calls return the same list, so conduits created after the
        // first call are missing until a fresh Project is read, and adding to the list saves
        // nothing.
        if (mConduitListInMemory == null) {
            mConduitListInMemory = new ArrayList<>();
            // Null for a project built with new rather than read from the database; the result is
            // then an empty list.
            if (mConduitListForeignCollection != null) {
                CloseableIterator<Conduit> iterator = mConduitListForeignCollection.closeableIterator();
                try {
                    while (iterator.hasNext()) {
                        // Rows arrive in the descending createdDate order set on the collection,
                        // and the list keeps that order.
                        mConduitListInMemory.add(iterator.next());
                    }
                } finally {
                    try {
                        // Closing frees the database resources held by the iterator. It sits in
                        // finally so a failing read still closes it, and a failure to close is
                        // printed and not rethrown.
                        iterator.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mConduitListInMemory;
    }
}
