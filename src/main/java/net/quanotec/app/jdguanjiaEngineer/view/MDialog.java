/*
 * Wraps a Dialog with a transparent, non-cancelable window that shows a title, a message and two
 * buttons, and reports button clicks to one DialogInterface.OnClickListener. The constructor
 * builds the default view, so setTitle and setMessage work right away. setContentView replaces
 * that view; after it, those setters still change the old text views, which are no longer shown.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.quanotec.app.jdguanjiaEngineer.R;

public class MDialog implements View.OnClickListener {

	private Dialog mTakeDialog;
	private TextView mTvTitle;
	private TextView mTvMessage;
	private View mContentView;
	private DialogInterface.OnClickListener mClickListener;
	private Context mContext;

	public MDialog(Context context) {
		mContext = context;
		mTakeDialog = new Dialog(mContext, R.style.TRANSDIALOG);
		mTakeDialog.setContentView(getDefView());
		// Not cancelable, so neither the back key nor an outside touch closes it; only the two
		// buttons dismiss it, through onClick.
		mTakeDialog.setCancelable(false);
		Window window = mTakeDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setWindowAnimations(R.anim.menushow);
		window.setAttributes(lp);
	}

	private View getDefView() {
		mContentView = View.inflate(mContext, R.layout.view_dialog_def, null);
		mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
		mTvMessage = (TextView) mContentView.findViewById(R.id.tv_message);
		Button btnSure = (Button) mContentView.findViewById(R.id.btn_sure);
		btnSure.setOnClickListener(this);
		Button btnCancel = (Button) mContentView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		return mContentView;
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setTitle(int resId) {
		setTitle(mContext.getString(resId));
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}

	public void setMessage(int resId) {
		setMessage(mContext.getString(resId));
	}

	public void setContentView(View v) {
		mContentView = v;
		mTakeDialog.setContentView(v);
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * Returns the underlying Dialog so callers can dismiss it or attach their own listeners.
	 */
	public Dialog show() {
		mTakeDialog.show();
		return mTakeDialog;
	}

	public void setOnClickListener(DialogInterface.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for any id other than the two buttons. The dialog is dismissed before the
		// listener runs, so the listener sees it already closed.
		int which = 0;
		switch (v.getId()) {
		case R.id.btn_sure:
			which = DialogInterface.BUTTON_NEGATIVE;
			break;
		case R.id.btn_cancel:
			which = DialogInterface.BUTTON_POSITIVE;
			break;
		}
		mTakeDialog.dismiss();
		if (mClickListener != null) {
			mClickListener.onClick(mTakeDialog, which);
		}
	}

}
