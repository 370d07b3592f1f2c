// Stand-in for the platform's live-interface area DTO: a point.
package com.jh.liveinterface.dto;

public class AreaDto {
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
