/*
 * Saves and deletes BendOperation rows through the ORMLite DAO that BendWorksDatabaseHelper
 * returns for the BendOperation class. Each call fetches the DAO again, and any SQLException is
 * printed and swallowed, so a failed write or delete is invisible to callers.
 */
package com.normetra.bendworksgo.dal.local;

import com.normetra.bendworksgo.database.BendWorksDatabaseHelper;
import com.normetra.bendworksgo.domain.BendOperation;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;

public class BendOperationLocalRepo {
    private BendWorksDatabaseHelper mBendWorksDatabaseHelper;


    @Inject
    public BendOperationLocalRepo(BendWorksDatabaseHelper bendWorksDatabaseHelper) {
        mBendWorksDatabaseHelper = bendWorksDatabaseHelper;

    }

    public void delete(BendOperation bendOperation) {
        try {
            Dao<BendOperation, Integer> dao = mBendWorksDatabaseHelper.getDao(BendOperation.class);
            // ORMLite deletes the row matching the operation's id field.
            dao.delete(bendOperation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(BendOperation bendOperation){
        try {
            Dao<BendOperation, Integer> dao = mBendWorksDatabaseHelper.getDao(BendOperation.class);
            // createOrUpdate inserts when the id is not yet stored and updates the existing row
            // otherwise.
            dao.createOrUpdate(bendOperation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
