/*
 * Drives the friend-circle tab of HomeActivity with clicks and synthetic touch gestures and checks
 * the posts it shows against backend. openCircle switches to the tab and waits for the newest
 * post. row finds a post by its text among the rows currently laid out, so posts further down must
 * be scrolled into view first. posts counts the wrapped adapter's items, which leaves out the
 * pull-to-refresh header and footer. pull drags down to refresh or up to load the next page. Likes
 * are checked on the server through backend.circleLikers and on a refreshed row.
 */
package com.jalmetor.dev.ui.fragments.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.dto.CircleDTO;
import com.jalmetor.dev.ui.activitys.circle.TaCircleActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Job A6, the friend-circle tab: all posts and mine, likes, paging, a member's posts. */
public class CircleFragmentTest extends AppTestCase {

    /**
     * Text of the post expected at the top of the first page. openCircle treats its row as the
     * sign that the list has loaded, and the like and avatar tests act on it.
     */
    private static final String NEWEST = "周末带孩子去了趟植物园，花都开了。";

    /** Clicks the bottom bar's circle item and waits for the newest post of the server. */
    private static PullToRefreshListView openCircle(HomeActivity home) {
        home.findViewById(R.id.id_tab_friend).performClick();
        // The tab's list exists only once the circle fragment's view is created, so its id is
        // polled before the cast below.
        waitUntil("the circle tab", () -> home.findViewById(R.id.all_content_list) != null);
        PullToRefreshListView all = (PullToRefreshListView) home.findViewById(R.id.all_content_list);
        waitUntil("the posts", () -> row(all, NEWEST) != null);
        return all;
    }

    /** The shown row of the post with this text, or null. */
    private static View row(PullToRefreshListView view, String content) {
        // getChildAt covers only attached rows, so a post outside the visible window gives null
        // even when the adapter holds it.
        ListView list = view.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.content);
            // Header and footer rows have no content view and are skipped by the null check.
            // contentEquals compares the characters directly with the view's CharSequence.
            if (text != null && content.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int posts(PullToRefreshListView view) {
        // The pull-to-refresh list wraps the app's adapter in a HeaderViewListAdapter, so
        // unwrapping it counts only posts; the cast fails if no header or footer is set.
        return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private static void scrollToEnd(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Selecting the last position scrolls toward the end. canScrollList(1) turning false means
        // nothing lies further down, so the last rows are laid out for row().
        list.setSelection(list.getCount() - 1);
        waitUntil("the end of the list", () -> !list.canScrollList(1));
    }

    /** Drags down from the top of the list or, scrolled to its end, up, and lets go. */
    private static void pull(PullToRefreshListView view, boolean down) {
        // Loading more on a pull up only happens at the end of the list, so the list is scrolled
        // there first.
        if (!down) {
            scrollToEnd(view);
        }
        // The drag spans 60% of the view's height. With a height of 1000, a pull down moves from
        // y=200 to y=800 and a pull up from 800 to 200.
        float from = view.getHeight() * (down ? 0.2f : 0.8f), to = view.getHeight() * (down ? 0.8f : 0.2f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        // Five moves 10 ms apart step evenly along the drag, so the view sees a continuous pull
        // rather than one jump. With a height of 1000, the first move of a pull down is at y=320.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 5, 0));
        }
        // The release comes 10 ms after the last move, at the drag's end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, to, 0));
    }

    private static void assertLoginPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还没有登录，请登录后操作", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Cancelling closes the prompt, so a later call checks a dialog that was shown again and
        // not this one still showing.
        dialog.findViewById(R.id.dialog_cancel).performClick();
    }

    @Test
    public void theTabListsThePostsAndPagesOnPullUp() {
        PullToRefreshListView all = openCircle(startHomeAs(7, "张三", "zhangsan"));
        View newest = row(all, NEWEST);
        assertEquals("赵六", text(newest, R.id.nickname));
        assertEquals("深圳市福田区", text(newest, R.id.location));
        assertEquals("2017-03-20 18:30", text(newest, R.id.time));
        View liked = row(all, "新工厂下个月投产，招普工二十名，有意私聊。");
        // This post is expected to have two likers: the count reads 2 and the head view holds one
        // avatar for each liker.
        assertEquals("2", text(liked, R.id.collect_num));
        assertEquals(2, ((LinearLayout) liked.findViewById(R.id.collect_head_view)).getChildCount());
        // The first page holds 10 posts; the second pull-up page adds 3 to make 13, and a third
        // pull finds none.
        assertEquals(10, posts(all));

        pull(all, false);
        waitUntil("the second page", () -> posts(all) == 13);
        // The new rows lie below the screen, so the list is scrolled again before row() can find
        // one of them.
        scrollToEnd(all);
        assertEquals("赵六", text(row(all, "开工大吉！"), R.id.nickname));

        pull(all, false);
        waitUntil("the end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, posts(all));
    }

    @Test
    public void aLikeCountsOnTheServerAndUnlikeRevertsIt() {
        PullToRefreshListView all = openCircle(startHomeAs(7, "张三", "zhangsan"));
        row(all, NEWEST).findViewById(R.id.collect_btn).performClick();
        // circleLikers(13) is read for the post whose like button was clicked, and 7 is the user
        // id given to startHomeAs.
        waitUntil("the like", () -> backend.circleLikers(13).contains(7));
        // The row is read only after a pull-down refresh, so the count checked is the one the
        // server returns rather than a value set locally by the click.
        pull(all, true);
        waitUntil("the count from the server", () -> "1".equals(text(row(all, NEWEST), R.id.collect_num)));
        ImageView check = (ImageView) row(all, NEWEST).findViewById(R.id.collect_check);
        // getCreatedFromResId shows which drawable resource the check image was loaded from, which
        // tells the liked and unliked states apart.
        assertEquals(R.drawable.collect_on, shadowOf(check.getDrawable()).getCreatedFromResId());

        // A second click on the same button removes the like, which the server's empty liker set
        // confirms.
        row(all, NEWEST).findViewById(R.id.collect_btn).performClick();
        waitUntil("the unlike", () -> backend.circleLikers(13).isEmpty());
        pull(all, true);
        waitUntil("the count from the server", () -> "0".equals(text(row(all, NEWEST), R.id.collect_num)));
        check = (ImageView) row(all, NEWEST).findViewById(R.id.collect_check);
        assertEquals(R.drawable.collect_off, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mineListsOnlyTheUsersPosts() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        PullToRefreshListView all = openCircle(home);
        home.findViewById(R.id.my_tab).performClick();
        PullToRefreshListView mine = (PullToRefreshListView) home.findViewById(R.id.my_content_list);
        // Both lists belong to the same tab. Switching hides the all-posts list and shows the
        // user's own list in its place.
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(View.VISIBLE, mine.getVisibility());
        waitUntil("my posts", () -> row(mine, "新工厂下个月投产，招普工二十名，有意私聊。") != null);
        // The user has three posts; the oldest two are found only after scrolling to the end.
        assertEquals(3, posts(mine));
        scrollToEnd(mine);
        assertEquals("张三", text(row(mine, "第一次用老板圈，大家多关照。"), R.id.nickname));
        assertNotNull(row(mine, "春季招聘会见！"));
    }

    @Test
    public void aMembersAvatarOpensTheirPosts() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        PullToRefreshListView all = openCircle(home);
        row(all, NEWEST).findViewById(R.id.head).performClick();
        TaCircleActivity ta = next(home, TaCircleActivity.class);
        assertEquals("赵六的动态圈", ((TextView) ta.findViewById(R.id.center_txt_title)).getText().toString());
        ListView theirs = (ListView) ta.findViewById(R.id.all_content_list);
        // The member has four posts, and the fourth adapter item is expected to be that post's
        // CircleDTO.
        waitUntil("the member's posts", () -> theirs.getAdapter().getCount() == 4);
        assertEquals("开工大吉！", ((CircleDTO) theirs.getAdapter().getItem(3)).getContent());
    }

    @Test
    public void aVisitorSeesThePostsButMustLogInToLikeOrSeeMine() {
        HomeActivity home = startHome();
        PullToRefreshListView all = openCircle(home);
        // As a visitor, both the mine tab and a like bring up the login prompt instead of acting.
        home.findViewById(R.id.my_tab).performClick();
        assertLoginPrompt();
        row(all, NEWEST).findViewById(R.id.collect_btn).performClick();
        assertLoginPrompt();
        // The all-posts list stays visible because the switch to the mine tab never happened.
        assertEquals(View.VISIBLE, all.getVisibility());
        // An empty liker set shows that the visitor's click never reached the server.
        assertEquals(Collections.emptySet(), backend.circleLikers(13));
    }
}
