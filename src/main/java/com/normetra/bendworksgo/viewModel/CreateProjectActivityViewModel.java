/*
 * Holds the project being created or edited and an edit-mode flag for the screen, and hands saving
 * to the projects manager.
 */
package com.normetra.bendworksgo.viewModel;

import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.ProjectsManager;

import javax.inject.Inject;

public class CreateProjectActivityViewModel {

    /**
     * False until setInEditMode is called.
     */
    private boolean mIsInEditMode;
    private Project mProject;
    private ProjectsManager mProjectsManager;

    @Inject
    public CreateProjectActivityViewModel(ProjectsManager projectsManager) {
        mProjectsManager = projectsManager;
    }

    public void setProject(Project project) {
        mProject = project;
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        mIsInEditMode = inEditMode;
    }

    public Project getProject() {
        return mProject;
    }

    /**
     * Saves the project passed in, not the stored one, so callers can save without calling
     * setProject.
     */
    public void saveProject(Project project) {
        mProjectsManager.saveProject(project);
    }
}
