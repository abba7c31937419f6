/*
 * Full-screen introduction pager that shows four guide pages from a fixed image table. onCreate
 * removes the title bar and sets fullscreen before setContentView, then builds the pager and feeds
 * it the table. Any exit, including back, goes through finish. finish stores the current version
 * code under "VERSION" in the "data" preferences before closing with a slide-out animation.
 */
package net.quanotec.app.jdguanjiaEngineer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.StartAdapter;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.app.jdguanjiaEngineer.view.DirectionalViewPager;

/**
 * 引导页界面
 * 
 */
public class IntroduceActivity extends FragmentActivity {

	private DirectionalViewPager mViewPager;
	private StartAdapter mStartAdapter;
	/**
	 * Each row pairs a page image with its indicator image, giving four pages.
	 */
	private int[][] mImages = { { R.drawable.img_start_1_1, R.drawable.img_point1 },
			{ R.drawable.img_start_1_2, R.drawable.img_point2 }, { R.drawable.img_start_1_3, R.drawable.img_point3 },
			{ R.drawable.img_start_1_4, R.drawable.img_point4 } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_introduce);

		initViews();
		initDatas();
	}

	private void initViews() {
		mViewPager = (DirectionalViewPager) findViewById(R.id.vp_start);
		mStartAdapter = new StartAdapter(getSupportFragmentManager());

		// initViews runs before initDatas, so the orientation in effect when the adapter is
		// attached is the 0 set there.
		mViewPager.setOrientation(1);
	}

	private void initDatas() {
		mStartAdapter.setData(mImages);
		mViewPager.setOrientation(0);
		mViewPager.setAdapter(mStartAdapter);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		SharedPreferences preferences = getSharedPreferences("data", MODE_APPEND);
		SharedPreferences.Editor edit = preferences.edit();
		// commit writes synchronously, so the version is stored before the activity actually
		// finishes.
		edit.putInt("VERSION", Utils.getVersionCode(this)).commit();

		super.finish();
		// The transition override follows super.finish so it applies to this exit.
		overridePendingTransition(0, R.anim.out_from_down);
	}
}
