/*
 * Side panel for the engineer's account. It slides its content in from the left, shows the cached
 * engineer's name, phone, deposit and avatar, and routes buttons to other activities or to a call
 * dialog. The panel is 80 percent of the screen wide; its hidden position is -width plus the
 * shadow width, and onStart animates it to 0. hiddenFragment animates it back, and when that
 * animation ends or is cancelled, hidden() hides the parent view recorded by setContentView and
 * removes the fragment. The receive-orders checkbox is stored in SharedPreferences per engineer id
 * and mirrored into Constants.isReceive.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.AboutActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.AcceptInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.BaseActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.CashActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.OrderActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.UserInstallActivity;
import net.quanotec.app.jdguanjiaEngineer.anim.Anim;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Engineer;
import net.quanotec.app.jdguanjiaEngineer.view.MDialog;
import net.quanotec.app.jdguanjiaEngineer.view.ShowImagePopup;

public class PersonalFragment extends BaseFragment implements View.OnClickListener,
		DialogInterface.OnClickListener {
	/**
	 * Fraction of the screen width given to the panel; on a 1080 px wide screen mLLWidth becomes
	 * 864 px.
	 */
	public static final float RATE = 0.8f;
	private ShowImagePopup mImagePop;
	private MDialog mDialog;
	private View mContentView;
	private View mView;
	private TextView mTvName, mTvTel, mTvCash;
	private CheckBox mCbReceive;
	private Button mBtnAcceptOrderSetting;
	private Button mBtnCashPledgeRunning;
	private Button mBtnCompletedOrder;
	private Button mBtnAbout, mBtnSupport;
	private LinearLayout mLLAccount;
	private ImageView mIvIcon;
	private DisplayImageOptions mOptions;
	private ValueAnimator mContentAnim;
	private View mLLContent, mParentView;
	private float mLLWidth;
	private int mShadowWidth;
	private LinearLayout mLLPersonal;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the panel's size is set explicitly in onActivityCreated
		// instead of coming from a container.
		mView = inflater.inflate(R.layout.fragment_personal, null);
		mLLContent = mView.findViewById(R.id.ll_content);
		mTvName = (TextView) mView.findViewById(R.id.tv_username);
		mBtnAcceptOrderSetting = (Button) mView.findViewById(R.id.btn_order_set);
		mBtnCashPledgeRunning = (Button) mView.findViewById(R.id.btn_cash_pledge);
		mBtnCompletedOrder = (Button) mView.findViewById(R.id.btn_order_finish);
		mLLAccount = (LinearLayout) mView.findViewById(R.id.ll_account);
		mIvIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mImagePop = new ShowImagePopup(mContext);
		mBtnAbout = (Button) mView.findViewById(R.id.btn_about);
		mBtnSupport = (Button) mView.findViewById(R.id.btn_support);
		mDialog = new MDialog(mContext);
		mDialog.setMessage(R.string.call_prompt);
		mTvTel = (TextView) mView.findViewById(R.id.tv_phone);
		mTvCash = (TextView) mView.findViewById(R.id.tv_cash_pledge);
		mCbReceive = (CheckBox) mView.findViewById(R.id.cb_recevie);
		// The radius is half the icon size, so a square avatar is drawn as a circle.
		int radius = getResources().getDimensionPixelSize(
				R.dimen.heigth_icon) / 2;
		// The same default avatar is used while loading, for an empty URI and on failure; loaded
		// images are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.account_avator)
				.showImageForEmptyUri(R.drawable.account_avator)
				.showImageOnFail(R.drawable.account_avator).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(radius))
				.build();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mShadowWidth = getActivity().getResources().getDimensionPixelSize(
				R.dimen.shadow_width);
		mLLWidth = mScreenWidth * RATE;
		// Fixes the panel at 80 percent of the screen width and the full screen height, whatever
		// the layout declares.
		mLLContent.setLayoutParams(new LinearLayout.LayoutParams((int) mLLWidth,
				mScreenHeight));
		mView.setOnClickListener(this);
		mTvName.setOnClickListener(this);
		mBtnAcceptOrderSetting.setOnClickListener(this);
		mBtnCashPledgeRunning.setOnClickListener(this);
		mBtnCompletedOrder.setOnClickListener(this);
		mLLAccount.setOnClickListener(this);
		mIvIcon.setOnClickListener(this);
		mBtnAbout.setOnClickListener(this);
		mBtnSupport.setOnClickListener(this);
		mDialog.setOnClickListener(this);
		mCbReceive.setOnClickListener(this);
		// 记录预约 接单
		Constants.isReceive = ((BaseActivity) mContext).mPreferences.getBoolean(
				Constants.CACHES.ENGINEER.getId() + "receive", true);
		// Needs Constants.CACHES.ENGINEER to be filled already; its id also keys the receive
		// preference read above, which defaults to true when nothing is stored.
		Engineer engineer = Constants.CACHES.ENGINEER;
		String name = engineer.getName();
		String tel = engineer.getTel();
		String cash = engineer.getMoney();

		mTvName.setText(name);
		mTvTel.setText(tel);
		mTvCash.setText(cash);
		((BaseActivity) mContext).mImageLoader.displayImage(engineer.getImage(),
				mIvIcon, mOptions);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Slides in from the hidden offset to 0. For example, with a width of 864 and a shadow of
		// 20 it starts at -844, which leaves 20 px showing while hidden.
		mContentAnim = Anim.anim(mLLContent, -mLLWidth + mShadowWidth, 0);
		mContentAnim.start();
		if (mContentView != null) {
			Anim.anim(mContentView, 0, mLLWidth - mShadowWidth);
		}
		// Re-syncs the checkbox with the shared flag on each start.
		if (mCbReceive != null) {
			mCbReceive.setChecked(Constants.isReceive);
		}
	}

	@Override
	public void onPause() {
		// Cancelling a slide-out animator here also triggers its cancel listener, which calls
		// hidden(); the host content view is put back at x = 0.
		if (mContentAnim != null) {
			mContentAnim.cancel();
		}
		if (mContentView != null) {
			mContentView.setX(0);
		}
		super.onPause();
	}

	/**
	 * Closes the panel at once without a slide-out: stops any animation, restores the host view
	 * and removes the fragment.
	 */
	public void cancel() {
		onPause();
		hidden();
	}

	/**
	 * Must be called before the panel can be hidden, because hidden() uses the parent view stored
	 * here.
	 */
	public void setContentView(View view, View parent) {
		mContentView = view;
		mParentView = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks on the container id close the panel with the slide-out animation.
		case R.id.container:
			hiddenFragment();
			break;
		case R.id.iv_icon:
			mImagePop.showImage(v, Constants.CACHES.ENGINEER.getImage());
			break;
		case R.id.ll_account:
			// 帐户与安装
			intent(UserInstallActivity.class, 0);
			break;
		case R.id.cb_recevie:
			// 是否接单
			boolean isChecked = mCbReceive.isChecked();
			Constants.isReceive = isChecked;
			SharedPreferences.Editor edit = ((BaseActivity) mContext).mPreferences.edit();
			edit.putBoolean(Constants.CACHES.ENGINEER.getId() + "receive",
					isChecked);
			edit.commit();
			break;
		case R.id.btn_order_set:
			// 接单安装设置
			intent(AcceptInstallActivity.class, 0);
			break;
		case R.id.btn_cash_pledge:
			// 现金押金
			intent(CashActivity.class, 0);
			break;
		case R.id.btn_order_finish:
			// 已完成订单
			intent(OrderActivity.class, 0);
			break;
		case R.id.btn_about:
			// 关于
			intent(AboutActivity.class);
			break;
		case R.id.btn_support:
			// 联系客服
			hiddenFragment();
			mDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts from the panel's current x, so a half-finished slide-in reverses from where it is.
	 * Returns whether the panel was visible, which tells the caller whether anything was closed.
	 */
	public boolean hiddenFragment() {
		boolean isVisible = isVisible();
		if (isVisible) {
			float contentX = mLLContent.getX();
			mContentAnim = Anim
					.anim(mLLContent, contentX, -mLLWidth + mShadowWidth);
			mContentAnim.start();
			mContentAnim.addListener(mAnimatorListener);
		}
		return isVisible;
	}

	/**
	 * End and cancel both lead to hidden(), so interrupting the slide-out, for example through
	 * onPause, still removes the panel.
	 */
	private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			hidden();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			hidden();
		}
	};

	public void hidden() {
		// Skips the removal when the panel is already not visible or when the activity is
		// finishing.
		if (isVisible() && !getActivity().isFinishing()) {
			mParentView.setVisibility(View.GONE);
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(this).commit();
		}
	}

	/**
	 * Only the negative button acts: it places a call to Constants.URI with ACTION_CALL, which
	 * needs the phone-call permission. Other buttons do nothing here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			// 呼叫
			Intent intent = new Intent(Intent.ACTION_CALL, Constants.URI);
			startActivity(intent);
			break;
		}
	}
}
