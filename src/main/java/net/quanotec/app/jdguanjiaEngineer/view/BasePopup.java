/*
 * Shows a full-screen popup window whose visible box can be placed next to an anchor view, with
 * optional up and down arrows. It also offers a progress dialog, toasts and logging to subclasses.
 * The class wraps the creating Activity as its Context, and each constructor builds a PopupWindow
 * that the setters, show methods and update methods then pass calls to. setContentView must run
 * before any show method, because it finds the wrap_pop, up, down and parent_pop views that the
 * positioning and click handling rely on. Clicks on the backdrop, and on any view a subclass binds
 * in initListener, go through one shared listener that may dismiss the popup and then calls the
 * onClick hook.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.utils.UnitConvertUtil;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

public abstract class BasePopup extends ContextWrapper {
    /**
     * Color 0 is fully transparent. Every instance shares this one drawable as its default
     * background, and setCancelable puts it back.
     */
    public static final Drawable DRAWABLE = new PaintDrawable(0);
    public static final int INPUT_METHOD_FROM_FOCUSABLE = 0;
    public static final int INPUT_METHOD_NEEDED = 1;
    public static final int INPUT_METHOD_NOT_NEEDED = 2;
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;
    private PopupWindow mPopupWindow;

    private String mTag = "BasePopup";

    private int mAnimationStyle = R.style.popwin_anim_style;
    private boolean mTouchable = true;
    /**
     * The value -1 matches neither DIRECTION_UP nor DIRECTION_DOWN. It means showAtLocation and
     * spotting choose above or below by the room left over the 50dp title height.
     */
    private int DIRECTION = -1;
    private ProgressDialog mProgressDialog;
    private View mView;
    private View mContentView;
    private LinearLayout mWrapView;
    private ImageView mIvUp;
    private ImageView mIvDown;
    private FrameLayout mParentView;
    /**
     * Holds the 10dp overlap in pixels, which initPopup works out once for the current density.
     */
    private int mDip2pxUp;
    private int mTitleHeight;
    private int mStyle = STYLE_HAVE_ARROWS;
    public static final int STYLE_NONE_ARROWS = 0;
    public static final int STYLE_HAVE_ARROWS = 1;
    /**
     * The screen size in pixels is read once, when the popup is built, and is not read again
     * later.
     */
    public int SREEN_HEIGHT;
    public int SREEN_WIDTH;

    public BasePopup(Context context) {
        super(context);
        mPopupWindow = new PopupWindow(context);
        initPopup(context);

    }

    public BasePopup(Context context, AttributeSet attrs) {
        super(context);
        mPopupWindow = new PopupWindow(context, attrs);
        initPopup(context);

    }

    public BasePopup(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        mPopupWindow = new PopupWindow(context, attrs, defStyle);
        initPopup(context);

    }

    public BasePopup(Context context, AttributeSet attrs, int defStyle,
                     int defStyleRes) {
        super(context);
        mPopupWindow = new PopupWindow(context, attrs, defStyle, defStyleRes);
        initPopup(context);

    }

    private void initPopup(Context context) {
        mTag = this.getClass().getName();
        // The window fills the parent, so the wrap view inside it can be placed with absolute setX
        // and setY values taken from screen positions.
        this.mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        this.mPopupWindow.setBackgroundDrawable(DRAWABLE);
        this.mPopupWindow.setOutsideTouchable(mTouchable);
        mDip2pxUp = UnitConvertUtil.dip2px(this, 10);
        mTitleHeight = UnitConvertUtil.dip2px(this, 50);

        // This cast needs an Activity context, and any other Context throws ClassCastException
        // here. getActivity depends on the same rule.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        SREEN_WIDTH = point.x;
        SREEN_HEIGHT = point.y;
    }

    public void setFocusable(boolean focusable) {
        this.mPopupWindow.setFocusable(focusable);
    }


    public void setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        this.mPopupWindow.setAnimationStyle(mAnimationStyle);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.mPopupWindow.setBackgroundDrawable(background);
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setOutsideTouchable(boolean touchable) {
        mTouchable = touchable;
        this.mPopupWindow.setOutsideTouchable(touchable);
    }

    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            // Only the background changes. A cancelable popup gets the transparent DRAWABLE back,
            // and otherwise the background is removed.
            this.mPopupWindow.setBackgroundDrawable(DRAWABLE);
        } else {
            this.mPopupWindow.setBackgroundDrawable(null);
        }
    }

    public void setInputMethodMode(int mode) {
        this.mPopupWindow.setInputMethodMode(mode);
    }

    public void setSoftInputMode(int mode) {
        this.mPopupWindow.setSoftInputMode(mode);
    }

    public void setWindowLayoutMode(int widthSpec, int heightSpec) {
        this.mPopupWindow.setWindowLayoutMode(widthSpec, heightSpec);
    }

    public void initListener(View.OnClickListener listener) {
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * 设置下拉弹窗方向
     *
     * @param direction 参考 {@link #DIRECTION_UP} , {@link #DIRECTION_DOWN}
     */
    public void setDirection(int direction) {
        DIRECTION = direction;
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow setContentView(int layoutResID) {
        // The layout is inflated with no root, so layout_ attributes on its root view are not
        // applied.
        mContentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, null,
                false);
        return setContentView(mContentView);
    }

    public PopupWindow setContentView(View contentView) {
        // A null view is ignored. The window and the cached child views stay as they were, and the
        // window is still returned.
        if (contentView != null) {
            mContentView = contentView;
            this.mPopupWindow.setContentView(contentView);
            // A layout that lacks one of these ids leaves that field null. The arrows and
            // parent_pop are optional, but showAtLocation shows nothing without wrap_pop.
            mWrapView = (LinearLayout) contentView.findViewById(R.id.wrap_pop);
            mIvUp = (ImageView) contentView.findViewById(R.id.up);
            mIvDown = (ImageView) contentView.findViewById(R.id.down);
            mParentView = (FrameLayout) contentView.findViewById(R.id.parent_pop);
            // A tap on the full-screen backdrop goes through mClickListener, so whether it
            // dismisses follows mTouchable.
            if (mParentView != null)
                mParentView.setOnClickListener(mClickListener);

        }
        return mPopupWindow;
    }

    public View findViewById(int id) {
        // This needs a content view to be set first, or getContentView returns null and this line
        // throws.
        return this.getContentView().findViewById(id);
    }

    public ProgressDialog showLoad(int message) {
        return showLoad(getString(message));
    }

    public ProgressDialog showLoad(String message) {
        // A dialog that is already showing is reused and only gets the new message, so repeated
        // calls never stack dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog = new ProgressDialog(this,
                    ProgressDialog.THEME_TRADITIONAL);
            mProgressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user cannot cancel the dialog. Only loadDismiss closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    public void loadDismiss() {
        // Dismissal is skipped once the Activity is finishing.
        if (mProgressDialog != null && !getActivity().isFinishing())
            mProgressDialog.dismiss();
    }

    /**
     * Positions the wrap view next to the parent view and shows the popup.
     *
     * @param parent the parent view to get the {@link View#getWindowToken()}
     *               token from
     */
    public void showAtLocation(final View parent, final int gravity, final int x, final int y) {
        // Runs on every show, so subclasses bind their buttons to the shared listener before the
        // window appears.
        this.initListener(mClickListener);
        if (mPopupWindow != null && parent != null) {
            mView = parent;
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            if (mWrapView != null) {
                // Here x and y are taken as dp and converted to pixels, unlike the gravity-based
                // PopupWindow offsets.
                final int dip2pxx = UnitConvertUtil.dip2px(this, x);
                final int dip2pxy = UnitConvertUtil.dip2px(this, y);
                if (mIvDown != null)
                    mIvDown.setVisibility(View.GONE);
                // This is the anchor's height less the 10dp overlap. Added to the anchor's top, it
                // gives a y just above the anchor's bottom edge.
                int heiget = parent.getHeight() - mDip2pxUp;
                int getX = location[0] + dip2pxx;
                int[] widget = Utils.getWidgetWidthAndHeight(mWrapView);
                int wight = widget[0];
                // The box is kept inside the screen's right edge. For example, with a 1080 screen,
                // an anchor left of 900 and a box 300 wide, 1200 > 1080, so x becomes 780.
                if (getX + wight > SREEN_WIDTH)
                    getX = SREEN_WIDTH - wight;
                mWrapView.setX(getX);
                // spotting ignores its getY argument and works from location every time. The
                // nested calls therefore return the same value as one call, and they also set the
                // arrow visibility.
                int getY = spotting(location, spotting(location, spotting(location, 0)));
                // DOWN places the box at the anchor's bottom less the overlap and y. UP places it
                // above, at spotting's value plus y.
                if (DIRECTION == DIRECTION_DOWN)
                    mWrapView.setY(location[1] + heiget - dip2pxy);
                else if (DIRECTION == DIRECTION_UP)
                    mWrapView.setY(getY + dip2pxy);
                else {
                    // In automatic mode, take density 3, so the title height is 150px and the
                    // overlap is 30px. An anchor top of 300 with a box 200 high gives 300 - 200 +
                    // 30 = 130. That is not above 150, so the box goes below the anchor.
                    if (mStyle == STYLE_HAVE_ARROWS) {
                        if (getY > mTitleHeight) {
                            mWrapView.setY(getY + dip2pxy);
                        } else
                            mWrapView.setY(location[1] + heiget - dip2pxy);
                    } else {
                        if (getY > mTitleHeight) {
                            mWrapView.setY(getY + dip2pxy);
                        } else
                            mWrapView.setY(location[1] + parent.getHeight() + dip2pxy);
                    }
                }
                // The show is deferred through the anchor's message queue. Offsets are 0,0 because
                // the wrap view inside the full-screen window already carries the position.
                parent.post(new Runnable() {
                    public void run() {
                        mPopupWindow.showAtLocation(parent, gravity, 0, 0);
                    }
                });
            }
        }
    }

    /**
     * The result is the anchor's top minus the wrap view's measured height plus the 10dp overlap.
     * For example, 600 - 200 + 30 gives 430. The incoming getY is overwritten. A missing up or down
     * view is skipped.
     */
    private int spotting(int[] location, int getY) {

        getY = location[1]
                - Utils
                .getWidgetWidthAndHeight(mWrapView)[1]
                + mDip2pxUp;

        // Without arrows, both arrows are hidden and the box sits flush above the anchor. Its
        // layout height is used here, not the measured height used above.
        if (mStyle == STYLE_NONE_ARROWS) {
            showArrows(View.GONE, View.GONE);
            getY = location[1] - mWrapView.getHeight();
        } else if (DIRECTION == DIRECTION_DOWN) {
            showArrows(View.VISIBLE, View.GONE);
        } else if (DIRECTION == DIRECTION_UP) {
            showArrows(View.GONE, View.VISIBLE);
        } else {
            // This is the same 50dp test that showAtLocation uses, so the arrow matches the
            // placement. The down arrow shows when the box is above the anchor, and the up arrow
            // shows when it is below.
            if (getY > mTitleHeight) {
                showArrows(View.GONE, View.VISIBLE);
            } else {
                showArrows(View.VISIBLE, View.GONE);
            }
        }
        return getY;
    }

    /** Sets the up and down arrows' visibility; a layout without them is left as it is. */
    private void showArrows(int up, int down) {
        if (mIvUp != null)
            mIvUp.setVisibility(up);
        if (mIvDown != null)
            mIvDown.setVisibility(down);
    }

    public void showAtLocation(final View parent, int xOffset, int yOffset) {
        // The x and y offsets still go to the dp-based positioning above. Gravity only affects how
        // the full-screen window itself is placed.
        this.showAtLocation(parent, Gravity.CENTER, xOffset, yOffset);
    }

    public void showAtLocation(View parent) {
        this.showAtLocation(parent, 0, 0);
    }

    public void show(final View parent) {
        this.initListener(mClickListener);
        if (mPopupWindow != null && parent != null) {
            mView = parent;
            // Centres the full-screen window. The wrap view is not moved, and the arrows are left
            // as they are.
            parent.post(new Runnable() {
                public void run() {
                    mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    /**
     * @param parent  the popup's anchor view
     * @param xoff    A x offset added to the location of the anchor view
     * @param yoff    A y offset added to the location of the anchor view
     * @param gravity not used
     */
    public void showAsDropDown(final View parent, final int xoff, final int yoff, final int gravity) {
        this.initListener(mClickListener);
        if (mPopupWindow != null && parent != null) {
            mView = parent;
            parent.post(new Runnable() {
                public void run() {
                    // Standard PopupWindow drop-down below the anchor with raw pixel offsets. The
                    // gravity argument is never passed on.
                    mPopupWindow.showAsDropDown(parent, xoff, yoff);
                }
            });
        }
    }

    public void showAsDropDown(View parent, int xoff, int yoff) {
        if (parent != null)
            showAsDropDown(parent, xoff, yoff, Gravity.CENTER);
    }

    public void showDropDown(View parent) {
        if (parent != null)
            showAsDropDown(parent, 0, 0);
    }

    /**
     * Dismisses only when mTouchable is true. After setOutsideTouchable(false), clicks still reach
     * onClick, but closing the popup is up to the subclass.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPopupWindow != null) {
                if (mTouchable)
                    mPopupWindow.dismiss();
                BasePopup.this.onClick(v);
            }
        }
    };

    @Deprecated
    public View.OnClickListener getClick() {
        return mClickListener;
    }

    /**
     * Empty hook that subclasses override. It receives every view routed through the shared
     * listener.
     */
    public void onClick(View v) {

    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int res) {
        showToast(getString(res));
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public Context getContext() {
        return this.getBaseContext();
    }

    public Activity getActivity() {
        return (Activity) getBaseContext();
    }

    public View getParent() {
        return mView;
    }

    public void setParent(View view) {
        mView = view;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Requests made after the Activity starts finishing are dropped without any error.
        if (!getActivity().isFinishing())
            getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {
        if (!getActivity().isFinishing())
            getActivity().startActivity(intent);
    }

    public void setIgnoreCheekPress() {
        mPopupWindow.setIgnoreCheekPress();
    }

    public void setTouchInterceptor(View.OnTouchListener l) {
        mPopupWindow.setTouchInterceptor(l);
    }

    public int getMaxAvailableHeight(View anchor) {
        return getMaxAvailableHeight(anchor, 0);
    }

    public int getMaxAvailableHeight(View anchor, int yOffset) {
        return getMaxAvailableHeight(anchor, yOffset, false);
    }

    public int getMaxAvailableHeight(View anchor, int yOffset,
                                     boolean subtractWindowDecor) {
        // subtractWindowDecor is not passed on, so all three overloads give PopupWindow's plain
        // result for the anchor and offset.
        return mPopupWindow.getMaxAvailableHeight(anchor, yOffset);
    }

    public void setClippingEnabled(boolean enabled) {
        mPopupWindow.setClippingEnabled(enabled);
    }

    public void setSplitTouchEnabled(boolean enabled) {
        mPopupWindow.setSplitTouchEnabled(enabled);

    }

    public void update() {
        mPopupWindow.update();
    }

    public void update(int width, int height) {
        mPopupWindow.update(width, height);
    }

    public void update(int x, int y, int width, int height) {
        this.update(x, y, width, height, false);
    }

    public void update(int x, int y, int width, int height, boolean force) {
        mPopupWindow.update(x, y, width, height, force);
    }

    public void update(View anchor, int width, int height) {
        update(anchor, false, 0, 0, true, width, height);
    }

    public void update(View anchor, int xoff, int yoff, int width, int height) {
        update(anchor, true, xoff, yoff, true, width, height);
    }

    private void update(View anchor, boolean updateLocation, int xoff,
                        int yoff, boolean updateDimension, int width, int height) {
        // The updateLocation and updateDimension flags are not read. Both public anchor overloads
        // end in the same PopupWindow call, and the shorter one uses zero offsets.
        mPopupWindow.update(anchor, xoff, yoff, width, height);
    }

    public boolean isTouchable() {
        // This returns the cached flag rather than asking the window. Only setOutsideTouchable
        // changes it and the window's setting together.
        return mTouchable;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public boolean isOutsideTouchable() {
        return mPopupWindow.isOutsideTouchable();
    }

    public String getText(TextView textView) {
        return textView.getText().toString();
    }

    public void i(String message) {
        // The tag is the runtime subclass name set in initPopup, and null messages are dropped.
        if (message != null)
            Log.i(mTag, message);
    }

    public void d(String message) {
        if (message != null)
            Log.d(mTag, message);
    }

    public void e(String message) {
        if (message != null)
            Log.e(mTag, message);
    }
}
