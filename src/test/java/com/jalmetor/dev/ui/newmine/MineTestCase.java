/*
 * Gives the tab tests two ways to reach the home screen, as a member logged in by phone code or as
 * a visitor, and a way to open one of its tabs by its title. logInHome waits for the code panel
 * before typing the code that backend issued for that phone, then returns the home screen that the
 * login starts. openTab and shown find the tab's fragment by class among the fragments that are
 * not hidden.
 */
package com.jalmetor.dev.ui.newmine;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.home.RedHomeActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;

import org.robolectric.Robolectric;

/** The other version's home screen, logged in by phone code as a member, or as a visitor; its tabs by title. */
public abstract class MineTestCase extends AppTestCase {

    /**
     * needGoToHome makes the login end on RedHomeActivity, which next then returns.
     */
    protected RedHomeActivity logInHome(String phone) {
        MrrckLoginActivity login = Robolectric.buildActivity(MrrckLoginActivity.class,
                new Intent().putExtra("needGoToHome", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phonecode)).setText(phone);
        // The code panel appears only after the phone is accepted, so the code is typed only once
        // it is shown.
        waitUntil("the code panel", () -> login.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.red().code(phone));
        // No button is tapped after the code; the screen is expected to move on by itself once the
        // code is set.
        return next(login, RedHomeActivity.class);
    }

    protected static RedHomeActivity visitorHome() {
        return Robolectric.buildActivity(RedHomeActivity.class).setup().get();
    }

    /** Taps the tab with this title and answers the fragment it shows. */
    protected static <T extends Fragment> T openTab(RedHomeActivity home, String title, Class<T> page) {
        LinearLayout tabs = home.findViewById(R.id.home_tabs);
        // Tabs are matched by their visible text, so a renamed tab fails with "no tab".
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                waitUntil("the " + title + " tab", () -> shown(home, page) != null && shown(home, page).getView() != null);
                return shown(home, page);
            }
        }
        fail("no tab " + title);
        // Never reached, because fail throws; the return only satisfies the compiler.
        return null;
    }

    /**
     * Tab fragments are kept and hidden rather than removed, so the visible one is the first of
     * the class that is not hidden; null if none is visible.
     */
    private static <T extends Fragment> T shown(RedHomeActivity home, Class<T> page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && !f.isHidden()) return page.cast(f);
        }
        return null;
    }
}
