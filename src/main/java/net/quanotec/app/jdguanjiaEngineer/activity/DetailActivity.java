/*
 * Decodes an Order from the JSON string in the intent and fills a read-only detail screen with it.
 * initDatas parses the order first, and every view it sets afterwards reads from that object. The
 * icon, type label, time and content text are derived through Utils helpers. An empty remark is
 * replaced with a placeholder string. The back icon only finishes the activity.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

@SuppressWarnings("rawtypes")
public class DetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mIvLeft;
	private ImageView mIvIcon;
	private TextView mTvType;
	private TextView mTvTime;
	private TextView mTvName;
	private TextView mTvProduct;
	private TextView mTvContent;
	private TextView mTvPrice;
	private TextView mTvRemark;
	private TextView mTvAddress;
	private Order mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_order_detail);
	}

	@Override
	public void initView() {
		mIvLeft = (ImageView) findViewById(R.id.iv_left);
		mIvIcon = (ImageView) findViewById(R.id.iv_class);
		mTvType = (TextView) findViewById(R.id.tv_class);
		mTvTime = (TextView) findViewById(R.id.tv_date);
		mTvName = (TextView) findViewById(R.id.tv_customer);
		mTvProduct = (TextView) findViewById(R.id.tv_product);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvRemark = (TextView) findViewById(R.id.tv_remarks);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
	}

	@Override
	public void initDatas() {
		setTitle(R.string.order_detail_title);
		mIvLeft.setImageResource(R.drawable.selector_back);
		mIvLeft.setVisibility(View.VISIBLE);

		// mOrder is assigned here and dereferenced by every line that follows, so the intent data
		// must decode to an Order.
		mOrder = (Order) JsonDecoder.jsonToObject(getIntentData(), Order.class);

		mIvIcon.setImageResource(Utils.getTypeIcon(mOrder));
		mTvType.setText(getString(R.string.order_detail_name,
				Utils.getCate(mContext, mOrder.getType())));
		mTvTime.setText(Utils.getTime(mOrder.getTime()));
		mTvName.setText(mOrder.getUsername());
		mTvProduct.setText(mOrder.getBrandname());
		mTvContent.setText(Utils.getTypeContent(mContext, mOrder));
		// The price is inserted into the rmb format string rather than shown raw.
		mTvPrice.setText(mContext.getString(R.string.rmb, mOrder.getPrice()));
		String remark = mOrder.getRemark();
		mTvRemark.setText(simple(remark));
		// Street and address are joined directly with no separator.
		mTvAddress.setText(mOrder.getStreet() + mOrder.getAddress());

	}

	/**
	 * Returns content unchanged unless it is null or empty. In that case it returns the null_value
	 * string, so the remark field never shows blank.
	 */
	private String simple(String content) {
		if (content == null || content.isEmpty()) {
			content = mContext.getString(R.string.null_value);
		}
		return content;
	}

	@Override
	public void initListener() {
		mIvLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

}
