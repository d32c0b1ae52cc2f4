/*
 * Shows the members of the current conversation in a grid and embeds a contacts fragment in select
 * mode, so more users can be picked. Picked users are merged with the members from the last
 * refresh and shown in the grid. Submit creates a group conversation from the ids in members,
 * posts a FinishEvent and opens the new chat. refresh loads members in a background task, and it
 * runs again whenever the conversation changes.
 */
package com.jalmetor.dev.ui.activitys.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.leanchatlib.controller.ConversationHelper;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.view.ViewHolder;
import com.jalmetor.dev.R;
import com.jalmetor.dev.services.leancloud.CacheService;
import com.jalmetor.dev.services.leancloud.ConversationManager;
import com.jalmetor.dev.services.leancloud.UserService;
import com.jalmetor.dev.services.leancloud.event.FinishEvent;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;
import com.jalmetor.dev.utils.leancloud.SimpleNetTask;
import com.jalmetor.dev.views.leancloud.BaseListAdapter;
import com.jalmetor.dev.views.leancloud.ExpandGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SingleConversationDetailActivity extends ConversationBaseActivity {

	@InjectView(R.id.usersGrid)
	ExpandGridView usersGrid;
	@InjectView(R.id.right_txt_title)
	TextView submit;
	@InjectView(R.id.left_res_title)
	ImageView back;
	private UserListAdapter usersAdapter;
	FragmentContacts contacts;
	private ConversationType conversationType;
	private boolean isOwner;

	private ConversationManager conversationManager;

	/**
	 * Members from the last successful refresh. Selections are laid on top of this list, so
	 * existing members always stay in the grid.
	 */
	private List<AVUser> originMembers = new ArrayList<AVUser>();
	/**
	 * This list is handed to the adapter as its data. Submit builds its user id list from it.
	 */
	private List<AVUser> members = new ArrayList<AVUser>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_conversation_detail_activity);
		ButterKnife.inject(this);

		// initGrid must run before refresh and before the select callback is set up, since both
		// use usersAdapter.
		initData();
		initGrid();
		refresh();

		contacts = new FragmentContacts();
		contacts.isSelectUser = true;
		contacts.setSelectUserCallback(new FragmentContacts.SelectUserCallback() {
			@Override
			public void onSelect(ArrayList<AVUser> selectUser) {
				// Example: original members A, B and a selection of B, C give A, B, C. contains
				// relies on AVUser equality to skip users already present.
				List<AVUser> newUsers = new ArrayList<AVUser>();
				newUsers.addAll(originMembers);
				for (AVUser user1 : selectUser) {
					if (!originMembers.contains(user1)) {
						newUsers.add(user1);
					}
				}
				usersAdapter.clear();
				usersAdapter.addAll(newUsers);
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.content, contacts).commit();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<String> userIds = new ArrayList<String>();
				for (AVUser user : members) {
					userIds.add(user.getObjectId());
				}
				final ProgressDialog dialog = showSpinnerDialog();
				// Ids are sent in list order, and the spinner stays up until the callback runs.
				conversationManager.createGroupConversation(userIds, new AVIMConversationCreatedCallback() {

					@Override
					public void done(AVIMConversation conversation, AVException e) {
						// The dialog is dismissed before checking e, so it closes on failure as
						// well.
						dialog.dismiss();
						if (filterException(e)) {
							// 如果创建成功，将原对话关闭
							EventBus.getDefault().post(new FinishEvent());

							ChatRoomActivity.chatByConversation(SingleConversationDetailActivity.this, conversation);
						}
					}
				});
			}
		});
	}

	@Override
	protected void onConvChanged(AVIMConversation conv) {
		refresh();
	}

	private void refresh() {
		new SimpleNetTask(mContext) {
			List<AVUser> subMembers = new ArrayList<AVUser>();

			@Override
			protected void doInBack() throws Exception {
				// Runs off the UI thread. Member ids from conv() are resolved to users and
				// registered with CacheService before onSucceed touches the views.
				List<AVUser> users = CacheService.findUsers(conv().getMembers());
				CacheService.registerUsers(users);
				subMembers = users;
			}

			@Override
			protected void onSucceed() {
				// The adapter and originMembers are replaced, not appended to. Repeated refreshes
				// therefore don't duplicate users, and any selection shown in the grid is
				// discarded.
				usersAdapter.clear();
				originMembers.clear();
				originMembers.addAll(subMembers);
				usersAdapter.addAll(subMembers);
			}
		}.execute();
	}

	private void initGrid() {
		usersAdapter = new UserListAdapter(mContext, members);
		usersGrid.setAdapter(usersAdapter);
	}

	private void initData() {
		conversationManager = ConversationManager.getInstance();
		// True only when the conversation's creator id equals the current user's object id.
		isOwner = conv().getCreator().equals(AVUser.getCurrentUser().getObjectId());
		conversationType = ConversationHelper.typeOfConversation(conv());
	}

	public static class UserListAdapter extends BaseListAdapter<AVUser> {

		public UserListAdapter(Context ctx, List<AVUser> datas) {
			super(ctx, datas);
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// A recycled row is reused, and only a fresh one is inflated. ViewHolder lookups then
			// find its child views.
			if (conView == null) {
				conView = View.inflate(ctx, R.layout.conversation_member_item, null);
			}
			AVUser user = datas.get(position);
			ImageView avatarView = ViewHolder.findViewById(conView, R.id.avatar);
			TextView nameView = ViewHolder.findViewById(conView, R.id.username);
			UserService.displayMKAvatar(user, avatarView);
			// Stays empty when the user's JSON has no usable "nickname", since the JSONException
			// is caught and only printed.
			String nickName = "";
			try {
				nickName = user.toJSONObject().getString("nickname");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			nameView.setText(nickName);
			return conView;
		}
	}
}
