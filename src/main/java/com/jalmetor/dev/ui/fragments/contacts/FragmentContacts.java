/*
 * Shows the login user's friend list and, in select mode, lets the caller pick friends.
 * loadFriends fetches the list through UserDataLogic and refills the shared friends list the
 * adapter shows; it runs when the view is created, on a local login or logout broadcast, and on
 * ContactRefreshEvent. A tap opens a LeanCloud one-to-one conversation, or in select mode toggles
 * the friend's leanCloudId in selectUser and reports the matching AVUser objects through
 * SelectUserCallback. The receiver and the EventBus registration live from onCreateView to
 * onDestroyView.
 */
package com.jalmetor.dev.ui.fragments.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.FriendData;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.services.leancloud.CacheService;
import com.jalmetor.dev.services.leancloud.event.ContactRefreshEvent;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.leancloud.SimpleNetTask;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通讯录: 好友列表, 登录/退出和ContactRefreshEvent(加了好友)时重新加载. 点好友打开和他的单聊;
 * 选人模式(isSelectUser)下点好友勾选, 选中好友的leanCloudId在selectUser里;
 * alreadyNos里的(逗号分隔的leanCloudId)显示为已选, 不能取消
 */
public class FragmentContacts extends BaseFragment {

    /**
     * Read on every row bind and every tap, so a change takes effect on the next redraw or tap.
     */
    public boolean isSelectUser;
    /**
     * The value is split on commas without trimming: "a,b" matches ids a and b, but "a, b" matches
     * " b" rather than b.
     */
    public String alreadyNos;
    /**
     * Holds leanCloudId strings in tap order; it is public so the host can read or preset it.
     */
    public List<String> selectUser = new ArrayList<String>();
    private SelectUserCallback selectUserCallback;

    private final List<FriendData> friends = new ArrayList<FriendData>();
    private CommonAdapter<FriendData> adapter;
    private TextView emptyTip;
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose ACTION extra is "login" or "logout" reload the list; other
            // messages on the same broadcast action are ignored.
            if ("login".equals(intent.getStringExtra("ACTION")) || "logout".equals(intent.getStringExtra("ACTION"))) {
                loadFriends();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_contacts, null);
        ListView listView = (ListView) layout_view.findViewById(R.id.contacts_list);
        emptyTip = (TextView) layout_view.findViewById(R.id.contacts_empty);
        adapter = new CommonAdapter<FriendData>(getActivity(), R.layout.item_contact, friends) {
            @Override
            public void convert(ViewHolder viewHolder, FriendData item) {
                viewHolder.setText(R.id.contact_name, item.aliasName);
                CheckBox check = viewHolder.getView(R.id.contact_check);
                check.setVisibility(isSelectUser ? View.VISIBLE : View.GONE);
                // Rows listed in alreadyNos are always checked and disabled, and other rows follow
                // selectUser. Every state is set on each bind because row views are reused.
                check.setChecked(isAlready(item) || selectUser.contains(item.friendLeanCloudId));
                check.setEnabled(!isAlready(item));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes friends directly; no header rows are added to this list.
                FriendData friend = friends.get(position);
                if (!isSelectUser) {
                    openChat(friend);
                    return;
                }
                // Friends who are already chosen ignore taps, so they can never be unselected.
                if (isAlready(friend)) {
                    return;
                }
                // remove returns false when the id was not selected, so one tap toggles it: an
                // absent id is added and a present id is removed.
                if (!selectUser.remove(friend.friendLeanCloudId)) {
                    selectUser.add(friend.friendLeanCloudId);
                }
                adapter.notifyDataSetChanged();
                // Each change resolves the whole selection again, not just the tapped friend.
                reportSelection();
            }
        });
        // The first load starts here. The receiver and EventBus then listen until onDestroyView,
        // so a view rebuilt from the back stack registers again after the earlier unregister.
        loadFriends();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("com.redcos.mrrck.LOCAL_BROADCAST"));
        // EventBus delivers ContactRefreshEvent to the onEvent method of this object.
        EventBus.getDefault().register(this);
        return layout_view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(ContactRefreshEvent event) {
        loadFriends();
    }

    /** 找到或建立和这个好友的单聊, 打开聊天室 */
    private void openChat(FriendData friend) {
        ChatManager.getInstance().fetchConversationWithUserId(friend.friendLeanCloudId, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVException e) {
                // On failure the error text is shown and the user stays on the list.
                if (e != null) {
                    ToastUtil.showShortToast(e.getMessage());
                    return;
                }
                ChatRoomActivity.chatByConversation(getActivity(), conversation);
            }
        });
    }

    /** 选人模式下每次勾选变化时, 把选中的好友(LeanCloud用户)告诉callback */
    public interface SelectUserCallback {
        void onSelect(ArrayList<AVUser> selectUser);
    }

    public void setSelectUserCallback(SelectUserCallback callback) {
        selectUserCallback = callback;
    }

    private void reportSelection() {
        if (selectUserCallback == null) {
            return;
        }
        // The ids are copied so that taps made while the background task runs do not change this
        // lookup.
        final List<String> ids = new ArrayList<String>(selectUser);
        new SimpleNetTask(getActivity()) {
            List<AVUser> users;

            @Override
            protected void doInBack() throws Exception {
                // This runs in the background part of SimpleNetTask; the found users are passed to
                // CacheService.registerUsers before the callback sees them.
                users = CacheService.findUsers(ids);
                CacheService.registerUsers(users);
            }

            @Override
            protected void onSucceed() {
                // The callback gets a new list each time, separate from the task's field.
                selectUserCallback.onSelect(new ArrayList<AVUser>(users));
            }
        }.execute();
    }

    private boolean isAlready(FriendData friend) {
        // With alreadyNos "u1,u2", a friend with id "u2" gives true; a null alreadyNos gives false
        // for everyone.
        return alreadyNos != null && Arrays.asList(alreadyNos.split(",")).contains(friend.friendLeanCloudId);
    }

    private void loadFriends() {
        // The request is made for the login user's id taken from AppData.
        UserDataLogic.getInstance().getFriendsList(AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                FriendData.FriendReq req = new GsonParser<FriendData.FriendReq>(FriendData.FriendReq.class).parse((JSONObject) body);
                friends.clear();
                // A reply without userFriend leaves the list empty and shows the tip.
                if (req.userFriend != null) {
                    friends.addAll(req.userFriend);
                }
                adapter.notifyDataSetChanged();
                emptyTip.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String error) {
                // On failure the old list stays and only the error text is shown.
                ToastUtil.showShortToast(error);
            }
        });
    }
}
