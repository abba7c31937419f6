/*
 * Stand-in for the Baidu location SDK: a place found by LocationClient, taken from Android's own
 * last known location. No reverse geocoding is done, so the city and address are null.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Always null: the stand-in does no reverse geocoding. */
	public String getCity() {
		return null;
	}

	/** Always null: the stand-in does no reverse geocoding. */
	public String getAddrStr() {
		return null;
	}
}
