/*
 * Shows orders as tappable rows whose operate menu can be expanded, with at most one menu left
 * open by taps. Taps are tracked through the shared mTempContentView/mTempOperateView pair. Each
 * order keeps its own menu visibility through setOpearateVisibility, so recycled rows redraw the
 * right state. Inside the menu, the operate button toggles a panel of start, over and cancel
 * buttons; start and over are forwarded to the registered OnButtonClickListener. The navigation
 * button opens BaiduMapActivity for a result, and the contact button shows one shared MDialog that
 * places a call.
 */
package net.quanotec.app.jdguanjiaEngineer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.BaiduMapActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.app.jdguanjiaEngineer.view.MDialog;

public class ListOrderedAdapter extends BaseAdapter {
	/**
	 * Adapter-owned copy of the orders, refilled only by setDatas.
	 */
	private List<Order> mOrders = new ArrayList<Order>();
	private Context mContext;
	/**
	 * Content view and operate menu of the row whose menu was opened last, shared by all rows so
	 * that opening a new menu can close the previous one; the menu view also carries that row's
	 * position as its tag.
	 */
	private View mTempContentView, mTempOperateView;
	/**
	 * A single dialog reused for every row; its click listener is swapped on each contact tap, so
	 * it always calls the phone of the order tapped last.
	 */
	private MDialog mDialog;
	private OnButtonClickListener mClickListener;
	/**
	 * Milliseconds used for both the fade and the slide in getListAnim.
	 */
	public static final long DURATION = 100;

	public ListOrderedAdapter(Context context) {
		mContext = context;
		mDialog = new MDialog(context);
		mDialog.setMessage(R.string.call_cus_prompt);
	}

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置数据
	 * 
	 * @param orders
	 */
	public void setDatas(List<Order> orders) {
		// Same copy semantics as in the other list adapters: the caller's list is not kept.
		mOrders.clear();
		mOrders.addAll(orders);
		this.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// No recycled row: inflate one and look every child view up once into the holder; later
		// binds read the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_order_recevied_item, null);
			holder = new ViewHolder();

			holder.operateView = (LinearLayout) convertView
					.findViewById(R.id.rl_order_operate_menu);// 菜单
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_order_type);// 类型
			holder.contentView = convertView.findViewById(R.id.ll_content);// 内容

			holder.chooseView = (LinearLayout) convertView
					.findViewById(R.id.rl_operate_choose);// 操作选择面板
			holder.btnOperate = (Button) convertView
					.findViewById(R.id.btn_operate);
			holder.btnNavigation = (Button) convertView
					.findViewById(R.id.btn_navigation);
			holder.btnContact = (Button) convertView
					.findViewById(R.id.btn_contact);

			holder.ivOperate = (ImageView) convertView
					.findViewById(R.id.iv_operate);
			holder.ivNavigation = (ImageView) convertView
					.findViewById(R.id.iv_navigation);
			holder.ivContact = (ImageView) convertView
					.findViewById(R.id.iv_contact);
			holder.btnStartService = (Button) convertView
					.findViewById(R.id.btn_start_service);
			holder.btnOverService = (Button) convertView
					.findViewById(R.id.btn_over_service);
			holder.btnCancelService = (Button) convertView
					.findViewById(R.id.btn_cancle_service);

			holder.tvOrderCode = (TextView) convertView
					.findViewById(R.id.tv_order_code);// 订单号
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_address);// 地址
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_order_time);// 预约时间
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_client);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_order_status);// 状态
			holder.tvProduct = (TextView) convertView
					.findViewById(R.id.tv_product);// 型号
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);// 内容
			holder.tvAmount = (TextView) convertView
					.findViewById(R.id.tv_amount);// 费用
			holder.tvRemark = (TextView) convertView
					.findViewById(R.id.tv_remarks);// 备注
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Menu state is restored from the Order, not from the recycled view, because that view may
		// still show another order's state; an open menu also gets the pressed background.
		final Order data = (Order) getItem(position);
		holder.ivIcon.setImageResource(Utils.getTypeIcon(data));
		// 操作菜单显示
		holder.operateView.setVisibility(data.getOpearateVisibility());// 0,显示
		if (data.getOpearateVisibility() == View.VISIBLE) {
			holder.contentView
					.setBackgroundResource(R.drawable.list_complete_order_item_pressed);
		} else {
			holder.contentView
					.setBackgroundResource(R.drawable.list_complete_order_item_bg);
		}

		holder.tvOrderCode.setText(getString(R.string.order_code,
				data.getOrderNo()));
		// Street and address are joined without a separator; this text is also what navigation
		// passes on as the address.
		holder.tvLocation.setText(data.getStreet() + data.getAddress());
		holder.tvTime.setText(Utils.getTime(data.getTime()));
		holder.tvName.setText(data.getUsername());
		holder.tvStatus.setText(Utils.getStatus(mContext, data));
		holder.tvStatus.setCompoundDrawables(
				Utils.getIcon(mContext, data), null, null,
				null);
		holder.tvProduct.setText(data.getBrandname());
		holder.tvContent.setText(Utils.getTypeContent(mContext,
				data));
		holder.tvAmount.setText(mContext.getString(R.string.rmb,
				data.getPrice()));
		String remark = data.getRemark();
		// simple replaces a null or empty remark with a placeholder string.
		holder.tvRemark.setText(simple(remark));

		// 获取联系人电话
		final DialogInterface.OnClickListener callListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the dialog's negative button dials, using ACTION_CALL with the URI built
				// from the order's phone number; other buttons do nothing.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					// 跳转到拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Constants
							.URI(data.getTel()));
					mContext.startActivity(intent);
				}

			}
		};

		// A new listener is built on each bind and captures this bind's position, holder and
		// order; it dispatches on the clicked view's id.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_content:// 订单内容按钮
					// Opening: close the previously opened menu and save its closed state to its
					// order, move the pressed background to this row, show this menu with its
					// animation, collapse the choose panel, then record this row as the open one.
					if (holder.operateView.getVisibility() == View.GONE) {
						if (mTempOperateView != null) {// 隐藏前一项的操作面板
							mTempOperateView.setVisibility(View.GONE);
							int tempPos = (Integer) mTempOperateView.getTag();// 记录存储点击前一项
							// The saved position can be past the end after setDatas shrinks the
							// list; for example, with a tap at position 5 and then a list of 3
							// orders, the state save is skipped.
							if (tempPos < ListOrderedAdapter.this.getCount()) {
								// 将前一项的操作面板的隐藏状态保存到 list 中
								Order tempOrder = (Order) getItem(tempPos);
								tempOrder
										.setOpearateVisibility(mTempOperateView
												.getVisibility());
							}
						}

						if (mTempContentView != null) {// tempView 设置为非按下时一样的背景
							mTempContentView
									.setBackgroundResource(R.drawable.list_complete_order_item_bg);
						}
						holder.contentView
								.setBackgroundResource(R.drawable.list_complete_order_item_pressed);// 点击的view背景设置为按下颜色
						mTempContentView = holder.contentView;// 将当前点击按钮设为前一个按钮
						holder.operateView.setVisibility(View.VISIBLE);// 显示当前按钮
						holder.operateView
								.setLayoutAnimation(getListAnim());// 显示动画
						holder.chooseView.setVisibility(View.GONE);// 操作选择面板隐藏
						mTempOperateView = holder.operateView;// 保存当前的 options 操作面板
						// ( 目的是在点击其他 tab 或者 tab 操作菜单中的某个按钮时，点击前一项隐藏操作按钮)
						mTempOperateView.setTag(position);// 保存点击的 tab 的位置
					} else {
						holder.contentView
								.setBackgroundResource(R.drawable.list_complete_order_item_bg);
						holder.operateView.setVisibility(View.GONE);
					}
					// Persists the result of either branch in the order, so getView restores it
					// after scrolling.
					data.setOpearateVisibility(holder.operateView
							.getVisibility());
					break;
				case R.id.btn_operate:// 操作按钮
					// Toggles the start/over/cancel panel; when it opens, only the operate
					// indicator image is shown.
					if (holder.chooseView.getVisibility() == View.GONE) {
						holder.chooseView.setVisibility(View.VISIBLE);
						holder.chooseView
								.setLayoutAnimation(getListAnim());// 显示动画
						holder.ivOperate.setVisibility(View.VISIBLE);
						holder.ivNavigation.setVisibility(View.INVISIBLE);
						holder.ivContact.setVisibility(View.INVISIBLE);
					} else {
						holder.chooseView.setVisibility(View.GONE);
					}
					// 通过标志位和订单状态，判断那些需要显示
					if (data.getStatus() == Constants.STATUS.STATUS_VISIT) {
						holder.btnOverService.setVisibility(View.VISIBLE);
						Integer orderType = Integer.valueOf(data.getType());
						if (orderType == Constants.TYPE.TYPE_MAINTAIN) {// 类型为故障类型
							holder.btnOverService.setText(getString(R.string.lable_update_hitch));
						} else if (orderType == Constants.TYPE.TYPE_RECYCLE) {// 类型为报价
							holder.btnOverService.setText(getString(R.string.lable_update_price));
						} else {
							holder.btnOverService.setVisibility(View.GONE);
						}
					} else {
						holder.btnOverService.setVisibility(View.GONE);
					}
					break;
				// Navigation requires mContext to be an Activity, since it is cast for
				// startActivityForResult; the result comes back to that Activity with
				// Constants.REQUEST_CODE.
				case R.id.btn_navigation:
					holder.operateView.setVisibility(View.GONE);// 隐藏操作面板
					mTempContentView
							.setBackgroundResource(R.drawable.list_complete_order_item_bg);
					// 跳转到百度地图
					Activity activity = (Activity) mContext;
					Intent intent = new Intent(mContext, BaiduMapActivity.class);
					// Sends the displayed street-plus-address text together with the raw
					// coordinates.
					intent.putExtra("address", holder.tvLocation.getText()
							.toString());
					intent.putExtra("latitude", data.getLatiude());
					intent.putExtra("longitude", data.getLongitude());
					activity.startActivityForResult(intent,
							Constants.REQUEST_CODE);
					activity.overridePendingTransition(R.anim.base_slide_right_in, 0);
					break;
				case R.id.btn_contact:
					holder.operateView.setVisibility(View.GONE);// 隐藏操作面板
					mTempContentView
							.setBackgroundResource(R.drawable.list_complete_order_item_bg);
					// 拨打电话
					mDialog.setOnClickListener(callListener);
					mDialog.show();
					break;
				// Start and over both forward the clicked view and the order, so the listener
				// tells them apart by view id; cancel only closes the panel.
				case R.id.btn_start_service:
					holder.chooseView.setVisibility(View.GONE);
					if (mClickListener != null) {
						mClickListener.onButtonClick(v, data);
					}
					break;
				case R.id.btn_over_service:
					holder.chooseView.setVisibility(View.GONE);
					if (mClickListener != null) {
						mClickListener.onButtonClick(v, data);
					}
					break;
				case R.id.btn_cancle_service:
					holder.chooseView.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		};

		// The start button's label depends on the order, via Utils.getMaintain.
		holder.btnStartService.setText(Utils.getMaintain(mContext,
				data));
		// Listeners are reattached on every bind; otherwise a recycled row would keep acting on
		// the order it showed before.
		holder.contentView.setOnClickListener(clickListener);
		holder.btnOperate.setOnClickListener(clickListener);// 操作
		holder.btnNavigation.setOnClickListener(clickListener);// 地址导航
		holder.btnContact.setOnClickListener(clickListener);// 联系客户
		holder.btnStartService.setOnClickListener(clickListener);// 开始服务
		holder.btnOverService.setOnClickListener(clickListener);// 结束服务
		holder.btnCancelService.setOnClickListener(clickListener);// 取消服务

		return convertView;
	}

	/**
	 * 化简字符串
	 * 
	 * @param content
	 * @return
	 */
	private String simple(String content) {
		if (content == null || content.isEmpty()) {
			return mContext.getString(R.string.null_value);
		}
		return content;
	}

	public String getString(int res) {
		return mContext.getString(res);
	}

	/**
	 * Formats the string resource with the given arguments, as Context.getString does.
	 */
	public String getString(int res, Object... object) {
		return mContext.getString(res, object);
	}

	static class ViewHolder {
		LinearLayout operateView;
		View contentView;
		ImageView ivIcon;

		LinearLayout chooseView;
		Button btnOperate, btnNavigation, btnContact;
		ImageView ivOperate, ivNavigation, ivContact;
		Button btnStartService, btnOverService, btnCancelService;

		TextView tvOrderCode;
		TextView tvTime;
		TextView tvName;
		TextView tvLocation;
		TextView tvContent;
		TextView tvStatus;
		TextView tvProduct;
		TextView tvAmount;
		TextView tvRemark;
	}

	/**
	 * 开始服务 或者 结束服务
	 * 
	 * @param listener
	 */
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Receives the start-service and over-service taps, with the order of the row tapped.
	 */
	public interface OnButtonClickListener {
		void onButtonClick(View v, Order order);
	}

	/**
	 * A new controller is built on each call. Each child fades from 0 to 1 while sliding down from
	 * one own height above, over DURATION. Children start 0.2 of the set's duration apart, so 20
	 * ms apart at 100 ms.
	 */
	public LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(DURATION);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(DURATION);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.2f);
		return controller;
	}
}
