/*
 * Shows the app version and handles the back button, a welcome screen and a manual update check.
 * onCreate sets the layout. The inherited setup then calls initView, initDatas and initListener,
 * and each step needs the views found in the one before. Only the back icon is registered as a
 * click target here. The update case starts a check and uses a listener to turn each result code
 * into a dialog or a message, then hides the loading indicator.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

/**
 * description:关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvVersion;
    private ImageView mIvLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
    }

    @Override
    public void initDatas() {
        setTitle(R.string.title_about);
        mIvLeft.setImageResource(R.drawable.selector_back);
        mIvLeft.setVisibility(View.VISIBLE);
        // The version string from Utils is put into a formatted resource string, so the label
        // reads as a prefix followed by that value.
        mTvVersion.setText(getString(R.string.lable_version_, Utils.getVersion(mContext)));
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
            case R.id.btn_welcome:
                intent(IntroduceActivity.class, mPid);
                overridePendingTransition(R.anim.in_from_down, 0);
                break;
            case R.id.btn_update:
                // Without a network the check is skipped, so no loading indicator is left waiting
                // for a callback.
                if (!Utils.isNetworkAvailable(mContext)) {
                    showText(getString(R.string.toast_admin_promp));
                    break;
                }
                showLoad(mContext);
                // Turning auto popup off leaves the listener below to decide what to show, and
                // allowing non-Wi-Fi networks lets the check run on mobile data too.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.forceUpdate(mContext);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                        // The status codes follow the inline comments: 0 has update, 1 no update,
                        // 2 no Wi-Fi, 3 time out.
                        switch (i) {
                            case 0: // has update
                                // The finally block hides the loading indicator even when showing
                                // the dialog throws, and the exception is only printed.
                                try {
                                    UmengUpdateAgent.showUpdateDialog(mContext, updateResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    loadDismiss();
                                }
                                break;
                            case 1: // has no update
                                try {
                                    showText(getString(R.string.toast_update_promp));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    loadDismiss();
                                }
                                break;
                            // No message is shown here, only the indicator is closed.
                            case 2: // none wifi
                                loadDismiss();
                                break;
                            case 3: // time out
                                try {
                                    // A timeout reuses the same message as the no-network case in
                                    // the check above.
                                    showText(getString(R.string.toast_admin_promp));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    loadDismiss();
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }
}
