package com.jalmetor.dev.ui.newmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTabTest extends MineTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private NewMineFragment mineTab() {
        return openTab(logInHome("13800000007"), "我的", NewMineFragment.class);
    }

    /** The mine tab shows the member and the server's résumé counts (a zero count shows no badge). */
    @Test
    public void theMineTabShowsMyProfileAndCounts() {
        View mine = mineTab().getView();
        assertEquals("张三", text(mine, R.id.tv_nickname));
        assertEquals("焊工", text(mine, R.id.tv_position));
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
        assertEquals("13800000007", text(feedback.getWindow().getDecorView(), R.id.et_phone));
        feedback.findViewById(R.id.right_txt_title).performClick();
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多一些夜班岗位");
        assertEquals("9", text(feedback.getWindow().getDecorView(), R.id.tv_number));
        feedback.findViewById(R.id.right_txt_title).performClick();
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
        assertFalse(AppContext.getInstance().isHasLogined());
        assertTrue(settings.isFinishing());
        waitUntil("the server logout", () -> backend.mine().logouts().contains(7));
    }

    /** A visitor's mine tab offers the login, and its entries lead there. */
    @Test
    public void aVisitorIsSentToTheLogin() {
        RedHomeActivity home = visitorHome();
        NewMineFragment mine = openTab(home, "我的", NewMineFragment.class);
        assertEquals("登录/注册", text(mine.getView(), R.id.tv_nickname));
        mine.getView().findViewById(R.id.tv_allorder).performClick();
        next(home, MrrckLoginActivity.class);
    }
}
