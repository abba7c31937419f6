/*
 * Checks that the main screen's title icon opens MessageActivity, that its list shows three
 * messages with title, content and time, and that pulling the list header refreshes it while
 * keeping the three messages.
 */
package net.quanotec.app.jdguanjiaEngineer.order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.activity.MessageActivity;

import org.junit.Test;

public class MessageTest extends OrderScreen {

    @Test
    public void theTitleIconOpensTheMessagesAndAPullReloadsThem() {
        openMain();
        main.findViewById(R.id.iv_right).performClick();
        MessageActivity messages = follow(main, MessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.iv_message);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count excludes header rows. A list with no pending layout has real child
                // views, which getChildAt needs next.
                return list.getCount() - list.getHeaderViewsCount() == 3 && !list.isLayoutRequested();
            }
        });
        assertEquals(string(R.string.title_message), text(messages.getWindow().getDecorView(), R.id.tv_title));
        // The child index of the first message row is the header count minus the first visible
        // position. With one header and position 0 shown, that is child 1.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("系统通知", text(row, R.id.tv_title));
        assertEquals("欢迎加入工程师团队，请保持手机畅通，及时处理订单。", text(row, R.id.tv_content));
        assertEquals("5" + string(R.string.minute), text(row, R.id.tv_time));

        final TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
        // Straight after a 200-pixel pull, the header reads refreshing.
        pull(list, 200);
        assertEquals(string(R.string.refreshing), tips.getText().toString());
        // the header folds back once ListMessage has answered
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return string(R.string.pull_to_refresh).equals(tips.getText().toString());
            }
        });
        // The reload keeps exactly three messages.
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());
    }
}
