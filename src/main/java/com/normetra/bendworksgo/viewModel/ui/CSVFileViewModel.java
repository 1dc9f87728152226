package com.normetra.bendworksgo.viewModel.ui;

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
        // Cuts the name at the first ".csv", e.g. "Run A.csv" gives "Run A". The match is
        // case-sensitive, and a name without ".csv" makes substring throw.
        return mFileName.substring(0, mFileName.indexOf(".csv"));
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
        return getFileName().equalsIgnoreCase("ProjectProperties.xml");
    }
}
