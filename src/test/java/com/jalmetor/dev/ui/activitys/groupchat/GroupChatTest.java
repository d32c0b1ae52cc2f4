/*
 * Walks the group-chat screens in Robolectric against a test backend. User 7 reaches the group
 * list from the home tab, creates a group with a picture, a library group and a city, then manages
 * its members, name and notices before dismissing it. Another test searches for, joins and quits a
 * group, and two more check that a blank name and a non-member's quit are refused. Each helper
 * returns the screen the previous one opens, so the tests chain them in the app's order: home,
 * group list, library, create or search, chat room, settings. Asynchronous loads are awaited with
 * waitUntil, and most checks read both the screen and the backend's stored JSON.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.personal.TaBusinessCardActivity;
import com.jalmetor.dev.ui.fragments.home.FragmentHome;
import com.jalmetor.dev.views.JazzyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/** Job B2, group chat: create a group and run it (members, name, notices), search and join one, quit it. */
public class GroupChatTest extends AppTestCase {

    /** Zhangsan at home, after Lisi signed in on another phone (so LeanCloud knows her). */
    private HomeActivity homeAsZhangsan() {
        // A one-element array lets the anonymous callback hand the signed-in user back out, since
        // a local captured by an inner class must be effectively final.
        AVUser[] lisi = new AVUser[1];
        AVUser.logInInBackground("lisi", "lisi", new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser u, AVException e) {
                lisi[0] = u;
            }
        });
        // If sign-in fails, the callback stores null and this wait never passes.
        waitUntil("Lisi's sign-in", () -> lisi[0] != null);
        // The home screen starts as user 7, built by parsing the backend's JSON for that user into
        // UserData with the shared Gson.
        return startHomeAs(Backend.GSON.fromJson(backend.userEntity(7), UserData.class));
    }

    /** The home tab's 全部应用 card → 工友群, once my groups are listed. */
    private static GroupMainActivity openGroups(HomeActivity home) {
        // Selecting the home tab attaches FragmentHome. The entry is searched on the second page
        // (index 1) of its card pager.
        home.findViewById(R.id.id_tab_home).performClick();
        View[] entry = new View[1];
        // The search runs inside the wait because the fragment, its view and its reside menu
        // appear asynchronously. Only a FragmentHome with both a view and a reside menu is
        // searched.
        waitUntil("the function entries", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentHome && f.getView() != null && ((FragmentHome) f).getResideMenu() != null) {
                    JazzyViewPager cards = (JazzyViewPager) f.getView().findViewById(R.id.content);
                    entry[0] = find(((FragmentPagerAdapter) cards.getAdapter()).getItem(1).getView(), "工友群");
                }
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        return next(home, GroupMainActivity.class);
    }

    /**
     * Takes the root view of the last attached fragment that has one, cast to ListView. The wait
     * passes only when the adapter holds exactly count groups, so a count of 0 also proves the
     * list has loaded empty.
     */
    private static ListView myGroups(GroupMainActivity groups, int count) {
        ListView[] list = new ListView[1];
        waitUntil(count + " groups of mine", () -> {
            for (Fragment f : groups.getSupportFragmentManager().getFragments()) if (f.getView() != null) list[0] = (ListView) f.getView();
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == count;
        });
        return list[0];
    }

    /**
     * Depth-first search for the first TextView (buttons included, as they extend it) whose text
     * equals shown. Returns null when nothing matches.
     */
    private static View find(View root, String shown) {
        if (root instanceof TextView && shown.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), shown);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the group and gives the chat room it opens. */
    private static ChatRoomActivity openRoom(GroupMainActivity groups, ListView list, int at) {
        // The row view is built from the adapter, and position and id are both passed as at, so
        // the item listener receives a real row.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        return next(groups, ChatRoomActivity.class);
    }

    /** The group's settings as the chat room opens them for that group. */
    private static GroupSettingActivity settings(ChatRoomActivity room, boolean isMe) {
        // The intent copies the group and conversation id the chat room received, so settings
        // loads the same group. isMe is passed as given, and the owner test expects the exit
        // button to read as dismissal.
        Intent intent = new Intent(room, GroupSettingActivity.class)
                .putExtra("data", room.getIntent().getSerializableExtra(ChatRoomActivity.PROVINCE_GROUP))
                .putExtra("id", room.getIntent().getStringExtra(ChatRoomActivity.CONVID))
                .putExtra("isMe", isMe);
        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        // The name field stays empty until the group's details arrive.
        waitUntil("the group's details", () -> !text(screen, R.id.groupname_tv).isEmpty());
        return screen;
    }

    /** 群头像 → 从相册选择 → a picture from the gallery. */
    private static void pickPicture(CreateGroupActivity create) throws Exception {
        create.findViewById(R.id.group_img_head).performClick();
        // The picture chooser is a popup window. Its pick-photo button starts an activity for a
        // result, which is read back from the shadow below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 40 PNG is written to the cache, so the result points at a real file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // The result is delivered with the intent that was started, so the request code matches.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static CreateGroupActivity openCreate(GroupMainActivity groups) {
        // Creation is reached through the library screen's title-bar menu, which is another popup
        // window.
        groups.findViewById(R.id.private_group_text).performClick();
        PrivateChatActivity lib = next(groups, PrivateChatActivity.class);
        lib.findViewById(R.id.right_res_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.create_your_own_group).performClick();
        return next(lib, CreateGroupActivity.class);
    }

    @Test
    public void createAGroupAndRunIt() throws Exception {
        HomeActivity home = homeAsZhangsan();
        CreateGroupActivity create = openCreate(openGroups(home));
        pickPicture(create);
        ((EditText) create.findViewById(R.id.group_name_edit)).setText("焊工之家");
        create.findViewById(R.id.groupsel_layout).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        waitUntil("the library group chosen", () -> !"请选择".equals(text(create, R.id.groupNameSel)));
        create.findViewById(R.id.area_layout).performClick();
        // The area row starts SelectCityActivity for a result. The test answers it with city and
        // province codes instead of running that screen.
        Intent city = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(create).receiveResult(city, Activity.RESULT_OK,
                new Intent().putExtra("cityCode", "440300").putExtra("cityName", "深圳市").putExtra("provinceCode", "440000"));
        create.findViewById(R.id.right_res_title).performClick();
        // The create screen finishes once the backend has accepted the group.
        waitUntil("the group made", create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject made = backend.chatGroup("焊工之家");
        // The creator is the only member. The stored groupPhoto must name an upload with at least
        // one byte.
        assertEquals("[7]", made.get("members").toString());
        assertTrue(backend.uploaded(made.get("groupPhoto").getAsString()).length > 0);

        GroupMainActivity groups = openGroups(home);
        // The reopened list holds exactly one group, the new one.
        ListView list = myGroups(groups, 1);
        assertEquals("焊工之家", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        ChatRoomActivity room = openRoom(groups, list, 0);
        // The chat room receives the group's leanCloudId as its conversation id.
        assertEquals(made.get("leanCloudId").getAsString(), room.getIntent().getStringExtra(ChatRoomActivity.CONVID));
        assertEquals("焊工之家", text(room, R.id.chat_title));
        GroupSettingActivity setting = settings(room, true);
        assertEquals("焊工之家", text(setting, R.id.groupname_tv));
        assertEquals("解散该群", text(setting, R.id.exit_group));

        // Members: invite Lisi from the contacts, then remove her.
        setting.findViewById(R.id.group_member_layout).performClick();
        GroupMemberActivity members = next(setting, GroupMemberActivity.class);
        GridView grid = (GridView) members.findViewById(R.id.groupmember_list);
        // Three tiles: the sole member, then invite, then remove. After one more member joins, the
        // remove tile moves to index 3.
        waitUntil("me, the invite and the remove tiles", () -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.member_imageview).performClick();
        AddMemberActivity add = next(members, AddMemberActivity.class);
        ListView contacts = (ListView) add.findViewById(R.id.contacts_list);
        // Item 0 of the three friends is chosen. The stored members then show user 8 added after
        // user 7.
        waitUntil("the friends", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        contacts.performItemClick(null, 0, 0);
        add.findViewById(R.id.complate_btn).performClick();
        waitUntil("Lisi added", add::isFinishing);
        assertEquals("[7,8]", backend.chatGroup("焊工之家").get("members").toString());
        // The add screen's result is handed to the members screen by hand so that the grid
        // reloads.
        shadowOf(members).receiveResult(new Intent(members, AddMemberActivity.class), Activity.RESULT_OK, null);
        // A tap finds a member only once the details the grid loads beside it have come.
        waitUntil("Lisi among the members", () -> grid.getChildCount() == 4 && backend.quietFor(500));
        assertEquals("李四", ((TextView) grid.getChildAt(1).findViewById(R.id.membername_tv)).getText().toString());
        grid.getChildAt(3).findViewById(R.id.member_imageview).performClick();
        // Tapping the remove tile shows a delete mark on the member tiles, and tapping a marked
        // member removes it.
        waitUntil("the remove marks", () -> grid.getChildAt(1).findViewById(R.id.del_btn).isShown());
        grid.getChildAt(1).findViewById(R.id.member_imageview).performClick();
        waitUntil("Lisi removed", () -> grid.getChildCount() == 3);
        assertEquals("[7]", backend.chatGroup("焊工之家").get("members").toString());

        // A new name.
        setting.findViewById(R.id.groupname_layout).performClick();
        GroupSetNickNameActivity rename = next(setting, GroupSetNickNameActivity.class);
        ((EditText) rename.findViewById(R.id.nick_name)).setText("焊工之家二群");
        rename.findViewById(R.id.right_txt_title).performClick();
        // The rename screen's result is passed to settings by hand, using the intent that started
        // it.
        shadowOf(setting).receiveResult(rename.getIntent().setClass(setting, GroupSetNickNameActivity.class), Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        waitUntil("the new name", () -> "焊工之家二群".equals(text(setting, R.id.groupname_tv)));
        // The old name no longer finds a record, so renaming replaced it rather than adding a
        // second group.
        assertNull(backend.chatGroup("焊工之家"));

        // A notice.
        setting.findViewById(R.id.groupnotice_layout).performClick();
        // The notice screen is built from the intent settings started. The controller is kept so
        // the screen can be paused and resumed after posting.
        ActivityController<GroupPublishActivity> shown = Robolectric.buildActivity(GroupPublishActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        GroupPublishActivity notices = shown.get();
        notices.findViewById(R.id.right_txt_title).performClick();
        CreatGroupPublishActivity publish = next(notices, CreatGroupPublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("开工通知");
        ((EditText) publish.findViewById(R.id.et_content)).setText("周一早上八点开工");
        publish.findViewById(R.id.right_txt_title).performClick();
        waitUntil("the notice posted", publish::isFinishing);
        // Pausing and resuming makes the list reload, so the posted notice appears in it.
        shown.pause().resume();
        ListView noticeList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) notices.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil("the notice listed", () -> noticeList.getAdapter().getCount() > 0);
        assertTrue(find(noticeList.getAdapter().getView(0, null, noticeList), "开工通知") != null);
        // Notices are stored under the group's numeric groupId, not its name.
        assertEquals("周一早上八点开工", backend.groupNotices(made.get("groupId").getAsInt()).get(0).get("content").getAsString());

        // The owner dismisses it.
        setting.findViewById(R.id.exit_group).performClick();
        // For the owner, the exit button dismisses the group, and its record under the new name is
        // gone.
        waitUntil("the group dismissed", setting::isFinishing);
        assertNull(backend.chatGroup("焊工之家二群"));
    }

    @Test
    public void searchJoinAndQuitAGroup() {
        HomeActivity home = homeAsZhangsan();
        GroupMainActivity groups = openGroups(home);
        // User 7 starts in no group, which confirms the list loaded empty.
        myGroups(groups, 0);
        groups.findViewById(R.id.private_group_text).performClick();
        PrivateChatActivity lib = next(groups, PrivateChatActivity.class);
        ListView all = (ListView) lib.findViewById(R.id.private_chat_list);
        // At least two library groups must be listed before searching.
        waitUntil("the library's groups", () -> all.getAdapter().getCount() >= 2);
        lib.findViewById(R.id.right_res_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.search_group).performClick();
        SearchGroupActivity search = next(lib, SearchGroupActivity.class);
        ListView cities = (ListView) search.findViewById(R.id.search_group_list);
        View[] join = new View[1];
        // Scans the visible result rows for the first join button. Rows bind asynchronously, so
        // the scan runs inside the wait.
        waitUntil("Nanjing's group", () -> {
            for (int i = 0; i < cities.getChildCount(); i++) if (join[0] == null) join[0] = find(cities.getChildAt(i), "加入该群");
            return join[0] != null;
        });
        assertTrue(find(cities, "南京焊工群") != null);
        join[0].performClick();
        waitUntil("joined", () -> find(cities, "已加入") != null);
        // The joiner is appended after the existing member 9.
        assertEquals("[9,7]", backend.chatGroup("南京焊工群").get("members").toString());

        GroupMainActivity again = openGroups(home);
        ListView mine = myGroups(again, 1);
        // Opened with isMe false, as a plain member.
        GroupSettingActivity setting = settings(openRoom(again, mine, 0), false);
        assertEquals("南京焊工群", text(setting, R.id.groupname_tv));
        assertEquals("王五", text(setting, R.id.grouphostuser_tv));
        setting.findViewById(R.id.grouhost_layout).performClick();
        TaBusinessCardActivity card = next(setting, TaBusinessCardActivity.class);
        // The card's name view may not exist yet, so it is checked for null before its text is
        // read.
        waitUntil("the owner's card", () -> card.findViewById(R.id.business_card_username_tv) != null
                && "王五".equals(text(card, R.id.business_card_username_tv)));
        // For a member, the same button quits: a toast confirms it and only member 9 remains.
        setting.findViewById(R.id.exit_group).performClick();
        waitUntil("quit", setting::isFinishing);
        assertEquals("已退出该群", ShadowToast.getTextOfLatestToast());
        assertEquals("[9]", backend.chatGroup("南京焊工群").get("members").toString());
    }

    @Test
    public void anEmptyGroupNameIsRefused() throws Exception {
        CreateGroupActivity create = openCreate(openGroups(homeAsZhangsan()));
        pickPicture(create);
        ((EditText) create.findViewById(R.id.group_name_edit)).setText("  ");
        create.findViewById(R.id.right_res_title).performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }

    @Test
    public void aNonMembersQuitIsRefused() {
        HomeActivity home = homeAsZhangsan();
        // A bare entity carrying only the groupId opens settings for a group that user 7 is not
        // in.
        ChatGroupEntity group = new ChatGroupEntity();
        group.groupId = backend.chatGroup("深圳电工交流群").get("groupId").getAsString();
        Intent intent = new Intent(home, GroupSettingActivity.class).putExtra("data", group).putExtra("isMe", false);
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        waitUntil("the group's details", () -> "深圳电工交流群".equals(text(setting, R.id.groupname_tv)));
        setting.findViewById(R.id.groupbest_layout).performClick();
        GroupMsgCollectionActivity collected = next(setting, GroupMsgCollectionActivity.class);
        ListView messages = ((com.handmark.pulltorefresh.library.PullToRefreshListView) collected.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // This group has exactly one collected message, shown in the first row.
        waitUntil("the collected message", () -> messages.getAdapter().getCount() == 1);
        assertTrue(find(messages.getAdapter().getView(0, null, messages), "高压作业一定要持证上岗。") != null);

        setting.findViewById(R.id.exit_group).performClick();
        // The quit fails because user 7 is not a member. The stored members stay unchanged and the
        // screen stays open.
        waitUntil("the answer", () -> "退出失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[10,9]", backend.chatGroup("深圳电工交流群").get("members").toString());
        assertTrue(!setting.isFinishing());
    }
}
