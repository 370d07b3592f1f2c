/*
 * Checks the fine location permission and, when it is missing, requests fine and coarse location
 * with request code REQUEST_LOCATION.
 */
package com.jh.amapcomponent.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class LocationUtils {
    public static final int REQUEST_LOCATION = 100;

    /**
     * 检查定位权限，没有则申请
     */
    public static void checkLocationPermission(Activity activity, OnCheckPromiss listener) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        // The listener gets the state from before the request, so false means a request was just
        // issued, not that the user refused. The answer arrives later in the activity's
        // onRequestPermissionsResult under REQUEST_LOCATION.
        if (listener != null) {
            listener.onCheck(granted);
        }
    }

    public interface OnCheckPromiss {
        void onCheck(boolean isHave);
    }
}
