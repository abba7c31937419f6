/*
 * Login screen for engineers, which also re-logs in automatically from a cached session. If the
 * preferences hold a "LoginEngineer" JSON, initDatas restores it into Constants.CACHES.ENGINEER.
 * It then fires a background login with a null context and goes straight to MainActivity without
 * waiting. Otherwise the user enters phone and password, and login is called with a real context.
 * login treats three account statuses as rejected. For any other status it caches the engineer and
 * saves it. The context argument decides behavior: when non-null, success opens MainActivity; when
 * null, failure shows the account-expired message. TEL is static and carries the phone number
 * between screens and resumes.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.utils.JsonDecoder;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.utils.exception.HttpException;

/**
 * 登陆注册界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button mBtnLogin;
	private Button mBtnApply;
	private ImageView mIvHead;
	private EditText mEtUsername;
	private EditText mEtPassword;

	/**
	 * The header image height is the screen width times this ratio. For example, 640 px wide gives
	 * (int)(640 × 0.4484375) = 287 px.
	 */
	public static final double RATE = 0.4484375;
	/**
	 * Read in onResume to prefill the phone field. It is set after a successful login and before
	 * opening ResetActivity.
	 */
	public static String TEL;
	/**
	 * Holds the live instance from onCreate until onDestroy clears it.
	 */
	public static LoginActivity mInstante;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstante = this;
		setMyContentView(R.layout.activity_login);
	}

	@Override
	public void initView() {
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnApply = (Button) findViewById(R.id.btn_apply);
		mIvHead = (ImageView) findViewById(R.id.iv_head);
		mEtUsername = (EditText) findViewById(R.id.et_username);
		mEtPassword = (EditText) findViewById(R.id.et_password);
	}

	@Override
	public void initDatas() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (mScreenWidth * RATE));
		mIvHead.setLayoutParams(params);

		TEL = mPreferences.getString("tel", null);
		// Cached orders are dropped on every visit to this screen.
		Constants.CACHES.ORDER_MAP.clear();

		String cacheJson = mPreferences.getString("LoginEngineer", null);
		if (cacheJson != null && !cacheJson.isEmpty()) {
			Constants.CACHES.ENGINEER = (Engineer) JsonDecoder.jsonToObject(
					cacheJson, Engineer.class);
			// The stored password is replayed with a null context. The activity finishes right
			// after, so only the failure branch's null-context handling can react to a rejected
			// session.
			login(null, Constants.CACHES.ENGINEER.getTel(),
					Constants.CACHES.ENGINEER.getPassword());
			intent(MainActivity.class, mPid);
			finish();
		}

		// Push registration runs on both paths, including right after finish() in the
		// cached-session path.
		reigsterXG();

	}

	private void reigsterXG() {
		// 开启logcat输出，方便debug，发布时请关闭
		XGPushConfig.enableDebug(this, true);
		// 如果需要知道注册是否成功，请使用registerPush(getApplicationContext(),
		// XGIOperateCallback)带callback版本
		// 如果需要绑定账号，请使用registerPush(getApplicationContext(),account)版本
		// 具体可参考详细的开发指南
		// 传递的参数为ApplicationContext
		XGPushManager.registerPush(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		mInstante = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Prefills the phone field on every resume. If no tel was saved, TEL is null.
		mEtUsername.setText(TEL);
	}

	@Override
	public void initListener() {

		mBtnLogin.setOnClickListener(this);
		mBtnApply.setOnClickListener(this);
	}

	private void login(final Context context, final String tel,
			final String pwd) {
		showLoad(context);
		API<Engineer> api = new API<Engineer>(context) {
			@Override
			public void success(Engineer data) {
				loadDismiss();

				int status = data.getStatus();
				// Illegal, auditing and audit-not-passed accounts are refused with their own
				// message and nothing is cached. Any other status counts as a successful login.
				if (status == Constants.STATUS.STATUS_ILLEGALITY) {
					illegaAccount(R.string.toast_account_illega);
				} else if (status == Constants.STATUS.STATUS_AUDITING) {
					illegaAccount(R.string.toast_auditing);
				} else if (status == Constants.STATUS.STATUS_AUDIT_NOT_PASS) {
					illegaAccount(R.string.toast_audit_failure);
				} else {
					Constants.CACHES.ENGINEER = data;
					TEL = tel;
					// Only a user-started login navigates. The auto-login has already opened
					// MainActivity.
					if (context != null) {
						intent(MainActivity.class, mPid);
						finish();
					}
					// Persisting the engineer here is what lets the next launch take the
					// cached-session path in initDatas.
					saveCaches(data);
				}

			}

			@Override
			public void failure(HttpException error, String msg) {
				loadDismiss();

				// A failed manual login shows nothing from this callback. Only the background
				// re-login reports the session as expired.
				if (context == null) {
					illegaAccount(R.string.toast_account_past_due);
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "LoginEngineer");
		params.put("tel", tel);
		params.put("password", pwd);
		params.put("os", Constants.OS.ANDROID);
		// Each login sends the current push token and last known coordinates along with the
		// credentials.
		params.put("pushId", XGPushConfig.getToken(mContext));
		params.put("latitude", getLocation().getLatitude());
		params.put("longitude", getLocation().getLongitude());
		api.request("api", params, Engineer.class);
	}

	@Override
	public void onClick(View v) {
		// tel is read before the switch because the login and forgot-password cases both validate
		// it.
		String tel = getText(mEtUsername);
		switch (v.getId()) {
		case R.id.btn_login:
			String pwd = getText(mEtPassword);
			// The checks run in order: missing phone, invalid phone format, then missing password.
			// The request is sent only when all three pass.
			if (tel == null || tel.isEmpty()) {
				showText(R.string.toast_input_tel);
			} else if (!Utils.isMobileNO(tel)) {
				showText(R.string.toast_tel_ill);
			} else if (pwd == null || pwd.isEmpty()) {
				showText(R.string.toast_input_pwd);
			} else {
				login(mContext, tel, pwd);
			}
			break;
		case R.id.btn_forget_password:
			if (tel == null || tel.isEmpty()) {
				showText(R.string.toast_input_reset_tel);
			} else if (!Utils.isMobileNO(tel)) {
				showText(R.string.toast_tel_ill);
			} else {
				// TEL is set before opening ResetActivity so that screen and later resumes see the
				// entered number.
				TEL = tel;
				intent(ResetActivity.class, mPid);
			}
			break;
		case R.id.btn_apply:
			intent(ApplyActivity.class, mPid);
			break;
		}

	}
}
