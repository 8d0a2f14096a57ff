// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served by any
// registry; the real one reads the device's GPS, cells and Wi-Fi).
//
// The setting: the device's position is the system property "jkmore.location", "lat,lng" in
// degrees (e.g. -Djkmore.location=30.548594,114.529182). When it is set, start() reports it to the
// listeners on the main thread, then again every scan span (when 1000 ms or more) until stop().
// When it is unset (or not two numbers) the device has no fix and the listeners hear nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = deviceLocation();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(report);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** The position of the setting jkmore.location, or null when there is none. */
    private static BDLocation deviceLocation() {
        String setting = System.getProperty("jkmore.location");
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    0f, BDLocation.TypeGpsLocation);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
