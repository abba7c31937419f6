/*
 * Stand-in for the Baidu map SDK's route and geocoding service, worked out on the device without
 * a server: a transit search answers one plan of one line as long as the straight-line
 * (haversine) distance between its two nodes; a reverse geocode answers the point with its
 * coordinates as the address. Answers go to the listener on the main thread.
 */
package com.baidu.mapapi.search;

import java.util.Collections;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	/** Mean radius of the earth in metres. */
	private static final double EARTH_RADIUS = 6371000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public void init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
	}

	/** Routes are straight lines, so there is no driving policy to follow. */
	public void setDrivingPolicy(int policy) {
	}

	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKLine line = new MKLine(distance(start.pt, end.pt));
		MKTransitRoutePlan plan = new MKTransitRoutePlan(Collections.singletonList(line));
		final MKTransitRouteResult result = new MKTransitRouteResult(start, Collections.singletonList(plan));
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mListener.onGetTransitRouteResult(result, 0);
			}
		});
	}

	public void reverseGeocode(GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = point;
		info.strAddr = String.format(Locale.US, "%.6f,%.6f", point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mListener.onGetAddrResult(info, 0);
			}
		});
	}

	/**
	 * Great-circle distance in metres (haversine).
	 */
	private static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
	}
}
