/*
 * Stores, lists, deletes and looks up Project rows through the ORMLite DAO from
 * BendWorksDatabaseHelper. Lookups return the first project matching the default flag, the id, or
 * the combination of file name, project number and bend folder. They return null when nothing
 * matches or when a SQLException is caught and printed. getAll returns an empty list on error,
 * because rows are added only after the query succeeds.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;
import com.normetra.bendworksgo.domain.Project;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProjectLocalRepo {
    private BendWorksDatabaseHelper mBendWorksDatabaseHelper;

    @Inject
    public ProjectLocalRepo(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
        mBendWorksDatabaseHelper = bendWorksDatabaseHelper;
    }

    public void save(Project project) {
        try {
            Dao<Project, Integer> dao = mBendWorksDatabaseHelper.getDao(Project.class);
            // createOrUpdate inserts a project whose id is not stored yet and updates the existing
            // row otherwise.
            dao.createOrUpdate(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Project> getAll() {
        List<Project> list = new ArrayList<>();
        try {
            Dao<Project, Integer> dao = mBendWorksDatabaseHelper.getDao(Project.class);
            // Newest first: sorted by the created-date column descending.
            list.addAll(dao.queryBuilder().orderBy(Project.COLUMN_CREATED_DATE, false).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void delete(Project project) {
        try {
            Dao<Project, Integer> dao = mBendWorksDatabaseHelper.getDao(Project.class);
            // ORMLite deletes the row matching the project's id field.
            dao.delete(project);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Project getDefaultProject() {
        try {
            Dao<Project, Integer> dao = mBendWorksDatabaseHelper.getDao(Project.class);
            // If several rows carry the default flag, only the first one the database returns is
            // used, since no ordering is applied.
            return dao.queryBuilder().where().eq(Project.COLUMN_IS_DEFAULT_PROJECT, true).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Project getProjectById(int projectId) {
        try {
            Dao<Project, Integer> dao = mBendWorksDatabaseHelper.getDao(Project.class);
            // Returns null both when no project has this id and when the query fails, so callers
            // cannot tell the two apart.
            return dao.queryBuilder().where().eq(Project.COLUMN_ID, projectId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Project getProjectByFileNameAndProjectNumber(String fileName, String projectNumber, String projectBendFolder) {
        try {
            Dao<Project, Integer> dao = mBendWorksDatabaseHelper.getDao(Project.class);
            // All three columns must match exactly, joined with AND; if several rows match, the
            // first one returned is used.
            return dao.queryBuilder().where().eq(Project.COLUMN_FILE_NAME, fileName).and().eq(Project.COLUMN_PROJECT_NUMBER, projectNumber).and().eq(Project.COLUMN_PROJECT_BEND_FOLDER, projectBendFolder).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
