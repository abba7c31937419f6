/*
 * Lists the brands of one category and lets the engineer add a chosen brand to their scope. The
 * intent's data extra holds the category id and its type extra holds the scope type. getCates
 * requests ListBrand for that id, addDatas builds one tappable row per brand, and a tap sends
 * modifyScope with that brand's id. When the server accepts, OperateActivity's refresh flag is set
 * and the screen closes.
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
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Brand;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.utils.exception.HttpException;

public class BrandActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 提示
     */
    private TextView       mTvPrompt;
    private LinearLayout                mLLContent;
    private TextView mTvLeft;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setMyContentView checks the account first, then runs initView, initDatas and
        // initListener in that order.
        setMyContentView(R.layout.activity_operate_add_step_one);
    }

    @Override public void initView() {
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mLLContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override public void initDatas() {
        // The title is formatted with the category text that Utils.getCate returns for the type
        // extra.
        setTitle(getString(R.string.operate_add_step_title, Utils.getCate(mContext, getIntentType())));
        mTvPrompt.setText(getString(R.string.operate_add_step_two_title));
        mTvLeft.setText(getString(R.string.cancel));
        mTvLeft.setVisibility(View.VISIBLE);
        getCates();
    }

    @Override public void initListener() {
        mTvLeft.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * 获取类别下的品牌列表
     */
    private void getCates() {
        showLoad(mContext);
        API<List<Brand>> api = new API<List<Brand>>(mContext) {

            @Override public void success(List<Brand> t) {
                loadDismiss();
                addDatas(t);
            }

            @Override public void failure(HttpException error, String msg) {
                loadDismiss();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("command", "ListBrand");
        // The category id is sent as the raw string from the data extra.
        map.put("categoryId",getIntentData());
        api.request("api", map, new TypeToken<List<Brand>>() {
        }.getType());
    }

    /**
     * 填充数据
     */
    private void addDatas(List<Brand> date) {
        // Rows from a previous load are removed first, so a reload does not duplicate entries. An
        // empty list leaves the area blank.
        mLLContent.removeAllViews();
        for (Brand brand : date) {
            View view = View.inflate(mContext, R.layout.item_driver, null);
            view.setBackgroundResource(R.drawable.tv_click);
            TextView tv = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv=(ImageView)view.findViewById(R.id.iv_icon);
            tv.setText(brand.getName());
            mImageLoader. displayImage(brand.getLogo(), iv);
            mLLContent.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    // The type extra must hold an integer string, and it is parsed at tap time.
                    Integer type = Integer.valueOf(getIntentType());
                    // orderScope is null, so the base class leaves the cached engineer unchanged.
                    // The category id comes from the data extra.
                    modifyScope(type, Constants.CACHES.ENGINEER.getId(), null, String.valueOf(brand.getId()), getIntentData());
                }
            });
        }
    }

    @Override public void modifyScopeSuccess(int type, int engineerId, String orderScope, String brand, String category) {
        super.modifyScopeSuccess(type, engineerId, orderScope, brand, category);
        // Sets OperateActivity's static refresh flag before this screen closes.
        OperateActivity.isRefresh = true;
        finish();
    }
}
