/*
 * Lists the LeanCloud conversations the current user belongs to and opens the chosen one in
 * ChatRoomActivity. onCreateView builds the list around the shared conversations list, and
 * onResume reruns the query each time the fragment returns. The query callback replaces the list
 * contents and toggles the empty tip.
 */
package com.jalmetor.dev.ui.fragments.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 最近会话列表: 当前用户参与的LeanCloud会话
 */
public class GeneralMessageFragment extends BaseFragment {

    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private final List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
    private CommonAdapter<AVIMConversation> adapter;
    private TextView emptyTip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layout_view is the root-view field from the common BaseFragment.
        layout_view = inflater.inflate(R.layout.fragment_general_message, null);
        ListView listView = (ListView) layout_view.findViewById(R.id.conversation_list);
        emptyTip = (TextView) layout_view.findViewById(R.id.conversation_empty);
        adapter = new CommonAdapter<AVIMConversation>(getActivity(), R.layout.item_conversation, conversations) {
            @Override
            public void convert(ViewHolder viewHolder, AVIMConversation item) {
                // Titles have the "_#sichat#" marker removed before display, so "Alice_#sichat#"
                // shows as "Alice".
                viewHolder.setText(R.id.conversation_name, ConversationHelper.titleOfConversation(item).replace("_#sichat#", ""));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes conversations directly, which holds because no header views are
                // added to this list.
                ChatRoomActivity.chatByConversation(getActivity(), conversations.get(position));
            }
        });
        return layout_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from a chat.
        loadConversations();
    }

    private void loadConversations() {
        AVIMConversationQuery query = ChatManager.getInstance().getConversationQuery();
        // Filtering on members containing only the self id matches conversations in which the
        // current user is a member.
        query.containsMembers(Arrays.asList(ChatManager.getInstance().getSelfId()));
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVException e) {
                // The callback can arrive after the fragment is detached; getActivity is then null
                // and the views are left alone.
                if (getActivity() == null) {
                    return;
                }
                if (e != null) {
                    // On error the previous list and tip stay as they were.
                    ToastUtil.showShortToast(e.getMessage());
                    return;
                }
                conversations.clear();
                conversations.addAll(list);
                adapter.notifyDataSetChanged();
                // The tip is visible only when the query returned zero conversations.
                emptyTip.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
