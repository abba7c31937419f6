/*
 * Backs a list of completed orders. setDatas copies the given orders into this adapter's own list
 * and refreshes the view. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * then fills seven fields from the order at that position. The type icon and content text come
 * from Utils, so an order with no fault text shows its category name instead.
 */
package net.quanotec.app.jdguanjiaEngineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

/**
 * 已完成订单列表
 */
public class ListCompletedOrderAdapter extends BaseAdapter {

	/**
	 * Owned list: setDatas copies the caller's orders into it, so later changes to the caller's
	 * list don't show until setDatas is called again.
	 */
	private List<Order> mOrders = new ArrayList<Order>();
	private Context mContext;

	public ListCompletedOrderAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setDatas calls.
		return position;
	}

	/**
	 * 设置数据
	 * 
	 * @param orders
	 */
	public void setDatas(List<Order> orders) {
		// Clearing first makes this a replace, not an append; an empty list empties the view,
		// while a null list throws from addAll.
		mOrders.clear();
		mOrders.addAll(orders);
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, which is why InflateParams is suppressed; the holder
			// caches the view lookups so reused rows skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_complete_order, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_order_type);// 类型
			holder.tvOrderCode = (TextView) convertView.findViewById(R.id.tv_order_code);// 订单号
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_complete_order_date_local);// 时间
			holder.tvClient = (TextView) convertView.findViewById(R.id.tv_client);// 客户
			holder.tvProduct = (TextView) convertView.findViewById(R.id.tv_product);// 型号
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);// 内容
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);// 费用
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The order number and price are passed as format arguments to string resources, and the
		// time is epoch milliseconds formatted by Utils.getTime.
		Order data = (Order) getItem(position);
		holder.ivIcon.setImageResource(Utils.getTypeIcon(data));
		holder.tvOrderCode.setText(mContext.getString(R.string.order_code, data.getOrderNo()));
		holder.tvTime.setText(Utils.getTime(data.getTime()));
		holder.tvClient.setText(data.getUsername());
		holder.tvProduct.setText(data.getBrandname());
		holder.tvContent.setText(Utils.getTypeContent(mContext, data));
		holder.tvAmount.setText(mContext.getString(R.string.rmb, data.getPrice()));
		return convertView;
	}

	static final class ViewHolder {
		ImageView ivIcon;
		TextView tvOrderCode;
		TextView tvTime;
		TextView tvClient;
		TextView tvProduct;
		TextView tvContent;
		TextView tvAmount;
	}
}
