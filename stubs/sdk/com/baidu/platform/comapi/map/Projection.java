/*
 * Stand-in for the Baidu map SDK's projection between a MapView's pixels and map points.
 */
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

	/** The map point under the view pixel (x, y). */
	GeoPoint fromPixels(int x, int y);
}
