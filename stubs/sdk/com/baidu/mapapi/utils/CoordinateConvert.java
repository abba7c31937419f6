/*
 * Stand-in for the Baidu map SDK's coordinate conversion: the standard GCJ-02 → BD-09 shift.
 */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 国测局 GCJ-02 坐标转百度 BD-09 坐标
	 */
	public static GeoPoint fromGcjToBaidu(GeoPoint point) {
		double x = point.getLongitudeE6() / 1E6, y = point.getLatitudeE6() / 1E6;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double bdLng = z * Math.cos(theta) + 0.0065, bdLat = z * Math.sin(theta) + 0.006;
		return new GeoPoint((int) (bdLat * 1E6), (int) (bdLng * 1E6));
	}
}
