/*
 * Shows one guide page. newInstance stores a pair of drawable ids and a last-page flag in the
 * arguments, and initView sets the background and dot images from them. Only the last page listens
 * for taps, and a tap finishes the activity. Keeping the values in arguments lets the system
 * recreate the fragment with the same page.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.quanotec.app.jdguanjiaEngineer.R;

/**
 * 引导页的一页：图片和页码圆点；点最后一页关闭引导页
 */
public class StartFragment extends BaseFragment implements View.OnClickListener {

	private static final String KEY_IMAGES = "images";
	private static final String KEY_IS_LAST = "isLast";

	/**
	 * @param images {图片, 圆点}
	 * @param isLast 是否最后一页
	 */
	public static StartFragment newInstance(int[] images, boolean isLast) {
		StartFragment fragment = new StartFragment();
		Bundle args = new Bundle();
		args.putIntArray(KEY_IMAGES, images);
		args.putBoolean(KEY_IS_LAST, isLast);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_start, container, false);
	}

	@Override
	public void initView() {
		// images needs at least two ids: index 0 is the background and index 1 is the dot.
		int[] images = getArguments().getIntArray(KEY_IMAGES);
		((ImageView) findViewById(R.id.iv_bg)).setImageResource(images[0]);
		((ImageView) findViewById(R.id.iv_point)).setImageResource(images[1]);
	}

	@Override
	public void initListener() {
		if (getArguments().getBoolean(KEY_IS_LAST)) {
			// Earlier pages get no listener, so tapping them does nothing.
			getView().setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}
}
