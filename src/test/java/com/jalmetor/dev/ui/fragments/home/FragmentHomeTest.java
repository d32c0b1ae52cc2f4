/*
 * These tests drive HomeActivity's home tab under Robolectric against a scripted backend. Each
 * test starts the home screen as a user, clicks the bottom bar's home tab and waits for the index
 * reply to build the card pager and the side menu. It then clicks views and checks the started
 * intent, the next screen or the stored login state. The helpers keep no state of their own, but
 * card, openMenu and the tests all need a tab that openHomeTab has returned. A test that swaps a
 * backend route puts the seeded one back in a finally block, so later tests still see the seeded
 * index.
 */
package com.jalmetor.dev.ui.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.activitys.personal.MyCardShowActivity;
import com.jalmetor.dev.ui.activitys.setting.GuidePageActivity;
import com.jalmetor.dev.ui.activitys.setting.SettingActivity;
import com.jalmetor.dev.utils.GetActionDirection;
import com.jalmetor.dev.views.JazzyViewPager;
import com.jalmetor.dev.views.ResideMenu;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs A3 (home tab), A5 (log out), A15 (scan) and A16 (settings): the home tab as the bottom bar opens it. */
public class FragmentHomeTest extends AppTestCase {

    /** Opens the home tab and waits until the server's index (10006) has built the cards and the side menu. */
    private static FragmentHome openHomeTab(HomeActivity home) {
        home.findViewById(R.id.id_tab_home).performClick();
        // A one-element array lets the polling lambda hand back the fragment, because a lambda may
        // only capture effectively final locals.
        FragmentHome[] tab = new FragmentHome[1];
        waitUntil("the home tab's cards", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The non-null side menu skips a fragment that is attached but whose index reply
                // has not arrived yet. If several fragments match, the last one in the manager's
                // list wins.
                if (f instanceof FragmentHome && ((FragmentHome) f).getResideMenu() != null) tab[0] = (FragmentHome) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /**
     * Positions follow the pager's carousel, not the server's card order: position 0 is the copy
     * of the last card. Callers read getView() on the result directly, so the test relies on
     * getItem handing back fragments whose views are already built.
     */
    private static Fragment card(FragmentHome tab, int position) {
        JazzyViewPager pager = (JazzyViewPager) tab.getView().findViewById(R.id.content);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, or with a NullPointerException
     * if the id is absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    private static View find(View root, String shown) {
        // The walk is depth-first and pre-order, so a parent's text is matched before its
        // children. The match is exact, and null comes back when no view shows the text.
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent started(Activity from) {
        // Peeking leaves the intent queued while polling. getNextStartedActivity then removes it,
        // so a later call sees the intent started after it.
        waitUntil("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static ResideMenu openMenu(FragmentHome tab) {
        tab.getView().findViewById(R.id.user_head).performClick();
        // isMenuOpen is a static flag on HomeActivity, so this checks state shared by every
        // HomeActivity in the test JVM rather than this instance alone.
        assertTrue(HomeActivity.isMenuOpen);
        return tab.getResideMenu();
    }

    @Test
    public void theHomeTabShowsTheServersCardsAndAnEntryOpensItsScreen() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        FragmentHome tab = openHomeTab(home);

        // the carousel: the last card, the three cards, the first card
        List<String> titles = new ArrayList<>();
        // Five positions for three cards: the carousel pads both ends with a copy of the opposite
        // end's card. Position 0 is the last card, positions 1 to 3 are the real cards and
        // position 4 is the first card again.
        for (int i = 0; i < 5; i++) titles.add(text(card(tab, i).getView(), R.id.title));
        assertEquals(Arrays.asList("秀才社区", "全部应用", "全部资讯", "秀才社区", "全部应用"), titles);
        // Item 1 is the first real card, so the pager opens on that card rather than on the
        // padding copy.
        assertEquals(1, ((JazzyViewPager) tab.getView().findViewById(R.id.content)).getCurrentItem());

        // the function groups; 招聘 is only for users with a company
        View all = card(tab, 1).getView();
        ListView groups = (ListView) all.findViewById(R.id.function_list);
        // getChildCount counts only rows that have been laid out, so the test waits until all
        // three group rows exist before reading them.
        waitUntil("the function rows", () -> groups.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) names.add(text(groups.getChildAt(i), R.id.function_name));
        assertEquals(Arrays.asList("社交", "求职", "资讯"), names);

        // find returns the label's own TextView, so the click goes to whatever listener sits on
        // that view.
        find(all, "我的简历").performClick();
        Intent resume = started(home);
        assertEquals("com.jalmetor.dev.ui.activitys.job.ApplyForJobActivity", resume.getComponent().getClassName());
        assertEquals("resideMenu", resume.getStringExtra("from"));

        View news = card(tab, 2).getView();
        assertEquals("春季招聘会三月下旬举行", text(news, R.id.top_text));
        news.findViewById(R.id.top_img).performClick();
        MKWebViewActivity article = next(home, MKWebViewActivity.class);
        // The web view's load is checked through its shadow, because Robolectric loads no page.
        assertEquals("http://h5.app.example/news/1.html", shadowOf(article.dwebView).getLastLoadedUrl());
    }

    /** An index without cards, functions, news or side entries still builds the side menu and closes the spinner. */
    @Test
    public void anIndexWithoutCardsStillBuildsTheSideMenuAndClosesTheSpinner() {
        JsonObject empty = new JsonObject();
        // All four lists the index carries are present but empty. This exercises the
        // empty-collection path rather than missing keys.
        for (String k : new String[] {"cardList", "functionList", "cardNewsList", "sideFunctionList"}) empty.add(k, new JsonArray());
        // The seeded index is kept so the finally block can restore it for the tests that follow.
        JsonObject index = backend.seed().getAsJsonObject("index");
        // deepCopy gives every request its own tree, so nothing the app does to one reply can
        // change the next one.
        backend.on("apiCommon.action/10006", c -> empty.deepCopy());
        try {
            FragmentHome tab = openHomeTab(startHomeAs(7, "张三", "zhangsan"));
            assertTrue(tab.getResideMenu() != null);
            // The loading dialog shown for the index must be dismissed even though the reply built
            // no cards.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend.on("apiCommon.action/10006", c -> index.deepCopy());
        }
    }

    @Test
    public void theSideMenusCompanyEntryAsksTheServerForTheUsersCompany() {
        HomeActivity home = startHomeAs(8, "李四", "lisi");
        ResideMenu menu = openMenu(openHomeTab(home));
        ((View) find(menu, "企业招聘").getParent()).performClick();
        Intent page = started(home);
        assertEquals(MKWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The company id fetched for user 8 appears both in the opened page's URL and, below, in
        // the in-memory user and the UserDAO store. This shows the reply was saved in both places.
        assertEquals("http://h5.app.example/company/manage.html?companyId=12", page.getStringExtra("webUrl"));
        assertEquals(12, AppData.getInstance().getLoginUser().getCompanyId());
        assertEquals(12, new UserDAO(home).getLoginUser().getCompanyId());
    }

    @Test
    public void logOutFromTheSideMenuTurnsTheUserIntoTheVisitor() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        ResideMenu menu = openMenu(openHomeTab(home));
        assertEquals("张三", text(menu, R.id.menu_name));
        assertEquals("退出", menu.textLogout.getText().toString());

        // Logging out starts the login screen and clears the session in the app, UserDAO, AVUser
        // and ChatManager. The assertions check each of these.
        menu.textLogout.performClick();
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals(2, MyApplication.hasLogin);
        assertEquals(-1, AppData.getInstance().getLoginUser().getUserId());
        assertNull(new UserDAO(home).getLoginUser());
        assertNull(AVUser.getCurrentUser());
        assertNull(ChatManager.getInstance().getSelfId());
        // The menu relabels itself after the logout finishes, not within the click, so the test
        // polls for the visitor's label before reading the emptied name.
        waitUntil("the menu for the visitor", () -> "登录".equals(menu.textLogout.getText().toString()));
        assertEquals("", text(menu, R.id.menu_name));
    }

    @Test
    public void theTopMenusScanOfAMembersCardOpensTheirCard() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        // The top bar's menu button opens a PopupWindow. Robolectric records it on the
        // application's shadow, where the next line picks it up.
        openHomeTab(home).getView().findViewById(R.id.btn_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The property is set before the scan entry is clicked, so it is already in place when the
        // capture screen starts.
        System.setProperty("qrcode.text", "http://h5.app.example/card.html?userId=10");
        popup.getContentView().findViewById(R.id.sys).performClick();
        assertFalse(popup.isShowing());
        // The capture screen is started from home, and the card screen is then started from the
        // capture screen, hence the nested next calls.
        MyCardShowActivity card = next(next(home, CaptureActivity.class), MyCardShowActivity.class);
        // The name shown belongs to user 10, the id carried in the scanned URL. It is polled
        // because the card loads after the screen opens.
        waitUntil("the member's card", () -> "赵六".equals(text(card.getWindow().getDecorView(), R.id.business_card_username_tv)));
    }

    @Test
    public void theSideMenusSettingsOpensTheSettingsWithTheGuide() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        openMenu(openHomeTab(home)).textSetting.performClick();
        SettingActivity settings = next(home, SettingActivity.class);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.center_txt_title)).getText().toString());
        assertTrue(settings.findViewById(R.id.setting_logout).isShown());
        settings.findViewById(R.id.setting_guide).performClick();
        GuidePageActivity guide = next(settings, GuidePageActivity.class);
        guide.findViewById(R.id.guide_start).performClick();
        // Pressing start finishes the guide screen rather than opening another one.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aFunctionUrlOpensTheWebViewAndACodeItsScreen() {
        // actionDirection turns a function string into a class name: an http(s) URL maps to the
        // web view, a known code maps to its screen, and an unknown code falls back to the web
        // view.
        assertEquals(MKWebViewActivity.class.getName(), GetActionDirection.actionDirection("https://h5.app.example/help/index.html"));
        assertEquals("com.jalmetor.dev.ui.activitys.job.NearResumeActivity", GetActionDirection.actionDirection("APP_MODEL_NEAR_RESUME"));
        assertEquals(MKWebViewActivity.class.getName(), GetActionDirection.actionDirection("APP_MODEL_NO_SUCH_SCREEN"));
    }
}
