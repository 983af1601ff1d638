/*
 * Holds one process-wide greenDAO session for the order-entry database, opened eagerly when the
 * class is first loaded because the static instance runs initDB in its constructor; the database
 * file name is built from the current user name, so different users open different files, and
 * callers reach the session through getInstance().getDaoSession().
 */
package com.alsalio.nktms.app.make.db.helper;

import com.alsalio.nktms.app.make.db.impl.DaoMaster;
import com.alsalio.nktms.app.make.db.impl.DaoSession;
import com.alsalio.normandie.NormandieHelper;

public class DBHelpr {

    private static final DBHelpr instance = new DBHelpr();

    private DaoSession daoSession = null;
    private String dbName;

    private DBHelpr() {
        initDB();
    }

    public static DBHelpr getInstance() {
        return instance;
    }

    private void initDB() {
        dbName = newDbName();
        StabHelper helper = new StabHelper(NormandieHelper.getInstance().getApplication(), dbName, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * For example, user name "abc" gives "nktms-makeabc"; no separator goes between the fixed
     * prefix and the name.
     */
    private String newDbName() {
        return "nktms-" + "make" + NormandieHelper.getInstance().getUserName();
    }

    public synchronized DaoSession getDaoSession() {
        return daoSession;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
