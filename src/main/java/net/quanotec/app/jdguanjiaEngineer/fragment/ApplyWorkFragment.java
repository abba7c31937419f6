/*
 * First application step: three checkboxes pick service types, and each has a question-mark icon
 * that opens an introduction dialog. getRange joins the checked types into a comma-separated
 * string in the fixed order maintain, recycle, pasting. The dialog's close icon is wired to the
 * same onClick as the question icons. mIntroduceDialog keeps the most recently shown dialog so the
 * close case can dismiss it.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;

public class ApplyWorkFragment extends BaseFragment implements View.OnClickListener {

	public static final int INDEX_OF_FRAGMENT = 0;
	private ImageView mIvMaintain, mIvRecycle, mIvPasting;

	private CheckBox mCbMaintain, mCbRecycle, mCbPasting;

	/**
	 * Replaced on every showIntroduceDialog call; the close case dismisses whichever dialog was
	 * created last.
	 */
	private Dialog mIntroduceDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_apply_first, container, false);
	}

	@Override
	public void initView() {
		mIvMaintain = (ImageView) findViewById(R.id.iv_question1);
		mIvRecycle = (ImageView) findViewById(R.id.iv_question2);
		mIvPasting = (ImageView) findViewById(R.id.iv_question3);
		mCbMaintain = (CheckBox) findViewById(R.id.cb_maintain);
		mCbRecycle = (CheckBox) findViewById(R.id.cb_recycle);
		mCbPasting = (CheckBox) findViewById(R.id.cb_pasting);
	}

	@Override
	public void initListener() {
		mIvMaintain.setOnClickListener(this);
		mIvRecycle.setOnClickListener(this);
		mIvPasting.setOnClickListener(this);
	}

	/**
	 * Builds a new dialog each time from the introduction layout, filled with the given title and
	 * text resources. Because it is not cancelable, the back key and outside taps do not close it;
	 * the close icon, routed through onClick, dismisses it. The window background is set
	 * transparent so only the layout's own shape shows.
	 */
	private void showIntroduceDialog(int resTitle, int resText) {
		View view = View.inflate(mContext, R.layout.dialog_engineer_introduce,
				null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_dialog);
		TextView tvText = (TextView) view.findViewById(R.id.tv_text_dialog);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close_dialog);
		ivClose.setOnClickListener(this);
		tvTitle.setText(getString(resTitle));
		tvText.setText(getString(resText));

		mIntroduceDialog = new Dialog(mContext, R.style.TRANSDIALOG);
		mIntroduceDialog.setContentView(view);
		mIntroduceDialog.setCancelable(false);
		Window window = mIntroduceDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setAttributes(layoutParams);
		mIntroduceDialog.show();
	}

	/**
	 * A comma is added only when something already precedes it. For example, checking recycle and
	 * pasting gives TYPE_RECYCLE, a comma, then TYPE_PASTING, with no leading comma; nothing
	 * checked gives an empty string.
	 */
	public String getRange() {
		StringBuffer range = new StringBuffer();
		if (mCbMaintain.isChecked()) {
			range.append(Constants.TYPE.TYPE_MAINTAIN);
		}
		if (mCbRecycle.isChecked()) {
			if (range.length() > 0) {
				range.append(",");
			}
			range.append(Constants.TYPE.TYPE_RECYCLE);
		}
		if (mCbPasting.isChecked()) {
			if (range.length() > 0) {
				range.append(",");
			}
			range.append(Constants.TYPE.TYPE_PASTING);
		}
		return range.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_question1:
			showIntroduceDialog(R.string.dialog_engineer_introduce_title,
					R.string.dialog_engineer_introduce_text);
			break;
		case R.id.iv_question2:
			showIntroduceDialog(R.string.dialog_engineer_recycle_title,
					R.string.dialog_engineer_recycle_text);
			break;
		case R.id.iv_question3:
			showIntroduceDialog(R.string.dialog_engineer_pasting_title,
					R.string.dialog_engineer_pasting_text);
			break;
		// Close icon inside the introduction dialog, which registers this fragment as its
		// listener.
		case R.id.iv_close_dialog:
			mIntroduceDialog.dismiss();
			break;

		default:
			break;
		}
	}

}
