package net.quanotec.app.jdguanjiaEngineer.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 视图水平移动动画
 */
public final class Anim {

    /** 动画时长(毫秒) */
    public static final long DURATION = 300;

    private Anim() {
    }

    /**
     * 生成把视图的 x 从 from 移到 to 的动画, 由调用者 start
     *
     * @param view 视图
     * @param from 起始 x
     * @param to   结束 x
     * @return 动画
     */
    public static ValueAnimator anim(View view, float from, float to) {
        // View.X is left plus translationX, so animating it changes translationX. The animator is
        // returned unstarted.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, View.X, from, to);
        animator.setDuration(DURATION);
        return animator;
    }
}
