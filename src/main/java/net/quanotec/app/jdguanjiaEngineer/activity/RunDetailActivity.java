/*
 * Displays one money-log entry that arrives as JSON in the intent. initDatas decodes it into a
 * MoneyLog and copies these values into the text views: amount used, order number, memo, formatted
 * order money, time, log number and type. The status label is always set to a fixed success text.
 * The only click handled is the back icon, which closes the screen.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.entity.MoneyLog;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

public class RunDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private TextView  mTvAmount;
    private TextView  mTvOrderNo;
    private TextView  mTvContent;
    private TextView  mTvPrice;
    private TextView  mTvTime;
    private TextView  mTvDealNo;
    private TextView  mTvStatus;
    private TextView  mTvType;
    /**
     * Decoded once in initDatas and only read after that.
     */
    private MoneyLog mMoneyLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_running_detail);
    }

    @Override
    public void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvAmount = (TextView) findViewById(R.id.tv_business_cash);
        mTvOrderNo = (TextView) findViewById(R.id.order_id);
        mTvContent = (TextView) findViewById(R.id.order_content);
        mTvPrice = (TextView) findViewById(R.id.order_price);
        mTvTime = (TextView) findViewById(R.id.order_date);
        mTvDealNo = (TextView) findViewById(R.id.business_id);
        mTvStatus = (TextView) findViewById(R.id.tv_bussiness_success);
        mTvType = (TextView) findViewById(R.id.tv_order_name);
    }

    @Override
    public void initDatas() {
        setTitle(R.string.running_detail_title);
        mIvLeft.setImageResource(R.drawable.selector_back);
        mIvLeft.setVisibility(View.VISIBLE);
        
        // The decoded object is used without a null check, so the intent data must be valid
        // MoneyLog JSON.
        mMoneyLog = (MoneyLog) JsonDecoder.jsonToObject(getIntentData(), MoneyLog.class);
        
        // String.valueOf turns the amount into text, so it is shown as its value and not handed to
        // setText as a resource id.
        mTvAmount.setText(String.valueOf(mMoneyLog.getUsed()));
        mTvOrderNo.setText(mMoneyLog.getOrderNo());
        mTvContent.setText(mMoneyLog.getMemo());
        
        // The order money goes into the running_detail_order_price_test template rather than being
        // shown raw.
        mTvPrice.setText(getString(R.string.running_detail_order_price_test,mMoneyLog.getOrderMoney()));
        String time = mMoneyLog.getTime();
        mTvTime.setText(time);
        mTvDealNo.setText(mMoneyLog.getMoneyLogNo());
        // The status is hard-coded and ignores any field of the log.
        mTvStatus.setText("交易成功");
        mTvType.setText(mMoneyLog.getType());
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
        default:
            break;
        }
    }
}
