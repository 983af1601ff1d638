/*
 * Looks up customers by phone, first in the local CustomerModel table and otherwise through the
 * customer API, storing each network result locally. The two find methods differ only in the
 * request type and the cache key prefix, 0 for consignee and 1 for consigner. interceptOnExecute
 * reads that prefix back to filter local rows, and onAfterExecute writes rows with a Pid built
 * from the same flag and the phone, so later lookups match them.
 */
package com.alsalio.nktms.app.make.http.impl;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.db.helper.DBHelpr;
import com.alsalio.nktms.app.make.db.impl.CustomerModelDao;
import com.alsalio.nktms.app.make.http.ConsigneePhoneRequest;
import com.alsalio.nktms.app.make.http.ConsignerPhoneRequest;
import com.alsalio.nktms.lib.xbase.network.NKTMSCacheModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.squareup.okhttp.RequestBody;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.utils.Duo;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class MakeUserInfoImpl extends NKTMSCacheModeImpl {

    private CustomerModelDao mDao;

    private MakeUserInfoImpl(IUmbraListener<Object> listener) {
        super(listener, HttpUrlManager.getNKTMSURL());
        mDao = DBHelpr.getInstance().getDaoSession().getCustomerModelDao();
    }

    @Override
    protected Duo<Boolean, Object> interceptOnExecute(int switchKey, RequestBody condition) {

        // 缓存键首位为收发货人标记，其余为手机号
        String key = getCacheKey();
        // For key "0138" this gives prefix 0 and content "138", matching rows with consigner 0
        // whose Pid contains 138.
        Integer prefix = Integer.parseInt(key.substring(0, 1));
        String content = key.substring(1);
        QueryBuilder<CustomerModel> qb = mDao.queryBuilder();
        qb.where(
                qb.and(
                        CustomerModelDao.Properties.Pid.like("%" + content + "%"),
                        CustomerModelDao.Properties.Consigner.eq(prefix)
                )
        );
        List<CustomerModel> list = qb.build().list();
        // The pair tells the base class whether local rows were found; with none, it carries false
        // and null.
        if(list != null && list.size() > 0){
            return new Duo<>(true, list);
        }

        return new Duo<>(false, null);
    }

    @Override
    protected Object[] onAfterExecute(int what, Object... dus) throws Throwable {
        Object[] objs =  super.onAfterExecute(what, dus);
        if(objs != null && objs.length > 0) {
            List<CustomerModel> models = (List<CustomerModel>) objs[0];
            if(models != null && models.size() > 0) {
                for (CustomerModel model : models) {
                    // Pid becomes the consigner value followed by the phone, the same layout as
                    // the cache key; insertOrReplaceInTx then stores all rows in one transaction,
                    // replacing rows they conflict with.
                    model.setPid(model.getConsigner() + model.getPhone());
                }
                mDao.insertOrReplaceInTx(models);
            }

        }
        return objs;
    }

    public static void initUserInfo() {
        /** 根据手机号码获取账号信息. 传单，开单 */
        findConsigneeByPhone("1", null, 1);
        findConsignerByPhone("1", null, 2);
    }

    public static String findConsigneeByPhone(final String phone, IUmbraListener<Object> listener, int what) {
        ConsigneePhoneRequest request = new ConsigneePhoneRequest();
        request.phone = phone;
        request.page = 1;
        // Overrides the request's default size of 100 to fetch up to 200 rows in one page, since
        // there is no further paging.
        request.size = 200;
        // 这里没有分页了
        MakeUserInfoImpl impl = new MakeUserInfoImpl(listener) {
            @Override
            protected String getCacheKey() {
                return "0" + phone;
            }
        };
        return impl.setParameter(
                new TMSRequest[]{request}
        ).submit(what);
    }

    public static String findConsignerByPhone(final String phone, IUmbraListener<Object> listener, int what) {
        ConsignerPhoneRequest request = new ConsignerPhoneRequest();
        request.phone = phone;
        request.page = 1;
        request.size = 200;
        MakeUserInfoImpl impl = new MakeUserInfoImpl(listener) {
            @Override
            protected String getCacheKey() {
                return "1" + phone;
            }
        };
        return impl.setParameter(
                new TMSRequest[]{request}
        ).submit(what);
    }
}
