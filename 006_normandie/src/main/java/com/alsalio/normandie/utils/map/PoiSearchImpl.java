/*
 * Runs an asynchronous AMap keyword POI search within a city and passes the PoiResult to the
 * base-class listener, but only if that listener implements PoiSearch.OnPoiSearchListener.
 */
package com.alsalio.normandie.utils.map;

import android.content.Context;

import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralretia.common.bridge.helper.UmbraAsynStub;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class PoiSearchImpl extends UmbraAsynStub implements PoiSearch.OnPoiSearchListener {

    public PoiSearchImpl(IUmbraListener listener) {
        super(listener);
        init();
    }

    private void init() {
    }

    /**
     * Each call builds a new query and PoiSearch with an empty category and a page size of 10. If
     * building or starting the search throws, the stack trace is printed and the caller never gets
     * a callback.
     */
    public void query(Context ctx, String keyWord, String cityCode) {
        try {
            PoiSearch.Query query = new PoiSearch.Query(keyWord, "", cityCode);
            query.setPageSize(10);// 设置每页最多返回多少条poiitem

            PoiSearch poiSearch = new PoiSearch(ctx, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        IUmbraListener<Object> listener = getUmbraListener();
        if (listener != null && listener instanceof PoiSearch.OnPoiSearchListener) {
            ((PoiSearch.OnPoiSearchListener) listener).onPoiSearched(poiResult, rCode);
        }
    }
}
