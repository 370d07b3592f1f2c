// Stand-in for the location SDK's listener type, for the JVM only: the map SDK names it in a class
// that its my-location code loads, and HotSpot's verifier (unlike ART) fails when the type is absent.
package com.amap.api.location;

public interface AMapLocationListener {
}
