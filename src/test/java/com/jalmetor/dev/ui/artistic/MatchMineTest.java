/*
 * Drives the mine tab of EventFirstPageActivity under Robolectric and checks what it shows against
 * fixed expected values. Each test logs in or starts as a visitor through the MineTestCase
 * helpers, then opens the tab with mineTab. Loads are asynchronous, so every check first waits
 * with waitUntil. Clicks that start a screen are followed with next. The text helpers read a
 * TextView by id from a row or an activity. rows and pageView find a fragment page inside
 * MyTrendsActivity and wait until its list holds the expected number of rows.
 */
package com.jalmetor.dev.ui.artistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.mine.EditPersonalInfoActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.views.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MatchMineTest extends MineTestCase {

    /**
     * The cast is unchecked, so an id that is missing or is not a TextView fails the test with an
     * exception rather than an assertion message.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers the whole window, so ids inside any fragment of the
        // activity are found.
        return text(a.getWindow().getDecorView(), id);
    }

    private static EventFirstPageActivity mineTab() {
        // setup() takes the activity through create, start and resume first, so the tab button
        // exists when it is clicked.
        EventFirstPageActivity screen = Robolectric.buildActivity(EventFirstPageActivity.class).setup().get();
        screen.findViewById(R.id.tab_event_mine).performClick();
        return screen;
    }

    /** The list of one of MyTrendsActivity's pages once it holds this many rows. */
    private static ListView rows(MyTrendsActivity trends, Class<?> page, int count) {
        // The page's fragment may not be attached yet when the activity starts, so this waits for
        // it before looking up its list; otherwise findViewById would be called on null.
        waitUntil("the page", () -> pageView(trends, page) != null);
        ListView list = ((PullToRefreshListView) pageView(trends, page).findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waiting for the exact count, not merely a non-empty list, keeps a partial or earlier
        // load from passing; callers can then index rows 0 to count-1.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static View pageView(MyTrendsActivity trends, Class<?> page) {
        // getFragments can hold null entries; isInstance is false for null, so they are skipped.
        // Gives null while no fragment of that class is added or its view is not created yet.
        for (Fragment f : trends.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView();
        return null;
    }

    /** 张三's mine tab: follows, fans, likes given and received, and his works; then the works he liked. */
    @Test
    public void mineTabShowsMyCounts() {
        logInHome("13800000007");
        EventFirstPageActivity screen = mineTab();
        // The nickname is the only thing waited for; the counts below are read without their own
        // waits, so they must already be filled once the nickname shows.
        waitUntil("the counts", () -> "张三".equals(text(screen, R.id.tv_nickname)));
        assertEquals("1", text(screen, R.id.tv_guanzhu));
        assertEquals("2", text(screen, R.id.tv_fensi));
        assertEquals("1", text(screen, R.id.tv_dianzan));
        assertEquals("3", text(screen, R.id.tv_beizan));
        assertEquals("北京市", text(screen, R.id.tv_area));
        GridView works = screen.findViewById(R.id.grid_work);
        waitUntil("the works", () -> works.getAdapter() != null && works.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row for the second work, whether or not
        // the grid has laid it out.
        assertEquals("00:35", text(works.getAdapter().getView(1, null, works), R.id.tv_vedio_time));

        screen.findViewById(R.id.lin_dianzan).performClick();
        // The likes, fans and follows pages all open MyTrendsActivity; rows tells them apart by
        // the fragment class it looks for.
        MyTrendsActivity likes = next(screen, MyTrendsActivity.class);
        ListView liked = rows(likes, MyDianZanFragment.class, 1);
        View row = liked.getAdapter().getView(0, null, liked);
        assertEquals("电工小技巧", text(row, R.id.tv_introduce));
        assertEquals("赵六", text(row, R.id.tv_nickname));
    }

    /** From my fans a fan's page follows them back (once: a second time is refused); they are then in my follows. */
    @Test
    public void followAFanAndFindThemInMyFollows() {
        logInHome("13800000007");
        EventFirstPageActivity screen = mineTab();
        waitUntil("the counts", () -> "2".equals(text(screen, R.id.tv_fensi)));
        screen.findViewById(R.id.lin_fensi).performClick();
        MyTrendsActivity fans = next(screen, MyTrendsActivity.class);
        assertEquals("我的动态", text(fans, R.id.center_txt_title));
        ListView fanRows = rows(fans, MyFenSiFragment.class, 2);
        assertEquals("赵六", text(fanRows.getAdapter().getView(0, null, fanRows), R.id.tv_nickname));
        // The click goes to a freshly inflated row from the adapter, not to a row attached to the
        // list, so only a listener the adapter sets on the row itself will react.
        fanRows.getAdapter().getView(0, null, fanRows).performClick();

        TheirsInfoActivity zhao = next(fans, TheirsInfoActivity.class);
        assertEquals("+关注", text(zhao, R.id.tv_edit));
        waitUntil("赵六's page", () -> "赵六".equals(text(zhao, R.id.tv_nickname)));
        zhao.findViewById(R.id.tv_edit).performClick();
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        zhao.findViewById(R.id.tv_edit).performClick();
        // getTextOfLatestToast reports only the newest toast, so this waits for the toast of the
        // second click and not the first one.
        waitUntil("refused", () -> "已关注".equals(ShadowToast.getTextOfLatestToast()));

        // The follows page is opened from the original mine screen. The followed fan is expected
        // as its second row, with a fan count of one.
        screen.findViewById(R.id.lin_guanzhu).performClick();
        MyTrendsActivity follows = next(screen, MyTrendsActivity.class);
        ListView followRows = rows(follows, MyGuanZhuFragment.class, 2);
        View row = followRows.getAdapter().getView(1, null, followRows);
        assertEquals("赵六", text(row, R.id.tv_nickname));
        assertEquals("粉丝:1", text(row, R.id.tv_fensiNum));
        assertEquals("no follow button on my own list", View.GONE, row.findViewById(R.id.tv_guanzhu).getVisibility());
    }

    /** Editing my profile from the mine tab saves it and the tab shows the new name. */
    @Test
    public void editingMyProfileReloadsIt() {
        logInHome("13800000007");
        EventFirstPageActivity screen = mineTab();
        waitUntil("the counts", () -> "张三".equals(text(screen, R.id.tv_nickname)));
        screen.findViewById(R.id.tv_edit).performClick();
        // The intent is peeked before next takes the started activity, because receiveResult needs
        // that same intent to route the result back to the mine screen.
        Intent intent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        EditPersonalInfoActivity edit = next(screen, EditPersonalInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit_nickname)).setText("张三丰");
        edit.findViewById(R.id.tv_edit_save).performClick();
        waitUntil("saved", edit::isFinishing);
        // Robolectric does not pass results between activities by itself. This hands the edit
        // screen's result code, with no data intent, to the mine screen's onActivityResult.
        shadowOf(screen).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        waitUntil("the new name", () -> "张三丰".equals(text(screen, R.id.tv_nickname)));
    }

    /** A visitor's mine tab asks them to log in. */
    @Test
    public void visitorIsAskedToLogIn() {
        visitorHome();
        mineTab();
        // The wait needs both conditions: the latest dialog must be a CommonDialog and must still
        // be showing, so a dialog that was shown earlier and then dismissed does not count.
        waitUntil("the login prompt", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
