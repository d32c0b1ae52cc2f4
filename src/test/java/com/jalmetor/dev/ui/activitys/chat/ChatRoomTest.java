/*
 * Runs chat scenarios between the app, signed in as Zhangsan, and other users who are driven
 * straight through LeanCloud's messaging client as if from another phone. Each test opens clients
 * for the users it needs, has Lisi create a named conversation with a first message, and logs out.
 * It then starts the home screen and opens that conversation from the chat tab. Asynchronous
 * callbacks become plain calls: the result is stored in a one-element array or list, and the test
 * waits until that holder is filled. texts, which AddFriendTest also uses, reads a list's rows as
 * strings.
 */
package com.jalmetor.dev.ui.activitys.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.model.ProvinceGroup;
import com.jalmetor.dev.ui.activitys.groupchat.GroupSettingActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.chat.FragmentChat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Job A14, the chat room: two users chat, each sees the other's messages; B11, a single chat made a group. */
public class ChatRoomTest extends AppTestCase {

    /** Signs in to LeanCloud under that name, as on another phone, and gives that user's opened client. */
    private static AVIMClient phoneOf(String name) {
        // The one-element array lets the anonymous callback hand the user back, since the local
        // itself must stay effectively final.
        AVUser[] user = new AVUser[1];
        // The user name doubles as the password.
        AVUser.logInInBackground(name, name, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser u, AVException e) {
                user[0] = u;
            }
        });
        // The callback ignores the error, so a failed sign-in leaves user[0] null and the wait
        // never ends.
        waitUntil("the sign-in of " + name, () -> user[0] != null);
        // The client is keyed by the user's objectId, and tests use its client id as that user's
        // member id.
        AVIMClient client = AVIMClient.getInstance(user[0].getObjectId());
        client.open(null);
        return client;
    }

    /**
     * Creates a conversation from one client to a single other member, with a "name" attribute,
     * and sends a first message. The chat tab shows that name, and the tests find rows by it.
     */
    private static AVIMConversation talk(AVIMClient from, String name, String to, String text) {
        AVIMConversation[] conv = new AVIMConversation[1];
        from.createConversation(new ArrayList<>(Collections.singletonList(to)), Collections.singletonMap("name", name),
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation c, AVException e) {
                        conv[0] = c;
                    }
                });
        waitUntil("the conversation", () -> conv[0] != null);
        // The first message goes out right after creation, so the conversation holds one message
        // before the app opens it.
        send(conv[0], text);
        return conv[0];
    }

    private static void send(AVIMConversation conv, String text) {
        AVIMMessage message = new AVIMMessage();
        message.setContent(text);
        // The send is not awaited. The tests see its effect by waiting on the lists or on
        // messagesOf.
        conv.sendMessage(message, null);
    }

    private static List<AVIMMessage> messagesOf(AVIMConversation conv) {
        // A list of lists lets the callback add the answer; get(0) is the first and only answer
        // awaited.
        List<List<AVIMMessage>> got = new ArrayList<>();
        conv.queryMessages(new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVException e) {
                got.add(messages);
            }
        });
        waitUntil("the messages", () -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Builds each row through the adapter with no recycled view, so rows that the list has not
     * laid out are read too. Every row must hold a TextView with the given id.
     */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Zhangsan opens, from the chat tab, the conversation Lisi started on her phone. */
    private ChatRoomActivity openRoomAsZhangsan(String name) {
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        FragmentChat chat = null;
        // The last FragmentChat found wins. The home screen must hold one, or the next line fails
        // on null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof FragmentChat) chat = (FragmentChat) f;
        ListView list = (ListView) chat.getView().findViewById(R.id.conversation_list);
        waitUntil("the conversation in the chat tab", () -> texts(list, R.id.conversation_name).contains(name));
        // The row is clicked by its index, which is passed as both position and id.
        int at = texts(list, R.id.conversation_name).indexOf(name);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return next(home, ChatRoomActivity.class);
    }

    @Test
    public void twoUsersChatAndEachSeesTheOthersMessages() {
        // Zhangsan's client is opened first, only to learn his member id for Lisi's conversation.
        String zhangsan = phoneOf("zhangsan").getClientId();
        AVIMConversation onLisisPhone = talk(phoneOf("lisi"), "李四", zhangsan, "张三你好");
        // Logging out clears the test's own sign-in before the app starts home with its own.
        AVUser.logOut();

        ChatRoomActivity room = openRoomAsZhangsan("李四");
        assertEquals("李四", ((TextView) room.findViewById(R.id.chat_title)).getText().toString());
        ListView messages = (ListView) room.findViewById(R.id.message_list);
        waitUntil("Lisi's message", () -> texts(messages, R.id.message_content).equals(Arrays.asList("张三你好")));

        ((EditText) room.findViewById(R.id.chat_input)).setText("李四你好");
        room.findViewById(R.id.chat_send).performClick();
        // After sending, the room shows two rows and the input is cleared.
        waitUntil("the reply in the room", () -> texts(messages, R.id.message_content).size() == 2);
        assertEquals("", ((EditText) room.findViewById(R.id.chat_input)).getText().toString());
        // Lisi's copy lists the messages in order, so index 1 is the reply and must come from
        // Zhangsan's client id.
        List<AVIMMessage> seenByLisi = messagesOf(onLisisPhone);
        assertEquals("李四你好", seenByLisi.get(1).getContent());
        assertEquals(zhangsan, seenByLisi.get(1).getFrom());

        // A message sent while the room is open must be appended live, making three rows in order.
        send(onLisisPhone, "晚上一起吃饭");
        waitUntil("Lisi's answer, while the room is open", () -> texts(messages, R.id.message_content)
                .equals(Arrays.asList("张三你好", "李四你好", "晚上一起吃饭")));
    }

    @Test
    public void anEmptyMessageIsRefused() {
        String zhangsan = phoneOf("zhangsan").getClientId();
        AVIMConversation onLisisPhone = talk(phoneOf("lisi"), "李四的提问", zhangsan, "在吗");
        AVUser.logOut();

        ChatRoomActivity room = openRoomAsZhangsan("李四的提问");
        ((EditText) room.findViewById(R.id.chat_input)).setText("   ");
        room.findViewById(R.id.chat_send).performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, messagesOf(onLisisPhone).size());
    }

    @Test
    public void aSingleChatsDetailsAddAFriendAndMakeAGroup() {
        String zhangsan = phoneOf("zhangsan").getClientId();
        String wangwu = phoneOf("wangwu").getClientId();
        String lisi = phoneOf("lisi").getClientId();
        // Lisi's client was already opened by phoneOf, so getInstance reuses it rather than
        // signing in again.
        talk(AVIMClient.getInstance(lisi), "李四找张三", zhangsan, "拉个群吧");
        AVUser.logOut();

        ChatRoomActivity room = openRoomAsZhangsan("李四找张三");
        room.findViewById(R.id.right_res_title).performClick();
        SingleConversationDetailActivity detail = next(room, SingleConversationDetailActivity.class);
        GridView members = (GridView) detail.findViewById(R.id.usersGrid);
        // At first the members are the conversation's two parties.
        waitUntil("the two members", () -> members.getAdapter().getCount() == 2);

        ListView friends = (ListView) detail.findViewById(R.id.contacts_list);
        // The friend picker lists three friends. Picking position 1 is expected to add Wangwu as
        // the third member, at index 2.
        waitUntil("the friends to pick", () -> friends.getAdapter().getCount() == 3);
        friends.performItemClick(null, 1, 1);
        waitUntil("Wangwu among the members", () -> members.getAdapter().getCount() == 3);
        assertEquals("王五", ((TextView) members.getAdapter().getView(2, null, members).findViewById(R.id.username)).getText().toString());

        // Confirming makes a group. It opens a new room, finishes both the old room and the
        // details page, and passes the new conversation's id as the CONVID extra.
        detail.findViewById(R.id.right_txt_title).performClick();
        ChatRoomActivity group = next(detail, ChatRoomActivity.class);
        assertTrue(room.isFinishing() && detail.isFinishing());
        AVIMConversation made = ChatManager.getInstance().lookUpConversationById(group.getIntent().getStringExtra(ChatRoomActivity.CONVID));
        // The conversation looked up by that id must be a group whose members are exactly the
        // three client ids, in any order.
        assertEquals(ConversationType.Group, ConversationHelper.typeOfConversation(made));
        assertEquals(new HashSet<>(Arrays.asList(zhangsan, lisi, wangwu)), new HashSet<>(made.getMembers()));
        assertTrue(((TextView) group.findViewById(R.id.chat_title)).getText().toString().contains("王五"));
    }

    @Test
    public void aGroupsRoomOpensTheGroupsSettings() {
        String zhangsan = phoneOf("zhangsan").getClientId();
        talk(phoneOf("lisi"), "焊工群", zhangsan, "欢迎");
        AVUser.logOut();
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        // Finds the conversation by member and "attr.name". It then opens it directly with a
        // ProvinceGroup whose groupId is "31" and whose groupUserId 7 equals the id home was
        // started with.
        ChatManager.getInstance().getConversationQuery().containsMembers(Collections.singletonList(zhangsan))
                .whereEqualTo("attr.name", "焊工群").findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> found, AVException e) {
                        ProvinceGroup group = new ProvinceGroup();
                        group.groupId = "31";
                        group.groupUserId = 7;
                        ChatRoomActivity.chatByConversation(home, found.get(0), 1, group);
                    }
                });
        ChatRoomActivity room = next(home, ChatRoomActivity.class);
        room.findViewById(R.id.right_res_title).performClick();
        // The header button starts GroupSettingActivity. The "data" extra carries group id 31,
        // taken from the string "31", and "id" carries the room's conversation id.
        Intent settings = shadowOf(room).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(31, ((ChatGroupEntity) settings.getSerializableExtra("data")).getGroupId());
        assertEquals(room.getIntent().getStringExtra(ChatRoomActivity.CONVID), settings.getStringExtra("id"));
        // isMe is true in this setup, where the group's user id matches the signed-in user.
        assertTrue(settings.getBooleanExtra("isMe", false));
    }
}
