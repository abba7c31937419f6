/*
 * Backs the message list. setDatas replaces the held messages and refreshes the view. getView
 * fills a recycled row's title, content and time. The stored time text is parsed with FORMAT and
 * turned into a relative label by Utils.formatDisplayTime, which shows the raw text when parsing
 * fails.
 */
package net.quanotec.app.jdguanjiaEngineer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.entity.Message;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

/**
 * 消息列表：每行标题、内容和时间
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Must match the pattern of the Message time strings; a mismatch makes rows show the raw text.
	 */
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private List<Message> mMessages = new ArrayList<Message>();
	private Context mContext;

	public MessageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	/**
	 * 设置数据
	 * 
	 * @param messages
	 */
	public void setDatas(List<Message> messages) {
		// Replaces rather than appends; the list passed in is copied, not kept.
		mMessages.clear();
		mMessages.addAll(messages);
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when no recycled row is given; later reuses take the holder from the
			// tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Message data = (Message) getItem(position);
		holder.tvTitle.setText(data.getTitle());
		holder.tvContent.setText(data.getContent());
		holder.tvTime.setText(Utils.formatDisplayTime(mContext, data.getTime(), FORMAT));
		return convertView;
	}

	static final class ViewHolder {
		TextView tvTitle;
		TextView tvContent;
		TextView tvTime;
	}
}
