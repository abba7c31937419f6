/*
 * Runs engineer registration as a four-step wizard. Four fragments sit in one container and only
 * the one at mPosition is visible. next() checks step 0 (work range) and step 1 (personal data)
 * before moving on. put() then adds phone, password and device data to the collected map and sends
 * the RegisterEngineer request. On success it switches to the finish fragment. sendVerifySuccess
 * passes a received verification code to the last step.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushConfig;

import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.fragment.ApplyDatumFragment;
import net.quanotec.app.jdguanjiaEngineer.fragment.ApplyFinishFragment;
import net.quanotec.app.jdguanjiaEngineer.fragment.ApplyLastFragment;
import net.quanotec.app.jdguanjiaEngineer.fragment.ApplyWorkFragment;
import net.quanotec.utils.exception.HttpException;

/**
 * description:申请
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    private ApplyWorkFragment mApplyFirstFragment;
    private ApplyDatumFragment mApplysecondFragment;
    private ApplyLastFragment mApplyLastFragment;
    /**
     * Positions 0 to 3 used by show and next are indexes into this array, so its order defines the
     * wizard steps.
     */
    private Fragment[] mFragments;
    private FragmentManager mFragmentManager;
    private TextView mTvCancel;
    private TextView mTvNext;
    private ApplyFinishFragment mApplyFinishFragment;
    /**
     * Index of the fragment currently visible. It only changes through show.
     */
    private int mPosition = 0;
    private String mRange;
    /**
     * Stays null until step 1 returns a map, so put must not run before the wizard reaches step 2.
     */
    private Map<String, Object> mParmas;
    private RelativeLayout mRlContainer;

    @SuppressLint("CommitTransaction")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_apply);
    }

    @Override
    public void initView() {
        mFragmentManager = getSupportFragmentManager();
        mApplyFirstFragment = new ApplyWorkFragment();
        mApplysecondFragment = new ApplyDatumFragment();
        mApplyLastFragment = new ApplyLastFragment();
        mApplyFinishFragment = new ApplyFinishFragment();
        mFragments = new Fragment[]{mApplyFirstFragment, mApplysecondFragment, mApplyLastFragment, mApplyFinishFragment};
        mTvCancel = (TextView) findViewById(R.id.tv_left);
        mTvNext = (TextView) findViewById(R.id.tv_right);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
    }

    @Override
    public void initDatas() {
        setTitle(R.string.apply_title);
        // All fragments are added at once and all but the first hidden, so changing steps only
        // toggles visibility and each fragment keeps what the user entered.
        mFragmentManager.beginTransaction().add(R.id.rl_container, mApplyFirstFragment)
                .add(R.id.rl_container, mApplysecondFragment).add(R.id.rl_container, mApplyLastFragment)
                .add(R.id.rl_container, mApplyFinishFragment).hide(mApplysecondFragment)
                .hide(mApplyLastFragment).hide(mApplyFinishFragment).show(mApplyFirstFragment).commit();
        mTvCancel.setText(getString(R.string.cancel));
        mTvNext.setText(getString(R.string.next));
        mTvCancel.setVisibility(View.VISIBLE);
        mTvNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    public void show(int position){
        // When the target is already showing, nothing is committed, which avoids hiding and
        // showing the same fragment.
        if(mPosition!= position){
            mFragmentManager.beginTransaction().hide(mFragments[mPosition]).show(mFragments[position]).commit();
            mPosition =position;
        }
    }

    private void next() {
        if(mPosition==0){
            mRange = mApplyFirstFragment.getRange();
            // An empty range keeps the wizard on step 0 and shows a prompt to pick work types.
            if(mRange.isEmpty()){
                showText(R.string.toast_choose_work);
            }else{
                show(1);
            }
        }else if(mPosition==1){
            mParmas = mApplysecondFragment.getDatumMap();
            // A null map keeps the wizard on step 1. Otherwise the range from step 0 is added
            // under "orderRange" so that one request carries both steps.
            if(mParmas!=null){
                mParmas.put("orderRange",mRange);
                show(2);
                // Next is hidden on the last step, so from here the request goes out only through
                // put.
                mTvNext.setVisibility(View.GONE);
            }
        }
    }

    public void put(final String tel,String pwd){
        mParmas.put("tel",tel);
        mParmas.put("password",pwd);
        mParmas.put("command", "RegisterEngineer");
        mParmas.put("os", Constants.OS.ANDROID);
        // The push token from XGPushConfig is sent with the registration, along with the OS
        // constant.
        mParmas.put("pushId", XGPushConfig.getToken(mContext));
        showLoad(mContext);
        new API<String>(mContext){

            @Override
            public void success(String s) {
                // The phone number is stored in LoginActivity's static TEL field before the finish
                // fragment (index 3) is shown.
                LoginActivity.TEL = tel;
                show(3);
                loadDismiss();
            }

            @Override
            public void failure(HttpException e, String error) {
                // On failure only the loading indicator is hidden, so the user stays on step 2 and
                // can try again.
                loadDismiss();
            }
        }.request("api",mParmas,String.class);
    }

    @Override
    public void sendVerifySuccess(String verify) {
        super.sendVerifySuccess(verify);
        mApplyLastFragment.setVerify(verify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                // Cancel closes the whole wizard from any step; there is no step back.
                finish();
                break;
            case R.id.tv_right:
                next();
                break;
            default:
                break;
        }
    }
}
