package com.normetra.bendworksgo.viewModel.ui;

import com.normetra.bendworksgo.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

public class CSVFileViewModel implements Serializable {
    private File mFile;
    private String mFileName;
    private boolean mIsValid;


    /**
     * The file starts out invalid until setValid is called.
     */
    public CSVFileViewModel(File file, String fileName){
        mFile = file;
        mFileName = fileName;
    }

    public String getConduitNameFromCSVFileName(){
        // Cuts the name at the first ".csv", e.g. "Run A.csv" gives "Run A". The match ignores
        // case, so "Run A.CSV" gives "Run A" too, and a name without ".csv" is returned whole.
        return mFileName.replaceFirst("(?i)\\.csv.*", "");
    }

    public boolean isValid() {
        return mIsValid;
    }

    public void setValid(boolean valid) {
        mIsValid = valid;
    }

    public File getFile() {
        return mFile;
    }

    public String getFileName() {
        return mFileName;
    }

    public boolean isProjectPropertiesFile(){
        return getFileName().equalsIgnoreCase(FileUtils.PROJECT_PROPERTIES_FILE);
    }
}
