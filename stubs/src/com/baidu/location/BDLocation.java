package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocation: a position and its result type (61 = GPS fix,
 * 62 = failure).
 */
public class BDLocation {
	private final int locType;
	private final double latitude, longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
