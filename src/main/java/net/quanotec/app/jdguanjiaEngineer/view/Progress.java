/*
 * Shows a full-screen, transparent popup with a running frame animation as a busy indicator, and
 * dismisses it later. createProgressPopup builds a new window on each call and shows it by posting
 * to the parent view, so the window is added later on the UI thread. dismiss and isShowing act on
 * the window from the latest call.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.quanotec.app.jdguanjiaEngineer.R;

public class Progress {

	private PopupWindow mProgressPopupWindow;

	public void createProgressPopup(final Context context, final View parent, final int gravity) {
		// Focusable true means the popup takes key and touch input while it is shown.
		mProgressPopupWindow = new PopupWindow(getProgressContentView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mProgressPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

		mProgressPopupWindow.setBackgroundDrawable(new PaintDrawable(0x00000000));
		mProgressPopupWindow.setOutsideTouchable(false); // 外面是否可以点
		if (!mProgressPopupWindow.isShowing()) {
			parent.post(new Runnable() {

				@Override
				public void run() {
					// The context must be an Activity. Nothing is shown if the Activity is
					// finishing by the time the post runs, and errors from showAtLocation are
					// printed, not thrown.
					if (!((Activity) context).isFinishing()) {
						try {
							mProgressPopupWindow.showAtLocation(parent, gravity, 0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	private View getProgressContentView(Context context) {
		View view = View.inflate(context, R.layout.pop_progress, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.progressBar);
		imageView.setBackgroundResource(R.drawable.progress_anim);
		// The background is the progress_anim drawable cast to AnimationDrawable, so that resource
		// must be a frame animation.
		AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
		anim.start();
		return view;
	}

	public void dismiss() {
		if (mProgressPopupWindow != null) {
			mProgressPopupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return mProgressPopupWindow != null && mProgressPopupWindow.isShowing();
	}
}
