/*
 * Turns a center point and a radius into a latitude/longitude bounding box.
 */
package com.jh.amapcomponent.mapgroup.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class MapUtils {
    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * 以中心点和半径（千米）求外接范围
     */
    public static LatLngBounds getLatLngBounds(LatLng center, float radiusKm) {
        // The radius divided by the earth radius gives an angle in radians; 1 km comes to about
        // 0.009 degrees.
        double dLat = Math.toDegrees(radiusKm / EARTH_RADIUS_KM);
        // A degree of longitude shrinks with cos(latitude), so the east-west span widens away from
        // the equator; at 60 degrees it is twice dLat.
        double dLng = dLat / Math.cos(Math.toRadians(center.latitude));
        LatLng southwest = new LatLng(center.latitude - dLat, center.longitude - dLng);
        LatLng northeast = new LatLng(center.latitude + dLat, center.longitude + dLng);
        return new LatLngBounds(southwest, northeast);
    }
}
