/*
 * Lets the engineer change the phone number stored on their account. The field is prefilled with
 * the cached engineer's tel. Complete validates the input and sends a ModifyTel request. On
 * success the cached engineer is updated and persisted with saveCaches, a toast is shown and the
 * screen closes. On failure the screen stays open with the input intact.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.api.API;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.utils.exception.HttpException;

/**
 * 修改电话
 * 
 */
public class EditeActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvLeft, mTvRight;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_edite);
	}

	@Override
	public void initView() {
		mTvLeft = (TextView) findViewById(R.id.tv_left);
		mTvRight = (TextView) findViewById(R.id.tv_right);
		mEditText = (EditText) findViewById(R.id.et_edite);
	}

	@Override
	public void initDatas() {
		setTitle(R.string.edite);
		mTvLeft.setText(R.string.cancel);
		mTvRight.setText(R.string.complete);
		mTvLeft.setVisibility(View.VISIBLE);
		mTvRight.setVisibility(View.VISIBLE);
		mEditText.setText(Constants.CACHES.ENGINEER.getTel());
	}

	@Override
	public void initListener() {
		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	/**
	 * tel is final so the success callback can write the same value into the cache that was sent
	 * to the server.
	 */
	private void modifyTel(int engineerId, final String tel) {
		showLoad(mContext);
		API<String> api = new API<String>(mContext) {
			@Override
			public void success(String data) {
				loadDismiss();
				// The cache is updated only if an engineer is still cached. The toast and finish
				// happen either way.
				if (Constants.CACHES.ENGINEER != null) {
					Constants.CACHES.ENGINEER.setTel(tel);
					saveCaches(Constants.CACHES.ENGINEER);
				}
				showText(R.string.toast_modify_success);

				finish();
			}

			@Override
			public void failure(HttpException error, String msg) {
				loadDismiss();
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("command", "ModifyTel");
		params.put("tel", tel);
		params.put("engineerId", engineerId);
		api.request("api", params, String.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			String tel = getText(mEditText);
			// The checks run in order: an empty input gets the enter-phone prompt, a non-mobile
			// format gets the invalid-phone prompt, and only then is the request sent.
			if (tel == null || tel.isEmpty()) {
				showText(R.string.toast_input_tel);
				break;
			}
			if (!Utils.isMobileNO(tel)) {
				showText(R.string.toast_tel_ill);
				break;
			}
			// The engineer id comes from the cache, so an engineer must be cached when Complete is
			// pressed.
			modifyTel(Constants.CACHES.ENGINEER.getId(), tel);
			break;
		}
	}

}
