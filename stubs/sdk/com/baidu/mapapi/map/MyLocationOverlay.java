/*
 * Stand-in for the Baidu map SDK's "my location" overlay. There is no compass to follow, so
 * enabling and disabling it do nothing.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}
}
