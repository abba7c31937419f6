/*
 * Asks the launcher to add a home-screen shortcut by broadcasting an install intent. That intent
 * wraps a launch intent for the given activity, with the shortcut's name and icon taken from
 * resources.
 */
package net.quanotec.app.jdguanjiaEngineer.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 桌面快捷方式
 */
public final class ShortcutUtil {

    /** 桌面创建快捷方式的广播 */
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private ShortcutUtil() {
    }

    /**
     * 在桌面创建启动该界面的快捷方式(不重复创建)
     *
     * @param activity 快捷方式启动的界面
     * @param icon     图标资源
     * @param name     名称资源
     */
    public static void createShortCut(Activity activity, int icon, int name) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut reopens the same activity class that called this method.
        launch.setClass(activity, activity.getClass());

        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(name));
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, icon));
        activity.sendBroadcast(shortcut);
    }
}
