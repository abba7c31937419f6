/*
 * Stand-in for the Tencent XG push SDK's settings: the device token is a random one made once per
 * install and kept in the app's preferences.
 */
package com.tencent.android.tpush;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

	private static final String PREFERENCES = "tpush";
	private static final String KEY_TOKEN = "token";

	/** There is no SDK log to switch on. */
	public static void enableDebug(Context context, boolean debug) {
	}

	/**
	 * The device token, made on first use.
	 */
	public static synchronized String getToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String token = preferences.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
