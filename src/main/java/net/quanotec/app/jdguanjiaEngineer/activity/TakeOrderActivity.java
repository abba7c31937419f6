/*
 * Full-screen prompt for a newly offered order, with three choices: rest, accept or reject. The
 * order arrives as JSON in the intent. initDatas decodes it and fills in the message, address,
 * time, and category title with its icon. It closes the screen if decoding fails or no engineer is
 * cached. The static mInstance points to the live screen from onCreate until onDestroy. Accept
 * asks modifyStatus to mark the order received; on success it flags MainActivity to refresh and
 * closes. Reject keeps the order in ORDER_MAP. Rest switches order receiving off, both in memory
 * and in preferences.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.app.jdguanjiaEngineer.utils.ViewDrawable;

public class TakeOrderActivity extends BaseActivity implements View.OnClickListener {
    private Button  mBtnRest;
    private Button  mBtnAccept;
    private Button  mBtnReject;
    private TextView mTvMessage;
    private TextView mTvAddress;
    private TextView mTvTime;
    private TextView mTvTitle;
    private Order mOrder;
    public static TakeOrderActivity mInstance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this comes before
        // setMyContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initDatas passes mInstance to Utils.getTypeContent as its context, so the field has to
        // be assigned before that runs.
        mInstance = this;
        setMyContentView(R.layout.activity_prompt);
    }
    
    @Override
    public void initView() {
        mBtnRest = (Button) findViewById(R.id.btn_rest_dialog);
        mBtnAccept = (Button) findViewById(R.id.btn_accept_dialog);
        mBtnReject = (Button) findViewById(R.id.btn_reject_dialog);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }
    
    @Override
    public void initDatas() {
        // Touching outside the window does not dismiss it, so the user must pick one of the three
        // buttons.
        setFinishOnTouchOutside(false);
        String data = getIntentData();
        // With no data the method returns early, leaving the views as the layout defines them and
        // mOrder null.
        if (data == null || data.isEmpty()) {
            return;
        }
        mOrder = (Order) JsonDecoder.jsonToObject(data, Order.class);
        if (mOrder == null || Constants.CACHES.ENGINEER == null) {
            finish();
            return;
        }
        mTvMessage.setText(getString(
                R.string.dialog_test_text, 
                mOrder.getBrandname(),
                Utils.getTypeContent(mInstance, mOrder),
                mOrder.getPrice()));
        // Street and address are joined with no separator.
        mTvAddress.setText(mOrder.getStreet() + mOrder.getAddress());
        long time = mOrder.getTime();
        mTvTime.setText(Utils.getTime(time));
        mTvTitle.setText(Utils.getCate(mContext, mOrder.getType()));
        mTvTitle.setCompoundDrawables(ViewDrawable.getDrawable(mContext, Utils.getTypeIcon(mOrder)), null, null, null);
    }
    
    @Override
    protected void onDestroy() {
        // Clearing the static reference stops a destroyed activity from staying reachable through
        // mInstance.
        mInstance = null;
        super.onDestroy(); 
    }

    @Override
    public void initListener() {
        mBtnRest.setOnClickListener(this);
        mBtnAccept.setOnClickListener(this);
        mBtnReject.setOnClickListener(this);
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.btn_rest_dialog:
	        Constants.isReceive = false;
            SharedPreferences.Editor edit = mPreferences.edit();
            // The preference key is the engineer id followed by "receive", for example id 42 gives
            // "42receive", so each engineer on the device has their own setting.
            edit.putBoolean(Constants.CACHES.ENGINEER.getId() + "receive", false);
            // commit writes the preference synchronously before the screen closes.
            edit.commit();
            finish();
	        break;
            case R.id.btn_accept_dialog:
                modifyStatus(mOrder,Constants.CACHES.ENGINEER.getId(),Constants.STATUS.STATUS_RECEIVED);
                break;
            case R.id.btn_reject_dialog:
                // Orders are keyed by order number, so rejecting the same order again replaces the
                // earlier entry.
                Constants.CACHES.ORDER_MAP.put(mOrder.getOrderNo(), mOrder);     
                finish();
                break;
	    default:
	        break;
	    }
	}
	@Override
    public void modifyStatusSuccess(Order order, int engineerId, int status) {
        super.modifyStatusSuccess(order, engineerId, status);
        // The flag tells MainActivity to reload its data, since the accepted order changed status.
        MainActivity.isRefresh = true;
        finish();
    }
}
