/*
 * Gives fragments shared helpers: the screen size captured on attach, view lookup, text reading,
 * long toasts and activity launches that carry a pid extra. Subclasses override initView and
 * initListener rather than the lifecycle methods.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment 基类：mContext 是所在的 Activity(onAttach 时设好，早于 onCreateView)；
 * onActivityCreated 里依次调用 initView、initListener。
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;
	protected int mScreenWidth;
	protected int mScreenHeight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// 屏幕的高度和宽度
		Point point = new Point();
		// The pixel size of the default display, read once when the fragment is attached.
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		mScreenWidth = point.x;
		mScreenHeight = point.y;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initListener();
	}

	/**
	 * 初始化组件
	 */
	public void initView() {
	}

	/**
	 * 设置监听器
	 */
	public void initListener() {
	}

	public View findViewById(int id) {
		// Works only after onCreateView has returned a view; before that getView() is null and
		// this throws.
		return getView().findViewById(id);
	}

	public String getText(TextView textView) {
		// A null view reads as an empty string instead of throwing.
		return textView != null ? textView.getText().toString() : "";
	}

	/**
	 * 输出Toast提示文本
	 */
	public void showText(int res) {
		Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
	}

	/**
	 * 界面跳转
	 */
	public void intent(Class<?> cls) {
		// Uses 0 as the default pid extra.
		intent(cls, 0);
	}

	/**
	 * 界面跳转
	 * 
	 * @param cls 跳转界面
	 * @param pid 跳转码
	 */
	public void intent(Class<?> cls, int pid) {
		Intent intent = new Intent(mContext, cls);
		// Target activities read this int under the key "pid".
		intent.putExtra("pid", pid);
		startActivity(intent);
	}
}
