/*
 * Shows the current user's group chats in a list and opens a chat room when a group is tapped. On
 * each resume the list is cleared, the groups are queried over HTTP, and the results are added to
 * convs; then the adapter and list view are set up again and refreshed. The data factory returns
 * that same convs list. onCreateView registers a connection listener that keeps a flag up to date,
 * and a tap checks this flag before looking up the group's conversation by its LeanCloud id.
 */
package com.jalmetor.dev.ui.activitys.groupchat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.view.ViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatUtils;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.leancloud.BaseListAdapter;
import com.jalmetor.dev.views.leancloud.BaseListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MyGroupFragment extends BaseFragment{
	@InjectView(R.id.groupList)
	BaseListView<ChatGroupEntity> groupListView;
	private ConversationGroupListAdapter conversationGroupListAdapter;
	/**
	 * The list is shared by the adapter and by the data factory, so both always see the same
	 * entries.
	 */
	private List<ChatGroupEntity> convs = new ArrayList<ChatGroupEntity>();
	/**
	 * Starts as true, so taps go through until the listener reports a disconnect.
	 */
	private boolean connected = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view=inflater.inflate(R.layout.grouplist_layout, container, false);
		ButterKnife.inject(this, layout_view);
		ChatManager.getInstance().setConnectionListener(new ChatManager.ConnectionListener() {
			@Override
			public void onConnectionChanged(boolean connect) {
				connected = connect;
				LogUtil.d("hl", "MyGroupFragment_connect="+ connect);
			}
		});
		return layout_view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getGroups();
	}

	/** 查询我的群组列表 */
	private void getGroups() {
		// Clearing first stops groups from piling up as duplicates across repeated resumes, since
		// the callback only adds entries.
		convs.clear();
		GroupChatBiz.getInstance().queryMyGroups(getActivity(), new HttpRequestUtil.OnRequestListListener() {

			@Override
			public void onRequest(int requestCode, String result, List<BaseBean> list) {
				 if(list != null){
					for(BaseBean entity : list){
							convs.add((ChatGroupEntity)entity);
					}
				 }
				// This also runs when the result list is null, so a failed or empty query still
				// rebuilds the list, with no rows.
				initList();
			}
		});
	}

	private void initList() {
		// A new adapter is made on every query, backed by the same convs list.
		conversationGroupListAdapter = new ConversationGroupListAdapter(ctx,convs);
		groupListView.init(new BaseListView.DataFactory<ChatGroupEntity>() {
			@Override
			public List<ChatGroupEntity> getDatasInBackground(int skip, int limit, List<ChatGroupEntity> currentDatas) throws Exception {
				// Data is already loaded; the latch is released at once
				CountDownLatch countDownLatch = new CountDownLatch(1);
				countDownLatch.countDown();
				countDownLatch.await();
				// skip and limit are ignored, so every load returns the whole list fetched by
				// getGroups.
				return convs;
			}
		}, conversationGroupListAdapter);
		// Loading more is turned off because one request brings back all the groups.
		groupListView.setPullLoadEnable(false);
		groupListView.setItemListener(new BaseListView.ItemListener<ChatGroupEntity>() {
			@Override
			public void onItemSelected(final ChatGroupEntity item) {
				// Without a live connection the tap does nothing but show a toast.
				if(!connected) {
					ToastUtil.showShortToast("消息服务器已断开,请稍后重试或退出应用重新打开!");
					return;
				}
				GroupChatUtils.getInstance().queryGroups(item.getLeanCloudId(), new GroupChatUtils.OnMyGroupsListener() {
					@Override
					public void onMyGroups(int resultCode, String results, List<AVIMConversation> convs) {
						// This convs parameter hides the field of the same name; only the first
						// conversation found is used, and a null or empty result opens nothing.
						if (convs != null && !convs.isEmpty()) {
							ChatRoomActivity.chatByConversation(ctx, convs.get(0),1, item);
						}
					}
				});
			}
		});
		groupListView.onRefresh();
	}

	/**
	 * 设置群组图像和群组名字
	 */
	public static class ConversationGroupListAdapter extends BaseListAdapter<ChatGroupEntity> {
		public ConversationGroupListAdapter(Context ctx, List<ChatGroupEntity> datas) {
			super(ctx, datas);
		}
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			// A recycled row is reused as it is; only a null view inflates a new row.
			if (v == null) {
				v = inflater.inflate(R.layout.conversation_list_myitem, null);
			}
			TextView nameView = ViewHolder.findViewById(v, R.id.name);
			ImageView photoView = ViewHolder.findViewById(v, R.id.contact_group_icon);
			ChatGroupEntity conv = datas.get(i);
			// With no photo URL the recycled row's image is cleared.
			if(!TextUtils.isEmpty(conv.getGroupPhoto())){
				//群图像
				BitmapUtils bitmapUtils = new BitmapUtils(ctx);
				bitmapUtils.display(photoView, conv.getGroupPhoto());
			} else {
				photoView.setImageDrawable(null);
			}
			String groupname = ((ChatGroupEntity) conv).getGroupName();
			// Strips the marker from the name before it is shown, so "Team_#sichat#" is shown as
			// "Team".
			String groupName = groupname.replace("_#sichat#","");
			nameView.setText(groupName);
			return v;
		}
	}
}
