/*
 * Checks the home screen's bottom bar, its "+" menu and the location upload, both as a signed-in
 * user and as a visitor. Which tab is shown is read from the support fragment manager after the
 * main looper runs its pending work. Login prompts are read from the latest dialog and cancelled,
 * so a later prompt becomes the latest one in its turn.
 */
package com.jalmetor.dev.ui.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.fragments.chat.FragmentChat;
import com.jalmetor.dev.ui.fragments.circle.CircleFragment;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job A2, the main screen's bottom bar, its "+" menu and the location upload. */
public class HomeActivityTest extends AppTestCase {

    /**
     * Cancelling the dialog matters: the next call reads whatever dialog is latest, so a left-open
     * one could be read twice.
     */
    private static void assertLoginPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还没有登录，请登录后操作",
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
    }

    private static Class<?> shownTab(HomeActivity home) {
        // Idling the main looper runs pending fragment transactions first; the first visible
        // fragment's class is returned, or null if none is visible.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void theBottomBarSwitchesTabs() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        // A signed-in user starts on the chat tab.
        assertEquals(FragmentChat.class, shownTab(home));
        home.findViewById(R.id.id_tab_cantacts).performClick();
        assertEquals(FragmentContacts.class, shownTab(home));
        home.findViewById(R.id.id_tab_friend).performClick();
        assertEquals(CircleFragment.class, shownTab(home));
        home.findViewById(R.id.id_tab_home).performClick();
        assertEquals(FragmentHome.class, shownTab(home));
        home.findViewById(R.id.id_tab_chat).performClick();
        assertEquals(FragmentChat.class, shownTab(home));
    }

    @Test
    public void aVisitorIsAskedToLogInForChatAndPublishing() {
        // A visitor is not signed in, so chat and the "+" menu both ask for a login.
        HomeActivity home = startHome();
        home.findViewById(R.id.id_tab_chat).performClick();
        assertLoginPrompt();
        home.findViewById(R.id.id_picture_tab_message).performClick();
        assertLoginPrompt();
        // After both prompts are cancelled, the visitor is on the contacts tab.
        assertEquals(FragmentContacts.class, shownTab(home));
    }

    @Test
    public void aUserGetsThePublishMenuAndTheLocationReachesTheServer() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        // The upload is asynchronous, so the backend is polled until it has coordinates for user
        // 7.
        waitUntil("the coordinates upload", () -> backend.coordinates("7") != null);
        JsonObject at = backend.coordinates("7");
        // The stored coordinates must match these values to within 1e-6.
        assertEquals(114.0579, at.get("longitude").getAsDouble(), 1e-6);
        assertEquals(22.5431, at.get("latitude").getAsDouble(), 1e-6);

        home.findViewById(R.id.id_picture_tab_message).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // All four items of the "+" menu must be shown.
        for (int id : new int[]{R.id.sendCircle_lay, R.id.take_photos, R.id.beat_video, R.id.sound_recording}) {
            assertTrue(popup.getContentView().findViewById(id).isShown());
        }
    }
}
