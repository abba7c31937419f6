/*
 * Stand-in for the Baidu location SDK's client: start() takes the last known location of
 * Android's LocationManager (GPS, then the network provider) and hands it to every registered
 * listener on the main thread; with a scan span of a second or more it does so again every span
 * until stop(). Nothing is reported while no location is known or the app may not read it.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mLocate = new Runnable() {

		@Override
		public void run() {
			Location last = getLastKnownLocation();
			if (last != null) {
				BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
				for (BDLocationListener listener : mListeners) {
					listener.onReceiveLocation(location);
				}
			}
			if (mStarted && mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		mHandler.removeCallbacks(mLocate);
		mHandler.post(mLocate);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mLocate);
	}

	private Location getLastKnownLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			// 没有定位权限
			return null;
		}
	}
}
