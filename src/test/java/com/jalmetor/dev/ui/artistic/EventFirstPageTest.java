/*
 * Drives the match screens in Robolectric as a user would, and checks what they show against the
 * data the shared test backend serves and which screen each tap starts. Each test logs in through
 * the base-class helpers, builds an activity and then polls with waitUntil, because the lists fill
 * from network answers that arrive after setup. List rows are read by asking an adapter for a
 * fresh view rather than from laid-out children. Nested fragments are found with the recursive
 * find helper. Taps are checked through the shadow's queue of started intents, and each
 * getNextStartedActivity call removes the intent it returns.
 */
package com.jalmetor.dev.ui.artistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidkun.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.product.PayStyleActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventFirstPageTest extends MineTestCase {

    /**
     * Asks the adapter to build the cell for position i with no view to reuse, so the text comes
     * from the adapter's own binding even when the grid has laid out no children; the cell must
     * carry a tv_eventname TextView.
     */
    private static String name(GridView grid, int i) {
        View item = grid.getAdapter().getView(i, null, grid);
        return ((TextView) item.findViewById(R.id.tv_eventname)).getText().toString();
    }

    /** A member (张三, taking part in 城市街舞大赛) in 深圳市 opens the matches: banners, own, and the city's matches, participants and organisers; then all matches. */
    @Test
    public void firstPageShowsBannersAndMatches() {
        startHome();
        // The start-up location has to be in place before the match screen is built, so the wait
        // checks the city code itself instead of sleeping for a fixed time.
        waitUntil("the location at the start (深圳市)", () -> "440300".equals(MyApplication.cityCode));
        logInHome("13800000007");
        EventFirstPageActivity screen = Robolectric.buildActivity(EventFirstPageActivity.class).setup().get();
        ViewPager banners = screen.findViewById(R.id.adPager);
        GridView mine = screen.findViewById(R.id.grid_my), all = screen.findViewById(R.id.grid_allevent);
        GridView stars = screen.findViewById(R.id.grid_allteacher), orgs = screen.findViewById(R.id.grid_allorganizer);
        // Each grid gets its adapter only when its own answer arrives, so all four adapters are
        // awaited before any count is read.
        waitUntil("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        waitUntil("the lists", () -> mine.getAdapter() != null && all.getAdapter() != null && stars.getAdapter() != null && orgs.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("城市街舞大赛", name(mine, 0));
        assertEquals(1, all.getAdapter().getCount());
        assertEquals("城市街舞大赛", name(all, 0));
        assertEquals(1, stars.getAdapter().getCount());
        assertEquals("舞者小林", name(stars, 0));
        assertEquals(1, orgs.getAdapter().getCount());
        assertEquals("深圳舞蹈协会", name(orgs, 0));

        // Clicking a freshly built cell works because the adapter sets the listener when it builds
        // the view; the started intent must name the detail screen and carry matchId 1, the single
        // listed match.
        all.getAdapter().getView(0, null, all).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventHotDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("matchId", -1));

        // The detail intent was already taken off the queue above, so this read returns the one
        // started by the "all" link.
        screen.findViewById(R.id.tv_allevent).performClick();
        assertEquals(AllEventActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** On the find tab the matches page lists the exposed matches; a search narrows it to those whose title holds the words. */
    @Test
    public void searchNarrowsTheMatches() {
        logInHome("13800000007");
        EventFirstPageActivity screen = Robolectric.buildActivity(EventFirstPageActivity.class).setup().get();
        // The find tab's view, and the match page inside it, only exist after the click, so each
        // is awaited before use.
        screen.findViewById(R.id.tab_event_find).performClick();
        waitUntil("the find tab", () -> screen.findViewById(R.id.tab_bisai) != null);
        screen.findViewById(R.id.tab_bisai).performClick();
        // The match page is a fragment nested inside the find tab's fragment, so a lookup on the
        // activity's own manager would not reach it; the recursive find does.
        waitUntil("the matches page", () -> find(screen.getSupportFragmentManager(), EventFindBiSaiFragment.class) != null);
        GridView grid = ((PullToRefreshGridView) find(screen.getSupportFragmentManager(), EventFindBiSaiFragment.class)
                .getView().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitUntil("the exposed matches", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        EditText search = screen.findViewById(R.id.et_search);
        search.setText("歌手");
        // Submitting through the editor action starts the search; the list drops from two matches
        // to the one whose title holds the typed words, and the box is cleared afterwards.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the found match", () -> grid.getAdapter().getCount() == 1);
        assertEquals("青年歌手大赛", name(grid, 0));
        assertEquals("", search.getText().toString());
    }

    /** A match's detail: its second tab lists the photos and videos taken part with; its page opens other sites in the browser. */
    @Test
    public void matchDetailShowsItsWorks() {
        logInHome("13800000007");
        EventHotDetail detail = Robolectric.buildActivity(EventHotDetail.class, new Intent()
                .putExtra("url", "http://h5.service.example/match/detail1.html").putExtra("matchId", 1)).setup().get();
        detail.findViewById(R.id.tab_vedioandphoto).performClick();
        // The works list is created only once its tab is opened, hence the wait before the cast.
        waitUntil("the works", () -> detail.findViewById(R.id.pullToRefreshRV) != null);
        RecyclerView works = (PullToRefreshRecyclerView) detail.findViewById(R.id.pullToRefreshRV);
        waitUntil("one work", () -> works.getAdapter().getItemCount() == 1);
        // No layout pass creates the rows, so position 0 is bound by hand with the adapter's own
        // view type for it.
        RecyclerView.ViewHolder row = works.getAdapter().createViewHolder(works, works.getAdapter().getItemViewType(0));
        works.getAdapter().bindViewHolder(row, 0);
        assertEquals("舞者小林", ((TextView) row.itemView.findViewById(R.id.tv_nickname)).getText().toString());

        // the page's own site opens in it, another site in the browser
        WebView page = detail.findViewById(R.id.webview);
        // The two URLs differ in host. The one on the page's own host stays in the WebView
        // (false); the other is handed off (true) and must start an activity whose data is that
        // exact URL.
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "http://h5.service.example/match/rules1.html"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://h5.example/page.html"));
        assertEquals("http://h5.example/page.html", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** 李四 signs up on 青年歌手大赛's page: the page asks to pay the sign-up order, Alipay not paying leaves it unpaid. */
    @Test
    public void matchSignUpOrderStaysUnpaidWhenAlipayDoesNotPay() throws Exception {
        logInHome("13800000008");
        EventFirstPageActivity screen = Robolectric.buildActivity(EventFirstPageActivity.class).setup().get();
        GridView all = screen.findViewById(R.id.grid_allevent);
        // This member sees three matches, and position 1 is the one whose page is opened below.
        waitUntil("the matches", () -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
        all.getAdapter().getView(1, null, all).performClick();
        EventHotDetail detail = next(screen, EventHotDetail.class);
        waitUntil("the match page", () -> detail.findViewById(R.id.webview) != null);
        // The page's script reaches the app through the object registered under "_dsbridge";
        // calling its call method by reflection does what the script would do, passing the handler
        // name, its JSON arguments and no callback.
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        call.setAccessible(true);
        call.invoke(bridge, "toPayVc", "{\"orderGroupNumber\":\"MK2026122682001\"}", null);
        PayStyleActivity pay = next(detail, PayStyleActivity.class);
        // The pay screen's title joins the match name and the fee label with a newline.
        assertEquals("青年歌手大赛\n报名费", ((TextView) pay.findViewById(R.id.tv_pay_name)).getText().toString());
        pay.findViewById(R.id.tv_pay_alipay).performClick();
        // The wait ends only when the pay screen shows the unfinished-payment text; the backend's
        // stored order is then checked too, so the on-screen text alone cannot pass the test.
        waitUntil("Alipay's answer", () -> "支付未完成".equals(((TextView) pay.findViewById(R.id.tv_pay_result)).getText().toString()));
        assertEquals(1000, backend.mine().order("MK2026122682001").get("orderStatus").getAsInt());
    }

    /** An organiser's page lists its matches with their state. */
    @Test
    public void organizerShowsItsMatches() {
        logInHome("13800000007");
        // The organiser id travels as a String extra, unlike matchId above, which is an int.
        EventOrganizerDetail org = Robolectric.buildActivity(EventOrganizerDetail.class, new Intent()
                .putExtra("url", "http://h5.service.example/org/1.html").putExtra("orgId", "1")).setup().get();
        org.findViewById(R.id.tab_event).performClick();
        waitUntil("the matches", () -> org.findViewById(R.id.pull_refresh_list) != null);
        ListView matches = ((PullToRefreshListView) org.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The organiser has two matches; the name and the status label of the first are read from
        // a freshly built row.
        waitUntil("two matches", () -> matches.getAdapter() != null && matches.getAdapter().getCount() == 2);
        View first = matches.getAdapter().getView(0, null, matches);
        assertEquals("城市街舞大赛", ((TextView) first.findViewById(R.id.tv_eventname)).getText().toString());
        assertEquals("即将开始", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Depth-first search over a fragment manager that also walks the child manager of each added
     * fragment. It returns the first fragment of the given class that already has a view, or null.
     * A match without a view is skipped, so callers polling through waitUntil keep waiting until
     * the page has been created.
     */
    private static Fragment find(FragmentManager fm, Class<?> page) {
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return f;
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), page) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
