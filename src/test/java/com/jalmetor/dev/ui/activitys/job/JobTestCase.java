/*
 * Helpers shared by the job tests for driving the app's home screen under Robolectric. homeTab
 * selects the home tab and polls the fragment manager until a FragmentHome with a built side menu
 * exists. entry and asCompanyOwner start from that tab to reach a screen, and find searches view
 * trees by their shown text. Each step polls through waitUntil instead of assuming the server has
 * already answered. For owner-only functions, asCompanyOwner must run before entry, because it
 * opens the company page from the side menu and consumes that page's started intent.
 */
package com.jalmetor.dev.ui.activitys.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.views.JazzyViewPager;

/** The job screens' entries as the home tab offers them: the function list of the 全部应用 card and the side menu. */
abstract class JobTestCase extends AppTestCase {

    /** Opens the home tab and waits for the server's index (10006). */
    static FragmentHome homeTab(HomeActivity home) {
        home.findViewById(R.id.id_tab_home).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        FragmentHome[] tab = new FragmentHome[1];
        waitUntil("the home tab's cards", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The side-menu check skips a FragmentHome whose menu is not built yet; if several
                // match, the last one in the manager's list wins.
                if (f instanceof FragmentHome && ((FragmentHome) f).getResideMenu() != null) tab[0] = (FragmentHome) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Taps a function entry of the 全部应用 card and starts the screen it opens. */
    static <T extends Activity> T entry(HomeActivity home, FragmentHome tab, String name, Class<T> screen) {
        View[] found = new View[1];
        waitUntil("the entry " + name, () -> {
            JazzyViewPager pager = (JazzyViewPager) tab.getView().findViewById(R.id.content);
            // Page 1 of the pager's adapter is taken as the card holding the function list; its
            // view stays null until the pager creates it, and the line below treats that as not
            // found yet.
            Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
            found[0] = all.getView() == null ? null : find(all.getView(), name);
            return found[0] != null;
        });
        // The click comes only after the wait, so found[0] is non-null here.
        found[0].performClick();
        return next(home, screen);
    }

    /** The company owner's entries: the side menu's 企业招聘 asks the server for the user's company (90033) first. */
    static FragmentHome asCompanyOwner(HomeActivity home) {
        FragmentHome tab = homeTab(home);
        tab.getView().findViewById(R.id.user_head).performClick();
        ((View) find(tab.getResideMenu(), "企业招聘").getParent()).performClick();
        // Waiting with peek leaves the intent queued, and getNext below removes it, so a later
        // next or started on home does not see this page.
        waitUntil("the company's page", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MKWebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return tab;
    }

    /** The first view under root showing exactly this text. */
    static View find(View root, String shown) {
        // Depth-first, parent before children, first match in child order; the text must match
        // exactly, so a substring or a differently spaced label gives null.
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent from the activity's layout.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, so two calls return successive activities; when nothing
     * has been started yet it waits instead of failing.
     */
    static Intent started(Activity from) {
        waitUntil("a started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
