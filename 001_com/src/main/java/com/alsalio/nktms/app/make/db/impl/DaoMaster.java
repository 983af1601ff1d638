/*
 * Ties the database to its one DAO. The static create and drop helpers run CustomerModelDao's
 * table statements, and OpenHelper opens the file at SCHEMA_VERSION and makes the table on first
 * open. Each instance registers the DAO class so that sessions can be made from it.
 */
package com.alsalio.nktms.app.make.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** The waybill part's device database: its schema version and tables (CustomerModelDao). */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CustomerModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CustomerModelDao.dropTable(db, ifExists);
    }

    /** Opens the database, making the tables on first use. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The database is new at this point, so the plain CREATE TABLE form is used.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CustomerModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per key within each session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
