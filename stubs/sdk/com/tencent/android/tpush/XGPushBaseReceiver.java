/*
 * Stand-in for the Tencent XG push SDK's receiver base: the manifest registers the app's subclass
 * for the action "com.tencent.android.tpush.action.PUSH_MESSAGE"; the broadcast's extras "title",
 * "content" and "custom_content" become an XGPushTextMessage handed to onTextMessage.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		XGPushTextMessage message = new XGPushTextMessage(intent.getStringExtra("title"),
				intent.getStringExtra("content"), intent.getStringExtra("custom_content"));
		onTextMessage(context, message);
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
