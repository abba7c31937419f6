/*
 * Final application step: phone number, password and SMS verification code. Requesting a code
 * validates the number, records it in mVerifyTel and asks ApplyActivity to send it. The activity
 * later passes the expected code to setVerify, which locks the get-code button and starts a
 * 60-second countdown. Completing requires a password, a code equal to the stored one and the same
 * number that requested it, and then hands the number and password to ApplyActivity.put. When the
 * countdown ends the stored code is cleared, so an expired code is rejected.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.ApplyActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.BaseActivity;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

public class ApplyLastFragment extends BaseFragment implements
		View.OnClickListener {

	public static final int INDEX_OF_FRAGMENT = 2;
	private Button mBtnComplete, mBtnGetCode;

	private EditText mEtTel, mEtPwd, mEtCode;
	/**
	 * Expected code received through setVerify; it is null before any request and again after the
	 * countdown finishes.
	 */
	private String mVerify;
	/** The number that the code was asked for. */
	private String mVerifyTel;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_apply_last, container, false);
	}

	public String getVerify() {
		return mVerify;
	}

	/**
	 * Calls loadDismiss on the hosting activity, stores the code, then keeps the get-code button
	 * disabled until the timer's onFinish enables it again.
	 */
	public void setVerify(String verify) {
		((BaseActivity)mContext).loadDismiss();
		mVerify = verify;
		mBtnGetCode.setEnabled(false);
		mBtnGetCode.setBackgroundResource(R.drawable.shape_white);
		mDownTimer.start();
	}
	
	@Override
	public void onDestroy() {
		// Stops the timer so its callbacks do not update this fragment's button after the fragment
		// is destroyed.
		mDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void initView() {
		mBtnComplete = (Button) findViewById(R.id.btn_complete);
		mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
		mEtTel = (EditText) findViewById(R.id.et_tel);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mEtCode = (EditText) findViewById(R.id.et_code);

	}

	@Override
	public void initListener() {
		mBtnComplete.setOnClickListener(this);
		mBtnGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// mContext is cast to ApplyActivity, so this fragment must be hosted by that activity.
		ApplyActivity activity = (ApplyActivity) mContext;
		String pwd, code;
		// The number is read in both cases, because completion compares it with the number that
		// requested the code.
		String tel = getText(mEtTel);
		switch (v.getId()) {
		case R.id.btn_get_code:
			if (tel == null || tel.isEmpty()) {
				showText(R.string.toast_input_tel);
			} else if (!Utils.isMobileNO(tel)) {
				showText(R.string.toast_tel_ill);
			} else {
				mVerifyTel = tel;
				activity.sendVerify(tel);
			}
			break;
		case R.id.btn_complete:
			pwd = getText(mEtPwd);
			code = getText(mEtCode);
			if (pwd == null || pwd.isEmpty()) {
				showText(R.string.toast_input_pwd);
			} else if (code == null || code.isEmpty()) {
				showText(R.string.toast_input_auth);
			} else if (mVerify == null || !mVerify.equals(code) || !tel.equals(mVerifyTel)) {
				showText(R.string.toast_auth_error);
			} else {
				activity.put(tel, pwd);
			}
			break;
		}
	}

	/**
	 * Runs 60000 ms in total with 1000 ms ticks. Integer division drops the fraction, so 59400 ms
	 * remaining shows as 59 on the label.
	 */
	private CountDownTimer mDownTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnGetCode.setText(getString(R.string.lable_count_down,
					millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// Clearing the code here makes completion fail until a new code arrives through
			// setVerify.
			mVerify = null;
			mBtnGetCode.setEnabled(true);
			mBtnGetCode.setBackgroundResource(R.drawable.btn_blue_bg);
			mBtnGetCode.setText(getString(R.string.btn_resend));
		}
	};

}
