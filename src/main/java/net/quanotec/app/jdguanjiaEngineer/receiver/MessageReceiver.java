package net.quanotec.app.jdguanjiaEngineer.receiver;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import net.quanotec.app.jdguanjiaEngineer.activity.TakeOrderActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;

/**
 * 推送消息：内容是一个新订单的JSON。接单开着、工程师已登录、且该订单没被拒过时，弹出接单界面。
 */
public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String content = message.getContent();
		Order order = (Order) JsonDecoder.jsonToObject(content, Order.class);
		if (order != null && Constants.isReceive && Constants.CACHES.ENGINEER != null
				&& !Constants.CACHES.ORDER_MAP.containsKey(order.getOrderNo())) {
			Intent intent = new Intent(context, TakeOrderActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Constants.INTENT_DATA, content);
			context.startActivity(intent);
		}
	}
}
