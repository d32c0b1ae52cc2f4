/*
 * Drives a station's detail screen in Robolectric against a test backend. Member 7 logs in, opens
 * a station, and posts comments and replies through the reply dialog, and each test checks both
 * what the backend stored and what the RecyclerView rows show. The static helpers scroll a row
 * into place before reading it, wait for asynchronous loads with waitUntil, and look for the
 * dialog among the activity's fragments. Because write always goes through dialog, it must follow
 * a click that opens the dialog.
 */
package com.jalmetor.dev.photoelectricCop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dialog.ReplyDialog;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;

import org.junit.Test;

/** A station's comments and replies (photoelectric partner area). */
public class PartnerTest extends MineTestCase {

    /**
     * If the id is absent, findViewById gives null and getText throws NullPointerException. If the
     * id belongs to a view that is not a TextView, the cast throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first matters because a RecyclerView only binds holders near the visible area.
        // findViewHolderForAdapterPosition returns null for a row far off screen, so the wait
        // would never pass without the scroll.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose view with this id shows this text. */
    private static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return row(list, i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static ReplyDialog dialog(AppCompatActivity screen) {
        // The wait only checks that some fragment is attached. The loop then returns the first
        // ReplyDialog, and it throws if none of the attached fragments is one.
        waitUntil("the comment dialog", () -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof ReplyDialog) return (ReplyDialog) f;
        throw new AssertionError("no comment dialog");
    }

    private static void write(AppCompatActivity screen, String words) {
        // The text is set before send is clicked because the send button stays disabled while the
        // field is empty, as the empty-comment test checks.
        View d = dialog(screen).getView();
        ((EditText) d.findViewById(R.id.content_tv)).setText(words);
        d.findViewById(R.id.send_tv).performClick();
    }

    /** 张三 (member 7) logs in and opens a station's detail, which has its rows. */
    private ProjectDetailActivity stationAsZhangSan(int shopId) {
        RedHomeActivity me = logInHome("13800000007");
        ProjectDetailActivity.startActivity(me, shopId);
        ProjectDetailActivity detail = next(me, ProjectDetailActivity.class);
        // The adapter is only present once the station has loaded, and the tests count its rows
        // right after.
        waitUntil("the station", () -> ((RecyclerView) detail.findViewById(R.id.rc_view)).getAdapter() != null);
        return detail;
    }

    /** A member comments on a station; its owner replies; the detail and the comment list show both. */
    @Test
    public void aStationsCommentAndReplyAreListed() {
        ProjectDetailActivity detail = stationAsZhangSan(11);
        RecyclerView list = detail.findViewById(R.id.rc_view);
        // The seeded comment is found by the author name in its row rather than by position, since
        // the station's sections come before the comments.
        assertEquals("服务很专业，仪器效果好。", text(rowWith(list, R.id.name_tv, "李四"), R.id.bbs_tv));

        // The last row carries the submit button that opens the comment dialog.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.submit_tv).performClick();
        write(detail, "环境干净，推荐");
        // Station 11 starts with one stored comment, so a size of 2 means the new one arrived,
        // appended at index 1.
        waitUntil("the new comment", () -> backend.partner().comments(11).size() == 2);
        assertEquals(7, backend.partner().comments(11).get(1).get("userId").getAsInt());
        // rowWith throws until the row has been bound, so the AssertionError becomes false and
        // waitUntil keeps polling.
        waitUntil("the comment listed", () -> { try { return rowWith(list, R.id.bbs_tv, "环境干净，推荐") != null; } catch (AssertionError e) { return false; } });

        rowWith(list, R.id.bbs_tv, "环境干净，推荐").findViewById(R.id.reply_tv).performClick();
        write(detail, "谢谢支持");
        waitUntil("the reply", () -> backend.partner().comments(11).size() == 3);
        // The reply is stored as a third entry, and its parentId equals the id of the comment at
        // index 1.
        assertEquals(backend.partner().comments(11).get(1).get("id"), backend.partner().comments(11).get(2).get("parentId"));

        rowWith(list, R.id.title_tv, "用户评价").performClick();
        AllReplyActivity all = next(detail, AllReplyActivity.class);
        RecyclerView replies = all.findViewById(R.id.rc_view);
        // Five rows are expected: the new comment at row 0, its reply at row 1, and the seeded
        // comment at row 3.
        waitUntil("all comments", () -> replies.getAdapter().getItemCount() == 2 + 1 + 2);
        assertEquals("环境干净，推荐", text(row(replies, 0), R.id.bbs_tv));
        // The reply row shows the station name, a colon, then the reply.
        assertEquals("京美光电服务站:谢谢支持", text(row(replies, 1), R.id.reply_tv));
        assertEquals("服务很专业，仪器效果好。", text(row(replies, 3), R.id.bbs_tv));
    }

    /** The first comment on a station without comments is added after its sections, which stay. */
    @Test
    public void theFirstCommentOnAStationKeepsItsPage() {
        ProjectDetailActivity detail = stationAsZhangSan(12);
        RecyclerView list = detail.findViewById(R.id.rc_view);
        // With the count taken first, the wait below expects exactly two new rows. The comment
        // then shows at rows - 1, the position the submit row held, so the sections above keep
        // their places.
        int rows = list.getAdapter().getItemCount();
        row(list, rows - 1).findViewById(R.id.submit_tv).performClick();
        write(detail, "第一条评价");
        waitUntil("the comment listed", () -> list.getAdapter().getItemCount() == rows + 2);
        assertEquals("第一条评价", text(row(list, rows - 1), R.id.bbs_tv));
    }

    /** The dialog refuses to send an empty comment: send stays off until something is typed. */
    @Test
    public void anEmptyCommentIsRefused() {
        RedHomeActivity me = logInHome("13800000008");
        // The comment list is started directly for station 11, without going through the detail
        // screen.
        AllReplyActivity.startActivity(me, 11, 7, "京美光电服务站");
        AllReplyActivity all = next(me, AllReplyActivity.class);
        all.findViewById(R.id.submit_tv).performClick();
        View d = dialog(all).getView();
        assertFalse(d.findViewById(R.id.send_tv).isEnabled());
        ((EditText) d.findViewById(R.id.content_tv)).setText("好");
        assertTrue(d.findViewById(R.id.send_tv).isEnabled());
        ((EditText) d.findViewById(R.id.content_tv)).setText("");
        assertFalse(d.findViewById(R.id.send_tv).isEnabled());
        // Only the seeded comment is stored, so toggling the text posted nothing.
        assertEquals(1, backend.partner().comments(11).size());
    }
}
