/*
 * Lazily created singleton whose single instance method searches organizations by name. It passes
 * the keyword to HttpRequestHelper together with the caller's request code and listener.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.OrganizationRequest;

public class CollectModule {
    private static volatile CollectModule singleTon;

    private CollectModule() {
    }

    public static CollectModule getInstance() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // together ensure only one instance is ever created across threads.
        if (singleTon == null) {
            synchronized (CollectModule.class) {
                if (singleTon == null) {
                    singleTon = new CollectModule();
                }
            }
        }
        return singleTon;
    }

    /**
     * 根据关键字搜索车站
     */
    public void searchOrgByKeyword(String keyword, int requestCode, IBaseVListener listener) {
        OrganizationRequest request = new OrganizationRequest();
        request.name = keyword;
        HttpRequestHelper.request(request, requestCode, listener);
    }
}
