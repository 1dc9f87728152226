/*
 * Summarises a project for a list row: how many of its conduits are bent, straight or completed,
 * plus a selection flag that is set only through the constructor. Each count walks the project's
 * whole conduit list again.
 */
package com.normetra.bendworksgo.viewModel.ui;

import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.domain.Project;

public class ProjectViewModel {
    private Project mProject;
    private boolean mIsSelected;

    /**
     * This constructor leaves the project unselected.
     */
    public ProjectViewModel(Project project) {
        mProject = project;
    }

    public ProjectViewModel(Project project, boolean isSelected) {
        mProject = project;
        mIsSelected = isSelected;
    }

    /**
     * Bent and straight are split on whether the bend event list is empty, so the two counts add
     * up to the conduit total. For example, 5 conduits with 2 lacking bends give 3 bent and 2
     * straight.
     */
    public int getBentConduitCount(){
        int count = 0;
        for(Conduit conduit : mProject.getConduitList())
            if(!conduit.getBendEventList().isEmpty())
                count++;

        return count;
    }

    public int getCompletedConduitCount(){
        int count = 0;
        for(Conduit conduit : mProject.getConduitList())
            if(conduit.isCompleted())
                count++;

        return count;
    }

    public int getStraightConduitCount(){
        int count = 0;
        for(Conduit conduit : mProject.getConduitList())
            if(conduit.getBendEventList().isEmpty())
                count++;

        return count;
    }

    public Project getProject() {
        return mProject;
    }

    public boolean isSelected(){
        return mIsSelected;
    }
}
