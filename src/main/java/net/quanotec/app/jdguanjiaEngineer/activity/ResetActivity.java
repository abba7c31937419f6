/*
 * Resets the engineer's password using a verification code sent to LoginActivity.TEL, which must
 * be set before this screen opens. On entry it highlights the phone number in a prompt and
 * requests a code. When the code arrives, sendVerifySuccess stores it, disables the resend button
 * and starts a 60-second countdown. When the countdown ends, it clears the stored code and
 * re-enables resending. Submitting checks the typed code and that both new passwords match. It
 * then sends "ModifyEng", and on success updates and saves the cached engineer's password.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.utils.exception.HttpException;

/**
 * 修改/重置密码
 *
 */
public class ResetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each code is valid for 60,000 ms, and the countdown ticks every 1,000 ms.
     */
    public static final long COUNT_TIME    = 60 * 1000;
    public static final long INTERVAL      = 1000;
    private EditText          mEtAuthCode;
    private EditText          mEtNewPwd;
    private EditText          mEtOncePwd;
    private Button            mBtnResend;
    /**
     * Holds the code from the last sendVerifySuccess. It becomes null when the countdown finishes,
     * so an expired code never matches.
     */
    private String            mVerify;
    private TextView          mTvPrompt;
    private ImageView         mIvLeft;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_reset);
    }
    
    @Override
    public void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvPrompt = (TextView)findViewById(R.id.tv_prompt);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtOncePwd = (EditText) findViewById(R.id.et_once_pwd);
        mBtnResend = (Button)findViewById(R.id.btn_resend);
    }
    
    @Override
    public void initDatas() {
        setTitle(R.string.title_reset);
        mIvLeft.setImageResource(R.drawable.selector_back);
        mIvLeft.setVisibility(View.VISIBLE);
        int color = getResources().getColor(R.color.text_color_blue);
        String tel = LoginActivity.TEL;
        String text = getString(R.string.lable_auth_code_sended,tel);
        SpannableString spann = new SpannableString(text);
        // The span runs from the first occurrence of the number's first character to just past the
        // last occurrence of its last character in the formatted text. For example, a number
        // starting with '1' and ending with '8' is coloured from the first '1' to the last '8'.
        char starch = tel.charAt(0);
        char endch = tel.charAt(tel.length() - 1);
        int start = text.indexOf(starch);
        int end = text.lastIndexOf(endch) + 1;
        // The end index is exclusive, which is why it was computed as lastIndexOf + 1: that keeps
        // the final digit coloured.
        spann.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvPrompt.setText(spann);
        // The first code is requested immediately, without the user pressing resend.
        sendVerify(tel);
    }
    
    @Override
    public void sendVerifySuccess(String verify) {
        super.sendVerifySuccess(verify);
        loadDismiss();
        mVerify = verify;
        mBtnResend.setEnabled(false);
        mBtnResend.setBackgroundResource(R.drawable.shape_white);
        // The resend button stays disabled until onFinish runs, so only one code request can be
        // pending per 60-second window.
        mDownTimer.start();
    }
    
    private CountDownTimer mDownTimer = new CountDownTimer(COUNT_TIME, INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, so 59,999 ms remaining shows as 59.
            mBtnResend.setText(getString(R.string.lable_count_down, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Expiring the code here makes any later submit fail the comparison in onClick.
            mVerify = null;
            mBtnResend.setEnabled(true);
            mBtnResend.setBackgroundResource(R.drawable.btn_blue_bg);
            mBtnResend.setText(getString(R.string.btn_resend));
        }
    };
    
    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // gone.
        mDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initListener() {
        mIvLeft.setOnClickListener(this);
    }
    /**
     *  修改密码
     */
    private void modifyUser(String tel, final String pwd) {
        showLoad(mContext);
        API<String> api = new API<String>(mContext) {
            
            @Override
            public void success(String result) {
                loadDismiss();
                // The cached password is only updated when an engineer is cached. Otherwise the
                // reset still succeeds and the screen closes.
                if(Constants.CACHES.ENGINEER != null){
                    Constants.CACHES.ENGINEER.setPassword(pwd);
                    saveCaches(Constants.CACHES.ENGINEER);
                }
                showText(R.string.toast_reset_pwd_success);
                finish();
            }

            @Override
            public void failure(HttpException e, String msg) {
            	// On failure the screen stays open with its input intact, so the user can retry.
            	loadDismiss();
            }
        };

        Map<String, Object> jsonObj = new HashMap<String, Object>();
        jsonObj.put("command", "ModifyEng");
        jsonObj.put("tel", tel);
        jsonObj.put("password", pwd);
        api.request("api", jsonObj, String.class);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_resend:
                sendVerify(LoginActivity.TEL);
                break;
            case R.id.btn_sure:
                String authtocde = getText(mEtAuthCode);
                String newpwd = getText(mEtNewPwd);
                String oncepwd = getText(mEtOncePwd);
                // The checks run in this order: code present, code matches, new password present,
                // confirmation matches. The first failure shows its own toast and stops.
                if (authtocde == null || authtocde.isEmpty()) {
                    showText(R.string.toast_input_auth);
                    return;
                }
                
                // If mVerify is null, equals returns false, so any input is rejected until a fresh
                // code arrives.
                if (!authtocde.equals(mVerify)) {
                    showText(R.string.toast_auth_error);
                    return;
                }
                
                if (newpwd == null || newpwd.isEmpty()) {
                    showText(R.string.toast_input_new_pwd);
                    return;
                }
                
                if (oncepwd == null || oncepwd.isEmpty() || !oncepwd.equals(newpwd)) {
                    showText(R.string.toast_input_once_new_pwd);
                    return;
                }
                    // At this point oncepwd equals newpwd, so the confirmed value is the one sent.
                    modifyUser(LoginActivity.TEL, oncepwd);
                break;
            default:
                break;
        }
    }
}
