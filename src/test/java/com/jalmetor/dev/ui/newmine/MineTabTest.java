/*
 * Checks the 我的 tab and the screens reached from it, each test starting from a freshly logged-in
 * member 7 or a visitor. Most steps tap a row, then take the screen it started with next, then
 * wait for asynchronous server answers with waitUntil before asserting. Server-side effects
 * (feedback, logout, introduction) are read from backend, and local login state is read from
 * AppContext. The order and chat tests watch the shadow's started-activity queue, where peek
 * leaves the intent queued and getNextStartedActivity removes it.
 */
package com.jalmetor.dev.ui.newmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.product.PayStyleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTabTest extends MineTestCase {

    /**
     * Reads text relative to any root view, so it serves fragment views and activity decor views
     * alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private NewMineFragment mineTab() {
        // The member whose phone ends in 07 is the one the assertions call member 7.
        return openTab(logInHome("13800000007"), "我的", NewMineFragment.class);
    }

    /** The mine tab shows the member and the server's résumé counts (a zero count shows no badge). */
    @Test
    public void theMineTabShowsMyProfileAndCounts() {
        View mine = mineTab().getView();
        assertEquals("张三", text(mine, R.id.tv_nickname));
        assertEquals("焊工", text(mine, R.id.tv_position));
        // The counts arrive from the server, so the test waits on one badge before reading the
        // others.
        waitUntil("the counts", () -> "3".equals(text(mine, R.id.tv_summary)));
        assertEquals("1", text(mine, R.id.tv_messageacceptresume));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_messagecollectresume).getVisibility());
    }

    /** Feedback needs a text; the sent one is stored with the member and the phone. */
    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        NewMineFragment mine = mineTab();
        mine.getView().findViewById(R.id.lin_feedback).performClick();
        MineFeedBackActivity feedback = next(mine.getActivity(), MineFeedBackActivity.class);
        // The phone is filled in from the logged-in member.
        assertEquals("13800000007", text(feedback.getWindow().getDecorView(), R.id.et_phone));
        feedback.findViewById(R.id.right_txt_title).performClick();
        // An empty feedback is refused locally with a toast, and nothing is stored; the count
        // check below relies on this.
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多一些夜班岗位");
        // The counter shows the text's length; the sentence has nine characters.
        assertEquals("9", text(feedback.getWindow().getDecorView(), R.id.tv_number));
        feedback.findViewById(R.id.right_txt_title).performClick();
        // The screen closes only after the server has accepted the feedback.
        waitUntil("the feedback sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.mine().feedbacks().size());
        JsonObject stored = backend.mine().feedbacks().get(0);
        assertEquals("希望多一些夜班岗位", stored.get("content").getAsString());
        assertEquals("7", stored.get("userId").getAsString());
        assertEquals("13800000007", stored.get("phone").getAsString());
    }

    /** Logging out in the settings ends the server session and the local login. */
    @Test
    public void loggingOutFromTheSettingsEndsTheLogin() {
        NewMineFragment mine = mineTab();
        mine.getView().findViewById(R.id.lin_setting).performClick();
        NewSysteamSetting settings = next(mine.getActivity(), NewSysteamSetting.class);
        assertEquals("更换手机号", text(settings.getWindow().getDecorView(), R.id.tv_aboutphone));
        settings.findViewById(R.id.lin_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The local login is cleared at once, while the server logout is only awaited, because
        // that request completes later.
        assertFalse(AppContext.getInstance().isHasLogined());
        assertTrue(settings.isFinishing());
        waitUntil("the server logout", () -> backend.mine().logouts().contains(7));
    }

    /** Paying the first waiting order of the 全部 list (招聘宝, ¥300.00) shows its amount. */
    @Test
    public void payingFromAllOrdersShowsTheOrdersAmount() {
        NewMineFragment mine = mineTab();
        mine.getView().findViewById(R.id.tv_allorder).performClick();
        NewMineOrderActivity orders = next(mine.getActivity(), NewMineOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // The adapter is set once the list loads, so both null and the count are checked.
        waitUntil("the orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Rows are tried in order until any pay tap records a started activity; rows whose pay_tv
        // is missing or hidden are skipped. The loop has no other bound.
        for (int i = 0; shadowOf(orders).peekNextStartedActivity() == null; i++) {
            // Copied so that the lambda below can capture a fixed value.
            int position = i;
            list.scrollToPosition(position);
            // Scrolling only asks for the row, so the test waits until its holder exists.
            waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
            View pay = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pay_tv);
            if (pay != null && pay.getVisibility() == View.VISIBLE) pay.performClick();
        }
        PayStyleActivity pay = next(orders, PayStyleActivity.class);
        assertEquals("¥300.0", text(pay.getWindow().getDecorView(), R.id.tv_pay_amount));
    }

    /** 我的合作商 opens the service group chat: made the first time, then found among the member's groups. */
    @Test
    public void myPartnersOpensTheServiceGroupChat() {
        NewMineFragment mine = mineTab();
        // Holds the group id of each of the two taps.
        int[] groups = new int[2];
        for (int i = 0; i < 2; i++) {
            mine.getView().findViewById(R.id.lin_mycooperate).performClick();
            // getNextStartedActivity removes the intent from the queue, so on the second pass this
            // waits for a newly started chat.
            waitUntil("the chat", () -> shadowOf(mine.getActivity()).peekNextStartedActivity() != null);
            Intent chat = shadowOf(mine.getActivity()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("纹秀客服", chat.getStringExtra("talktoName"));
            groups[i] = chat.getIntExtra("talkto", 0);
        }
        // Equal ids show that the second tap found the existing group instead of creating another.
        assertEquals(groups[0], groups[1]);
    }

    /** A visitor's mine tab offers the login, and its entries lead there. */
    @Test
    public void aVisitorIsSentToTheLogin() {
        RedHomeActivity home = visitorHome();
        // Without a login, the nickname slot offers the login.
        NewMineFragment mine = openTab(home, "我的", NewMineFragment.class);
        assertEquals("登录/注册", text(mine.getView(), R.id.tv_nickname));
        mine.getView().findViewById(R.id.tv_allorder).performClick();
        // next fails unless the home screen started the login screen.
        next(home, MrrckLoginActivity.class);
    }

    /** A new introduction saved in the profile editor is kept with the local member, which the tab and the editor read. */
    @Test
    public void aSavedIntroductionIsKeptLocally() {
        NewMineFragment mine = mineTab();
        mine.getView().findViewById(R.id.tv_notice).performClick();
        PersonInfoActivity info = next(mine.getActivity(), PersonInfoActivity.class);
        info.findViewById(R.id.btn_info_manager).performClick();
        // A one-slot array lets the waiting lambda hand back the fragment it found.
        InfoEditFragment[] shown = new InfoEditFragment[1];
        waitUntil("the profile editor", () -> {
            // The fragments are rescanned on every poll; a match counts only once its view exists.
            for (Fragment f : info.getSupportFragmentManager().getFragments()) {
                if (f instanceof InfoEditFragment && f.getView() != null) shown[0] = (InfoEditFragment) f;
            }
            return shown[0] != null;
        });
        InfoEditFragment edit = shown[0];
        ((EditText) edit.getView().findViewById(R.id.et_edit_introduce)).setText("十年焊工，专做不锈钢。");
        edit.getView().findViewById(R.id.tv_edit_save).performClick();
        // The editor removes itself after a save; the test waits for that before checking storage.
        waitUntil("the editor closed", () -> !edit.isAdded());
        assertEquals("十年焊工，专做不锈钢。", backend.member(7).get("introduce").getAsString());
        // The same text must reach both the server's member record and the locally held user info.
        assertEquals("十年焊工，专做不锈钢。", AppContext.getInstance().getUserInfo().getIntroduce());
    }
}
