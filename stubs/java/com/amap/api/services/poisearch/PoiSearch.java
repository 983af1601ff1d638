// Stand-in for the AMap search SDK (not served by a registry): no map service here, so every
// search answers on the main thread with an empty result and the code NO_SERVICE (-1).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        private final String keyWord;
        private final String category;
        private final String city;
        private int pageSize = 20;

        public Query(String keyWord, String category, String city) {
            this.keyWord = keyWord;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getQueryString() {
            return keyWord;
        }

        public String getCity() {
            return city;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's keyword, city and page size play no part here; the AMap SDK sends them to its
     * search service.
     */
    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(new PoiResult(query), LatLonPoint.NO_SERVICE);
            }
        });
    }
}
