/*
 * Exercises the mall screens in Robolectric against the shared test backend: the category home, a
 * category's product list, and the group-buy flow from product choice through address entry to
 * payment. The group-buy tests chain two helpers. groupBuyAsMember logs in through the login
 * screen, keeps the home activity in the home field and opens the group-buy screen;
 * orderWithAddress builds on it to reach an order screen with a saved address. Payment outcomes
 * are checked three ways: the order stored by the backend, the page started afterwards, and the
 * toasts shown. Screens fill asynchronously, so reads follow waitUntil polls.
 */
package com.jalmetor.dev.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.newmine.NewMineFragment;
import com.jalmetor.dev.ui.newmine.NewMineOrderActivity;
import com.jalmetor.dev.ui.newmine.OrderPinpinTuanFragment;
import com.jalmetor.dev.views.InviteFriendDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.FutureTask;

public class MallTest extends MineTestCase {

    /**
     * Set only by groupBuyAsMember, and JUnit builds a new instance for each test, so the field is
     * null in any test that has not called that helper.
     */
    private RedHomeActivity home;

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so its texts and click listeners
     * are the ones the adapter binds for that position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The mall home shows the server's categories (its own first, in red), bottom bar and products; its customer service needs a login. */
    @Test
    public void theMallHomeShowsTheServersCategoriesAndProducts() {
        // No login happens here, so the mall is seen as a visitor; that is why the
        // customer-service tap below shows a dialog instead of opening a screen.
        FirstPageMall mall = Robolectric.buildActivity(FirstPageMall.class).setup().get();
        ListView categories = mall.findViewById(R.id.list_catagory), products = mall.findViewById(R.id.list_detail);
        waitUntil("categories and products", () -> categories.getAdapter() != null && products.getAdapter() != null);
        // The bottom bar's label is set apart from the lists, so it gets its own wait.
        waitUntil("the bottom bar", () -> "全部分类".equals(((TextView) mall.findViewById(R.id.txt_main_bottom_order)).getText().toString()));

        // Three categories: position 0 is drawn in the highlight colour checked below, and
        // position 1 is checked by name.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("护肤", text(row(categories, 1), R.id.tv_name));
        assertEquals(0xFFE50113, ((TextView) row(categories, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(2, products.getAdapter().getCount());
        View first = row(products, 0);
        assertEquals("玫瑰保湿面霜", text(first, R.id.tv_product_name));
        assertEquals("已有12个店家参团", text(first, R.id.tv_cantuan));
        assertEquals("¥159.00/件", text(first, R.id.tv_youhuiprice));
        // The second product's row hides its lin_youhuitaozhuang block entirely (GONE, not
        // INVISIBLE).
        assertEquals(View.GONE, row(products, 1).findViewById(R.id.lin_youhuitaozhuang).getVisibility());

        // The click target is an inner layout of the row, not the row itself; the shop screen it
        // starts must get the product URL with the webview=mall query.
        first.findViewById(R.id.lin_detailclick).performClick();
        Intent shop = shadowOf(mall).getNextStartedActivity();
        assertEquals(NewShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.example/catalog/product/view/id/1?webview=mall", shop.getStringExtra("webUrl"));

        mall.findViewById(R.id.img_customer).performClick();
        // The dialog is the whole answer to the tap: no activity is started, as the null check
        // confirms.
        assertTrue("a visitor is asked to log in for customer service", ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    /** A category opens its product list: a tab per second-level category, the first one's products in a grid. */
    @Test
    public void aCategoryListsItsProducts() {
        FirstPageMall mall = Robolectric.buildActivity(FirstPageMall.class).setup().get();
        ListView categories = mall.findViewById(R.id.list_catagory);
        waitUntil("categories and bottom bar", () -> categories.getAdapter() != null
                && "全部分类".equals(((TextView) mall.findViewById(R.id.txt_main_bottom_order)).getText().toString()));
        row(categories, 1).performClick();
        MallProductListActivity list = next(mall, MallProductListActivity.class);

        waitUntil("the first tab's page", () -> list.findViewById(R.id.recycle) != null);
        // The tab views sit in the tab layout's first child's first child, so they are counted
        // there: two tabs, the second named 精华.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) list.<android.view.ViewGroup>findViewById(R.id.topTabLayout).getChildAt(0)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("精华", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("全部分类", ((TextView) list.findViewById(R.id.txt_main_bottom_order)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.recycle);
        waitUntil("the products", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // View type 0 is passed directly, and position 0 is then bound into that holder.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, 0);
        assertEquals("雪肌修护霜", text(holder.itemView, R.id.tv_product_name));
        assertEquals("¥128.00", text(holder.itemView, R.id.tv_nowprice));
    }

    /** A logged-in member (the data DB downloaded at start) on the group-buy screen opened as the home banner opens it. */
    private FightGroupsActivity groupBuyAsMember() {
        startHome();
        // The login screen is asked to go home afterwards, so a correct code starts
        // RedHomeActivity, which next returns.
        MrrckLoginActivity login = Robolectric.buildActivity(MrrckLoginActivity.class,
                new Intent().putExtra("needGoToHome", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phonecode)).setText("13800000007");
        // The code field only shows after the phone number is taken, so the code from the backend
        // is typed once the panel is visible.
        waitUntil("the code panel", () -> login.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.red().code("13800000007"));
        home = next(login, RedHomeActivity.class);
        FightGroupsActivity group = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        // The second slot's button text is set once the products load, and that text is the signal
        // that the screen is ready.
        waitUntil("the products", () -> "立即抢购".equals(((TextView) group.findViewById(R.id.tv_enter2)).getText().toString()));
        return group;
    }

    /** A group-buy of one product shows it in the first slot. */
    @Test
    public void aGroupBuyOfOneProductShowsIt() {
        // The current handler is saved so it can be put back; the replacement answers with a group
        // buy of a single product.
        Backend.Route groupBuy = backend.route("oss/21group.php");
        backend.route("oss/21group.php", c -> Backend.send(c.exchange, 200, "application/json;charset=UTF-8",
                ("{\"start_time\":0,\"end_time\":7200,\"products\":[{\"id\":101,\"img\":\"http://img.app.example/mall/g101.png\","
                        + "\"title\":\"玫瑰精华水\",\"price\":\"59.00\"}]}").getBytes(StandardCharsets.UTF_8)));
        // The finally block restores the saved route even when an assertion fails, so the
        // one-product answer does not reach later requests.
        try {
            FightGroupsActivity group = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
            waitUntil("the product", () -> "玫瑰精华水".equals(((TextView) group.findViewById(R.id.tv_productname1)).getText().toString()));
            assertEquals("当前价：¥59.00/件", ((TextView) group.findViewById(R.id.tv_price1)).getText().toString());
        } finally {
            backend.route("oss/21group.php", groupBuy);
        }
    }

    /** Joins product 2 with quantity 2, saves a new address (the order needs one) and lands on the order. */
    private FightOrderActivity orderWithAddress() {
        FightGroupsActivity group = groupBuyAsMember();
        assertEquals("水润面膜", ((TextView) group.findViewById(R.id.tv_productname2)).getText().toString());
        // The quantity starts at 1 and this tap raises it to 2, so the order shows 2 × 39.90 =
        // ¥79.80.
        group.findViewById(R.id.tv_add2).performClick();
        group.findViewById(R.id.tv_enter2).performClick();
        FightOrderActivity order = next(group, FightOrderActivity.class);
        // The order screen first loads the member's addresses, so the test waits until the
        // empty-list layout shows and the loading dialog has closed before anything is typed.
        waitUntil("the empty address list", () -> order.findViewById(R.id.lin_startlayout).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("¥79.80", ((TextView) order.findViewById(R.id.tv_factmoney)).getText().toString());

        // Committing with no address is refused with a toast and leaves the form in place.
        order.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        ((EditText) order.findViewById(R.id.et_name)).setText("张三");
        ((EditText) order.findViewById(R.id.et_phone)).setText("13800000007");
        order.findViewById(R.id.tv_area).performClick();
        // The area picker is confirmed with its default choice; no particular area is selected.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ((EditText) order.findViewById(R.id.et_detailedarea)).setText("深南大道1号");
        order.findViewById(R.id.btn_keeparea).performClick();
        // Saving closes the dialog, and the end layout then shows the saved address.
        waitUntil("the saved address", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, order.findViewById(R.id.lin_endlayout).getVisibility());
        return order;
    }

    /** Three of product 2 (¥39.90) total exactly ¥119.70. */
    @Test
    public void anOrderTotalsItsPriceExactly() {
        // Each tap adds one to the starting quantity of 1, so two taps give 3. 3 × 39.90 must show
        // as ¥119.70 exactly, which is why the displayed string is compared.
        FightGroupsActivity group = groupBuyAsMember();
        group.findViewById(R.id.tv_add2).performClick();
        group.findViewById(R.id.tv_add2).performClick();
        group.findViewById(R.id.tv_enter2).performClick();
        FightOrderActivity order = next(group, FightOrderActivity.class);
        assertEquals("¥119.70", ((TextView) order.findViewById(R.id.tv_factmoney)).getText().toString());
    }

    private JsonObject onlyOrder() {
        // Exactly one order is expected for the shop user of member 7, so a second stored order
        // fails any test that reads it.
        List<JsonObject> orders = backend.mall().ordersOf(backend.mall().shopUserOf(7));
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** Paying with Alipay, which answers unpaid: the order is stored unpaid and the shop's page says so. */
    @Test
    public void anOrderPaidWithAlipayLeftUnpaidStaysUnpaid() {
        FightOrderActivity order = orderWithAddress();
        // Choosing this layout switches the pay style; without it the default is used, as in the
        // WeChat test.
        order.findViewById(R.id.ALiPayLayout).performClick();
        assertEquals("支付宝支付", ((TextView) order.findViewById(R.id.tv_paystyle)).getText().toString());
        order.findViewById(R.id.tv_commit).performClick();
        // peekNextStartedActivity waits for the result page without removing it, so
        // getNextStartedActivity below still returns it.
        waitUntil("the result page", () -> shadowOf(order).peekNextStartedActivity() != null);

        // The stored order must be product 102 from slot 2, quantity 2, total 79.80, and unpaid.
        JsonObject stored = onlyOrder();
        assertEquals(102, stored.get("productId").getAsInt());
        assertEquals(2, stored.get("num").getAsInt());
        assertEquals("79.80", stored.get("orderAllAmount").getAsString());
        assertFalse(stored.get("paid").getAsBoolean());
        // The notice to the shop follows the stored order rather than coming with it, so the flag
        // is polled instead of read once.
        waitUntil("the notice to the shop", () -> onlyOrder().get("notified").getAsBoolean());
        // success=0 in the URL matches the unpaid answer, and the order number is taken from the
        // stored record.
        assertEquals("https://shop.example/mkcheckout/index/index21?success=0&order=" + stored.get("orderGroupNumber").getAsString(),
                shadowOf(order).getNextStartedActivity().getStringExtra("webUrl"));

        // the member's group-buy orders list it first
        openTab(home, "我的", NewMineFragment.class).getView().findViewById(R.id.lin_pinpintuan).performClick();
        NewMineOrderActivity orders = next(home, NewMineOrderActivity.class);
        // The group-buy fragment's view is created after the activity, so the wait checks that the
        // view exists before the list is looked up.
        waitUntil("the group-buy orders", () -> orders.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OrderPinpinTuanFragment && f.getView() != null));
        ListView list = ((PullToRefreshListView) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderPinpinTuanFragment).findFirst().get().getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil("the orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Position 0 is the order just stored; its row shows the total and the unpaid state.
        assertEquals("79.80", text(row(list, 0), R.id.tv_allmoney));
        assertEquals("待付款", text(row(list, 0), R.id.tv_orderstatusname));
    }

    /** When Alipay answers paid, the shop's success page opens. */
    @Test
    public void aPaidOrderOpensTheSuccessPage() throws Exception {
        FightOrderActivity order = orderWithAddress();
        order.findViewById(R.id.ALiPayLayout).performClick();
        // Sets the answer the next Alipay pay task gives; the test's comment takes this answer as
        // paid.
        PayTask.answerNext("9000");
        order.findViewById(R.id.tv_commit).performClick();
        // Paying leads straight to the shop page, whose web view must load the success=1 URL for
        // the stored order.
        NewShopActivity page = next(order, NewShopActivity.class);
        assertEquals("https://shop.example/mkcheckout/index/index21?success=1&order=" + onlyOrder().get("orderGroupNumber").getAsString(),
                shadowOf(page.dwebView).getLastLoadedUrl());

        // the page's share and WeChat pay buttons, whose bridge calls come on a thread of their own
        Object bridge = shadowOf(page.dwebView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // Each bridge call runs on a new thread, and get() blocks until that thread ends,
        // rethrowing any failure from invoke wrapped in an ExecutionException, so the two calls
        // run one after the other.
        for (String[] js : new String[][] {{"showSharePanel", "{}"}, {"mallPay", "{\"channel\":2}"}}) {
            FutureTask<Object> task = new FutureTask<>(() -> call.invoke(bridge, js[0], js[1], null));
            new Thread(task).start();
            task.get();
        }
        // The effects are waited for, not read at once: the share call opens the invite dialog,
        // and the pay call is refused with the install toast.
        waitUntil("the share panel", () -> ShadowDialog.getLatestDialog() instanceof InviteFriendDialog);
        waitUntil("the refusal", () -> "请安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** WeChat pay (the default) needs the WeChat app, which the phone lacks: the saved order is not sent to pay. */
    @Test
    public void weChatPayNeedsTheWeChatApp() {
        FightOrderActivity order = orderWithAddress();
        // No pay style is picked, so the default is used; the order is saved but is neither paid
        // nor notified, and no page is started.
        order.findViewById(R.id.tv_commit).performClick();
        waitUntil("the refusal", () -> "请安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(onlyOrder().get("paid").getAsBoolean());
        assertFalse(onlyOrder().get("notified").getAsBoolean());
        assertNull(shadowOf(order).getNextStartedActivity());

        // closed, the order no longer hears WeChat's answer
        new Instrumentation().callActivityOnDestroy(order);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("android.com.jalmetor.dev.action.weichat")).isEmpty());
    }
}
