package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import net.quanotec.app.jdguanjiaEngineer.AppTest;
import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.CashActivity;
import net.quanotec.app.jdguanjiaEngineer.activity.RunDetailActivity;
import net.quanotec.app.jdguanjiaEngineer.adapter.ListCashPledgeRunningAdapter;
import net.quanotec.app.jdguanjiaEngineer.entity.MoneyLog;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The deposit ledger and a ledger row's detail. */
public class CashTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ledgerAndDetail() {
        String money = signIn().getMoney();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        final ListView list = (ListView) cash.findViewById(R.id.lv_cash_pledge_running);
        assertEquals(string(R.string.cash_pledeg_running_balance2, money), text(list, R.id.tv_money));
        // the pull header and the balance come before the rows
        final int first = list.getHeaderViewsCount();
        waitFor(() -> list.getCount() == first + 4);
        assertEquals(View.VISIBLE, list.findViewById(R.id.line).getVisibility());

        // the platform fee: money out, in red
        int position = first + 2;
        MoneyLog fee = (MoneyLog) list.getItemAtPosition(position);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(string(R.string.lable_roll_out), text(row, R.id.tv_left_top));
        assertEquals("-52", text(row, R.id.tv_right_top));
        assertEquals(context().getResources().getColor(R.color.cash_reduce), ((TextView) row.findViewById(R.id.tv_right_top)).getCurrentTextColor());
        assertEquals(Utils.formatDisplayTime(context(), fee.getTime(), ListCashPledgeRunningAdapter.FORMAT), text(row, R.id.tv_left_bottom));

        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        View detail = follow(cash, RunDetailActivity.class).getWindow().getDecorView();
        assertEquals("-52.0", text(detail, R.id.tv_business_cash));
        assertEquals("201503000013", text(detail, R.id.order_id));
        assertEquals("维修订单服务费", text(detail, R.id.order_content));
        assertEquals(string(R.string.running_detail_order_price_test, "260.00"), text(detail, R.id.order_price));
        assertEquals(fee.getTime(), text(detail, R.id.order_date));
        assertEquals("ML201503000003", text(detail, R.id.business_id));
        assertEquals("交易成功", text(detail, R.id.tv_bussiness_success));
        assertEquals("平台服务费", text(detail, R.id.tv_order_name));
    }

    @Test
    public void signOfAnAmount() {
        ListCashPledgeRunningAdapter adapter = new ListCashPledgeRunningAdapter(context());
        double[] used = {12.9, 0, -0.5};
        MoneyLog[] logs = new MoneyLog[used.length];
        for (int i = 0; i < used.length; i++) {
            logs[i] = new MoneyLog();
            logs[i].setUsed(used[i]);
            logs[i].setTime("2015-03-01 10:00:00");
        }
        adapter.setDatas(Arrays.asList(logs));
        String[][] shown = {{string(R.string.lable_shift_to), "12"}, {string(R.string.lable_roll_out), "0"},
                {string(R.string.lable_roll_out), "0"}};
        int[] colors = {R.color.cash_add, R.color.cash_reduce, R.color.cash_reduce};
        for (int i = 0; i < used.length; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(shown[i][0], text(row, R.id.tv_left_top));
            assertEquals(shown[i][1], text(row, R.id.tv_right_top));
            assertEquals(context().getResources().getColor(colors[i]), ((TextView) row.findViewById(R.id.tv_right_top)).getCurrentTextColor());
        }
    }
}
