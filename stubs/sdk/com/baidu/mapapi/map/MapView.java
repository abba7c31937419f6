/*
 * Stand-in for the Baidu map SDK's map view: a plain View that draws no map. It keeps its
 * overlays and its controller's centre and zoom; its projection maps pixels to points on a flat
 * scale around the centre (256 × 2^zoom pixels round the world, latitude shrunk by its cosine).
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

public class MapView extends View {

	private static final String KEY_LATITUDE = "map_center_latitude_e6";
	private static final String KEY_LONGITUDE = "map_center_longitude_e6";
	private static final String KEY_ZOOM = "map_zoom";

	private final MapController mController = new MapController();
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	/** The stand-in shows no zoom buttons. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** The stand-in map has no events to report. */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
	}

	public void refresh() {
		invalidate();
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return new Projection() {

			@Override
			public GeoPoint fromPixels(int x, int y) {
				double degreesPerPixel = 360.0 / (256 * Math.pow(2, mController.zoom));
				double centerLatitude = mController.center.getLatitudeE6() / 1E6;
				double centerLongitude = mController.center.getLongitudeE6() / 1E6;
				double longitude = centerLongitude + (x - getWidth() / 2.0) * degreesPerPixel;
				double latitude = centerLatitude
						- (y - getHeight() / 2.0) * degreesPerPixel * Math.cos(Math.toRadians(centerLatitude));
				return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
			}
		};
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		mOverlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_LATITUDE, mController.center.getLatitudeE6());
		outState.putInt(KEY_LONGITUDE, mController.center.getLongitudeE6());
		outState.putFloat(KEY_ZOOM, mController.zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mController.setCenter(new GeoPoint(savedInstanceState.getInt(KEY_LATITUDE), savedInstanceState.getInt(KEY_LONGITUDE)));
		mController.setZoom(savedInstanceState.getFloat(KEY_ZOOM));
	}
}
