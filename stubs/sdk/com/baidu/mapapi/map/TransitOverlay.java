/*
 * Stand-in for the Baidu map SDK's transit route overlay. The stand-in map draws nothing, so the
 * route given is not kept.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
	}
}
