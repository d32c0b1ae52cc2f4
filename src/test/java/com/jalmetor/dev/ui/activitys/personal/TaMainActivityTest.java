/*
 * Drives the app from the circle tab to another member's page and checks three things: what that
 * page shows, how liking one of their photo shows reaches the fake backend and comes back as a
 * count and an icon, and that an empty second page of photos leaves the list as it was. Every test
 * reaches the page through openZhaoLiusPage, which clicks through the home activity and the circle
 * activity and waits at each step, because each screen fills its data asynchronously. Views are
 * read with the find and text helpers imported from PersonalMainActivityTest, and server state is
 * checked through the backend inherited from AppTestCase.
 */
package com.jalmetor.dev.ui.activitys.personal;

import static com.jalmetor.dev.ui.activitys.personal.PersonalMainActivityTest.find;
import static com.jalmetor.dev.ui.activitys.personal.PersonalMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.circle.TaCircleActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.views.LoadAndRefreshView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** Job A10, a member's page: from the circle tab to the member's posts, their page and their photos, liked. */
public class TaMainActivityTest extends AppTestCase {

    /** The circle tab → the newest post's author (赵六) → their circle → an avatar there. */
    private static TaMainActivity openZhaoLiusPage(HomeActivity home) {
        home.findViewById(R.id.id_tab_friend).performClick();
        // The circle fragment's list exists only after the tab switch has been processed, so the
        // lookup on the next line would find nothing if it ran straight after the click.
        waitUntil("the circle tab", () -> home.findViewById(R.id.all_content_list) != null);
        ListView all = ((PullToRefreshListView) home.findViewById(R.id.all_content_list)).getRefreshableView();
        // Rows arrive asynchronously, and find searches only the views that are currently laid
        // out, so the rows must be present before searching.
        waitUntil("the posts", () -> all.getChildCount() > 1);
        // find returns the text view, not its row, so the loop below climbs parents until it
        // reaches the ancestor that holds the author's avatar (R.id.head), and that avatar is
        // clicked.
        View newest = find(all, "周末带孩子去了趟植物园，花都开了。");
        while (newest.findViewById(R.id.head) == null) newest = (View) newest.getParent();
        newest.findViewById(R.id.head).performClick();
        TaCircleActivity circle = next(home, TaCircleActivity.class);
        ListView theirs = (ListView) circle.findViewById(R.id.all_content_list);
        waitUntil("the member's posts", () -> theirs.getChildCount() > 0);
        // The first row's avatar is enough to open the member's page, because this screen lists
        // the posts of the author clicked above.
        theirs.getChildAt(0).findViewById(R.id.head).performClick();
        return next(circle, TaMainActivity.class);
    }

    @Test
    public void theMembersPageShowsTheirProfileAndOnlyTheirPublicShows() {
        TaMainActivity page = openZhaoLiusPage(startHomeAs(7, "张三", "zhangsan"));
        // The nickname is polled for, but the fields after it are read without waiting, so they
        // depend on the profile having loaded by the time the nickname appears.
        waitUntil("the member", () -> "赵六".equals(text(page, R.id.user_nickname)));
        assertEquals("电工十年，水电安装都在行。", text(page, R.id.sign_text));
        assertEquals("电工", text(page, R.id.position_name));
        assertEquals("1", text(page, R.id.tv_collect_count));
        ViewGroup photos = (ViewGroup) page.findViewById(R.id.photo_show_content);
        // Exactly three photos must be shown; the assertion on the private one below proves it is
        // not among them.
        waitUntil("their photos", () -> photos.getChildCount() == 3);
        assertNotNull(find(photos, "植物园"));
        assertNotNull(find(photos, "配电箱"));
        assertNull("a private photo", find(photos, "全家福"));
        assertNotNull(find(page.findViewById(R.id.video_show_content), "开工大吉"));
        assertNotNull(find(page.findViewById(R.id.audio_show_content), "工地号子"));
    }

    @Test
    public void aLikeOfTheMembersPhotoShowCountsOnTheServer() {
        TaMainActivity page = openZhaoLiusPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.photo_show).performClick();
        TaPhotoShowActivity show = next(page, TaPhotoShowActivity.class);
        waitUntil("their photos", () -> find(show.findViewById(R.id.normal_photo_list), "配电箱") != null);
        assertNull(find(show.findViewById(R.id.normal_photo_list), "全家福"));
        // One like exists before this user acts; the set checked below shows it comes from user 8.
        assertEquals("1", text(show, R.id.tv_collect_count));

        show.findViewById(R.id.collect_btn).performClick();
        // The like is confirmed on the server first. The equality check on the next line then
        // shows that the click added user 7 and removed no one.
        waitUntil("the like on the server", () -> backend.likersOf(10).contains(7));
        assertEquals(new HashSet<>(Arrays.asList(7, 8)), backend.likersOf(10));
        waitUntil("the count", () -> "2".equals(text(show, R.id.tv_collect_count)));

        // Reopening builds a fresh screen, so the count of 2 and the collect_on icon seen there
        // must come from the server and not from state kept by the first screen.
        page.findViewById(R.id.photo_show).performClick();
        TaPhotoShowActivity again = next(page, TaPhotoShowActivity.class);
        waitUntil("the count from the server", () -> "2".equals(text(again, R.id.tv_collect_count)));
        ImageView liked = (ImageView) again.findViewById(R.id.collect_btn);
        // getCreatedFromResId gives the drawable resource the icon was made from, which is how a
        // liked icon is told apart from an unliked one.
        assertEquals(R.drawable.collect_on, shadowOf(liked.getDrawable()).getCreatedFromResId());
        // Clicking an already liked show withdraws the like: user 7 leaves the server set and the
        // count goes from 2 back to 1.
        liked.performClick();
        waitUntil("the like withdrawn", () -> !backend.likersOf(10).contains(7));
        waitUntil("the count", () -> "1".equals(text(again, R.id.tv_collect_count)));
    }

    @Test
    public void anEmptyNextPageOfTheMembersPhotosKeepsTheirList() {
        TaMainActivity page = openZhaoLiusPage(startHomeAs(7, "张三", "zhangsan"));
        page.findViewById(R.id.photo_show).performClick();
        TaPhotoShowActivity show = next(page, TaPhotoShowActivity.class);
        ListView list = (ListView) show.findViewById(R.id.normal_photo_list);
        waitUntil("their photos", () -> find(list, "配电箱") != null);
        // The current adapter and its row count are kept, so the test can tell when the page-2
        // answer has replaced the adapter and can compare the size afterwards.
        ListAdapter first = list.getAdapter();
        int rows = first.getCount();

        // their photos fit on page 1, so the backend answers page 2 with none
        show.onFooterRefresh((LoadAndRefreshView) show.findViewById(R.id.load_and_redresh_view));
        // Runs the main-looper tasks scheduled within the next second, so work that the footer
        // refresh queues with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new adapter instance shows that the page-2 answer was handled; an unchanged count
        // shows that the empty page was neither appended nor allowed to clear the rows.
        waitUntil("page 2", () -> list.getAdapter() != first);
        assertEquals(rows, list.getAdapter().getCount());
        assertNotNull(find(list, "配电箱"));
    }
}
