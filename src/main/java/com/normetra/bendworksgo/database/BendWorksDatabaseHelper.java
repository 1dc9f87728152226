/*
 * Opens the local SQLite database through ORMLite. A new install builds the tables from the
 * annotated domain classes. An older file is brought up to DATABASE_VERSION by running guarded
 * migration steps.
 */
package com.normetra.bendworksgo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.normetra.bendworksgo.domain.BendEvent;
import com.normetra.bendworksgo.domain.BendOperation;
import com.normetra.bendworksgo.domain.Conduit;
import com.normetra.bendworksgo.domain.Project;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;

public class BendWorksDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "bendWorks";
    /**
     * Raising this value makes the open helper call onUpgrade on existing databases, so each
     * increase needs a matching migration block there.
     */
    public static final int DATABASE_VERSION = 2;

    private Context mContext;

    @Inject
    public BendWorksDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // A SQLException is printed and not rethrown, so the database still opens even if a table
        // was not created.
        try {
            TableUtils.createTable(connectionSource, Project.class);
            TableUtils.createTable(connectionSource, Conduit.class);
            TableUtils.createTable(connectionSource, BendEvent.class);
            TableUtils.createTable(connectionSource, BendOperation.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        /**
         * Logic to perform incremental migrations
         */
        // Migrate to version 2
        if (oldVersion < 2 && newVersion >= 2) {
            migrateToVersion2(sqLiteDatabase);
        }
    }

    private void migrateToVersion2(SQLiteDatabase sqLiteDatabase) {
        // The literal table name "bendEvent" has to match the table that BendEvent maps to, or
        // this statement fails.
        sqLiteDatabase.execSQL("ALTER TABLE bendEvent ADD COLUMN length FLOAT");
    }
}
