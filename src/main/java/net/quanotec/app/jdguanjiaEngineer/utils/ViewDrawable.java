package net.quanotec.app.jdguanjiaEngineer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 供 setCompoundDrawables 使用的图片
 */
public final class ViewDrawable {

    private ViewDrawable() {
    }

    /**
     * 取图片并按原始大小设置边界
     *
     * @param context 上下文
     * @param res     图片资源
     * @return 设置了边界的图片
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set here and the result can be passed straight in.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
