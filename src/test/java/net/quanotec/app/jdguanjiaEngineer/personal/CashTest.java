/*
 * Checks the deposit ledger list, one entry's detail screen, and how the ledger adapter marks an
 * amount as incoming or outgoing. assertRow reads a row's label, its amount text, and that
 * amount's colour as resolved from resources. ledgerAndDetail loads the ledger from the server's
 * fixture, reads rows through the list's own adapter, and follows an item click to
 * RunDetailActivity. signOfAnAmount feeds the adapter three hand-made entries directly, without
 * any screen.
 */
package net.quanotec.app.jdguanjiaEngineer.personal;

import static org.junit.Assert.assertEquals;

import android.view.*;
import android.widget.*;

import java.util.*;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.*;
import net.quanotec.app.jdguanjiaEngineer.adapter.ListCashPledgeRunningAdapter;
import net.quanotec.app.jdguanjiaEngineer.entity.MoneyLog;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The deposit ledger and a ledger row's detail. */
public class CashTest extends Screens {

    /** A ledger row's label, amount and colour. */
    private static void assertRow(View row, int label, String amount, int color) {
        assertEquals(string(label), text(row, R.id.tv_left_top));
        assertEquals(amount, text(row, R.id.tv_right_top));
        // Colours are compared as resolved integers, because getCurrentTextColor returns the
        // colour value and not the resource id.
        assertEquals(context().getResources().getColor(color), ((TextView) row.findViewById(R.id.tv_right_top)).getCurrentTextColor());
    }

    @Test
    public void ledgerAndDetail() {
        String money = signIn().getMoney();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class).setup().get();
        ListView list = (ListView) cash.findViewById(R.id.lv_cash_pledge_running);
        // The balance shown in the list header is the money of the engineer who signed in.
        assertEquals(string(R.string.cash_pledeg_running_balance2, money), text(list, R.id.tv_money));
        // the pull header and the balance come before the rows
        int first = list.getHeaderViewsCount();
        // The fixture ledger has four entries, so the list holds the header count plus 4 rows once
        // loaded.
        waitFor(() -> list.getCount() == first + 4);
        assertEquals(View.VISIBLE, list.findViewById(R.id.line).getVisibility());

        // The third entry is a platform fee: it shows as a roll-out of -52.0 in the reduce colour,
        // while the first entry is a 500.0 shift-in.
        int position = first + 2;
        MoneyLog fee = (MoneyLog) list.getItemAtPosition(position);
        // Passing a null convertView makes the adapter inflate a new row, so nothing is reused
        // from another position.
        View row = list.getAdapter().getView(position, null, list);
        assertRow(row, R.string.lable_roll_out, "-52.0", R.color.cash_reduce);
        // The bottom line uses the adapter's own display format for the entry's time.
        assertEquals(Utils.formatDisplayTime(context(), fee.getTime(), ListCashPledgeRunningAdapter.FORMAT), text(row, R.id.tv_left_bottom));
        assertRow(list.getAdapter().getView(first, null, list), R.string.lable_shift_to, "500.0", R.color.cash_add);

        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        View detail = follow(cash, RunDetailActivity.class).getWindow().getDecorView();
        int[] ids = {R.id.tv_business_cash, R.id.order_id, R.id.order_content, R.id.order_price, R.id.order_date,
                R.id.business_id, R.id.tv_bussiness_success, R.id.tv_order_name};
        // The detail shows the fee's amount, order number, content, formatted order price, raw
        // time, ledger number, status and name, in the same order as ids.
        String[] shown = {"-52.0", "201503000013", "维修订单服务费", string(R.string.running_detail_order_price_test, "260.00"),
                fee.getTime(), "ML201503000003", "交易成功", "平台服务费"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(detail, ids[i]));
        }
    }

    @Test
    public void signOfAnAmount() {
        ListCashPledgeRunningAdapter adapter = new ListCashPledgeRunningAdapter(context());
        List<MoneyLog> logs = new ArrayList<MoneyLog>();
        // Only an amount above zero counts as shifted in: 12.9 gets the add label and colour,
        // while 0 and -0.5 are both roll-outs. Amounts print as Java doubles, so 0 shows as "0.0".
        for (double used : new double[] {12.9, 0, -0.5}) {
            MoneyLog log = new MoneyLog();
            log.setUsed(used);
            log.setTime("2015-03-01 10:00:00");
            logs.add(log);
        }
        adapter.setDatas(logs);
        assertRow(adapter.getView(0, null, null), R.string.lable_shift_to, "12.9", R.color.cash_add);
        assertRow(adapter.getView(1, null, null), R.string.lable_roll_out, "0.0", R.color.cash_reduce);
        assertRow(adapter.getView(2, null, null), R.string.lable_roll_out, "-0.5", R.color.cash_reduce);
    }
}
