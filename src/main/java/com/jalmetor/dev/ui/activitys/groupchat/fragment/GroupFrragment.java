/*
 * Lists the group conversations that include the current user and opens a chat room for the one
 * tapped. onCreateView inflates the layout, injects groupListView, wires a data factory and an
 * adapter into it in initList, then starts a refresh. The factory blocks its caller until the
 * conversation query answers, keeps only conversations whose name contains "#sichat#", and hands
 * them to the cache and the list. A tap asks for the conversation's group details and opens the
 * room only on success, while the adapter shows each title without its "_#sichat#" suffix.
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

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.view.ViewHolder;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.services.leancloud.CacheService;
import com.jalmetor.dev.services.leancloud.ConversationManager;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.views.leancloud.BaseListAdapter;
import com.jalmetor.dev.views.leancloud.BaseListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 
 * 群聊
 *
 */
public class GroupFrragment extends BaseFragment {

	private ConversationManager conversationManager;
	private List<AVIMConversation> convs = new ArrayList<AVIMConversation>();
	private ConversationGroupListAdapter conversationGroupListAdapter;

	@InjectView(R.id.groupList)
	BaseListView<AVIMConversation> groupListView;

	@Override
	 @Nullable
     public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.grouplist_layout, container, false);
		// Injection has to run before initList, which calls into groupListView.
		ButterKnife.inject(this,layout_view);
		conversationManager = ConversationManager.getInstance();
		initList();
		// Starts the first load at once, so the factory and adapter set in initList must already
		// be in place.
		groupListView.onRefresh();
		return layout_view;
	}

	private void initList() {
        conversationGroupListAdapter = new ConversationGroupListAdapter(ctx, convs);
		groupListView.init(new BaseListView.DataFactory<AVIMConversation>() {
			// Shadows the fragment's convs field and carries the callback's result back to the
			// waiting thread.
			List<AVIMConversation> convs;
			AVException exception;

			@Override
			public List<AVIMConversation> getDatasInBackground(int skip, int limit,final List<AVIMConversation> currentDatas)
					throws Exception {
				// One count is enough because the callback counts it down once, whether the query
				// succeeded or failed.
				final CountDownLatch latch = new CountDownLatch(1);
				conversationManager.findGroupConversationsIncludeMe(new AVIMConversationQueryCallback() {
					@Override
					public void done(List<AVIMConversation> conversations, AVException e) {
						List<AVIMConversation> realList = new ArrayList<AVIMConversation>();
						if (conversations != null) {
							for(AVIMConversation con: conversations){
								String name = con.getName();
								// For example, a name "Team_#sichat#" is kept, while a null name
								// or "Team" is dropped.
								if(!TextUtils.isEmpty(name) && name.contains("#sichat#")){
									realList.add(con);
								}
							}
						}
						convs = realList;
						exception = e;
						latch.countDown();
					}
				});
				latch.await();
				// A query error recorded by the callback is rethrown to the list view instead of
				// returning data.
				if (null != exception) {
					throw exception;
				}
				CacheService.registerConvs(convs);
				return convs;
			}
		}, conversationGroupListAdapter);
		// Each refresh returns the whole filtered set, since skip and limit are ignored, so
		// pull-up loading is turned off.
		groupListView.setPullLoadEnable(false);
	   groupListView.setItemListener(new BaseListView.ItemListener<AVIMConversation>() {

			@Override
			public void onItemSelected(AVIMConversation item) {
				toChatRoom(item);
			}
	   });
		
	}
	
	private void toChatRoom(final AVIMConversation conv){
		    
        GroupChatBiz.getInstance().selectGroupInfoByCloud(conv.getConversationId(), new HttpRequestUtil.OnRequestListener() {
			
			@Override
			public void onRequest(int flag, String msg, BaseBean bean) {
				// Any nonzero flag is ignored without feedback to the user.
				if(flag==0){
					ChatGroupEntity provinceGroup = (ChatGroupEntity)bean;
					ChatRoomActivity.chatByConversation(getActivity(), conv, 1,provinceGroup);
				}
			}
		});
	}
	
	public static class ConversationGroupListAdapter extends BaseListAdapter<AVIMConversation> {

		public ConversationGroupListAdapter(Context ctx, List<AVIMConversation> datas) {
			super(ctx, datas);
		}

		@Override
		public View getView(int position, View conView,
				ViewGroup parent) {
			// Reuses a recycled row when given one, so only new rows are inflated.
			if (conView == null) {
				conView = inflater.inflate(R.layout.conversation_list_item, null);
				
			}

			TextView nameView = (TextView)ViewHolder.findViewById(conView, R.id.name);
			ImageView iconView=(ImageView)ViewHolder.findViewById(conView,R.id.contact_group_icon);
            AVIMConversation conv = datas.get(position);
			String name = ConversationHelper.titleOfConversation(conv);
			// Turns "Team_#sichat#" into "Team" for display.
			String realName = name.replace("_#sichat#", "");
			nameView.setText(realName);
			conv.getMembers();
			
			iconView.setImageBitmap(ConversationManager.getConversationIcon(conv));

			return conView;
		}
	}
}
