/*
 * Drives login and registration by phone and code through the app's home screen against the test
 * backend. openLoginFromMenu, dialogSaying, requestCode and logIn are also used by
 * RegisterActivityTest. logIn types the phone, has the backend issue a code, and waits until the
 * screen holds that same code. It then presses enter and waits for the login screen to finish. The
 * tests check the login state kept in MyApplication, AppData, the user stored through UserDAO and
 * the LeanCloud AVUser session, and how the home tab is rebuilt after a login or a relaunch.
 */
package com.jalmetor.dev.ui.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.views.ResideMenu;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Job A4: log in with phone and code from the home side menu or a login prompt; an unknown phone registers. */
public class LoginActivityTest extends AppTestCase {

    /**
     * Same polling as JobTestCase.homeTab, kept here because this class extends AppTestCase
     * directly; the tests call it again after login to find the rebuilt fragment.
     */
    static FragmentHome homeTab(HomeActivity home) {
        home.findViewById(R.id.id_tab_home).performClick();
        FragmentHome[] tab = new FragmentHome[1];
        waitUntil("the home tab", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentHome && ((FragmentHome) f).getResideMenu() != null) tab[0] = (FragmentHome) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** The visitor's side menu on the home tab: its "登录" entry. */
    public static LoginActivity openLoginFromMenu(HomeActivity home) {
        FragmentHome tab = homeTab(home);
        tab.getView().findViewById(R.id.user_head).performClick();
        // For a visitor, textLogout serves as the login entry, so its text is checked before the
        // click.
        TextView entry = tab.getResideMenu().textLogout;
        assertEquals("登录", entry.getText().toString());
        entry.performClick();
        return next(home, LoginActivity.class);
    }

    /**
     * Matches only a dialog that is still showing and whose dialog_content text is exactly equal,
     * then returns the latest dialog so the caller can press its buttons.
     */
    static Dialog dialogSaying(String content) {
        waitUntil("the dialog " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && content.equals(((TextView) d.findViewById(R.id.dialog_content)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Asks for a code and waits for it to arrive: the server keeps it (the SMS), the screen has the reply. */
    static String requestCode(Activity login, String phone, Backend backend) {
        login.findViewById(R.id.getvalidate_btn).performClick();
        // Both sides are needed: the backend must have issued a code for this phone, and the
        // screen's private securityCode field, read by reflection, must equal it, so the reply has
        // been handled before the code is typed.
        waitUntil("the code", () -> backend.validCode(phone) != null
                && backend.validCode(phone).equals(ReflectionHelpers.getField(login, "securityCode")));
        return backend.validCode(phone);
    }

    public static void logIn(LoginActivity login, String phone, Backend backend) {
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.security_code_edit)).setText(requestCode(login, phone, backend));
        View enter = login.findViewById(R.id.enter_btn);
        // A disabled enter button here means the screen did not accept the phone and code pair, as
        // aWrongCodeIsRefused shows for a bad code.
        assertTrue(enter.isEnabled());
        enter.performClick();
        // The login screen finishing is what marks the end of the login request.
        waitUntil("the login", login::isFinishing);
    }

    @Test
    public void aKnownPhoneLogsInFromTheSideMenu() {
        HomeActivity home = startHome();
        // The visitor's menu is kept so the test can check that login replaces it rather than
        // updating it in place.
        ResideMenu visitors = homeTab(home).getResideMenu();
        logIn(openLoginFromMenu(home), "13800000007", backend);
        assertEquals(1, MyApplication.hasLogin);
        assertEquals(7, AppData.getInstance().getLoginUser().getUserId());
        assertEquals("张三", new UserDAO(home).getLoginUser().getNickName());
        assertEquals("b07b1ba3f5ddf0788a32b3ca", AVUser.getCurrentUser().getObjectId());
        // The location held in MyApplication.laitude must equal the latitude the backend stored
        // for user 7 after the login.
        assertEquals(MyApplication.laitude, backend.coordinates("7").get("latitude").getAsDouble(), 1e-9);
        // the home tab is rebuilt for the user: its menu replaces the visitor's, each card and article once
        waitUntil("the home tab rebuilt", () -> homeTab(home).getResideMenu() != visitors);
        ResideMenu menu = homeTab(home).getResideMenu();
        // A null parent means the old menu was detached from the view tree rather than left
        // underneath the new one.
        assertNull(visitors.getParent());
        assertFalse(HomeActivity.isMenuOpen);
        assertEquals("退出", menu.textLogout.getText().toString());
        assertEquals("张三", ((TextView) menu.findViewById(R.id.menu_name)).getText().toString());
        FragmentPagerAdapter cards = (FragmentPagerAdapter) ((ViewPager) homeTab(home).getView().findViewById(R.id.content)).getAdapter();
        // A repeated rebuild would show up as more than 5 cards, or more than 2 rows in card 2's
        // bottom_list.
        assertEquals(5, cards.getCount());
        assertEquals(2, ((ListView) cards.getItem(2).getView().findViewById(R.id.bottom_list)).getAdapter().getCount());
    }

    @Test
    public void aLoginAfterAWarmRelaunchDoesNotCrash() {
        HomeActivity first = startHome();
        homeTab(first);
        // Two back presses in a row are what finish the home screen, as the assertion below
        // checks.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        // the system ends the finished screen; the process stays
        Instrumentation system = ReflectionHelpers.getField(first, "mInstrumentation");
        system.callActivityOnPause(first);
        system.callActivityOnStop(first);
        system.callActivityOnDestroy(first);

        // The second home screen starts in the same process, so any static state left by the
        // destroyed first one is still in memory when the login runs.
        HomeActivity home = next(launch(), HomeActivity.class);
        logIn(openLoginFromMenu(home), "13800000007", backend);
        // Passing only requires the menu to switch to 退出 with no exception thrown along the way.
        waitUntil("the menu for the user", () -> "退出".equals(homeTab(home).getResideMenu().textLogout.getText().toString()));
    }

    @Test
    public void aNewPhoneRegistersFromALoginPromptAndIsLoggedIn() {
        HomeActivity home = startHome();
        // For a visitor the chat tab shows a login prompt instead of opening.
        home.findViewById(R.id.id_tab_chat).performClick();
        dialogSaying("您还没有登录，请登录后操作").findViewById(R.id.dialog_confirm).performClick();
        LoginActivity login = next(home, LoginActivity.class);

        ((EditText) login.findViewById(R.id.phone_edit)).setText("13900000001");
        // Typing an unknown phone is enough to raise the register question with no button pressed;
        // confirming it shows the nickname row.
        dialogSaying("该手机号尚未注册，是否使用该手机号进行注册？").findViewById(R.id.dialog_confirm).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.nickname_view).getVisibility());
        ((EditText) login.findViewById(R.id.security_code_edit)).setText(requestCode(login, "13900000001", backend));
        ((EditText) login.findViewById(R.id.nickname_edit)).setText("小王");
        login.findViewById(R.id.position_lay).performClick();
        SelectPositionActivity select = next(login, SelectPositionActivity.class);
        ExpandableListView positions = (ExpandableListView) select.findViewById(R.id.position_list);
        // Position 1 of the expandable list is clicked through its child view at that index, and
        // the assertion below expects it to give 电工.
        positions.performItemClick(positions.getChildAt(1), 1, positions.getItemIdAtPosition(1));
        // select.getIntent() is the intent login started, so passing it lets login match its
        // request.
        shadowOf(login).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("电工", ((TextView) login.findViewById(R.id.position_text)).getText().toString());
        login.findViewById(R.id.agreeCB).performClick();
        login.findViewById(R.id.enter_btn).performClick();
        waitUntil("the login", login::isFinishing);

        JsonObject member = backend.member("13900000001");
        assertEquals("小王", member.get("nickName").getAsString());
        assertEquals("电工", member.get("positionName").getAsString());
        assertEquals(1, MyApplication.hasLogin);
        // The member's server ids must match both the locally stored user and the AVUser, which
        // ties the new account to both.
        assertEquals(member.get("userId").getAsInt(), new UserDAO(home).getLoginUser().getUserId());
        assertEquals(member.get("leanCloudId").getAsString(), AVUser.getCurrentUser().getObjectId());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity login = openLoginFromMenu(startHome());
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000007");
        // The wrong code is whichever of two fixed strings differs from the issued code, so the
        // real code is never typed by chance.
        String wrong = "000000".equals(requestCode(login, "13800000007", backend)) ? "111111" : "000000";
        EditText code = (EditText) login.findViewById(R.id.security_code_edit);
        // Typing the full wrong code is enough to bring up the error dialog, with no button
        // pressed.
        code.setText(wrong);
        dialogSaying("验证码填写不正确").findViewById(R.id.dialog_confirm).performClick();
        assertEquals("", code.getText().toString());
        assertFalse(login.findViewById(R.id.enter_btn).isEnabled());
        // After the refusal, hasLogin is 2 rather than the 1 the successful logins assert.
        assertEquals(2, MyApplication.hasLogin);
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        LoginActivity login = openLoginFromMenu(startHome());
        login.findViewById(R.id.getvalidate_btn).performClick();
        dialogSaying("请输入手机号码！").findViewById(R.id.dialog_confirm).performClick();
        // The backend holds no code for an empty phone, so the empty field is refused before any
        // code is issued.
        assertNull(backend.validCode(""));
        assertFalse(login.findViewById(R.id.enter_btn).isEnabled());
    }

    @Test
    public void theStartRestoresTheLoggedInUser() {
        logIn(openLoginFromMenu(startHome()), "13800000008", backend);
        // The old session token is kept to show that the restart signs in again instead of reusing
        // the old session.
        String session = AVUser.getCurrentUser().getSessionToken();
        // a new process starts as the visitor, with only the stored user
        AppData.getInstance().setVisitor();
        AVUser.logOut();
        next(launch(), HomeActivity.class);
        // The LeanCloud sign-in finishes only after the home screen has opened, so the test waits
        // for a current user.
        waitUntil("the LeanCloud sign-in", () -> AVUser.getCurrentUser() != null);
        assertNotEquals(session, AVUser.getCurrentUser().getSessionToken());
        assertEquals(1, MyApplication.hasLogin);
        assertEquals(8, AppData.getInstance().getLoginUser().getUserId());
        assertEquals("李四", AppData.getInstance().getLoginUser().getNickName());
    }
}
