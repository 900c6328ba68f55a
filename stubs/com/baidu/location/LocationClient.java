// map SDK stand-in (location): GPS fixes from Android's LocationManager, addresses from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener gpsListener = this::onFix;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // Fixes come from Android's GPS provider in raw coordinates, with scanSpan as the minimum
        // interval, so 0 means continuous updates; the SDK locates once for a span under 1000 ms
        // and converts to the coordinate type set in the options.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0f, gpsListener, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    private void onFix(Location location) {
        String addrStr = null;
        String describe = null;
        if (option.isNeedAddress || option.isNeedLocationDescribe) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (option.isNeedAddress) {
                        addrStr = address.getAddressLine(0);
                    }
                    if (option.isNeedLocationDescribe) {
                        describe = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                    }
                }
            } catch (Exception e) {
                // no address; both stay null
            }
        }
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(),
                location.getAccuracy(), location.getBearing(), addrStr, describe);
        // A copy, as listeners may stop the client or unregister while being called.
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
