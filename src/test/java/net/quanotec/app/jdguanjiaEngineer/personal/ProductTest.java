package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.BrandActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.CateActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.OperateActivity;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The engineer's service products of one type: list, delete, add. */
public class ProductTest extends AppTest {

    /** The names on the rows of ll_content. */
    private static List<String> rows(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.ll_content);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            names.add(((TextView) content.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static View row(Activity activity, String name) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.ll_content);
        return content.getChildAt(rows(activity).indexOf(name));
    }

    private static ActivityController<OperateActivity> operate(String type, String... expected) {
        final ActivityController<OperateActivity> controller = Robolectric.buildActivity(OperateActivity.class,
                new Intent().putExtra("data_intent", type)).setup();
        final List<String> names = Arrays.asList(expected);
        waitFor(() -> rows(controller.get()).equals(names));
        return controller;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void deleteAndAddProducts() {
        signIn();
        OperateActivity.isRefresh = true;
        ActivityController<OperateActivity> controller = operate("1", "手机 苹果", "手机 小米");
        OperateActivity operate = controller.get();
        assertEquals(string(R.string.operate_alter_title, string(R.string.maintain)),
                ((TextView) operate.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row(operate, "手机 苹果").findViewById(R.id.ib_delete).getVisibility());

        // edit: delete a row and complete
        click(operate, R.id.iv_right);
        assertEquals(View.VISIBLE, operate.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.VISIBLE, row(operate, "手机 苹果").findViewById(R.id.ib_delete).getVisibility());
        row(operate, "手机 苹果").findViewById(R.id.ib_delete).performClick();
        assertEquals(Arrays.asList("手机 小米"), rows(operate));
        click(operate, R.id.tv_right);
        assertEquals(View.VISIBLE, operate.findViewById(R.id.iv_right).getVisibility());
        waitFor(() -> server.products(ApiServer.ENGINEER_ID, 1).size() == 1);
        controller.pause().stop().destroy();
        controller = operate("1", "手机 小米");
        operate = controller.get();

        // add: category, then brand
        click(operate, R.id.iv_add);
        CateActivity cate = follow(operate, CateActivity.class);
        waitFor(() -> rows(cate).equals(Arrays.asList("手机", "平板电脑", "笔记本电脑")));
        row(cate, "手机").performClick();
        assertTrue(cate.isFinishing());
        BrandActivity brand = follow(cate, BrandActivity.class);
        waitFor(() -> rows(brand).equals(Arrays.asList("苹果", "三星", "小米", "华为")));
        row(brand, "三星").performClick();
        waitFor(brand::isFinishing);
        controller.pause().resume();
        OperateActivity shown = operate;
        waitFor(() -> rows(shown).equals(Arrays.asList("手机 小米", "手机 三星")));
    }

    @Test
    public void cancelKeepsRowsAndAddingTwiceIsRefused() {
        signIn();
        OperateActivity.isRefresh = true;
        OperateActivity operate = operate("3", "平板电脑 苹果").get();
        click(operate, R.id.iv_right);
        row(operate, "平板电脑 苹果").findViewById(R.id.ib_delete).performClick();
        assertTrue(rows(operate).isEmpty());
        click(operate, R.id.tv_left);
        assertEquals(Arrays.asList("平板电脑 苹果"), rows(operate));
        assertEquals(View.GONE, operate.findViewById(R.id.tv_left).getVisibility());
        assertEquals(View.GONE, row(operate, "平板电脑 苹果").findViewById(R.id.ib_delete).getVisibility());
        // Complete after Cancel deletes nothing
        click(operate, R.id.iv_right);
        click(operate, R.id.tv_right);
        // a pending delete is also put back when the add button is used
        click(operate, R.id.iv_right);
        row(operate, "平板电脑 苹果").findViewById(R.id.ib_delete).performClick();
        click(operate, R.id.iv_add);
        assertEquals(Arrays.asList("平板电脑 苹果"), rows(operate));
        assertEquals(1, server.products(ApiServer.ENGINEER_ID, 3).size());

        // the same brand again is refused and the brand list stays
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, new Intent()
                .putExtra("data_intent", "2").putExtra("type_intent", "3")).setup().get();
        waitFor(() -> rows(brand).equals(Arrays.asList("苹果", "三星")));
        row(brand, "苹果").performClick();
        waitForToast(Constants.ERROR.ERROR_MAP.get(1012));
        assertFalse(brand.isFinishing());
        assertEquals(1, server.products(ApiServer.ENGINEER_ID, 3).size());
    }
}
