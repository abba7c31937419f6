package net.quanotec.app.jdguanjiaEngineer.listener;

import net.quanotec.app.jdguanjiaEngineer.view.WheelView;

/**
 * 滚轮当前项改变监听
 */
public interface OnWheelChangedListener {

    /**
     * 当前项改变
     *
     * @param wheel    滚轮
     * @param oldValue 原来的当前项
     * @param newValue 新的当前项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
