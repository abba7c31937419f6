/*
 * Stand-in for the Umeng update SDK. The newest release that the update service holds is the
 * version code in the system property "update.version" (unset: nothing newer was released). A check
 * compares it with the installed version code and answers 0 (newer release), 1 (none), 2 (only Wi-Fi
 * was allowed and the connection is not Wi-Fi) or 3 (no network: time out). The answer is posted to
 * the main thread and goes to the listener set by then, since callers may set their listener after
 * starting the check. Nothing is downloaded: the dialog only names the newer release.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener sListener;

	private static boolean sAutoPopup;

	private static boolean sOnlyWifi;

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** With auto popup a newer release shows the update dialog by itself. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		check(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本: " + response.versionCode)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private static void check(final Context context) {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final UpdateResponse response;
		final int status;
		if (network == null || !network.isConnected()) {
			status = 3;
			response = null;
		} else if (sOnlyWifi && network.getType() != ConnectivityManager.TYPE_WIFI) {
			status = 2;
			response = null;
		} else {
			int newest = Integer.parseInt(System.getProperty("update.version", "0"));
			status = newest > installedVersion(context) ? 0 : 1;
			response = status == 0 ? new UpdateResponse(newest) : null;
		}
		final boolean popup = sAutoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (popup && response != null) {
					showUpdateDialog(context, response);
				}
				UmengUpdateListener listener = sListener;
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
			}
		});
	}

	private static int installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
