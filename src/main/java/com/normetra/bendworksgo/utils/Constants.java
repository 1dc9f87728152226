package com.normetra.bendworksgo.utils;

/**
 * The CSV file list key's value is spelled differently from its constant name, so senders and
 * receivers must both use the constant, never a typed literal.
 */
public class Constants {

    /**
     * The minimum BEND file version supported by this version of BendWorksGo.
     */
    public static final String MINIMUM_BEND_FILE_VERSION_SUPPORTED = "1.0.1";

    /**
     * Request code used to import a BEND file.
     */
    public static final int REQUEST_IMPORT_BEND_FILE = 102;

    /**
     * Extra key for the CSV file list
     */
    public static final String EXTRA_CSV_FILE_LIST = "EXTRA_CSV_FILE_LSIT";

    /**
     * Extra key for the number of copies
     */
    public static final String EXTRA_COPY_NUMBER = "EXTRA_COPY_NUMBER";

    /**
     * Extra key for the project
     */
    public static final String EXTRA_PROJECT = "EXTRA_PROJECT";

    /**
     * Extra key for the conduit
     */
    public static final String EXTRA_CONDUIT = "EXTRA_CONDUIT";

    /**
     * PropertyFileViewModel for the current project
     */
    public static final String EXTRA_PROJECT_PROPERTIES_FILE = "EXTRA_PROJECT_PROPERTIES_FILE";

    /**
     * Flag to show/hide next button
     */
    public static final String EXTRA_HAS_NEXT_BUTTON = "EXTRA_HAS_NEXT_BUTTON";

}
