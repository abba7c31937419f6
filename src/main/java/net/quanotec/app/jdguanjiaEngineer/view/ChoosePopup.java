/*
 * Offers a two-wheel picker in a centred popup with no arrows. The right wheel's choices depend on
 * the left wheel's current item: right[i] lists the options for left[i]. The data setters store
 * the arrays and reset both indices, and showDialog builds fresh wheels from them each time. Every
 * wheel change rewrites the preview text as left, then the "－" separator, then right, and saves
 * both indices. Pressing Complete passes that text and the anchor view to OnTextChangeListener and
 * then closes the popup.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.adapter.ArrayWheelAdapter;
import net.quanotec.app.jdguanjiaEngineer.listener.OnWheelChangedListener;

public class ChoosePopup extends BasePopup {

    public static final int TIME_OFFERSER = 3;// 时间选择器可选的时间左右偏差值
    public static final String SPACE = "－";// 两时间之间连接符

    /**
     * This is the result callback. It is separate from the base class's private click listener,
     * which routes the Complete button here.
     */
    private OnTextChangeListener mClickListener;
    private TextView mTvTitle;
    private TextView mTvData;
    private Button mBtnComplete;
    private LinearLayout mLLContent;

    public static final int VISIBLE_ITME_COUNTS = 5;// 滚轮可见条目数量

    private String[] mLeftDatas = new String[]{};
    /**
     * Both arrays start empty rather than null. Row i of mRightDatas holds the right-wheel choices
     * for mLeftDatas[i].
     */
    private String[][] mRightDatas = new String[][]{};

    /**
     * The indices persist between shows. setText writes them back, so the next showDialog opens at
     * the last selection.
     */
    private int mLeftIndex;

    private int mRightIndex;

    public interface OnTextChangeListener {
        void onTextChange(View v, String time);
    }

    public ChoosePopup(Context context) {
        super(context);
        this.setContentView(R.layout.pop_timer);
        this.setStyle(STYLE_NONE_ARROWS);
        // Turning outside touch off also stops the base click listener from dismissing, which is
        // why onClick calls dismiss itself.
        this.setOutsideTouchable(false);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvData = (TextView) this.findViewById(R.id.tv_time);
        mBtnComplete = (Button) this.findViewById(R.id.btn_complete);
        mLLContent = (LinearLayout) this.findViewById(R.id.timePicker);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setLeftDatas(String[] datas) {
        // Both data setters reset the indices, so setLeftIndex and setRightIndex only take effect
        // when called after the data is set.
        mLeftIndex = 0;
        mRightIndex = 0;
        mLeftDatas = datas;
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public void setLeftIndex(int leftIndex) {
        mLeftIndex = leftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    public void setRightIndex(int rightIndex) {
        mRightIndex = rightIndex;
    }

    public void setRightDatas(String[][] datas) {
        mLeftIndex = 0;
        mRightIndex = 0;
        mRightDatas = datas;
    }

    /**
     * 年or时间(前)
     **/
    public void setLeftDatas(List<String> datas) {
        // A null list is ignored, and the current data and indices stay as they were.
        if (datas != null) {
            String[] data = new String[datas.size()];
            for (int i = 0; i < datas.size(); ++i) {
                data[i] = datas.get(i);
            }
            setLeftDatas(data);
        }
    }

    /**
     * 月or时间(后)，不再生效
     **/
    @Deprecated
    public void setRightDatas(List<String> datas) {
        if (datas != null) {
            String[] data = new String[datas.size()];
            for (int i = 0; i < datas.size(); ++i) {
                data[i] = datas.get(i);
            }
        }
    }

    @Override
    public void initListener(View.OnClickListener listener) {
        super.initListener(listener);
        // The base class calls this before every show, so the Complete button always routes
        // through the shared listener to onClick.
        mBtnComplete.setOnClickListener(listener);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_complete) {
            // With no listener set, pressing Complete neither reports anything nor closes the
            // popup.
            if (this.mClickListener != null) {
                this.mClickListener.onTextChange(getParent(), mTvData
                        .getText().toString());
                this.dismiss();
            }
        }
    }

    public void showDialog(View view) {
        // The fields are passed in here, and this is the only caller, so the wheels and setText
        // read the same arrays.
        showSelectDialog(mLeftDatas, mRightDatas, view);
    }

    /**
     * 设置时间选择器  v  父视图
     */

    @SuppressLint("RtlHardcoded")
    private void showSelectDialog(String[] left, String[][] right, View v) {
        // Old wheels are removed so that repeated shows don't stack extra wheels.
        mLLContent.removeAllViews();
        StringBuffer sb = new StringBuffer();
        // Builds the first preview from the saved indices. For example, left {"A","B"} and right
        // {{"a1","a2"},{"b1"}} at indices 1 and 0 give "B－b1".
        if (left != null) {
            if (left.length > mLeftIndex) {
                sb.append(left[mLeftIndex]);
            }
        }
        if (right != null) {
            if (right.length > mLeftIndex) {
                String[] temp = right[mLeftIndex];
                if (temp != null)
                    if (temp.length > mRightIndex) {
                        sb.append(SPACE);
                        sb.append(right[mLeftIndex][mRightIndex]);
                    }
            }
        }
        mTvData.setText(sb.toString());

        // For example, a 1080 screen with 20px padding on each side gives 1040, so each wheel is
        // 520 wide.
        int width = SREEN_WIDTH - mLLContent.getPaddingLeft()
                - mLLContent.getPaddingRight();
        final WheelView wheelLeft = new WheelView(this);
        wheelLeft.setVisibleItems(VISIBLE_ITME_COUNTS);
        wheelLeft.setCyclic(false);
        wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
        wheelLeft.setCurrentItem(mLeftIndex);

        final WheelView wheelRight = new WheelView(this);
        wheelRight.setVisibleItems(VISIBLE_ITME_COUNTS);
        wheelRight.setCyclic(false);
        if (right != null && right.length > mLeftIndex && right[mLeftIndex] != null) {
            wheelRight.setAdapter(new ArrayWheelAdapter<String>(
                    right[mLeftIndex]));
        }
        wheelRight.setCurrentItem(mRightIndex);
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
                width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        // When the right wheel won't be added, the left wheel takes the full width and is centred.
        if (right != null && right.length > mLeftIndex && right[mLeftIndex] != null
                && right[mLeftIndex].length > mRightIndex) {
            paramsLeft.gravity = Gravity.LEFT;
        } else {
            paramsLeft.width = width;
            paramsLeft.gravity = Gravity.CENTER;
        }
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
                width / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (left != null && left.length != 0) {
            paramsRight.gravity = Gravity.RIGHT;
        } else {
            paramsRight.width = width;
            paramsRight.gravity = Gravity.CENTER;
        }
        // A wheel is added only when its saved index is in range, so an out-of-range index hides
        // that wheel.
        if (left != null) {
            if (left.length > mLeftIndex)
                mLLContent.addView(wheelLeft, paramsLeft);
        }
        if (right != null) {
            if (right.length > mLeftIndex && right[mLeftIndex] != null)
                if (right[mLeftIndex].length > mRightIndex)
                    mLLContent.addView(wheelRight, paramsRight);
        }
        wheelLeft.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int currentItem = wheelLeft.getCurrentItem();
                // Changing the left wheel loads the matching right row and resets the right wheel
                // to its first item. If that row is null, the old right adapter stays in place.
                if (right != null && right.length > currentItem)
                    if (right[currentItem] != null) {
                        wheelRight
                                .setAdapter(new ArrayWheelAdapter<String>(
                                        right[currentItem]));
                        wheelRight.setCurrentItem(0);
                    }
                setText(wheelLeft, wheelRight);
            }
        });
        wheelRight.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setText(wheelLeft, wheelRight);
            }
        });
        // Shown centred through the base show method, not positioned next to the anchor.
        this.show(v);
    }

    private void setText(WheelView... views) {
        // Needs exactly two wheels, left first and right second. Fewer than two throws
        // ArrayIndexOutOfBoundsException.
        int leftIndex = views[0].getCurrentItem();
        int rightIndex = views[1].getCurrentItem();
        StringBuffer sb = new StringBuffer();
        String leftString = "";
        String rightString = "";
        if (mLeftDatas != null) {
            if (mLeftDatas.length > leftIndex) {
                leftString = mLeftDatas[leftIndex];
                sb.append(leftString);

            }
        }
        // The right part is added only when the row exists and holds the index, so a left-only
        // picker shows no separator.
        if (mRightDatas != null) {
            if (mRightDatas.length > leftIndex) {
                if (mRightDatas[leftIndex] != null && mRightDatas[leftIndex].length > rightIndex) {
                    rightString = mRightDatas[leftIndex][rightIndex];
                    sb.append(SPACE);
                    sb.append(rightString);

                }
            }
        }
        mTvData.setText(sb.toString());
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
    }
}
