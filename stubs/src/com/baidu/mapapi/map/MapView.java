// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi, not served by any registry; the real
// one draws Baidu's map tiles with native code). A plain View: it draws a blank grid, the markers
// and the device's position dot where the camera of its BaiduMap puts them, and turns touches into
// the map's events: a tap is a map click at the point under the finger; pressing on a draggable
// marker and moving drags it (drag start, drag, drag end when let go).
// Pixels map to degrees linearly around the camera's centre: one pixel is 360 / (256 * 2^zoom)
// degrees, latitude growing upwards.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private float downX;
    private float downY;
    private boolean moved;
    private Marker pressedMarker;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.getZoom()));
    }

    /** The point under the view's pixel x, y. */
    LatLng pointAt(float x, float y) {
        LatLng centre = map.getTarget();
        double dpp = degreesPerPixel();
        return new LatLng(centre.latitude - (y - getHeight() / 2f) * dpp,
                centre.longitude + (x - getWidth() / 2f) * dpp);
    }

    private float xOf(LatLng point) {
        return (float) (getWidth() / 2f + (point.longitude - map.getTarget().longitude) / degreesPerPixel());
    }

    private float yOf(LatLng point) {
        return (float) (getHeight() / 2f - (point.latitude - map.getTarget().latitude) / degreesPerPixel());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                dragging = false;
                pressedMarker = markerAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
                    moved = true;
                }
                if (moved && pressedMarker != null) {
                    if (!dragging) {
                        dragging = true;
                        map.dragStart(pressedMarker);
                    }
                    map.drag(pressedMarker, pointAt(x, y));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragEnd(pressedMarker);
                } else if (!moved) {
                    performClick();
                    map.click(pointAt(x, y));
                }
                pressedMarker = null;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedMarker = null;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The topmost draggable marker within reach of a finger at x, y (on its pin or just below), or null. */
    private Marker markerAt(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density;
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.draggable && marker.position != null
                    && Math.abs(xOf(marker.position) - x) <= reach
                    && y >= yOf(marker.position) - 2 * reach && y <= yOf(marker.position) + reach) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCE));
        float step = 48 * getResources().getDisplayMetrics().density;
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        MyLocationData location = map.getShownLocation();
        if (location != null) {
            LatLng point = new LatLng(location.latitude, location.longitude);
            paint.setColor(Color.rgb(0x33, 0x88, 0xFF));
            canvas.drawCircle(xOf(point), yOf(point), 8 * getResources().getDisplayMetrics().density, paint);
        }
        for (Marker marker : map.getMarkers()) {
            if (marker.position == null) {
                continue;
            }
            float x = xOf(marker.position);
            float y = yOf(marker.position);
            Bitmap icon = marker.icon == null ? null
                    : BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
            if (icon != null) {
                // the icon's bottom centre is the marked point
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 10 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
