/*
 * Imports a bend file picked as a Uri and lists the stored projects.
 * validateAndInitializeBendFiles copies the picked file to a temporary folder and unzips it. It
 * then finds and parses ProjectProperties.xml, checks its validity and version, and stops with
 * DuplicatedBendFileException when the target folder already exists. moveBendFileToInternalStorage
 * then copies the unzipped files into a project folder whose name is not yet taken;
 * getCSVFileViewModelList wraps that folder's files and validateBendFileVersionByCheckingCSVFiles
 * test-parses them. These later steps read the temp folder and parsed properties that the first
 * step sets, so it must succeed before them; separately, the project list is loaded from the
 * database and grouped into three ordered buckets.
 */
package com.normetra.bendworksgo.viewModel;

import android.content.Context;
import android.net.Uri;

import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.exceptions.BendFileTooOldException;
import com.normetra.bendworksgo.exceptions.DuplicatedBendFileException;
import com.normetra.bendworksgo.exceptions.InvalidBendFileException;
import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.manager.ProjectsManager;
import com.normetra.bendworksgo.model.PropertiesFileViewModel;
import com.normetra.bendworksgo.utils.FileUtils;
import com.normetra.bendworksgo.utils.XMLParser;
import com.normetra.bendworksgo.viewModel.ui.CSVFileViewModel;
import com.normetra.bendworksgo.viewModel.ui.ProjectViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Holds the project list shown on screen and the temporary files of one bend-file import at a
 * time. The temp file fields, the properties model and the copy number stay set between calls until
 * purgeBendFiles runs.
 */
public class BendProjectListActivityViewModel {

    /**
     * Created and filled on the first getProjectViewModelList call. reloadData clears and refills
     * this same instance, so code holding a reference sees the refresh.
     */
    private List<ProjectViewModel> mProjectViewModelList;

    private ProjectsManager mProjectsManager;

    private CSVManager mCSVManager;

    /**
     * Copy of the picked file in the temporary folder, its name prefixed with the current time in
     * milliseconds.
     */
    private File mTempBendFile;

    /**
     * Folder the temp copy is unzipped into; every later import step reads the bend file's
     * contents from here.
     */
    private File mTempUnzippedBendFile;

    /**
     * Set only just before DuplicatedBendFileException is thrown; deleteExistingProject reads it.
     */
    private File mExistingProjectFolder;

    private int mCopyNumber = 0;
    /**
     * Parsed ProjectProperties.xml of the current import; its number and name feed both the
     * duplicate check and the new folder name.
     */
    private PropertiesFileViewModel mPropertiesFileViewModel;

    private Context mContext;

    @Inject
    public BendProjectListActivityViewModel(ProjectsManager projectsManager, CSVManager csvManager, Context context) {
        mProjectsManager = projectsManager;
        mCSVManager = csvManager;
        mContext = context;
    }

    /**
     * The database is queried only while the list is still null, so later calls return the cached
     * list even if projects changed; reloadData forces a new query.
     */
    public List<ProjectViewModel> getProjectViewModelList() {
        if (mProjectViewModelList == null) {
            mProjectViewModelList = new ArrayList<>();
            populateProjectViewModelListFromDB();
        }

        return mProjectViewModelList;
    }

    /**
     * Deletes temporary bend files, folders and sets internal object to nulls
     */
    public void purgeBendFiles() {
        mCopyNumber = 0;
        deleteRecursively(mTempBendFile);
        deleteRecursively(mTempUnzippedBendFile);

        mPropertiesFileViewModel = null;
    }

    public void deleteRecursively(File file) {
        // Null until validateAndInitializeBendFiles gets past the file name check.
        if (file != null) {
            FileUtils.deleteRecursive(file);
        }
    }


    /**
     * Removes the database project and conduits that match the folder found by the last duplicate
     * check; files on disk are not touched here. Precondition: validateAndInitializeBendFiles has
     * thrown DuplicatedBendFileException, otherwise the folder field is null and exists() throws
     * NullPointerException.
     */
    public void deleteExistingProject() throws InvalidBendFileException {

        if (mExistingProjectFolder.exists()) {
            // Check if properties xml file exists
            List<File> fileList = new ArrayList<>();
            FileUtils.listFiles(mExistingProjectFolder, fileList);

            File propertiesFile = null;
            // Takes the first listed file whose name equals the properties file name, ignoring
            // case.
            for (File file : fileList) {
                String fileName = FileUtils.getFileName(Uri.fromFile(file), mContext);
                if (fileName.equalsIgnoreCase(FileUtils.PROJECT_PROPERTIES_FILE)) {
                    propertiesFile = file;
                    break;
                }
            }
            // Get ProjectProperties object
            PropertiesFileViewModel propertiesFileViewModel = XMLParser.parse(propertiesFile);

            String projectNumber = propertiesFileViewModel.getProjectNumber();
            String fileName = propertiesFileViewModel.getFileName();

            //get existing project from db and delete along with conduits
            Project project = mProjectsManager.getProjectByFileNameAndProjectNumber(fileName, projectNumber, mExistingProjectFolder.getAbsolutePath());
            mProjectsManager.deleteProjectAndConduits(project);
        }
    }



    /**
     * Validates and initializes temporary File objects for bend file, folder and properties file
     *
     * @param uri
     * @throws InvalidBendFileException
     * @throws IOException
     */
    public void validateAndInitializeBendFiles(Uri uri) throws InvalidBendFileException, IOException, DuplicatedBendFileException, BendFileTooOldException {

        String fileName = FileUtils.getFileName(uri, mContext);
        // A name that isBendFile refuses is rejected before anything is copied.
        if (!FileUtils.isBendFile(fileName) || uri == null) {
            throw new InvalidBendFileException("Invalid BEND File");
        }

        // Copy bend file to internal storage
        String tempInternalStorageFolder = FileUtils.getTemporaryInternalStorageFolderPath(mContext);
        // The millisecond prefix keeps two imports of the same name apart, e.g. "job.bend" becomes
        // "<millis>_job.bend" and later unzips into "<millis>_job.bend_unzipped".
        mTempBendFile = FileUtils.copyFileToInternalStorage(tempInternalStorageFolder, uri, System.currentTimeMillis() + "_" + fileName, mContext);

        // If the copy is missing, the method returns without throwing and without parsing
        // anything.
        if (mTempBendFile.exists()) {

            // Unzip bend file
            // Named after the temp file, so it never lands on the temp file's own path.
            mTempUnzippedBendFile = FileUtils.unzip(FileUtils.getTemporaryInternalStorageFolderPath(mContext), mTempBendFile, mTempBendFile.getName() + "_unzipped");

            // Check if properties xml file exists
            List<File> fileList = new ArrayList<>();
            FileUtils.listFiles(mTempUnzippedBendFile, fileList);

            File propertiesFile = null;
            for (File file : fileList) {
                // Reuses fileName, so after the loop it holds a listed file's name, not the picked
                // Uri's name.
                fileName = FileUtils.getFileName(Uri.fromFile(file), mContext);
                if (fileName.equalsIgnoreCase(FileUtils.PROJECT_PROPERTIES_FILE)) {
                    propertiesFile = file;
                    break;
                }
            }

            // A zip without the properties file is rejected; the temp copy and unzipped folder
            // stay on disk until purgeBendFiles.
            if (propertiesFile == null) {
                throw new InvalidBendFileException("Missing ProjectProperties.xml file");
            }

            // Get ProjectProperties object
            mPropertiesFileViewModel = XMLParser.parse(propertiesFile);

            // Validate the object is a valid
            if (mPropertiesFileViewModel == null || mPropertiesFileViewModel.isValid() == false) {
                throw new InvalidBendFileException("Invalid ProjectProperties.xml file");
            }

            //check if bend file version is supported
            if(mPropertiesFileViewModel!=null && !mPropertiesFileViewModel.isBendFileSupported()){
                throw new BendFileTooOldException();
            }

            // Check if bend file with the same name already exists
            String internalPathFolder = FileUtils.getBendFilesInternalStorageFolderPath(mContext);
            // Same "<number>_<name>" format that generateBendProjectFolder tries first, e.g.
            // number 12 and name Job give "12_Job".
            String folderName = String.format(Locale.US, "%s_%s", mPropertiesFileViewModel.getProjectNumberExcludeInvalidCharacters(), mPropertiesFileViewModel.getFileName());
            File file = new File(internalPathFolder, folderName);
            // Rejects a name from the XML whose canonical path leaves the bend-files folder,
            // before any existence check or copy.
            if (!isInsideFolder(internalPathFolder, file)) {
                throw new InvalidBendFileException("Invalid ProjectProperties.xml file");
            }
            // Remembers the clashing folder for deleteExistingProject; the temp files and parsed
            // properties stay set, so moveBendFileToInternalStorage can still run afterwards.
            if (file.exists()) {
                mExistingProjectFolder = file;
                throw new DuplicatedBendFileException("Bend File already exists");
            }
        }
    }

    /**
     * Returns false if any CSV other than the properties file throws BendFileTooOldException while
     * being parsed; any other exception is printed and leaves the result unchanged. A null or
     * empty list, or one holding only the properties file, gives true. The parse serves only as a
     * check here.
     */
    public boolean validateBendFileVersionByCheckingCSVFiles(List<CSVFileViewModel> csvFileViewModels) {
        boolean isValid = true;
        if (csvFileViewModels != null) {
            for (CSVFileViewModel csvFileViewModel : csvFileViewModels) {
                if (csvFileViewModel.isProjectPropertiesFile() == false) {
                    try {
                        mCSVManager.extractConduitFromCSVFile(csvFileViewModel.getFile());
                    } catch (BendFileTooOldException exception) {
                        exception.printStackTrace();
                        isValid = false;
                    } catch(Exception exception){
                        exception.printStackTrace();
                    }

                }
            }
        }

        return isValid;
    }

    /**
     * The first folder tried is "<number>_<name>". If it exists, a "(n)" suffix is added. Example:
     * with "12_Job" taken and copy number 0, the result is "12_Job(1)". The copy number is not
     * reset here, so later calls keep counting up until purgeBendFiles.
     */
    private File generateBendProjectFolder() {

        // Create new bend file folder to save all CSV files
        String internalPathFolder = FileUtils.getBendFilesInternalStorageFolderPath(mContext);
        String folderName = String.format(Locale.US, "%s_%s", mPropertiesFileViewModel.getProjectNumberExcludeInvalidCharacters(), mPropertiesFileViewModel.getFileName());
        File file = new File(internalPathFolder, folderName);

        // Each pass raises the copy number by one, e.g. with "12_Job" and "12_Job(1)" taken the
        // loop ends at "12_Job(2)" with copy number 2. A count left from an earlier call in the
        // same import makes the suffixes start higher.
        while (file.exists()) {
            mCopyNumber += 1;
            internalPathFolder = FileUtils.getBendFilesInternalStorageFolderPath(mContext);
            folderName = String.format(Locale.US, "%s_%s(%d)", mPropertiesFileViewModel.getProjectNumberExcludeInvalidCharacters(), mPropertiesFileViewModel.getFileName(), mCopyNumber);

            file = new File(internalPathFolder, folderName);
        }
        return file;
    }

    /**
     * Stays 0 when the first folder name was free; otherwise holds the last suffix used.
     */
    public int getCopyNumber() {
        return mCopyNumber;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * makes the base folder itself fail and stops a sibling such as "/data/bend2" from passing for
     * the base "/data/bend".
     */
    private static boolean isInsideFolder(String folderPath, File file) throws IOException {
        String basePath = new File(folderPath).getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    public PropertiesFileViewModel getPropertiesFileViewModel() {
        return mPropertiesFileViewModel;
    }

    /**
     * copies temporary bend files o internal storage
     *
     * @return
     * @throws IOException
     */
    public File moveBendFileToInternalStorage() throws IOException {
        // Needs the properties and unzipped folder from a successful
        // validateAndInitializeBendFiles call; the returned folder may carry a "(n)" suffix.
        File bendProjectFolder = generateBendProjectFolder();
        // The chosen folder is checked again because its name also comes from the XML.
        if (!isInsideFolder(FileUtils.getBendFilesInternalStorageFolderPath(mContext), bendProjectFolder)) {
            throw new IOException("Invalid bend project folder");
        }

        List<File> fileList = new ArrayList<>();
        FileUtils.listFiles(mTempUnzippedBendFile, fileList);

        // Copy all unzipped bend files to internal storage folder
        for (File file : fileList) {
            // Each listed file is copied directly under the project folder with its own name.
            FileUtils.copyFileToInternalStorage(bendProjectFolder.getAbsolutePath(), Uri.fromFile(file), FileUtils.getFileName(Uri.fromFile(file), mContext), mContext);
        }

        return bendProjectFolder;
    }

    /**
     * Wraps every listed file in the folder, the properties file included, pairing each File with
     * its display name.
     */
    public ArrayList<CSVFileViewModel> getCSVFileViewModelList(File bendProjectFolder) {
        ArrayList<CSVFileViewModel> csvFileViewModelList = new ArrayList<>();

        List<File> fileList = new ArrayList<>();
        FileUtils.listFiles(bendProjectFolder, fileList);
        for (File file : fileList) {
            String fileName = FileUtils.getFileName(Uri.fromFile(file), mContext);
            csvFileViewModelList.add(new CSVFileViewModel(file, fileName));
        }

        return csvFileViewModelList;
    }

    /**
     * Clears in place rather than replacing the list; if the list was still null, the getter loads
     * it once and this call clears and loads it again.
     */
    public void reloadData() {
        getProjectViewModelList().clear();
        populateProjectViewModelListFromDB();
    }

    /**
     * Puts each project into exactly one bucket. A project stays in the in-progress bucket unless
     * some uncompleted conduit has bend events; otherwise it goes to completed if any conduit is
     * completed, else to not started. Example: conduit A completed and conduit B uncompleted with
     * two bend events gives completed; a project with no conduits gives in progress.
     */
    private void populateProjectViewModelListFromDB() {
        // This first list is only the container that is cleared and refilled with the ordered
        // result.
        List<Project> projects = mProjectsManager.getAllProjects();

        List<Project> completedProjects = new ArrayList<>();
        List<Project> notStartedProjects = new ArrayList<>();
        List<Project> inProgressProjects = new ArrayList<>();

        List<Project> projectsFromDB = mProjectsManager.getAllProjects();

        for (Project project : projectsFromDB) {
            boolean isCompleted = false;
            boolean isNotStarted = true;
            boolean isInProgress = true;

            for (Conduit conduit : project.getConduitList()) {
                if (conduit.isCompleted()) {
                    isCompleted = true;
                    isNotStarted = false;
                }

                if (conduit.isCompleted() == false) {
                    if (conduit.getBendEventList().isEmpty() == false) {
                        isInProgress = false;
                    }

                }

            }

            if (isInProgress) {
                inProgressProjects.add(project);
            } else {
                if (isCompleted) {
                    completedProjects.add(project);
                } else if (isNotStarted) {
                    notStartedProjects.add(project);
                }
            }
        }

        projects.clear();

        // Output order is completed, not started, in progress, each bucket keeping the order the
        // database returned.
        projects.addAll(completedProjects);
        projects.addAll(notStartedProjects);
        projects.addAll(inProgressProjects);

        for (Project project : projects) {
            // Appends without clearing, so callers must hand over an empty list.
            mProjectViewModelList.add(new ProjectViewModel(project));
        }
    }

    public void deleteProject(Project project) {
        mProjectsManager.deleteProjectAndConduits(project);
    }

    /**
     * Passes the same Project object back to saveProject.
     */
    public void undoDelete(Project project) {
        mProjectsManager.saveProject(project);
    }
}
