/*
 * Stand-in for the Baidu map SDK: a MapView's events. The stand-in map has no tiles, points of
 * interest or animations, so it never calls these.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onMapMoveFinish();

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();
}
