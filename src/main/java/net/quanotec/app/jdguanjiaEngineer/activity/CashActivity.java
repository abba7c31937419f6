/*
 * Shows the logged-in engineer's cash balance in a list header and loads that engineer's money log
 * into a pull-to-refresh list. initView builds the views and inflates the header. initDatas
 * attaches the header and adapter, shows the cached balance and starts the first load through
 * onRefresh. Pulling the list calls the same request again. Both request outcomes end with
 * sendHandle and set the header divider from the adapter's row count. Tapping an entry passes it
 * as JSON to RunDetailActivity.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.ListCashPledgeRunningAdapter;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.MoneyLog;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.view.RTPullListView;
import net.quanotec.utils.exception.HttpException;

/**
 * 现金账户
 * 
 */
public class CashActivity extends BaseActivity implements View.OnClickListener,
		RTPullListView.OnRefreshListener {
	private RTPullListView mLvCash;
	private ListCashPledgeRunningAdapter mAdapter;
	private View mHeadView;
	private TextView mTvMoney;
	private ImageView mIvLeft;
	private View mLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_cash_pledge_running);
	}

	@Override
	public void initView() {
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mLvCash = (RTPullListView) findViewById(R.id.lv_cash_pledge_running);
		mAdapter = new ListCashPledgeRunningAdapter(mContext);
		mHeadView = View.inflate(mContext, R.layout.head_cash, null);
		mTvMoney = (TextView) mHeadView.findViewById(R.id.tv_money);
		mLine = mHeadView.findViewById(R.id.line);
	}

	@Override
	public void initDatas() {
		// The header is added before setAdapter and passed false for isSelectable, so item clicks
		// are meant for log rows only.
		mLvCash.addHeaderView(mHeadView, null, false);
		mLvCash.setAdapter(mAdapter);

		setTitle(R.string.cash_pledeg_running_title);
		mIvLeft.setImageResource(R.drawable.selector_back);
		mIvLeft.setVisibility(View.VISIBLE);

		// The balance comes from the cached engineer. The money log request does not update it, so
		// it keeps the value it had when the screen was built.
		mTvMoney.setText(getString(R.string.cash_pledeg_running_balance2,
				Constants.CACHES.ENGINEER.getMoney()));

		onRefresh();
	}

	@Override
	public void initListener() {
		mIvLeft.setOnClickListener(this);
		mLvCash.setOnItemClickListener(mItemClickListener);
		mLvCash.setOnRefreshListener(this);
	}

	private void listMoneyLog() {
		showLoad(mContext);
		API<List<MoneyLog>> api = new API<List<MoneyLog>>(mContext) {
			@Override
			public void success(List<MoneyLog> data) {
				loadDismiss();

				mAdapter.setDatas(data);

				// sendHandle is called in both success and failure, so the list gets the same
				// end-of-request signal whatever the outcome.
				mLvCash.sendHandle();

				// The divider under the balance is shown only when at least one log row exists.
				// With zero rows it is removed entirely (GONE).
				if (mAdapter.getCount() > 0) {
					mLine.setVisibility(View.VISIBLE);
				} else {
					mLine.setVisibility(View.GONE);
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				loadDismiss();

				// On failure the adapter keeps whatever rows it already had, so the divider
				// reflects the previous data.
				mLvCash.sendHandle();

				if (mAdapter.getCount() > 0) {
					mLine.setVisibility(View.VISIBLE);
				} else {
					mLine.setVisibility(View.GONE);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "ListMoneyLog");
		params.put("engineerId", Constants.CACHES.ENGINEER.getId());
		// A TypeToken is used because a plain List.class would lose the MoneyLog element type to
		// erasure.
		api.request("api", params, new TypeToken<List<MoneyLog>>() {
		}.getType());
	}

	/**
	 * Item点击事件
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItemAtPosition goes through the ListView, which accounts for the header row, so
			// position maps to the right MoneyLog.
			MoneyLog moneyLog = (MoneyLog) parent.getItemAtPosition(position);
			intent(RunDetailActivity.class, mPid,
					JsonDecoder.objectToJson(moneyLog));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}

	}

	@Override
	public void onRefresh() {
		listMoneyLog();
	}
}
