// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real one draws
// with native code and Baidu's map tiles): BaiduMap, the map of a MapView. It keeps the camera
// (centre and zoom), the markers and the device's position dot, and calls the app's listeners when
// the MapView is tapped or a marker dragged. Camera changes take effect at once (no animation).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private final MapView view;
    /** The camera starts at 0,0 until the app moves it. */
    private LatLng target = new LatLng(0, 0);
    private float zoom = 12f;
    private int mapType = MAP_TYPE_NORMAL;
    private final List<Marker> markers = new ArrayList<Marker>();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) {
            target = update.status.target;
        }
        if (!Float.isNaN(update.status.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.status.zoom));
        }
        view.invalidate();
    }

    /** Puts a marker on the map; the answer is the Marker. */
    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    // ---- for MapView ----

    LatLng getTarget() {
        return target;
    }

    float getZoom() {
        return zoom;
    }

    /** The markers, lowest zIndex first (the drawing order). */
    List<Marker> getMarkers() {
        List<Marker> sorted = new ArrayList<Marker>(markers);
        java.util.Collections.sort(sorted, new java.util.Comparator<Marker>() {
            public int compare(Marker a, Marker b) {
                return a.zIndex < b.zIndex ? -1 : a.zIndex == b.zIndex ? 0 : 1;
            }
        });
        return sorted;
    }

    /** The device's position when the location layer is on and has one, else null. */
    MyLocationData getShownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    void removeMarker(Marker marker) {
        markers.remove(marker);
        view.invalidate();
    }

    void click(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void dragStart(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
    }

    void drag(Marker marker, LatLng point) {
        marker.position = point;
        view.invalidate();
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
        }
    }

    void dragEnd(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragEnd(marker);
        }
    }
}
