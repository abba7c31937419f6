/*
 * Feeds a list of money log entries to a list view, one row per entry. setDatas replaces the
 * adapter's own copy of the entries and triggers a redraw. getView reuses recycled rows through
 * ViewHolder. It labels and colours each row by the sign of the entry's used amount, and formats
 * its time with Utils.formatDisplayTime using FORMAT.
 */
package net.quanotec.app.jdguanjiaEngineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.entity.MoneyLog;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

public class ListCashPledgeRunningAdapter extends BaseAdapter {

	/**
	 * Date pattern handed, together with each entry's time string, to Utils.formatDisplayTime.
	 */
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private List<MoneyLog> mMoneyLogs = new ArrayList<MoneyLog>();
	private Context mContext;
	private int mColorAdd, mColorReduce;

	/**
	 * Both colours are resolved once here, so getView picks one per row without a resource lookup.
	 */
	public ListCashPledgeRunningAdapter(Context context) {
		mContext = context;
		Resources res = context.getResources();
		mColorAdd = res.getColor(R.color.cash_add);
		mColorReduce = res.getColor(R.color.cash_reduce);

	}

	@Override
	public int getCount() {
		return mMoneyLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return mMoneyLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 设置数据
	 * 
	 * @param moneyLogs
	 */
	public void setDatas(List<MoneyLog> moneyLogs) {
		// Entries are copied into the adapter's own list, so later changes to the caller's list
		// are not shown until setDatas is called again; a null argument throws at addAll.
		mMoneyLogs.clear();
		mMoneyLogs.addAll(moneyLogs);
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means there is no recycled row: inflate one and cache its text views
		// in a holder stored as the view's tag; otherwise read the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_cash_pledge_running_item, null);
			holder = new ViewHolder();

			holder.tvCate = (TextView) convertView
					.findViewById(R.id.tv_left_top);
			holder.tvAmount = (TextView) convertView
					.findViewById(R.id.tv_right_top);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_left_bottom);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_right_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MoneyLog data = (MoneyLog) getItem(position);
		double amount = data.getUsed();
		String time = data.getTime();
		
		holder.tvCate.setText(getCate(amount));
		// The amount is shown whole, as the detail shows it: 12.9 as 12.9 and 500 as 500.0.
		holder.tvAmount.setText(String.valueOf(amount));
		holder.tvAmount.setTextColor(getColor(amount));
		holder.tvTime.setText(Utils.formatDisplayTime(mContext, time,FORMAT));
		return convertView;
	}
	
	/**
	 * Only a strictly positive amount gets the shift-to label; 0.0 and negatives such as -20.5 get
	 * the roll-out label.
	 */
	private String getCate(double amount) {
		return amount > 0 ? mContext.getString(R.string.lable_shift_to)
				: mContext.getString(R.string.lable_roll_out);
	}

	/**
	 * Uses the same greater-than-zero test as getCate, so a row's label and colour always agree.
	 */
	private int getColor(double amount) {
		return amount > 0 ? mColorAdd : mColorReduce;
	}

	/**
	 * Caches the row's text views so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		TextView tvCate;
		TextView tvAmount;
		TextView tvTime;
		TextView tvStatus;

	}

}
