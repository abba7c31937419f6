/*
 * Shows the engineer's accepted orders in a pull-to-refresh list and lets the engineer act on one
 * order at a time. The list comes from a ListOrder request that sends the engineer id and the
 * current latitude and longitude. Adapter buttons store the tapped order in mOrder and then either
 * advance its status, fetch fault data for a maintenance order, or open the price popup for a
 * recycle order. Fault data is flattened into mFaults and mDetailHitchs, and a Handler message
 * opens the choose popup; the popup's result comes back through onTextChange, which uses mOrder's
 * type to pick the hitch update or the price update. initView must run before initDatas and
 * initListener, because both use the views and popups it creates.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.ListOrderedAdapter;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.DetailFault;
import net.quanotec.app.jdguanjiaEngineer.entity.Hitch;
import net.quanotec.app.jdguanjiaEngineer.entity.HitchDetail;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.view.ChoosePopup;
import net.quanotec.app.jdguanjiaEngineer.view.PricePopup;
import net.quanotec.app.jdguanjiaEngineer.view.RTPullListView;
import net.quanotec.utils.exception.HttpException;

public class MainActivity extends BaseActivity implements View.OnClickListener, RTPullListView.OnRefreshListener,
        ListOrderedAdapter.OnButtonClickListener, ChoosePopup.OnTextChangeListener {

    public static final String COOR_TYPE = "gcj02";
    public static final String ADDR_TYPE = "all";
    public static final int SCAN_SPAN = 3000;
    private ChoosePopup mHitchPop;
    private PricePopup mPricePop;

    private ImageView mIvRight;

    private RTPullListView mLvOrdered;
    private ListOrderedAdapter mAdapter;

    private View mLine;

    /**
     * Both arrays start empty so the Handler shows the no-data toast instead of an empty popup
     * until addDetailHitchs fills them.
     */
    private String[][] mDetailHitchs = new String[0][];
    private String[] mFaults = new String[0];
    /**
     * Replaced on every adapter button click; onTextChange acts on this order, so it must still be
     * the one whose button opened the popup.
     */
    private Order mOrder = new Order();
    /**
     * The message code is the button's view id, and it is sent only from addDetailHitchs after
     * both arrays have been rebuilt for the current order.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case R.id.btn_over_service:
                // Both arrays are empty when the server reported no faults, so the engineer gets a
                // toast instead of the popup.
                if (mDetailHitchs.length != 0 && mFaults.length != 0) {
                    mHitchPop.setTitle(getString(R.string.btn_choose_fault));
                    mHitchPop.setLeftDatas(mFaults);
                    mHitchPop.setRightDatas(mDetailHitchs);
                    mHitchPop.showDialog(mLvOrdered);
                } else {
                    showText(R.string.toast_not_datas);
                }
                break;
            }
            return false;
        }
    });
    
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static MainActivity mInstance = null;
    /**
     * Static, so it outlives the instance: onResume loads orders only while it is true and then
     * clears it, and onDestroy sets it back so the next instance loads again.
     */
    public static boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setMyContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        mIvRight = (ImageView) findViewById(R.id.iv_right);

        mLvOrdered = (RTPullListView) findViewById(R.id.lv_order_recevied);

        mAdapter = new ListOrderedAdapter(mContext);

        mHitchPop = new ChoosePopup(mContext);
        mPricePop = new PricePopup(mContext);
    }

    @Override
    public void initDatas() {
    	UmengUpdateAgent.setUpdateListener(null);
    	UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(mContext);
        setTitle(R.string.jdguanjia_engineer);
        mIvRight.setImageResource(R.drawable.selector_email);
        mIvRight.setVisibility(View.VISIBLE);

        // 加入head头
        View view = View.inflate(mContext, R.layout.head_main, null);
        mLine = view.findViewById(R.id.line);
        // The header is not selectable (false); its mLine child is shown only while the order list
        // is empty.
        mLvOrdered.addHeaderView(view, null, false);
        mLvOrdered.setAdapter(mAdapter);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Later resumes, such as returning from the message screen, keep the current list unless
    	// isRefresh has been set to true again.
    	if (isRefresh) {
    		onRefresh();
			isRefresh = false;
		}
    }
    
    @Override
    protected void onDestroy() {
    	isRefresh = true;
    	super.onDestroy();
    }

    @Override
    public void initListener() {
        mIvRight.setOnClickListener(this);
        mLvOrdered.setOnRefreshListener(this);
        mAdapter.setOnButtonClickListener(this);
        mHitchPop.setOnTextChangeListener(this);
        mPricePop.setOnTextChangeListener(this);
    }

    /**
     * Both callbacks call sendHandle on the list and set mLine's visibility from the adapter
     * count, so the pull indicator and the empty marker stay in step after every outcome.
     */
    private void getOrders(int engineerId) {
        showLoad(mContext);
        API<List<Order>> api = new API<List<Order>>(mContext) {

            @Override
            public void success(List<Order> result) {
                loadDismiss();
                mAdapter.setDatas(result);
                mLvOrdered.sendHandle();
                if (mAdapter.getCount() > 0) {
                    mLine.setVisibility(View.GONE);
                } else {
                    mLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(HttpException exception, String code) {
                loadDismiss();
                mLvOrdered.sendHandle();
                // Only the no-data code clears the list; any other error leaves the last loaded
                // orders on screen.
                if (code.equals(String.valueOf(Constants.ERROR.CODE_NO_DATA))) {
                    mAdapter.setDatas(new ArrayList<Order>());
                }
                if (mAdapter.getCount() > 0) {
                    mLine.setVisibility(View.GONE);
                } else {
                    mLine.setVisibility(View.VISIBLE);
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "ListOrder");
        params.put("engineerId", engineerId);
        params.put("latitude", getLocation().getLatitude());
        params.put("longitude", getLocation().getLongitude());

        // The anonymous TypeToken subclass keeps the generic type List<Order> so the response can
        // be parsed into a typed list.
        api.request("api", params, new TypeToken<List<Order>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_right:
            intent(MessageActivity.class, mPid);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        getOrders(Constants.CACHES.ENGINEER.getId());
    }

    @Override
    public void onButtonClick(View v, Order order) {
        // Stored before branching so the popup callbacks in onTextChange can later act on this
        // order.
        mOrder = order;
        switch (v.getId()) {
        case R.id.btn_start_service:
            int status = mOrder.getStatus();
            // Each tap moves the status up by exactly one; a status one below STATUS_PAIED becomes
            // STATUS_PAIED, and modifyStatusSuccess then reloads the whole list.
            if (status < Constants.STATUS.STATUS_PAIED) {
                modifyStatus(mOrder, Constants.CACHES.ENGINEER.getId(), status + 1);
            } else {
                showText(R.string.toast_order_complete);
            }
            break;
        case R.id.btn_over_service:
            // The type is stored as a string; Integer.valueOf throws NumberFormatException if it
            // is not numeric, and types other than maintain and recycle do nothing.
            int type = Integer.valueOf(order.getType());
            if (type == Constants.TYPE.TYPE_MAINTAIN) {
                getDetailHitchs(mContext, order);
            } else if (type == Constants.TYPE.TYPE_RECYCLE) {
                mPricePop.show(v);
            }
            break;
        }
    }

    @Override
    public void modifyStatusSuccess(Order order, int engineerId, int status) {
        super.modifyStatusSuccess(order, engineerId, status);
        if (status == Constants.STATUS.STATUS_PAIED) {// 完成后刷新接单列表
            onRefresh();
        } else {
            // Below the paid status the order is updated in place and the list is redrawn without
            // another request.
            order.setStatus(status);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取型号和颜色下所有故障
     *
     * @param context
     * @param order
     */
    private void getDetailHitchs(Context context, final Order order) {
        // On any failure other than the no-data code, neither array is rebuilt and the popup is
        // not opened, so the data from the previous order is kept.
        showLoad(context);

        API<List<HitchDetail>> api = new API<List<HitchDetail>>(context) {

            @Override
            public void success(List<HitchDetail> result) {
                loadDismiss();
                addDetailHitchs(result);
            }

            @Override
            public void failure(HttpException exception, String code) {
                loadDismiss();
                // 1005: no faults for this model and colour, as an empty list
                if (code.equals(String.valueOf(Constants.ERROR.CODE_NO_DATA))) {
                    addDetailHitchs(new ArrayList<HitchDetail>());
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "HitchDetail");
        params.put("modelId", order.getModel());
        params.put("colorId", order.getColor());

        api.request("api", params, new TypeToken<List<HitchDetail>>() {
        }.getType());
    }

    /**
     * Builds two parallel arrays with the same index: mFaults[i] is the name of the i-th fault and
     * mDetailHitchs[i] holds the names of its details. For example, two faults with 3 and 1
     * details give mFaults of length 2, mDetailHitchs[0] of length 3 and mDetailHitchs[1] of
     * length 1.
     */
    private void addDetailHitchs(List<HitchDetail> hitchs) {
        mFaults = new String[hitchs.size()];
        mDetailHitchs = new String[mFaults.length][];

        for (int i = 0; i < hitchs.size(); i++) {
            HitchDetail hitchDetail = hitchs.get(i);
            Hitch hitch = hitchDetail.getHitch();
            List<DetailFault> detailFaults = hitchDetail.getHitchDetail();
            mFaults[i] = hitch.getName();
            mDetailHitchs[i] = new String[detailFaults.size()];
            for (int j = 0; j < detailFaults.size(); j++) {
                DetailFault detailFault = detailFaults.get(j);
                mDetailHitchs[i][j] = detailFault.getName();
            }
        }
        // Posts to mHandler instead of opening the popup directly, so the popup opens after the
        // current callback has returned.
        mHandler.sendEmptyMessage(R.id.btn_over_service);
    }

    @Override
    public void onTextChange(View v, String data) {
        Integer type = Integer.valueOf(mOrder.getType());
        if (type == Constants.TYPE.TYPE_MAINTAIN) {
            String hitchs = mOrder.getHitchs();
            // getHitchs must not return null here, because new StringBuffer(null) throws
            // NullPointerException.
            StringBuffer hitchsBuffer = new StringBuffer(hitchs);

            String hitch;
            // Keeps the text after the first full-width dash: "A－B" gives "B", and text without a
            // dash is used whole.
            String[] parts = data.split("－");// 中文下的－
            if (parts.length > 1) {
                hitch = parts[1];
            } else {
                hitch = parts[0];
            }
            // This is a substring test on the whole hitch text, so a new hitch that appears inside
            // an existing line counts as already present.
            if (hitchs.contains(hitch)) {
                showText(R.string.toast_hitch_exist);
            } else {
                hitchsBuffer.append("\n" + hitch);
                // The server receives the whole newline-separated list, with the new hitch
                // appended as the last line.
                updateHitchs(mContext, mOrder, hitchsBuffer.toString());
            }
        } else if (type == Constants.TYPE.TYPE_RECYCLE) { // 修改价格
            updatePrice(mContext, mOrder, data);
        }
    }

    /**
     * 修改故障
     *
     * @param context
     * @param order
     * @param hitchs
     */
    private void updateHitchs(Context context, final Order order, final String hitchs) {
        // The local order only takes the new text after the server accepts it, so on failure the
        // list keeps showing the old hitchs.
        showLoad(context);
        API<String> api = new API<String>(context) {
            @Override
            public void success(String result) {
                loadDismiss();
                order.setHitchs(hitchs);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(HttpException exception, String code) {
                loadDismiss();
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "ModifyHitchs");
        params.put("orderId", order.getId());
        params.put("hitchs", hitchs);
        api.request("api", params, String.class);
    }

    /**
     * Sends the price exactly as the popup returned it. The local order and the list change only
     * after the request succeeds.
     */
    private void updatePrice(Context context, final Order order, final String price) {
        showLoad(context);
        API<String> api = new API<String>(context) {
            @Override
            public void success(String result) {
                loadDismiss();
                order.setPrice(price);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(HttpException exception, String code) {
                loadDismiss();
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "ModifyPrice");
        params.put("orderId", order.getId());
        params.put("price", price);
        api.request("api", params, String.class);
    }


}
