package com.normetra.bendworksgo.model;

import com.normetra.bendworksgo.utils.VersionUtils;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Serializable, so any field added here must also be serializable; all current fields are Strings.
 */
public class PropertiesFileViewModel implements Serializable {

    /**
     * The file name of the xml properties file.
     */
    private String mFileName;

    /**
     * The filename of the project's reference conduit.
     */
    private String mReferenceConduit;

    /**
     * The file creation date of the XML properties file.
     */
    private String mBendFileCreationDate;

    /**
     * The project name.
     */
    private String mProjectName;

    /**
     * The project number.
     */
    private String mProjectNumber;

    /**
     * The name of the author.
     */
    private String mAuthor;

    /**
     * The name of the client representing the project.
     */
    private String mClientName;

    /**
     * The version number of BendWorks used to create the file.
     */
    private String mBendWorksVersionNumber;

    /**
     * The version number of Revit used to create the file.
     */
    private String mRevitVersionNumber;

    /**
     * The exterior organization name.
     */
    private String mOrganizationName;

    /**
     * The exterior organization description.
     */
    private String mOrganizationDescription;

    /**
     * The name of the building.
     */
    private String mBuildingName;

    /**
     * The project issue date.
     */
    private String mProjectIssueDate;

    /**
     * The project status.
     */
    private String mProjectStatus;

    /**
     * The project address.
     */
    private String mProjectAddress;

    /**
     * The version number of the BEND file.
     */
    private String mBENDFileVersion;

    /**
     * Creation dates must follow month/day/year with 24-hour time, "MM/dd/yyyy HH:mm:ss". A new
     * formatter is built on every call.
     */
    public static DateTimeFormatter getDateTimeFormatter() {
        return DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss");
    }

    public String getProjectName() {
        return mProjectName;
    }

    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    public String getProjectNumber() {
        return mProjectNumber;
    }

    /**
     * Each of these strings is removed wherever it appears; hyphens and spaces are kept. For
     * example "AB-12.3_x" becomes "AB-123x".
     */
    private final String[] RESERVED_CHARS = {"|", "\\", "/", "?", "*", "<", "\"", ":", ">", "+", "[", "]", ".", "_", "'", "{", "}"};

    public String getProjectNumberExcludeInvalidCharacters() {
        // Null and empty values are returned unchanged rather than converted.
        if (mProjectNumber == null || mProjectNumber.isEmpty()) {
            return mProjectNumber;
        } else {
            String result = mProjectNumber;
            for (String ch : RESERVED_CHARS) {
                result = result.replace(ch, "");
            }
            return result;
        }
    }

    public void setProjectNumber(String projectNumber) {
        mProjectNumber = projectNumber;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getReferenceConduitWithoutExtension() {
        if(mReferenceConduit == null || mReferenceConduit.isEmpty()){
            return mReferenceConduit;
        }
        else{
            // The cut is at the first ".csv" in any case, so "a.csv.bak" and "a.CSV" give "a". A
            // name without it is returned whole.
            return mReferenceConduit.replaceFirst("(?i)\\.csv.*", "");
        }
    }

    public void setReferenceConduit(String referenceConduit) {
        mReferenceConduit = referenceConduit;
    }

    public String getOrganizationName() {
        return mOrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        mOrganizationName = organizationName;
    }

    public String getOrganizationDescription() {
        return mOrganizationDescription;
    }

    public void setOrganizationDescription(String organizationDescription) {
        mOrganizationDescription = organizationDescription;
    }

    public String getBuildingName() {
        return mBuildingName;
    }

    public void setBuildingName(String buildingName) {
        mBuildingName = buildingName;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getProjectIssueDate() {
        return mProjectIssueDate;
    }

    public void setProjectIssueDate(String projectIssueDate) {
        mProjectIssueDate = projectIssueDate;
    }

    public String getProjectStatus() {
        return mProjectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        mProjectStatus = projectStatus;
    }

    public String getClientName() {
        return mClientName;
    }

    public void setClientName(String clientName) {
        mClientName = clientName;
    }

    public String getProjectAddress() {
        return mProjectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        mProjectAddress = projectAddress;
    }

    public String getBendWorksVersionNumber() {
        return mBendWorksVersionNumber;
    }

    public void setBendWorksVersionNumber(String bendWorksVersionNumber) {
        mBendWorksVersionNumber = bendWorksVersionNumber;
    }

    public String getRevitVersionNumber() {
        return mRevitVersionNumber;
    }

    public void setRevitVersionNumber(String revitVersionNumber) {
        mRevitVersionNumber = revitVersionNumber;
    }

    public String getBENDFileVersion() {
        return mBENDFileVersion;
    }

    public void setBENDFileVersion(String BENDFileVersion) {
        mBENDFileVersion = BENDFileVersion;
    }

    /**
     * Passes the raw version string, which may be null if it was never set.
     */
    public boolean isBendFileSupported() {
        return VersionUtils.isBendFileVersionSupported(mBENDFileVersion);
    }

    /**
     * File name, both tool version numbers, creation date and BEND file version must all be
     * non-empty. Every other field is optional.
     */
    public boolean isValid() {
        boolean valid = false;
        if (mFileName != null && !mFileName.isEmpty() &&
                mBendWorksVersionNumber != null && !mBendWorksVersionNumber.isEmpty() &&
                mRevitVersionNumber != null && !mRevitVersionNumber.isEmpty() &&
                mBendFileCreationDate != null && !mBendFileCreationDate.isEmpty() &&
                mBENDFileVersion != null && !mBENDFileVersion.isEmpty()) {
            valid = true;
        }
        // The parse runs even when the checks above failed. A date that does not parse forces
        // false even when every field is filled.
        try {
            // The creation date must be parseable with the expected format
            getDateTimeFormatter().parseDateTime(mBendFileCreationDate);
        } catch (Exception e) {
            valid = false;
            e.printStackTrace();
        }
        return valid;
    }

    public String getBendFileCreationDate() {
        return mBendFileCreationDate;
    }

    public void setBendFileCreationDate(String bendFileCreationDate) {
        mBendFileCreationDate = bendFileCreationDate;
    }

    /**
     * Throws on a date that does not match the formatter, so call this only after isValid()
     * returned true.
     */
    public DateTime getBendFileCreationDateAsDate() {
        return getDateTimeFormatter().parseDateTime(mBendFileCreationDate);
    }
}
