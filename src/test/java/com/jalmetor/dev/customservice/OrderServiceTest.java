/*
 * Logs in a member, then opens the order service and the cooperation page through their own
 * startActivity helpers and checks the screens they lead to. Rows are read by adapter position
 * after scrolling them into view. Lists are awaited through their adapter counts, which grow as
 * pages arrive from the backend.
 */
package com.jalmetor.dev.customservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.customservice.activity.OrderCsListActivity;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.decoration.OrderDetailActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.service.PermanentCooperationActivity;

import org.junit.Test;

public class OrderServiceTest extends MineTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The order service (mkapp://order_list) lists my orders 20 a page, loads the next at the end and opens an order. */
    @Test
    public void theOrderListPagesAndOpensAnOrder() {
        RedHomeActivity home = logInHome("13800000007");
        OrderCsListActivity.startActivity(home);
        OrderCsListActivity orders = next(home, OrderCsListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // 20 orders a page at 5 adapter items each gives 100 items for the first page.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 20 * 5);
        assertEquals("订单号：MK2026120221021", text(row(list, 11), R.id.order_no_tv));
        row(list, 12).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        // The detail is filled only after its request returns, so an empty status means it is not
        // loaded yet.
        waitUntil("the order", () -> text(page, R.id.tv_order_status).length() > 0);
        assertEquals("帮我找项目\n服务订单21", text(page, R.id.tv_order_name));
        assertEquals("已完成", text(page, R.id.tv_order_status));

        // Row 90 is brought into view first; the large scrollBy then reaches the list's end, where
        // the next page is loaded: 3 more orders, 15 items, for 23 * 5 = 115.
        row(list, 90);
        list.scrollBy(0, 20000);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 23 * 5);
    }

    /** A cooperation link (wxhz) opens its page full screen, without the title bar. */
    @Test
    public void aCooperationLinkOpensItsPage() {
        RedHomeActivity home = logInHome("13800000007");
        PermanentCooperationActivity.startActivity(home, "http://h5.app.example/view/wxhz/index.html");
        PermanentCooperationActivity page = next(home, PermanentCooperationActivity.class);
        // GONE, not INVISIBLE: the title bar takes no space, so the web view fills the screen.
        assertEquals(View.GONE, page.findViewById(R.id.include_title).getVisibility());
        assertEquals("http://h5.app.example/view/wxhz/index.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
