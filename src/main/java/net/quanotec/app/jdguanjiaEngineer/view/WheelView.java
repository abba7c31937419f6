/*
 * Draws a vertical picker that keeps the adapter's current item centred and redraws it as the
 * finger drags. A drag is measured from the DOWN position and converted into whole item steps
 * through setCurrentItem, which notifies listeners. The remainder under one item becomes mOffset,
 * a pixel shift applied in onDraw. Cyclic mode wraps indexes, and non-cyclic mode clamps them to
 * the adapter's range.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.WheelAdapter;
import net.quanotec.app.jdguanjiaEngineer.listener.OnWheelChangedListener;

/**
 * 滚轮：以当前项为中心画出可见的几项(背景 wheel_bg，当前项的底条 wheel_val)，
 * 上下拖动每过一项的高度换一项。
 */
public class WheelView extends View {

	/** 文字大小(sp) */
	private static final int TEXT_SIZE = 18;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	/**
	 * Row count used for the measured height; onDraw treats half of it, rounded down, as the rows
	 * on each side of the centre.
	 */
	private int mVisibleItems = 5;
	private boolean isCyclic;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint mPaint;
	private int mItemHeight;
	private Drawable mCenterDrawable;
	/** 按下时的位置和当前项 */
	private float mDownY;
	private int mDownItem;
	/** 拖动中不足一项的偏移(像素) */
	private int mOffset;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics()));
		// An item is twice the text size. At 18 sp on a density of 2 the text is 36 px, so each
		// item is 72 px.
		mItemHeight = (int) (mPaint.getTextSize() * 2);
		setBackgroundResource(R.drawable.wheel_bg);
		mCenterDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项，有变化时通知监听器。循环时下标绕回，不循环时越界的下标不理会。
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (isCyclic) {
			// The wrap also works for negatives: with 10 items, -1 becomes (-1 + 10) % 10 = 9 and
			// 12 becomes 2.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Setting the same item again neither notifies listeners nor redraws.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows the adapter's maximum length in widths of one CJK character at the current
		// text size.
		int width = mAdapter == null ? 0 : (int) (mAdapter.getMaximumLength() * mPaint.measureText("字"));
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		mCenterDrawable.setBounds(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2);
		mCenterDrawable.draw(canvas);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getItemsCount();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs
		// vertically on the middle line, and mOffset then shifts every row.
		float baseline = center - (fm.ascent + fm.descent) / 2 + mOffset;
		// 多画一项，拖动时滑进来的一项也看得见
		int half = mVisibleItems / 2 + 1;
		// With 5 visible items half is 3, so seven rows from -3 to 3 are drawn and rows outside
		// the view are clipped.
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (isCyclic && count > 0) {
				index = (index % count + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, baseline + i * mItemHeight, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false with no items declines the gesture, so no later events of it arrive
		// here.
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDownItem = mCurrentItem;
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指上移，后面的项上来；离中心最近的一项成为当前项
			float distance = mDownY - event.getY();
			// With 72 px items and a 100 px upward drag, 100 / 72 rounds to 1 step, and the offset
			// becomes 72 - 100 = -28, so rows sit 28 px above their slots.
			int steps = Math.round(distance / mItemHeight);
			int item = mDownItem + steps;
			if (!isCyclic) {
				item = Math.max(0, Math.min(item, mAdapter.getItemsCount() - 1));
			}
			// When clamping changed the item at either end, no leftover shift is drawn.
			mOffset = item == mDownItem + steps ? (int) (steps * mItemHeight - distance) : 0;
			setCurrentItem(item);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			break;
		}
		// Consuming the DOWN event is what keeps MOVE and UP events coming to this view.
		return true;
	}
}
