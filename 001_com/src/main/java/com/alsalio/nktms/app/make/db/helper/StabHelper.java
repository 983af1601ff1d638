package com.alsalio.nktms.app.make.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alsalio.nktms.app.make.db.impl.DaoMaster;

/** Opens the waybill part's database; on a newer schema the cached customers are dropped and made again. */
public class StabHelper extends DaoMaster.OpenHelper {

    public StabHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
