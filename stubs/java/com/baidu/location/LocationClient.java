/*
 * Stand-in for the Baidu Location SDK's LocationClient. There is no positioning service: the
 * position comes from system properties, read at each fix:
 *   baidu.location.lat   latitude in degrees (required)
 *   baidu.location.lng   longitude in degrees (required)
 *   baidu.location.city  city name, e.g. "北京市" (given only when the option asks for an address)
 *   baidu.location.addr  address text (given only when the option asks for an address)
 * With both coordinates set, a fix of type 61 (GPS opened) or 161 (network) is delivered; when
 * either is unset or not a number, a fix of type 62 (TypeCriteriaException: no positioning basis)
 * is delivered instead. start() delivers the first fix to every registered listener on the main
 * Looper, then again every scanSpan ms while started when the option's scanSpan is 1000 or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    public static final String PROP_LATITUDE = "baidu.location.lat";
    public static final String PROP_LONGITUDE = "baidu.location.lng";
    public static final String PROP_CITY = "baidu.location.city";
    public static final String PROP_ADDRESS = "baidu.location.addr";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
                if (!started) {
                    // a listener stopped the client: no further listener gets this fix
                    return;
                }
            }
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener == null) {
            throw new IllegalStateException("please set a non-null listener");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Takes a copy of the option; a running client uses it from its next fix. */
    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option.copy();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(locate);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation currentLocation(LocationClientOption option) {
        Double latitude = number(System.getProperty(PROP_LATITUDE));
        Double longitude = number(System.getProperty(PROP_LONGITUDE));
        if (latitude == null || longitude == null || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
                    null, null, 0f, 0f);
        }
        String city = option.isNeedAddress ? System.getProperty(PROP_CITY) : null;
        String address = option.isNeedAddress ? System.getProperty(PROP_ADDRESS) : null;
        boolean gps = option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving;
        return new BDLocation(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                latitude, longitude, city, address, 0f, 0f);
    }

    private static Double number(String value) {
        if (value == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(value.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
