// Stand-in for the platform's location service: only its coordinate pair.
package com.jh.location;

public class LocationService {
	public static class LatLng {
		public double latitude;
		public double longitude;

		public LatLng(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}
}
