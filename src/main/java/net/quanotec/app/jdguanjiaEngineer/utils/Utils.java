/*
 * Gathers static helpers the order screens share: phone validation, mapping an order's type string
 * to a category name, icon and status-text array, status icons and next-step labels, relative
 * display times, app version lookup and view measurement. An order's type and status decide most
 * results: type picks the resource set through a string switch, and status indexes into it.
 */
package net.quanotec.app.jdguanjiaEngineer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.BaseActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.entity.Order;

/**
 * 通用工具
 */
@SuppressLint("SimpleDateFormat")
public final class Utils {

    /** 手机号: 1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 订单状态图标, 下标为 Constants.STATUS 中的订单状态 0~6 */
    private static final int[] STATUS_ICONS = {R.drawable.icon_stay_order, R.drawable.icon_ordered,
            R.drawable.icon_visit, R.drawable.icon_maintaining, R.drawable.icon_maintained,
            R.drawable.icon_paied, R.drawable.icon_commented};

    /**
     * Millisecond units that formatDisplayTime uses to group time differences.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    private Utils() {
    }

    /**
     * 是否手机号
     *
     * @param mobiles 号码
     * @return true:是
     */
    public static boolean isMobileNO(String mobiles) {
        // A null argument throws from the matcher; e.g. 13800000000 matches, while 12800000000
        // does not, because the second digit must be 3 to 9.
        return MOBILE.matcher(mobiles).matches();
    }

    /**
     * 分类名称
     *
     * @param context 上下文
     * @param type    分类 1:维修 2:回收 3:贴膜 4:延期
     * @return 名称, 未知分类为空串
     */
    public static String getCate(Context context, String type) {
        // String.valueOf turns a null type into the text "null", which falls to default instead of
        // throwing in the switch.
        switch (String.valueOf(type)) {
            case "1":
                return context.getString(R.string.maintain);
            case "2":
                return context.getString(R.string.recycle);
            case "3":
                return context.getString(R.string.pasting);
            case "4":
                return context.getString(R.string.delay);
            default:
                return "";
        }
    }

    /**
     * 订单分类图标
     *
     * @param order 订单
     * @return 图标资源
     */
    public static int getTypeIcon(Order order) {
        // Type 1, unknown types and a null type all get the maintain icon.
        switch (String.valueOf(order.getType())) {
            case "2":
                return R.drawable.img_recycle_icon;
            case "3":
                return R.drawable.img_pasting_icon;
            case "4":
                return R.drawable.img_delay_icon;
            default:
                return R.drawable.img_maintain_icon;
        }
    }

    /**
     * 订单内容: 故障等说明, 没有时为分类名称
     *
     * @param context 上下文
     * @param order   订单
     * @return 内容
     */
    public static String getTypeContent(Context context, Order order) {
        String hitchs = order.getHitchs();
        if (hitchs == null || hitchs.isEmpty()) {
            // Example: an order with type "3" and no fault text shows the pasting name.
            return getCate(context, order.getType());
        }
        return hitchs;
    }

    /**
     * 订单状态文字
     *
     * @param context 上下文
     * @param order   订单
     * @return 状态
     */
    public static String getStatus(Context context, Order order) {
        // The status indexes the array picked by type; a status at or beyond that array's length
        // throws ArrayIndexOutOfBoundsException.
        return getStatusTexts(context, order)[order.getStatus()];
    }

    /**
     * 订单状态图标
     *
     * @param context 上下文
     * @param order   订单
     * @return 设置了边界的图标
     */
    public static Drawable getIcon(Context context, Order order) {
        // STATUS_ICONS has seven entries, so statuses 0 to 6 are valid here whatever the type.
        return ViewDrawable.getDrawable(context, STATUS_ICONS[order.getStatus()]);
    }

    /**
     * 操作按钮文字: 订单的下一个状态
     *
     * @param context 上下文
     * @param order   订单
     * @return 按钮文字
     */
    public static String getMaintain(Context context, Order order) {
        String[] texts = getStatusTexts(context, order);
        // The next status text, clamped to the last entry: with a 7-entry array, status 2 gives
        // entry 3 and status 6 stays at entry 6.
        return texts[Math.min(order.getStatus() + 1, texts.length - 1)];
    }

    /**
     * 订单分类对应的状态文字
     */
    private static String[] getStatusTexts(Context context, Order order) {
        int res;
        // Type 1, type 4 and unknown types all use the maintain status array.
        switch (String.valueOf(order.getType())) {
            case "2":
                res = R.array.order_status_recycle;
                break;
            case "3":
                res = R.array.order_status_pasting;
                break;
            default:
                res = R.array.order_status_maintain;
                break;
        }
        return context.getResources().getStringArray(res);
    }

    /**
     * 性别值
     *
     * @param context 上下文
     * @param sex     性别文字
     * @return Constants.SEX 中的值
     */
    public static String getSex(Context context, String sex) {
        // Compares with the localized man and women texts, so any other text, null included, maps
        // to NONE.
        if (context.getString(R.string.man).equals(sex)) {
            return Constants.SEX.MAN;
        } else if (context.getString(R.string.women).equals(sex)) {
            return Constants.SEX.WOMEN;
        }
        return Constants.SEX.NONE;
    }

    /**
     * 时间文字
     *
     * @param time 毫秒
     * @return yyyy-MM-dd HH:mm
     */
    public static String getTime(long time) {
        // Converts epoch milliseconds with the formatter held in Constants.
        return Constants.SDF_COMPLETE.format(new Date(time));
    }

    /**
     * 友好的时间显示: 刚刚、n分钟前、n小时前(今天)、昨天 HH:mm、今年的 MM_DD、往年的 YYYY_MM_DD
     *
     * @param context 上下文
     * @param time    时间文字
     * @param format  时间文字的格式
     * @return 显示的文字, 无法解析时为原文字
     */
    public static String formatDisplayTime(Context context, String time, String format) {
        Date date;
        try {
            // A new formatter per call; only ParseException falls back to the raw text, and a null
            // time is not caught here.
            date = new SimpleDateFormat(format).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        // now is taken before the calendar moves to midnight; today, yesterday and thisYear then
        // mark the start of today, the start of the previous day and January 1.
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = calendar.getTimeInMillis();
        // Resetting to today before setting DAY_OF_YEAR gives January 1 of the current year, even
        // when yesterday fell in the previous year.
        calendar.setTimeInMillis(today);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        long thisYear = calendar.getTimeInMillis();

        long value = date.getTime();
        long diff = now - value;
        // Checks run in order and the first match wins, so anything before this year shows the
        // full date even if it was yesterday.
        if (value < thisYear) {
            return new SimpleDateFormat(context.getString(R.string.YYYY_MM_DD)).format(date);
        } else if (diff >= 0 && diff < MINUTE) {
            return context.getString(R.string.just_now);
        } else if (diff >= 0 && diff < HOUR) {
            // Example: 125 seconds ago gives diff / MINUTE = 2, followed by the minute text.
            return diff / MINUTE + context.getString(R.string.minute);
        } else if (diff >= 0 && value >= today) {
            // Integer division: 3 hours 59 minutes ago shows 3 followed by the hour text.
            return diff / HOUR + context.getString(R.string.hour);
        } else if (value >= yesterday && value < today) {
            // Reached for yesterday only; an earlier day this year, or a future time, falls to the
            // MM_DD format.
            return context.getString(R.string.yesterday) + " " + new SimpleDateFormat("HH:mm").format(date);
        }
        return new SimpleDateFormat(context.getString(R.string.MM_DD)).format(date);
    }

    /**
     * 版本名称
     *
     * @param context 上下文
     * @return versionName
     */
    public static String getVersion(Context context) {
        try {
            // On NameNotFoundException the stack trace is printed and an empty string is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 版本号
     *
     * @param context 上下文
     * @return versionCode
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // versionCode is marked deprecated, hence the suppression; on NameNotFoundException
            // the result is 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否有可用网络
     *
     * @param context 上下文
     * @return true:有
     */
    public static boolean isNetworkAvailable(Context context) {
        // Delegates to BaseActivity, so both use one network check.
        return BaseActivity.isNetworkAvailable(context);
    }

    /**
     * 测量视图的宽高
     *
     * @param view 视图
     * @return {宽, 高}
     */
    public static int[] getWidgetWidthAndHeight(View view) {
        // UNSPECIFIED with size 0 lets the view report its natural size; a view whose size depends
        // on its parent may measure differently once laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
