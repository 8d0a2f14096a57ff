// Stand-in for the Baidu search SDK's geocoder (com.baidu.mapapi.search, not served by any
// registry; the real one asks Baidu's servers). reverseGeoCode answers from the coordinates alone:
// the address text names the point itself (e.g. "北纬30.548594° 东经114.529182°"), as no map data
// is at hand. The answer reaches the listener on the main thread, as the SDK's does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the lookup; false when there is no listener to answer. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option == null ? null : option.location;
        if (point == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.setAddress(addressOf(point));
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static String addressOf(LatLng point) {
        return String.format(Locale.ROOT, "%s%.6f° %s%.6f°",
                point.latitude < 0 ? "南纬" : "北纬", Math.abs(point.latitude),
                point.longitude < 0 ? "西经" : "东经", Math.abs(point.longitude));
    }
}
