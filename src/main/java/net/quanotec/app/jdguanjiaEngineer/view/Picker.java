/*
 * Shows a dialog with a wheel over a string array, a title, a text of the selected item and one
 * accept button. setDatas inflates the layout, builds the wheel and copies the current title,
 * visible count, cyclic flag and selection into it. Those setters and setTitle must therefore run
 * before setDatas to take effect. setOnClickListener must run before showDialog, which attaches it
 * to the button. Turning the wheel updates mCurrentItem and the selection text, and getText reads
 * the array at that index.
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
import net.quanotec.app.jdguanjiaEngineer.adapter.ArrayWheelAdapter;
import net.quanotec.app.jdguanjiaEngineer.listener.OnWheelChangedListener;

/**
 * Dialog 工具类
 * 
 */
public class Picker extends Dialog {

	private View mContentView;
	private CharSequence mTitle;
	private View.OnClickListener mClickListener;
	private Context mContext;
	private View mParent;
	private WheelView mWheelView;
	private String[] mScops;
	private TextView mTvSelect;
	/**
	 * Index into mScops. setCurrentItem only stores it; the wheel picks it up in showDialog or in
	 * the next setDatas.
	 */
	private int mCurrentItem = 0;
	private int mVisibleItems = 5;
	private boolean isCyclic;

	public Picker(Context context) {
		super(context, R.style.TRANSDIALOG);
		mContext = context;
	}

	public Picker(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public Picker(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	/**
	 * @param parent
	 *            如果父view为null , 弹出框不属于任何父视图
	 */
	public void showDialog(View parent) {
		// Also stops show from running before setDatas, since the content view and the wheel exist
		// only after that call.
		if (mScops == null || mTvSelect == null)
			throw new IllegalStateException(" Please set the datas! Call the setDatas(int resId) or setDatas(String array) method. ");
		// With no parent, getParentView returns the dialog's own content view.
		mParent = parent == null ? getContentView() : parent;
		Button button = (Button) getContentView().findViewById(R.id.btn_accept_order_scop);
		button.setOnClickListener(mClickListener);
		if (mWheelView != null) {
			// Pushes a selection set after setDatas onto the wheel before showing.
			mWheelView.setCurrentItem(getCurrentItem());
		}
		super.show();
	}

	@Override
	public void show() {
		showDialog(null);
	}

	private void initWheelView(WheelView wheelView, ArrayWheelAdapter<?> adapter) {
		wheelView.setAdapter(adapter);
		wheelView.setVisibleItems(mVisibleItems);
		wheelView.setCurrentItem(mCurrentItem);
		wheelView.setCyclic(isCyclic);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps mCurrentItem in step with the wheel so getText returns the value shown;
				// newValue indexes mScops directly.
				setCurrentItem(newValue);
				if (mTvSelect != null) {
					mTvSelect.setText(mScops[newValue]);
				}
			}
		});
	}

	/**
	 * 获取 ContentView
	 * 
	 * @return
	 */
	public View getContentView() {
		return mContentView;
	}

	/**
	 * 设置ContentView
	 */
	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		mContentView = contentView;
	}

	/**
	 * 当前选中位置
	 * 
	 * @return
	 */
	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前选中项
	 * 
	 * @param currentItem
	 */
	public void setCurrentItem(int currentItem) {
		mCurrentItem = currentItem;
	}

	/**
	 * 获取弹框显示所在的View
	 * 
	 * @return
	 */
	public View getParentView() {
		return mParent;
	}

	/**
	 * 获取当前选择值
	 * 
	 * @return
	 */
	public String getText() {
		if (mScops == null || mTvSelect == null)
			throw new IllegalStateException(" Please set the datas! Call the setDatas(int resId) or setDatas(String array) method. ");
		// An index set through setCurrentItem outside 0 to length minus one throws
		// ArrayIndexOutOfBoundsException here.
		return mScops[getCurrentItem()];
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	/**
	 * 显示多少项
	 * 
	 * @return
	 */
	public int getVisibleItems() {
		return mVisibleItems;
	}

	/**
	 * 设置显示多少项
	 * 
	 * @param visibleItems
	 */
	public void setVisibleItems(int visibleItems) {
		mVisibleItems = visibleItems;
	}

	/**
	 * 获取是否循环
	 * 
	 * @return
	 */
	public boolean isCyclic() {
		return isCyclic;
	}

	/**
	 * 获取数组
	 * 
	 * @return
	 */
	public String[] getDatas() {
		return mScops;
	}

	/**
	 * 设置显示数组
	 * 
	 * @param resId
	 */
	public void setDatas(int resId) {
		mScops = mContext.getResources().getStringArray(resId);
		setDatas(mScops);
	}

	/**
	 * 设置数组
	 * 
	 * @param array
	 */
	public void setDatas(String[] array) {
		mScops = array;
		// Each call inflates a new layout and a new wheel, and drops the previous ones along with
		// their listeners.
		View dialogView = View.inflate(mContext, R.layout.dialog_accept_order_scop, null);
		setContentView(dialogView);
		initDailog(new ArrayWheelAdapter<Object>(mScops));
	}

	/**
	 * 将适配器中的各项作为数组设置
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		// Copies each item through getItem, so the array holds the same strings the adapter gives.
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			items[i] = adapter.getItem(i);
		}
		setDatas(items);
	}

	private void initDailog(ArrayWheelAdapter<?> adapter) {
		mWheelView = (WheelView) getContentView().findViewById(R.id.wv_accept_order_scop);
		initWheelView(mWheelView, adapter);
		// 设置标题
		TextView tvTitle = (TextView) getContentView().findViewById(R.id.tv_title);
		// Copies the title at setup time; a later setTitle changes only the window title, not this
		// text view.
		tvTitle.setText(getTitle());
		// 设置当前选中
		mTvSelect = (TextView) getContentView().findViewById(R.id.tv_select);
		mTvSelect.setText(adapter.getItem(mWheelView.getCurrentItem()));
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setAttributes(lp);
	}

	/**
	 * 获取标题
	 * 
	 * @return
	 */
	public CharSequence getTitle() {
		return mTitle;
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		super.setTitle(mTitle);
	}

	@Override
	public void setTitle(int resId) {
		// Stores the resolved string so that getTitle, and the tv_title text set in setDatas, get
		// text rather than the id.
		mTitle = mContext.getString(resId);
		super.setTitle(resId);
	}

	/**
	 * 设置点击事件
	 * 
	 * @param clickListener
	 */
	public void setOnClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

}
