/*
 * Shows the engineer's messages in a pull-to-refresh list. The list is loaded once when the
 * screen's data is set up and again on each pull, and the back icon closes the screen.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.MessageAdapter;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Message;
import net.quanotec.app.jdguanjiaEngineer.view.RTPullListView;
import net.quanotec.utils.exception.HttpException;

public class MessageActivity extends BaseActivity implements View.OnClickListener,RTPullListView.OnRefreshListener {
	
	private ImageView mIvLeft;
    private MessageAdapter mMessageAdapter;
    private RTPullListView mLvMessage;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_message);
	}

	@Override
	public void initView() {
		mIvLeft=(ImageView)findViewById(R.id.iv_left);
		mLvMessage = (RTPullListView) findViewById(R.id.iv_message);
		mMessageAdapter = new MessageAdapter(mContext);
	}

	@Override
	public void initDatas() {
		setTitle(R.string.title_message);
		mIvLeft.setImageResource(R.drawable.selector_back);
		mIvLeft.setVisibility(View.VISIBLE);	
		mLvMessage.setAdapter(mMessageAdapter);
		// The first load happens here, so mMessageAdapter from initView must already be attached
		// to the list.
		onRefresh();
	}

	@Override
	public void initListener() {
		mIvLeft.setOnClickListener(this);
		mLvMessage.setOnRefreshListener(this);	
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
	
	/**
	 * Requests ListMessage for the cached engineer id; success replaces the adapter's data, while
	 * failure keeps the old list. Both callbacks call sendHandle so the pull-to-refresh indicator
	 * always ends.
	 */
	private void ListMessage() {
		showLoad(mContext);
		
		API<List<Message>> api = new API<List<Message>>(mContext) {
			
			@Override
			public void success(List<Message> result) {
				loadDismiss();
				mMessageAdapter.setDatas(result);
				mLvMessage.sendHandle();
			}
			
			@Override
			public void failure(HttpException exception, String msg) {
				loadDismiss();
				mLvMessage.sendHandle();
			}
		};
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "ListMessage");
		params.put("engineerId", Constants.CACHES.ENGINEER.getId());
		
		api.request("api", params, new TypeToken<List<Message>>(){}.getType());
	}

	@Override
	public void onRefresh() {
		ListMessage();
	}
	
}
