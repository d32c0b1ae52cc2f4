/*
 * Tests the chat tab inside HomeActivity against conversations created directly through the chat
 * SDK. signIn and startConversation act as other users on other phones: each starts an SDK call
 * and then blocks in waitUntil until its callback has stored a result, so the callbacks run as
 * plain steps in order. The app is then started as one user, and the tab's list is read by
 * conversation name. The seeding test calls AVUser.logOut before starting the app, so the SDK's
 * current user is not the last one seeded.
 */
package com.jalmetor.dev.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.chat.AddFriendsActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job A14, the chat tab: recent conversations from LeanCloud, the friend page and the add-friend entry. */
public class FragmentChatTest extends AppTestCase {

    /**
     * Only a visible FragmentChat counts, because the home activity may also hold added but hidden
     * tab fragments.
     */
    private static FragmentChat shownChat(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentChat && f.isVisible()) {
                return (FragmentChat) f;
            }
        }
        return null;
    }

    /** Signs in to LeanCloud under that name, as on another phone, and gives the user's id. */
    private static String signIn(String name) {
        // The one-element array lets the anonymous callback hand back the id, since locals
        // captured by an inner class must be effectively final.
        String[] id = new String[1];
        // The name is given as both username and password.
        AVUser.logInInBackground(name, name, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser user, AVException e) {
                // A failed login passes a null user, so this line throws and id[0] stays null.
                id[0] = user.getObjectId();
            }
        });
        waitUntil("the sign-in of " + name, () -> id[0] != null);
        return id[0];
    }

    private static void startConversation(String from, String name, String... with) {
        Object[] done = new Object[1];
        // The creator signs in first and its id picks the client. The member ids are copied into a
        // mutable list, and the name attribute is what the tab is expected to show.
        AVIMClient.getInstance(signIn(from)).createConversation(new ArrayList<>(Arrays.asList(with)),
                Collections.singletonMap("name", name), new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVException e) {
                        // Only a non-null conversation ends the wait below; a failed creation
                        // leaves done[0] null.
                        done[0] = conversation;
                    }
                });
        waitUntil("the conversation " + name, () -> done[0] != null);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated afresh with getView, so every adapter entry is read, not only
            // the rows on screen.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.conversation_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aUserLandsOnChatListingTheirConversations() {
        String zhangsan = signIn("zhangsan");
        // Two conversations include the logged-in user and are expected on the tab. The one
        // between two other users is not, and the last assertion checks that it is absent.
        startConversation("lisi", "李四的消息", zhangsan);
        startConversation("wangwu", "王五和赵六", signIn("zhaoliu"));
        startConversation("zhaoliu", "赵六拉的群_#sichat#", zhangsan, signIn("lisi"));
        AVUser.logOut();

        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        // A logged-in user is expected to land on tab index 1, the chat tab.
        assertEquals(1, HomeActivity.curIndex);
        waitUntil("the chat tab", () -> shownChat(home) != null);
        ListView list = (ListView) shownChat(home).getView().findViewById(R.id.conversation_list);
        waitUntil("the conversations", () -> names(list).contains("李四的消息"));
        List<String> names = names(list);
        // The group was created with a suffix on its name, and the tab is expected to show the
        // name without it. It was created after the single chat and is expected above it.
        assertTrue(names.contains("赵六拉的群"));
        assertTrue(names.indexOf("赵六拉的群") < names.indexOf("李四的消息"));
        assertFalse(names.contains("王五和赵六"));
    }

    @Test
    public void theFriendPageOffersAddFriend() {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        waitUntil("the chat tab", () -> shownChat(home) != null);
        View chat = shownChat(home).getView();
        View addFriend = chat.findViewById(R.id.addFriend);
        // The add-friend entry stays hidden until the friend page is opened by the click below.
        assertFalse(addFriend.isShown());

        chat.findViewById(R.id.private_chat_message_text).performClick();
        ListView friends = (ListView) chat.findViewById(R.id.contacts_list);
        // The logged-in user has three friends, and the entry is checked only once they are
        // listed.
        waitUntil("the friends", () -> friends.getAdapter().getCount() == 3);
        assertTrue(addFriend.isShown());
        addFriend.performClick();
        next(home, AddFriendsActivity.class);
    }
}
