/*
 * Drives the add-friend screens on Lisi's home screen with Robolectric, checking the search by
 * phone number, the friend request it leads to, and both friend lists afterwards. Before each test
 * a provider is registered under the contacts authority, so the app's phone-book lists and filters
 * read the fixed three-row table in PhoneBook. The helpers chain the screens: addFriendsAsLisi
 * starts home and walks to the add-friend hub, and searchAsLisi goes on to the phone search and
 * types a number. Each test then follows the next activity started from the current one, and the
 * home field set by addFriendsAsLisi is read again at the end of the first test.
 */
package com.jalmetor.dev.ui.activitys.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalmetor.dev.ui.activitys.chat.ChatRoomTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.fragments.chat.FragmentChat;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

/** Job B3: Lisi adds Wangwu by his phone number from the chat tab, and then has him in her contacts at once. */
public class AddFriendTest extends AppTestCase {

    /** The phone's own contacts, as the contacts provider answers a phone filter. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is a display name and a number, in that column order, so the projection a
         * caller passes must have exactly two columns or MatrixCursor.addRow rejects the row. The
         * third test expects the first and third entries to be members, and the third to be
         * already added.
         */
        static final String[][] CONTACTS = {{"王五", "13800000009"}, {"老同学", "13900000000"}, {"张三", "13800000007"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection, and the rows are filled
            // in the fixed name-then-number order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI with "/filter/" in its path is a search; its last segment is the typed text,
            // and only numbers containing it are kept. For example, "0009" keeps only 13800000009.
            // Any other URI returns all three rows.
            boolean filter = uri.getPath().contains("/filter/");
            for (String[] c : CONTACTS) if (!filter || c[1].contains(uri.getLastPathSegment())) cursor.addRow(c);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneBook() {
        // Runs before each test, so every query the app makes to "com.android.contacts" is
        // answered by PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
    }

    /**
     * Returns the first fragment of the requested type that is visible, or null. Tests wait for a
     * non-null result to know that a tab is showing.
     */
    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        return null;
    }

    private HomeActivity home;

    /** Lisi opens the add-friend page from the chat tab's friend page. */
    private AddFriendsActivity addFriendsAsLisi() {
        // Signs home in as the user described by the backend's entity 8, parsed with Backend.GSON.
        home = startHomeAs(Backend.GSON.fromJson(backend.userEntity(8), UserData.class));
        // The chat tab's fragment is looked up only after it is showing, because getView is read
        // from it on the next line.
        waitUntil("the chat tab", () -> shown(home, FragmentChat.class) != null);
        View chat = shown(home, FragmentChat.class).getView();
        // The friend page must be opened first; the addFriend button is clicked on the same view
        // after it.
        chat.findViewById(R.id.private_chat_message_text).performClick();
        chat.findViewById(R.id.addFriend).performClick();
        return next(home, AddFriendsActivity.class);
    }

    /** There she opens the search by phone number and types the number. */
    private InputPhoneAddFriend searchAsLisi(String phone) {
        AddFriendsActivity hub = addFriendsAsLisi();
        // From the hub, add_by_phone leads to the search screen, where the number is typed in
        // without running the search yet.
        hub.findViewById(R.id.add_by_phone).performClick();
        InputPhoneAddFriend search = next(hub, InputPhoneAddFriend.class);
        ((EditText) search.findViewById(R.id.et_msg_search)).setText(phone);
        return search;
    }

    @Test
    public void lisiAddsWangwuByPhoneAndSeesHimInContacts() {
        // Typing the full number already narrows the phone-book list to one row through
        // PhoneBook's filter, before IME_ACTION_SEARCH runs the server search.
        InputPhoneAddFriend search = searchAsLisi("13800000009");
        ListView phoneBook = (ListView) search.findViewById(R.id.contact_list);
        assertEquals(Arrays.asList("王五"), texts(phoneBook, R.id.contact_display_name));
        EditText phone = (EditText) search.findViewById(R.id.et_msg_search);
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        FriendInformationActivity info = next(search, FriendInformationActivity.class);
        TextView invite = (TextView) info.findViewById(R.id.invite_btn);
        // The invite label changes only once the server lookup answers, so the test waits on the
        // text instead of reading it at once.
        waitUntil("Wangwu found by the server", () -> invite.getText().toString().equals("添加王五为美库好友"));
        assertEquals("手机号：13800000009", ((TextView) info.findViewById(R.id.phoneNumTV)).getText().toString());
        invite.performClick();

        // The request form is the AddFriendsActivity in the personal package, so it is named in
        // full to tell it apart from the hub class of the same name in this package.
        com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity request = next(info, com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity.class);
        // The greeting comes prefilled with the sender's own name.
        assertEquals("我是李四", ((EditText) request.findViewById(R.id.sendContent)).getText().toString());
        request.findViewById(R.id.right_res_title).performClick();
        // The form finishes only once the send has completed, so the toast is read after that.
        waitUntil("the request sent", request::isFinishing);
        assertEquals("发送请求成功", ShadowToast.getTextOfLatestToast());

        // Wangwu must first appear on the chat tab's friend page. The contacts tab is then
        // expected to list exactly two friends, Zhangsan and Wangwu.
        ListView friendPage = (ListView) shown(home, FragmentChat.class).getView().findViewById(R.id.contacts_list);
        waitUntil("Wangwu on the chat tab's friend page", () -> texts(friendPage, R.id.contact_name).contains("王五"));
        home.findViewById(R.id.id_tab_cantacts).performClick();
        waitUntil("the contacts tab", () -> shown(home, FragmentContacts.class) != null);
        ListView contacts = (ListView) shown(home, FragmentContacts.class).getView().findViewById(R.id.contacts_list);
        waitUntil("Lisi's friends", () -> contacts.getAdapter().getCount() == 2);
        assertTrue(texts(contacts, R.id.contact_name).containsAll(Arrays.asList("张三", "王五")));
    }

    @Test
    public void aNumberNoMemberHasOffersAnInvitation() {
        // 13900000000 is in the phone book but belongs to no member.
        InputPhoneAddFriend search = searchAsLisi("13900000000");
        ((EditText) search.findViewById(R.id.et_msg_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search opens a dialog offering an invitation, and no profile activity is started.
        waitUntil("the invitation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(search).peekNextStartedActivity() == null);
    }

    @Test
    public void thePhoneBookListsItsMembersAndItsSearchLeadsToTheRequest() {
        AddFriendsActivity hub = addFriendsAsLisi();
        hub.findViewById(R.id.add_by_phone_book).performClick();
        AddFriendsFromPhoneBookActivity book = next(hub, AddFriendsFromPhoneBookActivity.class);
        ListView members = (ListView) book.findViewById(R.id.contact_list);
        // Of the three phone-book rows, only the two members are listed, in table order. The
        // button reads "添加" for Wangwu and "已添加" for Zhangsan, who is already a friend.
        waitUntil("the members among the contacts", () -> members.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("王五", "张三"), texts(members, R.id.tv_friend_name));
        assertEquals(Arrays.asList("添加", "已添加"), texts(members, R.id.tipBtn));

        book.findViewById(R.id.search_phone_book).performClick();
        InputSearchPhoneBookActivity search = next(book, InputSearchPhoneBookActivity.class);
        ((EditText) search.findViewById(R.id.et_msg_search)).setText("0009");
        ListView found = (ListView) search.findViewById(R.id.contact_list);
        assertEquals(Arrays.asList("王五"), texts(found, R.id.tv_friend_name));
        // The row's view is built afresh through the adapter, and its tipBtn opens the request
        // form addressed to Wangwu.
        found.getAdapter().getView(0, null, found).findViewById(R.id.tipBtn).performClick();
        com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity request = next(search, com.jalmetor.dev.ui.activitys.personal.AddFriendsActivity.class);
        assertEquals("王五", ((TextView) request.findViewById(R.id.friend_name)).getText().toString());
    }
}
