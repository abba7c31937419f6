/*
 * Shows the engineer's completed orders in a pull-to-refresh list. initView looks up the views,
 * and initDatas depends on them. initDatas then adds a blank header spacer, attaches the adapter
 * and makes the first load through onRefresh, the same method a pull gesture calls. Each load
 * sends an "EndEngOrder" request for the cached engineer's id and passes the decoded list to the
 * adapter. Tapping a row opens DetailActivity with that order serialized to JSON.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.ListCompletedOrderAdapter;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.view.RTPullListView;
import net.quanotec.utils.exception.HttpException;

/**
 * 已完成订单界面
 * 
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener,
		RTPullListView.OnRefreshListener {
	private RTPullListView mLvCompletedOrder;
	private ListCompletedOrderAdapter mAdapter;
	private ImageView mIvLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_complete_order);
	}

	@Override
	public void initView() {
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mLvCompletedOrder = (RTPullListView) findViewById(R.id.lv_complete_order);
	}

	@Override
	public void initDatas() {
		setTitle(R.string.complete_order_title);
		mIvLeft.setImageResource(R.drawable.selector_back);
		mIvLeft.setVisibility(View.VISIBLE);

		mAdapter = new ListCompletedOrderAdapter(mContext);
		// The spacer spans the full width, and its height is the pixel size of the
		// margin_top_button_login dimension.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.margin_top_button_login));
		View view = new View(mContext);
		view.setLayoutParams(params);
		// The spacer is added as non-selectable, so taps on it do nothing. Because it takes list
		// position 0, rows are read with parent.getItemAtPosition rather than by adapter index.
		mLvCompletedOrder.addHeaderView(view, null, false);
		mLvCompletedOrder.setAdapter(mAdapter);

		// The first fetch calls getId on Constants.CACHES.ENGINEER, so an engineer must already be
		// cached when this screen starts.
		onRefresh();
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void initListener() {
		mIvLeft.setOnClickListener(this);
		mLvCompletedOrder.setOnItemClickListener(mItemClickListener);
		mLvCompletedOrder.setOnRefreshListener(this);
	}

	/**
	 * 获取历史订单
	 */
	private void getOrders(int engineerId) {
		showLoad(mContext);
		API<List<Order>> api = new API<List<Order>>(mContext) {

			@Override
			public void success(List<Order> result) {
				mAdapter.setDatas(result);
				// sendHandle is called on both success and failure, so the list gets the same
				// signal whatever the outcome.
				mLvCompletedOrder.sendHandle();
				loadDismiss();
			}

			@Override
			public void failure(HttpException e, String msg) {
				loadDismiss();
				mLvCompletedOrder.sendHandle();
			}

		};

		Map<String, Object> entiry = new HashMap<String, Object>();
		entiry.put("command", "EndEngOrder");
		entiry.put("engineerId", engineerId);
		// The anonymous TypeToken subclass keeps the generic List<Order> type, so the response
		// decodes into Order elements instead of untyped maps.
		Type type = new TypeToken<List<Order>>() {
		}.getType();
		api.request("api", entiry, type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Order order = (Order) parent.getItemAtPosition(position);
			// The order travels as a JSON string, so DetailActivity has to decode it back into an
			// Order.
			intent(DetailActivity.class, mPid, JsonDecoder.objectToJson(order));
		}
	};

	@Override
	public void onRefresh() {
		getOrders(Constants.CACHES.ENGINEER.getId());
	}
}
