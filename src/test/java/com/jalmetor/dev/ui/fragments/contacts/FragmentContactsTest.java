/*
 * Tests the contacts tab of HomeActivity and its reuse inside ContactsActivity as a friend picker.
 * Expected ids come from backend's seed: friendLeanCloudId looks a friend up by alias in the
 * seed's friends array, so the assertions follow the seed. One test signs a friend's chat client
 * in beside the app's, registers a message handler to receive what the chat room sends, then
 * starts the app again to read the chat tab's list. The selection test checks that repeated taps
 * add a friend to FragmentContacts.selectUser and then remove them.
 */
package com.jalmetor.dev.ui.fragments.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.google.gson.JsonElement;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.activitys.contacts.ContactsActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job A14, the contacts tab: the friend list of 20008 (reloaded at the login), a single chat from it, and its selection mode. */
public class FragmentContactsTest extends AppTestCase {

    /**
     * Takes a fragment list rather than an activity and counts only a visible FragmentContacts,
     * since hidden tab fragments can be added too.
     */
    static FragmentContacts shownContacts(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof FragmentContacts && f.isVisible()) {
                return (FragmentContacts) f;
            }
        }
        return null;
    }

    /**
     * Each row is inflated afresh from the adapter, so all friends are read in adapter order,
     * including rows that are not on screen.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contact_name)).getText().toString());
        }
        return names;
    }

    /**
     * Matches by conversation id, not by title, because the title is what the test checks. Gives
     * null while the conversation is not listed, which the wait below relies on.
     */
    private static String rowTitle(ListView recent, String conversationId) {
        for (int i = 0; i < recent.getAdapter().getCount(); i++) {
            if (((AVIMConversation) recent.getAdapter().getItem(i)).getConversationId().equals(conversationId)) {
                return ((TextView) recent.getAdapter().getView(i, null, recent).findViewById(R.id.conversation_name)).getText().toString();
            }
        }
        return null;
    }

    private String friendLeanCloudId(String aliasName) {
        // A missing alias fails with an AssertionError naming it, rather than a
        // NullPointerException later on.
        for (JsonElement f : backend.seed().getAsJsonArray("friends")) {
            if (aliasName.equals(f.getAsJsonObject().get("aliasName").getAsString())) {
                return f.getAsJsonObject().get("friendLeanCloudId").getAsString();
            }
        }
        throw new AssertionError("no friend " + aliasName);
    }

    @Test
    public void aVisitorLandsOnTheContactsTabWithoutFriendsAndFindsThemAfterTheLogin() {
        HomeActivity home = startHome();
        // A visitor is expected to land on tab index 2, the contacts tab.
        assertEquals(2, HomeActivity.curIndex);
        waitUntil("the contacts tab", () -> shownContacts(home.getSupportFragmentManager().getFragments()) != null);
        View tab = shownContacts(home.getSupportFragmentManager().getFragments()).getView();
        // isShown is true only when the view and all its ancestors are visible, so the empty label
        // has to be actually displayed.
        waitUntil("the empty friend list", () -> tab.findViewById(R.id.contacts_empty).isShown());
        assertEquals("暂无好友", ((TextView) tab.findViewById(R.id.contacts_empty)).getText().toString());

        // The login goes through the login screen opened from home's menu, using
        // LoginActivityTest's helpers with the same backend.
        LoginActivityTest.logIn(LoginActivityTest.openLoginFromMenu(home), "13800000007", backend);
        // After the login the test returns to the contacts tab and reads the list from the same
        // tab view found before the login.
        home.findViewById(R.id.id_tab_cantacts).performClick();
        ListView list = (ListView) tab.findViewById(R.id.contacts_list);
        waitUntil("the user's friends", () -> list.getAdapter().getCount() == 3);
        assertFalse(tab.findViewById(R.id.contacts_empty).isShown());
    }

    @Test
    public void theContactsTabListsTheUsersFriendsFromTheServer() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        home.findViewById(R.id.id_tab_cantacts).performClick();
        assertEquals(2, HomeActivity.curIndex);
        waitUntil("the contacts tab", () -> shownContacts(home.getSupportFragmentManager().getFragments()) != null);
        ListView list = (ListView) shownContacts(home.getSupportFragmentManager().getFragments()).getView().findViewById(R.id.contacts_list);
        waitUntil("the friends", () -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("李四", "王五", "赵六"), names(list));
        // The row's check box is hidden outside selection mode.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.contact_check).getVisibility());

        // a tap opens the single chat with Lisi, whose phone gets the message
        AVIMClient lisisPhone = AVIMClient.getInstance(friendLeanCloudId("李四"));
        // open is called without a callback and is not awaited; the wait for the message below
        // covers it.
        lisisPhone.open(null);
        List<String> received = new ArrayList<>();
        AVIMMessageHandler onLisisPhone = new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                // Only messages that reach this friend's client in a two-member conversation are
                // recorded, so messages to other clients or to group chats are ignored.
                if (client == lisisPhone && conversation.getMembers().size() == 2) received.add(message.getContent());
            }
        };
        // The handler is registered for all AVIMMessage types and is removed again once the
        // message has arrived.
        AVIMMessageManager.registerMessageHandler(AVIMMessage.class, onLisisPhone);
        // A null view with position 0 selects the first friend, and the friends are listed in name
        // order.
        list.performItemClick(null, 0, 0);
        ChatRoomActivity room = next(home, ChatRoomActivity.class);
        assertEquals("李四", ((TextView) room.findViewById(R.id.chat_title)).getText().toString());
        ((EditText) room.findViewById(R.id.chat_input)).setText("李四你好");
        room.findViewById(R.id.chat_send).performClick();
        // Comparing with a one-element list requires exactly one message with that text.
        waitUntil("the message on Lisi's phone", () -> received.equals(Collections.singletonList("李四你好")));
        AVIMMessageManager.unregisterMessageHandler(AVIMMessage.class, onLisisPhone);

        // the chat tab of the app started again lists the chat under Lisi's name
        String chat = room.getIntent().getStringExtra(ChatRoomActivity.CONVID);
        ListView recent = (ListView) next(launch(), HomeActivity.class).findViewById(R.id.conversation_list);
        waitUntil("the chat in the chat tab", () -> rowTitle(recent, chat) != null);
        // The single chat is expected under the friend's alias, not under a name of the
        // conversation itself.
        assertEquals("李四", rowTitle(recent, chat));
    }

    @Test
    public void inSelectionModeATapPicksAFriendAndASecondDropsIt() {
        startHomeAs(7, "张三", "zhangsan");
        ContactsActivity picker = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // In the picker, FragmentContacts is hosted in the R.id.content container.
        FragmentContacts contacts = (FragmentContacts) picker.getSupportFragmentManager().findFragmentById(R.id.content);
        ListView list = (ListView) contacts.getView().findViewById(R.id.contacts_list);
        waitUntil("the friends", () -> list.getAdapter().getCount() == 3);

        // Position 1 is the second friend in name order.
        list.performItemClick(null, 1, 1);
        CheckBox wangwu = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.contact_check);
        assertEquals(View.VISIBLE, wangwu.getVisibility());
        assertTrue(wangwu.isChecked());
        // selectUser holds the chat ids of picked friends; one tap adds exactly that friend's id.
        assertEquals(Collections.singletonList(friendLeanCloudId("王五")), contacts.selectUser);

        // A second tap on the same row removes the friend, leaving the selection empty.
        list.performItemClick(null, 1, 1);
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.contact_check)).isChecked());
        assertTrue(contacts.selectUser.isEmpty());
    }
}
