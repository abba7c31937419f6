/*
 * Splash screen that creates a home-screen shortcut and starts location updates. After a countdown
 * it opens LoginActivity and closes itself. Back is ignored so the countdown cannot be cut short.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.utils.ShortcutUtil;

/**
 * 欢迎界面
 * 
 */
public class LaunchActivity extends BaseActivity {
	public static final int MILLIS_IN_FUTURE = 3000;
	public static final int COUNT_DOWN_INTERVAL = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyContentView(R.layout.activity_launch);
	}

	@Override
	public void initView() {
		ShortcutUtil.createShortCut(this, R.drawable.icon, R.string.app_name);

		getLocation().startLocation();
	}

	@Override
	public void initDatas() {
		// The timer runs 3000 ms with 1000 ms ticks. onTick does nothing, so only onFinish
		// matters, firing once after about three seconds.
		new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {

			@Override
			public void onFinish() {
				intent(LoginActivity.class, mPid);
				finish();
				overridePendingTransition(R.anim.menushow, R.anim.menuhide);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		}.start();
	}

	@Override
	public void initListener() {
	}

	/**
	 * Left empty so back presses do nothing during the splash.
	 */
	@Override
	public void onBackPressed() {
	}

}
