/*
 * Wires the single CustomerModel DAO into a greenDAO session: the constructor clones the shared
 * config for CustomerModelDao, gives the clone its own identity scope of the requested type, and
 * registers the DAO so generic session calls for CustomerModel entities are routed to it.
 */
package com.alsalio.nktms.app.make.db.impl;

import android.database.sqlite.SQLiteDatabase;

import com.alsalio.nktms.http.response.CustomerModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final CustomerModelDao customerModelDao;

    private final DaoConfig customerModelDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from any other session built from the
        // same config map.
        customerModelDaoConfig = daoConfigMap.get(CustomerModelDao.class).clone();
        customerModelDaoConfig.initIdentityScope(type);

        customerModelDao = new CustomerModelDao(customerModelDaoConfig, this);

        registerDao(CustomerModel.class, customerModelDao);
    }
    
    public void clear() {
        customerModelDaoConfig.getIdentityScope().clear();
    }

    public CustomerModelDao getCustomerModelDao() {
        return customerModelDao;
    }

}
