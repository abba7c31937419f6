/*
 * Tests OperateActivity, the list of an engineer's service products of one type, against the test
 * server. rows() reads the tv_name of each ll_content child in screen order, and row() finds a
 * child by that name. When the name is missing, row() passes -1 to getChildAt and gets null.
 * Deletion is done in edit mode, and Complete (tv_right) commits it to the server while Cancel
 * (tv_left) restores the rows. Adding goes from CateActivity to BrandActivity. A brand the
 * engineer already has is refused with error 1012's message.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.*;
import android.view.*;

import java.util.*;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The engineer's service products of one type: list, delete, add. */
public class ProductTest extends Screens {

    /** The names on the rows of the screen's ll_content. */
    private static List<String> rows(BaseActivity screen) {
        ViewGroup content = (ViewGroup) screen.findViewById(R.id.ll_content);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            names.add(text(content.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    private static View row(BaseActivity screen, String name) {
        return ((ViewGroup) screen.findViewById(R.id.ll_content)).getChildAt(rows(screen).indexOf(name));
    }

    private static void waitForRows(BaseActivity screen, String... names) {
        // Equal only when the names match in both order and count.
        waitFor(() -> rows(screen).equals(asList(names)));
    }

    private static ActivityController<OperateActivity> operate(String type, String... names) {
        ActivityController<OperateActivity> controller = Robolectric.buildActivity(OperateActivity.class,
                new Intent().putExtra("data_intent", type)).setup();
        waitForRows(controller.get(), names);
        return controller;
    }

    private static void delete(OperateActivity operate, String name) {
        // iv_right enters edit mode, which shows each row's delete button.
        click(operate.getWindow().getDecorView(), R.id.iv_right);
        assertEquals(View.VISIBLE, row(operate, name).findViewById(R.id.ib_delete).getVisibility());
        click(row(operate, name), R.id.ib_delete);
        // The row leaves the screen at once. The server is only checked after Complete.
        assertFalse(rows(operate).contains(name));
    }

    @Test
    public void deleteAndAddProducts() {
        signIn();
        OperateActivity.isRefresh = true;
        ActivityController<OperateActivity> controller = operate("1", "手机 苹果", "手机 小米");
        OperateActivity operate = controller.get();
        // Type "1" is titled with the maintain string.
        assertEquals(string(R.string.operate_alter_title, string(R.string.maintain)), text(operate.getWindow().getDecorView(), R.id.tv_title));
        // Before edit mode, delete buttons are hidden.
        assertEquals(View.GONE, row(operate, "手机 苹果").findViewById(R.id.ib_delete).getVisibility());
        delete(operate, "手机 苹果");
        click(operate.getWindow().getDecorView(), R.id.tv_right);
        assertEquals(View.VISIBLE, operate.findViewById(R.id.iv_right).getVisibility());
        // The server's type-1 list drops from 2 products to 1 once Complete's request has been
        // handled.
        waitFor(() -> server.products(ApiServer.ENGINEER_ID, 1).size() == 1);
        // Destroying and rebuilding the screen proves the deletion came back from the server, not
        // just from the old views.
        controller.pause().stop().destroy();
        controller = operate("1", "手机 小米");
        OperateActivity reloaded = controller.get();

        click(reloaded.getWindow().getDecorView(), R.id.iv_add);
        CateActivity cate = follow(reloaded, CateActivity.class);
        waitForRows(cate, "手机", "平板电脑", "笔记本电脑");
        row(cate, "手机").performClick();
        assertTrue(cate.isFinishing());
        BrandActivity brand = follow(cate, BrandActivity.class);
        waitForRows(brand, "苹果", "三星", "小米", "华为");
        row(brand, "三星").performClick();
        waitFor(brand::isFinishing);
        // Pausing and resuming the list reloads it, and the new product appears after the existing
        // one.
        controller.pause().resume();
        waitForRows(reloaded, "手机 小米", "手机 三星");
    }

    @Test
    public void cancelKeepsRowsAndAddingTwiceIsRefused() {
        signIn();
        OperateActivity.isRefresh = true;
        OperateActivity operate = operate("3", "平板电脑 苹果").get();
        View screen = operate.getWindow().getDecorView();
        delete(operate, "平板电脑 苹果");
        // Cancel restores the pending deletion, hides itself and hides the delete buttons.
        click(screen, R.id.tv_left);
        assertEquals(asList("平板电脑 苹果"), rows(operate));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_left).getVisibility());
        assertEquals(View.GONE, row(operate, "平板电脑 苹果").findViewById(R.id.ib_delete).getVisibility());
        // Complete after Cancel deletes nothing; the add button also puts a pending delete back
        click(screen, R.id.iv_right);
        click(screen, R.id.tv_right);
        delete(operate, "平板电脑 苹果");
        // Tapping add while a deletion is pending puts the row back.
        click(screen, R.id.iv_add);
        assertEquals(asList("平板电脑 苹果"), rows(operate));

        // the same brand again is refused and the brand list stays
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class, new Intent()
                .putExtra("data_intent", "2").putExtra("type_intent", "3")).setup().get();
        waitForRows(brand, "苹果", "三星");
        // 苹果 is already a type-3 product, so the server refuses it.
        row(brand, "苹果").performClick();
        waitForToast(Constants.ERROR.ERROR_MAP.get(1012));
        assertFalse(brand.isFinishing());
        // The server still holds exactly one type-3 product.
        assertEquals(1, server.products(ApiServer.ENGINEER_ID, 3).size());
    }
}
