/*
 * Reads and writes Conduit rows through the ORMLite DAO from BendWorksDatabaseHelper. save and
 * delete act on one object, while the two queries fetch one project's conduits sorted by title or
 * a single conduit by id. Every method catches SQLException and prints it. After an error the list
 * query returns an empty list, because rows are added only after the query completes, and the id
 * lookup returns null.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;
import com.normetra.bendworksgo.domain.Conduit;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConduitLocalRepo {
    private BendWorksDatabaseHelper mBendWorksDatabaseHelper;

    @Inject
    public ConduitLocalRepo(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
        mBendWorksDatabaseHelper = bendWorksDatabaseHelper;

    }

    public void delete(Conduit conduit) {
        try {
            Dao<Conduit, Integer> dao = mBendWorksDatabaseHelper.getDao(Conduit.class);
            dao.delete(conduit);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(Conduit conduit){
        try {
            Dao<Conduit, Integer> dao = mBendWorksDatabaseHelper.getDao(Conduit.class);
            // createOrUpdate inserts a conduit whose id is not stored yet and updates the existing
            // row otherwise.
            dao.createOrUpdate(conduit);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public List<Conduit> getConduitListForProject(int projectId) {
        List<Conduit> list = new ArrayList<>();
        try {
            Dao<Conduit, Integer> dao = mBendWorksDatabaseHelper.getDao(Conduit.class);
            // Filters on the project column and sorts by the raw title column with SQLite's NOCASE
            // collation, so titles differing only in letter case sort together.
            list.addAll(dao.queryBuilder().orderByRaw("title COLLATE NOCASE").where()
                    .eq(Conduit.COLUMN_PROJECT, projectId).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Conduit getConduitById(int id){
        try {
            Dao<Conduit, Integer> dao = mBendWorksDatabaseHelper.getDao(Conduit.class);
           // queryForFirst gives null when no conduit has this id, the same value returned after
           // an SQL error.
           return dao.queryBuilder().where().eq(Conduit.COLUMN_ID, id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
