/*
 * Lists service categories fetched from the server as tappable icon rows. The intent data is a
 * category type value. It is turned into the title and prompt text through Utils.getCate and is
 * forwarded unchanged when a category is picked. Choosing a row opens BrandActivity with the
 * chosen category id and closes this screen. A failed request only hides the loading indicator,
 * which leaves the list empty.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.entity.Cate;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.utils.exception.HttpException;

/**
 * 类型
 * 
 */
public class CateActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvLeft;
	private LinearLayout mLLContent;
	private TextView mTvPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_operate_add_step_one);
	}

	@Override
	public void initView() {
		mTvLeft = (TextView) findViewById(R.id.tv_left);
		mLLContent = (LinearLayout) findViewById(R.id.ll_content);
		mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
	}

	@Override
	public void initDatas() {
		setTitle(getString(R.string.operate_add_step_title,
				Utils.getCate(mContext, getIntentData())));
		mTvPrompt.setText(getString(R.string.operate_add_step_one_title,
				Utils.getCate(mContext, getIntentData())));
		mTvLeft.setText(getString(R.string.cancel));
		mTvLeft.setVisibility(View.VISIBLE);

		getCates();
	}

	@Override
	public void initListener() {
		mTvLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		}
	}

	private void getCates() {
		showLoad(mContext);
		API<List<Cate>> api = new API<List<Cate>>(mContext) {

			@Override
			public void success(List<Cate> data) {
				loadDismiss();
				addDatas(data);
			}

			@Override
			public void failure(HttpException error, String msg) {
				loadDismiss();
			}
		};
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("command", "ListCategory");
		api.request("api", map, new TypeToken<List<Cate>>() {
		}.getType());
	}

	private void addDatas(List<Cate> cates) {
		// Clearing first means a repeated call replaces the rows instead of appending duplicates.
		mLLContent.removeAllViews();
		// cate is final so each row's click listener captures its own category.
		for (final Cate cate : cates) {

			View view = View.inflate(mContext, R.layout.item_driver, null);
			view.setBackgroundResource(R.drawable.tv_click);
			final TextView tv = (TextView) view.findViewById(R.id.tv_name);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
			tv.setText(cate.getName());

			mImageLoader.displayImage(cate.getIcon(), iv);

			mLLContent.addView(view);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// BrandActivity receives the parent id, the chosen category id and the
					// original type value, in that order.
					intent(BrandActivity.class, mPid, cate.getId(),
							getIntentData());
					// Finishing here means pressing back from BrandActivity skips this category
					// list.
					finish();
				}
			});
		}
	}

}
