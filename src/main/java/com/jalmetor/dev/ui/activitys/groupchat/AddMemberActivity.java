/*
 * Lets the user pick contacts to add to an existing group chat. The group's ids, the nickname and
 * the numbers already in the group arrive as intent extras and are handed to a selection-mode
 * contacts fragment. Pressing the complete button reads the fragment's selection, looks up member
 * info for it, then sends the add request. One progress dialog spans both calls and is dismissed
 * by whichever callback ends the chain.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.GroupUserBean;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.ui.activitys.common.BaseFragmentActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.fragments.contacts.FragmentContacts;

import java.util.List;
import java.util.Map;

public class AddMemberActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView complate_btn;
	String groupLeanCloudId, groupId;
	FragmentContacts contacts;
	String groupUserNickName;
	private String alreadyNos;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_layout);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		complate_btn = (TextView) getView(R.id.complate_btn);
	}

	private void initListener() {
		complate_btn.setOnClickListener(this);
	}

	private void initData() {
		groupLeanCloudId = getIntent().getStringExtra("groupLeanCloudId");
		groupId = getIntent().getStringExtra("groupId");
		groupUserNickName = getIntent().getStringExtra("groupUserNickName");
		alreadyNos = getIntent().getStringExtra("alreadyNos");
		contacts = new FragmentContacts();
		contacts.isSelectUser = true;
		// alreadyNos is passed on unchanged from the intent extra, so it is null when the caller
		// sent none.
		contacts.alreadyNos = alreadyNos;
		getSupportFragmentManager().beginTransaction().add(R.id.content, contacts).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.complate_btn:
			// Guards against both a null and an empty selection, so no dialog or request starts
			// unless at least one contact is picked.
			if (contacts.selectUser == null || contacts.selectUser.isEmpty()) {
				Toast.makeText(this, "请选择成员", Toast.LENGTH_SHORT).show();
				return;
			}

			progressDialog = ProgressDialog.show(this, null, "正在请求，请稍候...");
			// The back key can cancel the dialog, but the pending requests go on and their
			// callbacks still call dismiss.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			queryMember();
			break;
		default:
			break;
		}
	}

	private void queryMember() {
		GroupChatBiz.getInstance().queryGroupMemberInfo(contacts.selectUser,
				new GroupChatBiz.OnQueryMemberInfoListener() {

					@Override
					public void onQeuryMember(int status, String text, Map<String, GroupUserBean> map, List<String> uids,
											  List<String> leancloudIds) {
						// A null or empty map ends the flow silently: the dialog is dismissed, no
						// message is shown, and status and text are not checked here.
						if (map == null || map.isEmpty()) {
							progressDialog.dismiss();
							return;
						}
						addMember(uids, leancloudIds);
					}
				});
	}

	private void addMember(List<String> uids, List<String> leancloudIds) {
		GroupChatBiz.getInstance().addNewMembers(this, groupLeanCloudId, groupId, uids, leancloudIds,
				groupUserNickName, new HttpRequestUtil.OnRequestListener() {

					@Override
					public void onRequest(int status, String reason, BaseBean data) {
						progressDialog.dismiss();
						// Only status 0 counts as success, and only then does the caller receive
						// RESULT_OK. Any other status keeps the screen open so the user can try
						// again.
						if (status == 0) {
							Toast.makeText(AddMemberActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(AddMemberActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
