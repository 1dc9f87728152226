/*
 * Saves, lists, finds and deletes projects by delegating to ProjectLocalRepo. It adds a combined
 * delete that also removes a project's conduits through ConduitManager and its bend folder on
 * disk. That delete runs in a fixed order: conduits, then the folder, then the database record.
 */
package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.dal.local.ProjectLocalRepo;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.utils.FileUtils;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ProjectsManager {

    private ProjectLocalRepo mProjectLocalRepo;
    private ConduitManager mConduitManager;


    @Inject
    public ProjectsManager(ProjectLocalRepo projectLocalRepo, ConduitManager conduitManager) {
        this.mProjectLocalRepo = projectLocalRepo;
        this.mConduitManager = conduitManager;
    }



    public void saveProject(Project project){
        mProjectLocalRepo.save(project);
    }

    public List<Project> getAllProjects(){
        return mProjectLocalRepo.getAll();
    }

    /**
     * A null project is ignored. Otherwise the project's conduit list is deleted first, and
     * deleteProject then removes the folder and the record.
     */
    public void deleteProjectAndConduits(Project project){
        if(project != null) {
            mConduitManager.deleteConduitList(project.getConduitList());
            deleteProject(project);
        }
    }

    /**
     * Expects a non-null project, which only deleteProjectAndConduits checks for. A null
     * bend-folder path skips the file step, so only the database record is removed.
     */
    private void deleteProject(Project project){
        //Delete project data folder
        if(project.getProjectBendFolder() != null){
            File projectStorageFolder = new File(project.getProjectBendFolder());
            FileUtils.deleteRecursive(projectStorageFolder);
        }

        //Delete project from database
        mProjectLocalRepo.delete(project);

    }

    public Project getDefaultProject(){
        return mProjectLocalRepo.getDefaultProject();
    }

    public Project getProjectById(int id){
        return mProjectLocalRepo.getProjectById(id);
    }

    public Project getProjectByFileNameAndProjectNumber(String fileName, String projectNumber, String projectBendFolder){
        return mProjectLocalRepo.getProjectByFileNameAndProjectNumber(fileName, projectNumber, projectBendFolder);
    }
}
