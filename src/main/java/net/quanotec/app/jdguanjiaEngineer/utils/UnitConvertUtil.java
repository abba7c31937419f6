package net.quanotec.app.jdguanjiaEngineer.utils;

import android.content.Context;

/**
 * 单位转换
 */
public final class UnitConvertUtil {

    private UnitConvertUtil() {
    }

    /**
     * dip 转 px
     *
     * @param context 上下文
     * @param dpValue dip 值
     * @return px 值
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
