/*
 * Stand-in for the Baidu map SDK's map controller: keeps the centre and zoom level the MapView's
 * projection works from. Moves are not animated.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	/** Beijing until a centre is set. */
	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoom = 12;

	MapController() {
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	/** There are no map points to click. */
	public void enableClick(boolean enable) {
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
