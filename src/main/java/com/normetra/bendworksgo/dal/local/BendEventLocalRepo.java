/*
 * Saves and deletes BendEvent rows through the ORMLite DAO that BendWorksDatabaseHelper returns
 * for the BendEvent class. Each call fetches the DAO again, and any SQLException is printed and
 * swallowed, so callers get no failure signal.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;
import com.normetra.bendworksgo.domain.BendEvent;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;

public class BendEventLocalRepo {
    private BendWorksDatabaseHelper mBendWorksDatabaseHelper;


    @Inject
    public BendEventLocalRepo(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
        mBendWorksDatabaseHelper = bendWorksDatabaseHelper;

    }

    public void delete(BendEvent bendEvent) {
        try {
            Dao<BendEvent, Integer> dao = mBendWorksDatabaseHelper.getDao(BendEvent.class);
            // ORMLite deletes the row matching the object's id field.
            dao.delete(bendEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(BendEvent bendEvent){
        try {
            Dao<BendEvent, Integer> dao = mBendWorksDatabaseHelper.getDao(BendEvent.class);
            // createOrUpdate inserts the event when its id is not yet in the table and updates
            // that row otherwise.
            dao.createOrUpdate(bendEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
