/*
 * Reaches the service tab through MineTestCase's visitorHome, logInHome and openTab. Rows of the
 * tab's RecyclerView are read by adapter position after scrolling them into view. entries checks
 * the fixed shape of the server's page and hands back the horizontal list nested in row 1. The
 * tests click its items and read the intents queued on the home's shadow. The mall part builds
 * FirstPageMall directly and inspects the intent its service button queues.
 */
package com.jalmetor.dev.customservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.customservice.activity.OrderCsListActivity;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.mall.FirstPageMall;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.udeskh5.UdeskWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home screen's service tab (客服): the server's page, its entries for a visitor and a member; the mall's service chat. */
public class CustomerServiceTest extends MineTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling makes the list bind the holder; findViewHolderForAdapterPosition stays null
        // for a position not laid out yet, so the wait repeats until layout has run on the looper.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The service entries (我的客服) of the tab's page, once the server's page is shown. */
    private static RecyclerView entries(RedHomeActivity home) {
        RecyclerView page = openTab(home, "客服", CustomerSerFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil("the service page", () -> page.getAdapter() != null);
        // Six rows is the shape expected from the backend's page; the position-based reads below
        // depend on it.
        assertEquals(6, page.getAdapter().getItemCount());
        assertEquals("账号", text(row(page, 2), R.id.tv1));
        assertEquals("支付", text(row(page, 2), R.id.tv3));
        assertEquals("如何修改绑定的手机号？", text(row(page, 3), R.id.title_tv));
        // Row 1 holds a nested horizontal RecyclerView, and row works on it the same way, so its
        // entries are also reached by position.
        RecyclerView entries = row(page, 1).findViewById(R.id.horizon_view);
        assertEquals("全部客服", text(row(entries, 0), R.id.icon_tv));
        return entries;
    }

    /** A visitor sees the page; a service entry sends him to log in. */
    @Test
    public void aVisitorIsSentToLogIn() {
        RedHomeActivity home = visitorHome();
        row(entries(home), 0).performClick();
        // The click is on the fragment's view, so the start is queued on the home activity; next
        // fails unless it is MrrckLoginActivity.
        next(home, MrrckLoginActivity.class);
    }

    /** A member's entries open the service chat and the order service; the mall's service chat opens with its staff loaded at login. */
    @Test
    public void aMembersEntriesOpenTheChatAndTheOrders() throws Exception {
        // customerList is an AppContext static that lives across tests; nulling it makes the later
        // wait show the staff loaded during this login, not left from an earlier test.
        java.lang.reflect.Field customers = AppContext.class.getDeclaredField("customerList");
        customers.setAccessible(true);
        customers.set(null, null);
        RedHomeActivity home = logInHome("13800000007");
        RecyclerView entries = entries(home);
        row(entries, 0).performClick();
        // Entries 0, 4 and 5 open the same web activity with different group_id values in the url
        // extra; entry 1 opens the order list instead.
        assertTrue(next(home, UdeskWebViewActivity.class).getIntent().getStringExtra("url").contains("group_id=62016"));
        row(entries, 1).performClick();
        next(home, OrderCsListActivity.class);
        row(entries, 4).performClick();
        assertTrue(next(home, UdeskWebViewActivity.class).getIntent().getStringExtra("url").contains("group_id=62018"));
        row(entries, 5).performClick();
        assertTrue(next(home, UdeskWebViewActivity.class).getIntent().getStringExtra("url").contains("group_id=62021"));

        // Built directly with Robolectric rather than through next, because no screen in the test
        // starts it.
        FirstPageMall mall = Robolectric.buildActivity(FirstPageMall.class).setup().get();
        waitUntil("the customer-service staff", () -> AppContext.getCustomerList() != null);
        mall.findViewById(R.id.img_customer).performClick();
        waitUntil("the service chat", () -> shadowOf(mall).peekNextStartedActivity() != null);
        Intent chat = shadowOf(mall).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A missing extra yields the default 0, so it fails this check as well.
        assertEquals(2, chat.getIntExtra("sessionType", 0));
    }
}
