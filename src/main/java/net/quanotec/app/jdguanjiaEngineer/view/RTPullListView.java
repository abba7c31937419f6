/*
 * Adds pull-to-refresh to a ListView through a four-state machine driven by touch events.
 * onTouchEvent turns the downward drag distance into the header's top padding and its state.
 * setState alone sets the header's padding, arrow, progress bar and tip text. After the listener's
 * onRefresh, sendHandle must be called so the main-thread handler can stamp the time and return to
 * DONE.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;

/**
 * 下拉刷新的ListView。列表在顶部时向下拉，头部(pulllist_head)随手指露出；拉过头部的高度后松手即刷新，
 * 不到头部高度松手则收回。头部用 paddingTop 隐藏与露出，它是列表的第一个头部，调用者自己的头部排在它后面。
 */
public class RTPullListView extends ListView {

	/** 头部收起 */
	private static final int DONE = 0;
	/** 下拉中，还没拉过头部高度 */
	private static final int PULL_TO_REFRESH = 1;
	/** 已拉过头部高度，松手即刷新 */
	private static final int RELEASE_TO_REFRESH = 2;
	/** 刷新中，等 sendHandle */
	private static final int REFRESHING = 3;

	private View mHeadView;
	private ImageView mIvArrow;
	private ProgressBar mProgressBar;
	private TextView mTvTips;
	private TextView mTvLastUpdated;
	/**
	 * Natural header height in pixels; the drag distance is compared against it, and DONE hides
	 * the header by using its negative as top padding.
	 */
	private int mHeadHeight;
	private int mState;
	/**
	 * True from the first DOWN or MOVE seen with row 0 visible until UP or CANCEL, so mStartY is
	 * taken only once per gesture.
	 */
	private boolean isRecording;
	private float mStartY;
	private OnRefreshListener mRefreshListener;

	/** 刷新结束：在主线程收回头部 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The time is written only when a refresh finishes, so the header always shows the
			// last completed update.
			mTvLastUpdated.setText(Constants.SDF_COMPLETE.format(new Date()));
			setState(DONE);
			return true;
		}
	});

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public RTPullListView(Context context) {
		super(context);
		init(context);
	}

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflated against this list with attachToRoot false, so layout params are resolved while
		// addHeaderView does the actual attaching.
		mHeadView = LayoutInflater.from(context).inflate(R.layout.pulllist_head, this, false);
		mIvArrow = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTvTips = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mTvLastUpdated = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// 0 即 MeasureSpec.UNSPECIFIED：量出头部的自然高度
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		// The header is not selectable and carries no data object.
		addHeaderView(mHeadView, null, false);
		// Starts hidden, since DONE pads the header by minus its own height.
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * 刷新结束，头部收回。可在任何线程调用。
	 */
	public void sendHandle() {
		// The message's what value is ignored, and the main looper runs the callback on the UI
		// thread.
		mHandler.sendEmptyMessage(0);
	}

	private void setState(int state) {
		mState = state;
		mProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mIvArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow turns 180 degrees only once the drag has passed the header height, then turns
		// back for every other state.
		mIvArrow.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		switch (state) {
		case DONE:
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mTvTips.setText(R.string.pull_to_refresh);
			break;
		case PULL_TO_REFRESH:
			mTvTips.setText(R.string.pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mTvTips.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mTvTips.setText(R.string.refreshing);
			break;
		}
	}

	/**
	 * 列表在顶部时记下起点。MOVE 也记，因为按下可能被某一行接走了。
	 */
	private void startRecord(MotionEvent ev) {
		if (!isRecording && getFirstVisiblePosition() == 0) {
			isRecording = true;
			mStartY = ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			startRecord(ev);
			if (isRecording && mState != REFRESHING) {
				// Distance in pixels the finger has moved down since the recorded start; zero or
				// negative means back at or above the start.
				int offset = (int) (ev.getY() - mStartY);
				if (offset > 0) {
					// With mHeadHeight 60, an offset of 40 gives PULL_TO_REFRESH and one of 75
					// gives RELEASE_TO_REFRESH.
					int state = offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					if (state != mState) {
						setState(state);
					}
					// The header follows the finger: offset 40 gives padding -20, leaving 40 px
					// visible, and offset 75 gives padding 15.
					mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
				} else if (mState != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecording = false;
			// CANCEL never starts a refresh. A refresh already running keeps its header open until
			// sendHandle.
			if (mState == RELEASE_TO_REFRESH && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			} else if (mState != REFRESHING) {
				setState(DONE);
			}
			break;
		}
		// Every event still reaches ListView, so the list scrolls normally while the header is
		// pulled.
		return super.onTouchEvent(ev);
	}
}
