/*
 * Shows the final apply step and closes the hosting activity when btn_back is tapped. The listener
 * is attached in initListener, which BaseFragment calls once the view exists.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.quanotec.app.jdguanjiaEngineer.R;

/**
 * 申请最后一步：申请已提交，等待审核；按钮回到登录
 */
public class ApplyFinishFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_apply_finish, container, false);
	}

	@Override
	public void initListener() {
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 申请界面由登录界面打开，关掉它就回到登录
		getActivity().finish();
	}
}
