package com.dradetro.myfriendsforever.helper;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Gives a device location from GPS updates and from the last known fixes of the enabled providers.
 */
public class AppLocationService extends Service implements LocationListener {

    private static final String provider = LocationManager.GPS_PROVIDER;
    Location location;
    protected LocationManager locationManager;
    private Context mContext;
    /**
     * Updates arrive at most every 5000 ms (5 s) and only after a move of at least 10 metres. The
     * first one ends them.
     */
    private static final long MIN_DISTANCE_FOR_UPDATE = 10;
    private static final long MIN_TIME_FOR_UPDATE = 1000 * 5;

    /**
     * context must be an Activity, because getLocation casts it for the permission check.
     */
    public AppLocationService(Context context) {
        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationServiceEnable() {
        if (locationManager.isProviderEnabled(provider) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when GPS is off or neither location permission is granted. Otherwise it returns
     * the best fix found, which can still be null.
     */
    public Location getLocation() {
        if (locationManager.isProviderEnabled(provider)) {
            if (ActivityCompat.checkSelfPermission((Activity) mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission((Activity) mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Utils.isLogRead("Permission Access", "Permission Access: No");
                return null;
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
            if (locationManager != null) {
                List<String> providers = locationManager.getProviders(true);
                // Keep the most accurate last known fix, starting from the current one
                for (String p : providers) {
                    Location l = locationManager.getLastKnownLocation(p);
                    if (l == null) {
                        continue;
                    }
                    // Accuracy is a radius in metres, so the smaller value wins.
                    if (location == null || l.getAccuracy() < location.getAccuracy()) {
                        location = l;
                    }
                }
                return location;
            }
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The update replaces the stored fix that getLocation compares against, and GPS is let go.
        this.location = location;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
