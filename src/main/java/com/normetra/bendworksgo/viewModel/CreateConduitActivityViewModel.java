/*
 * Builds a new Project and its Conduit records from a set of CSV files in one folder, then stores
 * them. A caller checks the files with validateCSVFiles, which marks the good ones valid, and then
 * passes them to addFileViewModelList, which keeps only valid files that are not properties files.
 * The folder path and the properties view model must both be set before initializeProject, because
 * it reads both. save then writes the project, followed by one conduit per kept file, and
 * deleteProjectBendFolder can remove that same folder.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.DTO.ConduitDTO;
import com.normetra.bendworksgo.converter.CSVConverter;
import com.normetra.bendworksgo.converter.ConduitConverter;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.manager.ConduitManager;
import com.normetra.bendworksgo.manager.ProjectsManager;
import com.normetra.bendworksgo.model.PropertiesFileViewModel;
import com.normetra.bendworksgo.utils.FileUtils;
import com.normetra.bendworksgo.viewModel.ui.CSVFileViewModel;

import io.reactivex.Completable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class CreateConduitActivityViewModel {

    private ConduitManager mConduitManager;
    private CSVManager mCSVManager;
    private ConduitConverter mConduitConverter;
    private PropertiesFileViewModel mPropertiesFileViewModel;
    private Project mProject;
    /**
     * Holds only valid, non-properties files, kept sorted by lower-cased file name.
     */
    private List<CSVFileViewModel> mCSVFileViewModelList;
    /**
     * Parent directory of the first CSV file seen. It stays null until
     * initializeProjectBendFolderPath gets a non-empty list, and once set it is never changed.
     */
    private String mProjectBendFolderPath;
    private ProjectsManager mProjectsManager;
    /**
     * Defaults to zero, which leaves the project title equal to the plain file name.
     */
    private int mCopyNumber;
    /**
     * Becomes true only once save has stored at least one conduit.
     */
    private boolean mIsProjectSaved;

    @Inject
    public CreateConduitActivityViewModel(ConduitManager conduitManager,
                                          CSVManager csvManager,
                                          ConduitConverter conduitConverter,
                                          ProjectsManager projectsManager) {
        mConduitManager = conduitManager;
        mCSVManager = csvManager;
        mConduitConverter = conduitConverter;
        mCSVFileViewModelList = new ArrayList<>();
        mProjectsManager = projectsManager;
    }

    /**
     * Because of the null check, the first file's parent wins. Later files and later calls never
     * change the path, and an empty list leaves it null.
     */
    public void initializeProjectBendFolderPath(List<CSVFileViewModel> csvFileViewModels) {
        for (CSVFileViewModel csvFileViewModel : csvFileViewModels) {
            if (mProjectBendFolderPath == null) {
                mProjectBendFolderPath = csvFileViewModel.getFile().getParent();
            }
        }
    }

    /**
     * Needs setPropertiesFileViewModel first, since every field is read from it. Also needs
     * initializeProjectBendFolderPath first, or the bend folder is stored as null. Replaces any
     * project given through setProject.
     */
    public void initializeProject() {
        mProject = new Project();
        mProject.setCreatedDate(new DateTime());
        mProject.setProjectBendFolder(mProjectBendFolderPath);
        mProject.setProjectName(mPropertiesFileViewModel.getProjectName());
        mProject.setProjectNumber(mPropertiesFileViewModel.getProjectNumber());
        mProject.setFileName(mPropertiesFileViewModel.getFileName());
        mProject.setReferenceConduitName(mPropertiesFileViewModel.getReferenceConduitWithoutExtension());
        mProject.setOrganizationName(mPropertiesFileViewModel.getOrganizationName());
        mProject.setOrganizationDescription(mPropertiesFileViewModel.getOrganizationDescription());
        mProject.setBuildingName(mPropertiesFileViewModel.getBuildingName());
        mProject.setAuthor(mPropertiesFileViewModel.getAuthor());
        mProject.setProjectIssueDate(mPropertiesFileViewModel.getProjectIssueDate());
        mProject.setBendFileCreationDate(mPropertiesFileViewModel.getBendFileCreationDateAsDate());
        mProject.setProjectStatus(mPropertiesFileViewModel.getProjectStatus());
        mProject.setClientName(mPropertiesFileViewModel.getClientName());
        mProject.setProjectAddress(mPropertiesFileViewModel.getProjectAddress());
        mProject.setBendWorksVersionNumber(mPropertiesFileViewModel.getBendWorksVersionNumber());
        mProject.setRevitVersionNumber(mPropertiesFileViewModel.getRevitVersionNumber());
        mProject.setBENDFileVersion(mPropertiesFileViewModel.getBENDFileVersion());
        // With copy number 0 the title is the plain file name; with 2 and file name "site" it
        // becomes "site(2)". Locale.US keeps the digits ASCII whatever the device locale.
        mProject.setTitle(
                mCopyNumber == 0 ?
                        mPropertiesFileViewModel.getFileName() :
                        String.format(Locale.US, "%s(%d)", mPropertiesFileViewModel.getFileName(), mCopyNumber));
    }

    public void setCopyNumber(int copyNumber) {
        mCopyNumber = copyNumber;
    }

    public void setPropertiesFileViewModel(PropertiesFileViewModel propertiesFileViewModel) {
        mPropertiesFileViewModel = propertiesFileViewModel;
    }

    public List<CSVFileViewModel> getCSVFileViewModelList() {
        return mCSVFileViewModelList;
    }

    /**
     * Appends rather than replaces, so repeated calls can hold the same file twice. Files not
     * marked valid by validateCSVFiles are dropped.
     */
    public void addFileViewModelList(List<CSVFileViewModel> csvFileViewModelList) {
        for (CSVFileViewModel csvFileViewModel : csvFileViewModelList) {
            if (csvFileViewModel.isValid() && !csvFileViewModel.isProjectPropertiesFile()) {
                mCSVFileViewModelList.add(csvFileViewModel);
            }
        }
        // Re-sorts the whole list, earlier entries included, ignoring case, so "b.csv" lands after
        // "A.csv".
        Collections.sort(mCSVFileViewModelList, (o1, o2) -> o1.getFileName()
                .toLowerCase()
                .compareTo(o2.getFileName().toLowerCase()));
    }

    public void setProject(Project project) {
        mProject = project;
    }

    public Project getProject() {
        return mProject;
    }

    /**
     * Nothing runs until the Completable is subscribed. The project is saved before its conduits
     * so each conduit can point to it. If extracting or saving a file throws, the Completable ends
     * with that error and later files are not processed.
     */
    public Completable save() {
        return Completable.fromCallable(() -> {
            mProjectsManager.saveProject(mProject);
            for (CSVFileViewModel csvFileViewModel : getCSVFileViewModelList()) {

                ConduitDTO conduitDTO = mCSVManager.extractConduitFromCSVFile(csvFileViewModel.getFile());

                Conduit conduit = mConduitConverter.generateConduitFrom(conduitDTO);
                // Each conduit records its source CSV path and takes the file name as its title.
                conduit.setCSVFile(csvFileViewModel.getFile().getPath());
                conduit.setTitle(csvFileViewModel.getFileName());
                conduit.setCreatedDate(new DateTime());
                conduit.setProject(mProject);

                mConduitManager.saveConduit(conduit);
                mIsProjectSaved = true;
            }
            // The value exists only to satisfy fromCallable; the Completable discards it.
            return 1;
        });
    }

    /**
     * Throws one Exception whose message lists every failing file on its own bulleted line. A null
     * list, or one holding only properties files, throws nothing. Each file is fully parsed here
     * and parsed again in save.
     */
    public void validateCSVFiles(List<CSVFileViewModel> csvFileViewModelList) throws Exception {
        StringBuilder invalidFiles = new StringBuilder();
        if (csvFileViewModelList != null) {
            for (CSVFileViewModel csvFileViewModel : csvFileViewModelList) {
                if (!csvFileViewModel.isProjectPropertiesFile()) {
                    try {
                        ConduitDTO conduitDTO = mCSVManager.extractConduitFromCSVFile(csvFileViewModel.getFile());
                        // A file is valid only if it parses and names a bender model in the
                        // supported set. An unsupported model is turned into an exception so that
                        // both failure cases share the catch below.
                        if (CSVConverter.SUPPORTED_BENDER_MODELS.contains(conduitDTO.getGreenleeToolModel())) {
                            csvFileViewModel.setValid(true);
                        } else {
                            throw new Exception();
                        }
                    } catch (Exception e) {
                        invalidFiles.append("\n\u2022 ").append(csvFileViewModel.getFileName());
                        e.printStackTrace();
                    }
                }
            }
        }
        if (invalidFiles.length() > 0) throw new Exception(invalidFiles.toString());
    }

    public boolean isProjectSaved() {
        return mIsProjectSaved;
    }

    /**
     * Deletes recursively, so everything in the CSV folder goes, not only the CSV files. Does
     * nothing when no path was set or the folder no longer exists.
     */
    public void deleteProjectBendFolder() {
        if (mProjectBendFolderPath != null) {
            File projectBendFolder = new File(mProjectBendFolderPath);
            if (projectBendFolder.exists()) {
                FileUtils.deleteRecursive(projectBendFolder);
            }
        }
    }
}
