/*
 * Opens the home's first tab and searches its RecyclerView by text. find scrolls one position at a
 * time, waits for each layout and searches the attached rows depth first for a shown TextView with
 * exactly that text. row climbs from such a view to the list's direct child. tap empties the
 * queued intents before clicking, so the intent it returns is the one that click started. The
 * tests cover the feed's content and links, a visitor's paging, refresh and login prompt, and that
 * recreating the activity keeps one home fragment.
 */
package com.jalmetor.dev.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.customservice.activity.OrderCsListActivity;
import com.jalmetor.dev.findsoftware.MKFindsoftwareHomeActivity;
import com.jalmetor.dev.photoelectricCop.LightEHomeActivity;
import com.jalmetor.dev.photoelectricCop.PhotoEHomeActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.ui.myshow.ShowMainActivity;
import com.jalmetor.dev.ui.newmine.MineGuideFirstFragment;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.plan.PlanMainActivity;
import com.jalmetor.dev.ui.product.ProductsMainActivity;
import com.jalmetor.dev.ui.service.InstrumentCooperationActivity;
import com.jalmetor.dev.ui.service.PermanentCooperationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Tab 0 of the other version's home: the server's feed (sections, headlines, goods) and the links it opens. */
public class HomeFeedTest extends MineTestCase {

    /** Scrolls the feed until a row shows this text; answers that text view. */
    private static TextView find(RecyclerView list, String text) {
        // The adapter count is read on every pass, so rows added while scrolling are searched too;
        // null means no position ever showed the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // scrollToPosition only requests a layout; waiting until none is pending means the row
            // at i is attached before the search.
            waitUntil("row " + i, () -> !list.isLayoutRequested());
            // The whole list is searched, not only row i, so a match in any attached row returns
            // at once.
            TextView found = find((ViewGroup) list, text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Only a shown view counts, so a hidden view that keeps an old text is skipped.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
            // A match inside a subgroup searches it twice, once to test and once to return the
            // view.
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) return find((ViewGroup) v, text);
        }
        return null;
    }

    /** The feed's row holding the view that shows this text. */
    private static ViewGroup row(RecyclerView list, String text) {
        // Climbs parent by parent until the parent is the list itself; that child is the row's
        // item view.
        View v = find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return (ViewGroup) v;
    }

    private static RecyclerView feed(RedHomeActivity home) {
        RecyclerView list = openTab(home, "首页", RedHomeFragment.class).getView().findViewById(R.id.list);
        waitUntil("the goods and headlines", () -> find(list, "洗发水大瓶装") != null && find(list, "美业头条") != null);
        return list;
    }

    private static void tapSlide(ViewPager slides) {
        for (int i = 0; i < slides.getChildCount(); i++) {
            // The current page of a ViewPager sits where its left edge equals scrollX, so only the
            // visible slide is clicked, even with its neighbours attached.
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) slides.getChildAt(i).performClick();
        }
    }

    private static Intent tap(RedHomeActivity home, RecyclerView list, String entry) {
        // Each call takes one intent off the queue, so the empty loop drains it and the intent
        // returned after the click is that click's own.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        ((View) find(list, entry).getParent()).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The feed shows the server's sections, headlines, goods and slides; an mkapp:// entry opens its screen through UrlInterceptor. */
    @Test
    public void feedShowsTheServersSectionsAndOpensItsLinks() {
        RedHomeActivity home = logInHome("13800000007");
        RecyclerView list = feed(home);
        for (String text : new String[]{"商城", "新品上架", "招聘", "行业资讯", "美业头条", "开店第一年怎样留住老顾客",
                "美甲店装修的三个要点", "热门商品", "专业美发剪刀", "美甲灯三台团购"}) {
            waitUntil(text, () -> find(list, text) != null);
        }
        // For a member this entry opens the order list; the visitor test checks that it asks for
        // login instead.
        assertEquals(OrderCsListActivity.class.getName(), tap(home, list, "订单客服").getComponent().getClassName());
        Object[][] sections = {{"找产品", ProductsMainActivity.class}, {"找策划", PlanMainActivity.class},
                {"找软件", MKFindsoftwareHomeActivity.class}, {"光电服务站", LightEHomeActivity.class}};
        for (Object[] section : sections) {
            assertEquals(((Class<?>) section[1]).getName(), tap(home, list, (String) section[0]).getComponent().getClassName());
        }
        // an image row opens its section, each image its own page: the cooperation pages, the mall's
        View cooperation = row(list, "合作"), mall = row(list, "商城");
        Object[][] links = {{cooperation, PhotoEHomeActivity.class}, {cooperation.findViewById(R.id.iv_img1), PermanentCooperationActivity.class},
                {cooperation.findViewById(R.id.iv_img2), InstrumentCooperationActivity.class}, {mall, NewShopActivity.class},
                {mall.findViewById(R.id.iv_img2), NewShopActivity.class}};
        for (Object[] link : links) {
            ((View) link[0]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every check reads only
            // the start caused by its own click.
            assertEquals(((Class<?>) link[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // the first slide is the server's first by sortNo, a web page
        list.scrollToPosition(0);
        // Position 0 holds the slides, a row whose first child is the ViewPager; the wait lasts
        // until scrolling back has laid it out.
        waitUntil("the slides", () -> list.getChildAt(0) != null && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof ViewPager);
        ViewPager slides = (ViewPager) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        tapSlide(slides);
        assertEquals("https://h5.app.example/activity/spring.html", shadowOf(home).getNextStartedActivity().getStringExtra("webUrl"));
        // the fourth, type 2, opens its show post
        slides.setCurrentItem(slides.getCurrentItem() + 3, false);
        // Moving three pages from the current one, without animation, reaches the fourth slide;
        // the wait lets the pager lay it out before tapSlide compares positions.
        waitUntil("the fourth slide", () -> !slides.isLayoutRequested());
        tapSlide(slides);
        // This start goes through next, so the intent's class is checked and the activity is built
        // before its extra is read.
        assertEquals("http://h5.app.example/talent/post.html?postsId=31",
                next(home, ShowMainActivity.class).getIntent().getStringExtra("webUrl"));
    }

    /** A visitor: the first-run guide over the feed, the headline "next" page, pull to refresh, and a member-only link asks to log in. */
    @Test
    public void visitorPagesHeadlinesRefreshesAndIsAskedToLogIn() throws Exception {
        RedHomeActivity home = visitorHome();
        RecyclerView list = feed(home);
        // The guide is a fragment on the home's fragment manager, found by its type among all of
        // them.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineGuideFirstFragment));

        ((ViewGroup) find(list, "美业头条").getParent()).findViewById(R.id.sub_title_tv).performClick();
        // The headline block's sub_title_tv pages to the next headlines; the first page's headline
        // must then be gone.
        waitUntil("the next headlines", () -> find(list, "春季护肤项目怎么定价") != null);
        assertNull(find(list, "开店第一年怎样留住老顾客"));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout keeps its listener in the private mListener field; setting refreshing
        // and calling the listener does what a pull does, without simulated touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh counts as done when the layout stops refreshing and the first headline page
        // is back.
        waitUntil("the refresh", () -> !refresh.isRefreshing() && find(list, "开店第一年怎样留住老顾客") != null);
        // the last goods row holds one product, whichever row's views it reuses
        assertNull(find(row(list, "洗发水大瓶装"), "美甲灯三台团购"));

        // The same entry that opens the order list for a member starts the login screen for a
        // visitor.
        assertEquals(MrrckLoginActivity.class.getName(), tap(home, list, "订单客服").getComponent().getClassName());
    }

    /** Recreated (rotation, restore), the home holds one home page, not the restored one under a new one. */
    @Test
    public void recreatedHomeHoldsOneHomePage() {
        // Built directly, without launcher, guide or login, so only the fragment handling is
        // exercised.
        ActivityController<RedHomeActivity> controller = Robolectric.buildActivity(RedHomeActivity.class).setup();
        openTab(controller.get(), "首页", RedHomeFragment.class);
        // recreate destroys and rebuilds the activity from its saved state, as a rotation does;
        // the count below checks the restored manager holds a single RedHomeFragment.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RedHomeFragment).count());
    }
}
