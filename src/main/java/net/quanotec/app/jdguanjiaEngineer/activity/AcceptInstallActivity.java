/*
 * Edits the engineer's accept-order scope through a Picker dialog and opens the maintain, recycle
 * and pasting screens. initDatas sets the picker from the scope cached in
 * Constants.CACHES.ENGINEER. Confirming sends the chosen index through modifyScope, and
 * modifyScopeSuccess copies the confirmed value back into the picker and the label.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.view.Picker;

public class AcceptInstallActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvScop;
    private ImageView mIvLeft;
    private Picker mPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_accept_order_setting);
    }

    @Override
    public void initView() {
        mTvScop = (TextView) findViewById(R.id.tv_scop);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        // The picker is built in code, not found in the layout, and it owns the dialog that shows
        // the scope choices.
        mPicker = new Picker(mContext);
    }

    @Override
    public void initDatas() {
        setTitle(R.string.accept_order_setting_title);
        mIvLeft.setImageResource(R.drawable.selector_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mPicker.setTitle(getString(R.string.dialog_accept_order_order_scop_title));
        mPicker.setDatas(R.array.accept_order_scop_string_array);
        // The scope is cached as the picker index in string form, so "2" selects item 2. A
        // non-numeric value makes Integer.valueOf throw, and null or empty keeps the picker's
        // default item.
        String orderScope = Constants.CACHES.ENGINEER.getOrderScope();
        if (orderScope != null && !orderScope.isEmpty()) {
            int currentItem = Integer.valueOf(orderScope);
            mPicker.setCurrentItem(currentItem);
        }
        // The label shows whichever item the picker has selected at this point.
        mTvScop.setText(mPicker.getText());
    }

    @Override
    public void initListener() {
        mIvLeft.setOnClickListener(this);
        // The picker reports its clicks to this activity, so they reach the same onClick as the
        // back button.
        mPicker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_scope:
                mPicker.showDialog(v);
                break;
            case R.id.btn_accept_order_scop:
                mPicker.dismiss();
                // The index goes out as a string and brand and category as null, so only the order
                // range is changed. The label is not updated until modifyScopeSuccess runs.
                modifyScope(Constants.TYPE.TYPE_ORDER_RANGE, Constants.CACHES.ENGINEER.getId(), String.valueOf(mPicker.getCurrentItem()), null, null);
                break;
            case R.id.btn_maintain:
                // The three buttons open the same screen and differ only in the type constant
                // passed along.
                intent(OperateActivity.class, mPid, Constants.TYPE.TYPE_MAINTAIN);
                break;
            case R.id.btn_recycle:
                intent(OperateActivity.class, mPid, Constants.TYPE.TYPE_RECYCLE);
                break;
            case R.id.btn_pasting:
                intent(OperateActivity.class, mPid, Constants.TYPE.TYPE_PASTING);
                break;
        }
    }

    @Override
    public void modifyScopeSuccess(int type, int engineerId, String orderScope, String brand, String category) {
        // The picker is set from the scope given to this callback, not from the cache, and then
        // the label is refreshed from it.
        super.modifyScopeSuccess(type, engineerId, orderScope, brand, category);
        if (orderScope != null && !orderScope.isEmpty()) {
            int currentItem = Integer.valueOf(orderScope);
            mPicker.setCurrentItem(currentItem);
        }
        mTvScop.setText(mPicker.getText());
    }
}
