/*
 * These tests cover phone-code login on MrrckLoginActivity against a scripted backend. open builds
 * the login screen with needGoToHome set. logIn types the phone number, waits for the code panel,
 * reads the code the backend issued and types it in. The tests check that a complete profile lands
 * on RedHomeActivity with the user, session and NIM account set, and that a wrong code is refused.
 * They also check that a first login from the Mine tab runs the three-step DataSupplementActivity
 * flow, and that a reply without a session clears the local login.
 */
package com.jalmetor.dev.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.newmine.DataSupplementActivity;
import com.jalmetor.dev.ui.newmine.MineTestCase;
import com.jalmetor.dev.ui.newmine.NewMineFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class MrrckLoginTest extends MineTestCase {

    /** The login screen as a screen that needs a user opens it, asking to land on the home screen afterwards. */
    private static MrrckLoginActivity open() {
        // setup() runs the activity through create, start and resume, so its views are ready for
        // findViewById.
        return Robolectric.buildActivity(MrrckLoginActivity.class,
                new Intent().putExtra("needGoToHome", true)).setup().get();
    }

    /** Types the phone (the code is requested on the eleventh digit) and the code the server sent to it. */
    private String logIn(MrrckLoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phonecode)).setText(phone);
        // The code panel appears only once the code request for the full number has gone out, so
        // the test waits before reading the panel.
        waitUntil("the code panel", () -> login.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        // The number is shown split 3-4-4: 13800000007 becomes 138-0000-0007.
        assertEquals(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7), ((TextView) login.findViewById(R.id.tv_phone)).getText().toString());
        // The code is read from the backend's record for this phone, so the test types exactly
        // what the server will accept.
        String code = backend.red().code(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        // tv_code4 shows the code from index 3 on. For a four-digit code such as 5821, that is the
        // last digit, 1.
        assertEquals(code.substring(3), ((TextView) login.findViewById(R.id.tv_code4)).getText().toString());
        return code;
    }

    @Test
    public void logInByPhoneCodeAndLandOnTheHomeScreen() {
        MrrckLoginActivity login = open();
        login.findViewById(R.id.iv_QQLogin).performClick();
        login.findViewById(R.id.iv_WeiXinLogin).performClick();
        assertNull("without the QQ and WeChat apps their buttons open nothing", shadowOf(login).getNextStartedActivity());
        logIn(login, "13800000007");
        RedHomeActivity home = next(login, RedHomeActivity.class);

        LinearLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals(4, tabs.getChildCount());
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertNull("a complete profile opens nothing more", shadowOf(home).getNextStartedActivity());
        assertEquals("张三", AppContext.getInstance().getUserInfo().getNickName());
        assertEquals(7, AppContext.getInstance().getUserInfo().getToken().getUserId());
        // The session id AppContext sends with requests must equal the token's uUID from the login
        // reply.
        assertEquals(AppContext.getInstance().getUserInfo().getToken().getuUID(), AppContext.getInstance().getJsessionId());
        assertEquals("zhangsan", NIMClient.getService(AuthService.class).getAccount());
        assertNull("the code is used up", backend.red().code("13800000007"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        MrrckLoginActivity login = open();
        ((EditText) login.findViewById(R.id.et_phonecode)).setText("13800000007");
        waitUntil("the code panel", () -> login.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        // The wrong code is chosen so that it never equals the real one: 4321 when the issued code
        // is 1234, otherwise 1234.
        String wrong = backend.red().code("13800000007").equals("1234") ? "4321" : "1234";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        // The refusal arrives as a toast after the server replies, so the test polls for it rather
        // than asserting at once.
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, AppContext must still hold no login, and no screen may have been
        // started.
        assertFalse(AppContext.getInstance().isHasLogined());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aFirstLoginFromTheMineTabCompletesTheProfileThenShowsTheMember() throws Exception {
        // The controller is kept so the home screen can later be paused and resumed, as it would
        // be with the login and profile screens on top of it.
        ActivityController<RedHomeActivity> visitor = Robolectric.buildActivity(RedHomeActivity.class).setup();
        RedHomeActivity home = visitor.get();
        View mine = openTab(home, "我的", NewMineFragment.class).getView();
        mine.findViewById(R.id.tv_nickname).performClick();
        MrrckLoginActivity login = next(home, MrrckLoginActivity.class);
        // Pausing home here makes the later resume trigger the Mine tab's refresh, which the final
        // nickname check depends on.
        visitor.pause();
        logIn(login, "13900000001");
        // The login screen finishes rather than going home. The profile screen is then found among
        // the activities started by home.
        waitUntil("the login screen closing", login::isFinishing);
        DataSupplementActivity supplement = next(home, DataSupplementActivity.class);
        // The id of the freshly logged-in user keys the backend's member record, which the checks
        // read.
        int userId = AppContext.getInstance().getUserInfo().getId();

        // step 1: the industry, as the position picker returns it
        supplement.findViewById(R.id.lin_position).performClick();
        Intent pick = shadowOf(supplement).getNextStartedActivity();
        assertEquals(SelectPositionActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult delivers the picker's answer to onActivityResult as if the user had chosen
        // industry 3, named 焊工.
        shadowOf(supplement).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "焊工").putExtra("id", 3));
        supplement.findViewById(R.id.btn_nextstep).performClick();
        waitUntil("step 2", () -> supplement.findViewById(R.id.lin_steptwo).getVisibility() == View.VISIBLE);
        // Step 1 has already reached the server when step 2 appears, so the saved position name
        // can be read right away.
        assertEquals("焊工", backend.member(userId).get("positionName").getAsString());

        // step 2 (binding a phone) is skipped: the login's phone stays
        supplement.findViewById(R.id.right_txt_title).performClick();

        // step 3: nickname and avatar
        File picture = new File(supplement.getCacheDir(), "head.png");
        // A real 32×32 PNG is written so that the path handed back by the picture picker points to
        // a file that can be decoded and compressed.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        supplement.findViewById(R.id.img_head).performClick();
        pick = shadowOf(supplement).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(supplement).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", picture.getPath()));
        ((EditText) supplement.findViewById(R.id.et_nickname)).setText("小红");
        // The avatar is compressed behind a dialog. The next step is only clicked after the dialog
        // closes, so the compressed file exists.
        waitUntil("the compressed avatar", () -> !ShadowDialog.getLatestDialog().isShowing());
        supplement.findViewById(R.id.btn_nextstep).performClick();
        waitUntil("the upload and the screen closing", supplement::isFinishing);

        JsonObject member = backend.member(userId);
        // This is the flag string the backend holds once all three steps have finished, with step
        // 2 skipped.
        assertEquals("1,1,1", member.get("saveFlag").getAsString());
        assertEquals("小红", member.get("nickName").getAsString());
        assertNotNull("the avatar is stored", backend.uploaded(member.get("headPicUrl").getAsString()));
        assertTrue(AppContext.getInstance().isLoginedAndInfoPerfect());
        // The client's thumbnail URL must be the same URL the server stored for the uploaded
        // avatar.
        assertEquals(member.get("headPicUrl").getAsString(), AppContext.getInstance().getUserInfo().getClientThumbHeadPicUrl());
        assertFalse("home stays under it", home.isFinishing());
        // Resuming home makes the Mine tab reread the user, which replaces the visitor label with
        // the new nickname.
        visitor.resume();
        assertEquals("小红", ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void aReplyWithoutSessionClearsTheLocalUser() {
        MrrckLoginActivity login = open();
        logIn(login, "13800000007");
        RedHomeActivity home = next(login, RedHomeActivity.class);
        assertTrue(AppContext.getInstance().isHasLogined());

        // Every server session is ended, so the next authenticated request gets a reply without a
        // session.
        backend.red().endSessions();
        // The screen serves only as a sender for newhttpPost; any request would meet the ended
        // session.
        DataSupplementActivity screen = Robolectric.buildActivity(DataSupplementActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "7");
        screen.newhttpPost(1, "https://api.service.example/mrrck-web/api/i/v1/user/makeUserInfo.action", params, false);
        // Clearing happens when the reply is handled, not at send time, so the test polls. The
        // session id and a logout toast are then checked.
        waitUntil("the session to be cleared", () -> !AppContext.getInstance().isHasLogined());
        assertNull(AppContext.getInstance().getJsessionId());
        assertEquals(home.getString(R.string.logout_tip), ShadowToast.getTextOfLatestToast());
    }
}
