/*
 * Stand-in for the Tencent XG push SDK's manager: registering only makes sure the device token
 * exists; messages come in as broadcasts to the app's XGPushBaseReceiver.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context) {
		XGPushConfig.getToken(context);
	}

	/**
	 * The notification click that opened the activity; there are no notifications, so always null.
	 */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}

	public static void onActivityStoped(Activity activity) {
	}
}
