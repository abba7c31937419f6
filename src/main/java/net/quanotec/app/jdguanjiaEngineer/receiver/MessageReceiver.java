/*
 * Turns a pushed text message into the take-order screen. The content is parsed as an Order, then
 * checked against the cached engineer, the stored login, the receive switch and ORDER_MAP. When
 * every check passes, the original JSON text is passed on unchanged as the intent extra.
 */
package net.quanotec.app.jdguanjiaEngineer.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import net.quanotec.app.jdguanjiaEngineer.activity.TakeOrderActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;

/**
 * 推送消息：内容是一个新订单的JSON。接单开着（存的<id>receive）、工程师已登录（存有LoginEngineer）、且该订单没被拒过时，弹出接单界面。
 */
public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String content = message.getContent();
		// A null content gives a null order, which skips the screen; malformed JSON throws from
		// Gson.
		Order order = (Order) JsonDecoder.jsonToObject(content, Order.class);
		SharedPreferences data = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		if (order != null && Constants.CACHES.ENGINEER != null && data.getString("LoginEngineer", null) != null
				&& data.getBoolean(Constants.CACHES.ENGINEER.getId() + "receive", true)
				&& !Constants.CACHES.ORDER_MAP.containsKey(order.getOrderNo())) {
			Intent intent = new Intent(context, TakeOrderActivity.class);
			// Needed because the receiver's context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Constants.INTENT_DATA, content);
			context.startActivity(intent);
		}
	}
}
