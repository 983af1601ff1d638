/*
 * Runs AMap geocoding (address to coordinates) and reverse geocoding (coordinates to address)
 * without blocking, and hands each result to the listener stored by the base class. The
 * constructor creates one GeocodeSearch and registers this object as its callback, so results from
 * both query methods come back through the two overrides below. Each override asks
 * getGeocodeListener for the stored listener and forwards the result and rCode unchanged. A result
 * is dropped silently when no listener is stored or it does not implement OnGeocodeSearchListener.
 */
package com.alsalio.normandie.utils.map;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralretia.common.bridge.helper.UmbraAsynStub;
import com.ralretia.common.bridge.listener.IUmbraListener;

public class GeocodeSearchImpl extends UmbraAsynStub implements OnGeocodeSearchListener {

    private GeocodeSearch geocoderSearch;

    public GeocodeSearchImpl(Context context, IUmbraListener listener) {
        super(listener);
        init(context);
    }

    private void init(Context context) {
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Nothing is returned here; the reverse-geocode result arrives later in onRegeocodeSearched.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Returns null both when no listener is stored and when it is of another type, so the callers
     * skip forwarding instead of failing on a cast.
     */
    private OnGeocodeSearchListener getGeocodeListener() {
        IUmbraListener umbraListener = getUmbraListener();
        if (umbraListener != null && umbraListener instanceof OnGeocodeSearchListener) {
            return (OnGeocodeSearchListener) umbraListener;
        }
        return null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        OnGeocodeSearchListener listener = getGeocodeListener();
        if (listener != null) {
            listener.onRegeocodeSearched(regeocodeResult, rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        OnGeocodeSearchListener listener = getGeocodeListener();
        if (listener != null) {
            listener.onGeocodeSearched(geocodeResult, rCode);
        }
    }
}
