/*
 * Lists the products the engineer services in one category, taken from the intent data, and lets
 * the engineer remove them in an edit mode. mProducts holds the rows on screen, keyed by product
 * id. In edit mode, a row's delete button moves that product into mProductMap, where it waits for
 * removal. Cancel or add moves the waiting products back, and complete sends one delete request
 * for each of them. initStatus and editStatus swap the toolbar between view and edit mode and
 * rebuild every row through addDatas.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.MaintainProduct;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.utils.exception.HttpException;

public class OperateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvReturn;
    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvEdit;

    private LinearLayout mLLContent;
    private ImageButton mIbAdd;

    /**
     * Products shown on screen, keyed by product id; SparseArray keeps its keys in ascending
     * order, so rows appear sorted by id.
     */
    private SparseArray<MaintainProduct> mProducts = new SparseArray<>();
    /**
     * Products tapped for deletion in edit mode and not yet sent to the server; they are absent
     * from mProducts while they wait here.
     */
    private SparseArray<MaintainProduct> mProductMap = new SparseArray<>();
    
    /**
     * Static: onResume reloads while it is true, only a successful load clears it, and onDestroy
     * sets it back.
     */
    public static boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_operate_alter);
    }

    @Override
    public void initView() {
        mIbAdd = (ImageButton) findViewById(R.id.iv_add);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mLLContent = (LinearLayout) findViewById(R.id.ll_content);
        mIvReturn = (ImageView) findViewById(R.id.iv_left);
        mIvEdit = (ImageView) findViewById(R.id.iv_right);
    }

    @Override
    public void initDatas() {
    	setTitle(getString(R.string.operate_alter_title, Utils.getCate(mContext, getIntentData())));
        mTvLeft.setText(getString(R.string.cancel));
        mTvRight.setText(getString(R.string.complete));
        mIvEdit.setImageResource(R.drawable.write);
        mIvReturn.setImageResource(R.drawable.selector_back);
        mIvReturn.setVisibility(View.VISIBLE);
        mIvEdit.setVisibility(View.VISIBLE);
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }

    @Override
	public void onResume() {
		super.onResume();
		// The flag is cleared only in the success callback, so a failed load is retried on the
		// next resume.
		if (isRefresh) {
			listEngRange();
		}
	}

    @Override
    public void initListener() {
        mIbAdd.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
        mIvEdit.setOnClickListener(this);
    }

    @Override
	protected void onDestroy() {
    	isRefresh = true;
		super.onDestroy();
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Waiting deletions are undone before CateActivity opens with the same category.
                for (int i = 0; i < mProductMap.size(); i++) {
                    int key = mProductMap.keyAt(i);
                    MaintainProduct product = mProductMap.get(key);
                    mProducts.put(key, product);
                }
                mProductMap.clear();
                initStatus();
                intent(CateActivity.class, mPid, getIntentData());
                break;
            case R.id.iv_right:
                editStatus();
                break;
            case R.id.iv_left:
            	finish();
            	break;
            case R.id.tv_left:
                // Cancel puts every waiting product back under its id and returns to view mode
                // without contacting the server.
                for (int i = 0; i < mProductMap.size(); i++) {
                    int key = mProductMap.keyAt(i);
                    MaintainProduct product = mProductMap.get(key);
                    mProducts.put(key, product);
                }
                mProductMap.clear();
                initStatus();
                break;
            case R.id.tv_right:
                // Each waiting product gets its own DelEngRange request. The rows were already
                // removed locally when they were tapped, so the view-mode list that follows no
                // longer shows them.
                for (int i = 0; i < mProductMap.size(); i++) {
                    int key = mProductMap.keyAt(i);
                    MaintainProduct product = mProductMap.get(key);
                    if (product != null) {
                        delEngRange(product);
                    }
                }
                // A new map instead of clear(); the requests started above hold their own product
                // references, so they do not depend on this map.
                mProductMap = new SparseArray<>();
                initStatus();
                break;
        }
    }

    /**
     * 查询工程师的服务産品列表
     */
    private void listEngRange() {
        showLoad(mContext);
        API<List<MaintainProduct>> api = new API<List<MaintainProduct>>(mContext) {

            @Override
            public void success(List<MaintainProduct> result) {
                loadDismiss();
                // Cleared first so products the server no longer lists disappear; if two entries
                // share an id, the later one wins.
                mProducts.clear();
                for (MaintainProduct maintainProduct : result) {
                    mProducts.put(maintainProduct.getId(), maintainProduct);
                }
                isRefresh = false;
                initStatus();
            }

            @Override
            public void failure(HttpException exception, String code) {
                loadDismiss();
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("command", "ListEngRange");
        map.put("engineerId", Constants.CACHES.ENGINEER.getId());
        map.put("type", getIntentData());

        api.request("api", map, new TypeToken<List<MaintainProduct>>() {
        }.getType());
    }

    private void delEngRange(final MaintainProduct product) {
        showLoad(mContext);
        API<String> api = new API<String>(mContext) {

            @Override
            public void success(String result) {
                loadDismiss();
                // The row was already removed from mProducts when it was tapped, so on success the
                // product simply stays out of the list.
                mProducts.remove(product.getId());
            }

            @Override
            public void failure(HttpException exception, String code) {
                loadDismiss();
                // The server kept the row, so it is shown again.
                mProducts.put(product.getId(), product);
                // Rebuilds in view mode, which also leaves edit mode if the engineer had entered
                // it again.
                initStatus();
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("command", "DelEngRange");
        map.put("engServiceId", product.getId());

        api.request("api", map, String.class);
    }

    private void initStatus() {
        mTvLeft.setVisibility(View.GONE);
        mIvReturn.setVisibility(View.VISIBLE);
        mIvEdit.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);
        addDatas(false);
    }

    private void editStatus() {
        mIvEdit.setVisibility(View.GONE);
        mIvReturn.setVisibility(View.GONE);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        addDatas(true);
    }

    /**
     * Discards every row and inflates one per product in mProducts. The delete button is shown
     * only in edit mode, and each row shows the product's memo1 text.
     */
    private void addDatas(boolean isEdit) {
        mLLContent.removeAllViews();
        for (int i = 0; i < mProducts.size(); i++) {
            final int keyAt = mProducts.keyAt(i);
            final MaintainProduct product = mProducts.get(keyAt);
            View view = View.inflate(mContext, R.layout.item_maintain_product, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            ImageButton ib = (ImageButton) view.findViewById(R.id.ib_delete);
            if (isEdit) {
                ib.setVisibility(View.VISIBLE);
            } else {
                ib.setVisibility(View.GONE);
            }
            tv.setText(product.getMemo1());
            mLLContent.addView(view);

            ib.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only moves the product into the waiting set and redraws in edit mode;
                    // nothing is sent until complete is tapped.
                    mProductMap.put(product.getId(), product);
                    mProducts.remove(keyAt);
                    editStatus();
                }
            });
        }
    }
}
