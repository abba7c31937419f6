/*
 * Stand-in for the Umeng update SDK: no update service can be had, so every check answers 1 (no
 * newer version). The answer is posted to the main thread and goes to the listener set by then,
 * since callers may set their listener after starting the check.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** No newer version is ever found, so there is never a dialog to pop up. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** Nothing is ever downloaded, so the kind of network does not matter. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** There is never a newer version to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				UmengUpdateListener listener = sListener;
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}
}
