/*
 * Shows the members of one group conversation in a grid and lets the user invite members, remove
 * members, or open a member's profile. refreshData loads the members of the conversation looked up
 * by the "id" extra and fills the grid. It also fills userBeanMap with each member's server-side
 * record, separately, and member taps depend on that map. The grid ends with placeholder tiles: an
 * invite tile that opens AddMemberActivity and, when the "isMe" extra is true, a tile that toggles
 * delete mode. Removing a member, or an OK result from the invite screen, goes through
 * refreshGroupInfo, which re-registers the conversation before calling refreshData again.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ChatGroupEntity;
import com.jalmetor.dev.model.GroupUserBean;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.services.leancloud.CacheService;
import com.jalmetor.dev.services.leancloud.UserService;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatUtils;
import com.jalmetor.dev.ui.activitys.personal.PersonalMainActivity;
import com.jalmetor.dev.ui.activitys.personal.TaMainActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.leancloud.SimpleNetTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GroupMemberActivity extends BaseActivity implements OnClickListener {
    private CommonAdapter<AVUser> adapter;
    ProgressDialog progressdialog;
    private ChatGroupEntity provinceGroup;
    private String groupLeanId;
    /**
     * Grid rows: the loaded members followed by one or two TempUser tiles, rebuilt in full on each
     * successful load.
     */
    List<AVUser> subMembers = new ArrayList<AVUser>();
    private GridView groupmember_list;
    int memberNum;
    private View progressbar;
    /**
     * Taken from the "isMe" extra; the delete-mode tile is added only when it is true.
     */
    private boolean isMe;
    /**
     * Delete-mode flag, toggled by the delete tile and reset to false after every reload; while
     * true, each member other than the logged-in user shows a delete button.
     */
    private boolean isReadyDel;
    /**
     * Maps a LeanCloud objectId to the member's server-side record and is set asynchronously by
     * refreshData; until the first reply it is null and member taps do nothing.
     */
    private Map<String, GroupUserBean> userBeanMap;
    /**
     * Passed to AddMemberActivity as "alreadyNos"; it stays empty until the first member load
     * succeeds.
     */
    private String alreadyNos = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_layout);
        initView();
        initData();
        // Stays visible until the member task's onSucceed hides it.
        progressbar.setVisibility(View.VISIBLE);
        refreshData();

    }

    private void initView() {
        groupmember_list = (GridView) getView(R.id.groupmember_list);
        progressbar = (View) getView(R.id.progressbar);
    }

    private void initData() {
        // The group entity is optional; when it is absent, provinceGroup stays null and taps on
        // member tiles are ignored.
        Serializable object = getIntent().getSerializableExtra("data");
        if (object != null)
            provinceGroup = (ChatGroupEntity) object;
        isMe = getIntent().getBooleanExtra("isMe", false);
        // Selects the conversation whose members refreshData reads; invites, kicks and
        // refreshGroupInfo use provinceGroup.leanCloudId instead.
        groupLeanId = getIntent().getStringExtra("id");

        adapter = new CommonAdapter<AVUser>(GroupMemberActivity.this, R.layout.groupembers_item,
                subMembers) {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void convert(ViewHolder viewHolder, final AVUser user) {
                final ImageView member_imageview = (ImageView) viewHolder
                        .getView(R.id.member_imageview);
                // Clears any image left in a recycled row before the tile background or avatar is
                // applied.
                member_imageview.setImageBitmap(null);
                final ImageView del_btn = (ImageView) viewHolder.getView(R.id.del_btn);
                TextView membername_tv = (TextView) viewHolder.getView(R.id.membername_tv);
                // Placeholder tiles are checked first and show no name or delete button; index 1
                // is the invite tile, and any other index is the delete-mode toggle.
                if (user instanceof TempUser) {
                    del_btn.setVisibility(View.GONE);
                    membername_tv.setVisibility(View.INVISIBLE);
                    if (1 == ((TempUser) user).index) {
                        member_imageview
                                .setBackgroundResource(R.drawable.sichat_invite_to_group);
                        member_imageview.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Request code 1000 is matched in onActivityResult, which
                                    // reloads the group after members are added.
                                    startActivityForResult(new Intent(GroupMemberActivity.this,
                                                    AddMemberActivity.class)
                                                    .putExtra("groupLeanCloudId", provinceGroup.leanCloudId)
                                                    .putExtra("groupId", String.valueOf(provinceGroup.groupId))
                                                    .putExtra("alreadyNos", alreadyNos)
                                                    .putExtra("groupUserNickName",
                                                            AVUser.getCurrentUser().toJSONObject().getString("nickname"))
                                            , 1000);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        member_imageview
                                .setBackgroundResource(R.drawable.sichat_delete_from_group);
                        member_imageview.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flipping the flag and redrawing makes convert re-evaluate the
                                // delete button on every member row.
                                isReadyDel = !isReadyDel;
                                notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // The logged-in user is found by comparing the member's objectId with the
                    // login user's LeanCloud id, so that user never gets a delete button.
                    del_btn.setVisibility(isReadyDel
                            && !user.getObjectId().equals(AppData.getInstance().getLoginUser().getLeanCloudId()) ? View.VISIBLE : View.GONE);
                    UserService.displayMKAvatar(user, member_imageview);
                    try {
                        membername_tv.setText(user.toJSONObject().getString("nickname"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    member_imageview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (provinceGroup != null) {
                                // A member with no record in userBeanMap, or a tap before the map
                                // arrives, leads to no action.
                                GroupUserBean userBean = userBeanMap == null ? null : userBeanMap.get(user.getObjectId());
                                if (userBean != null) {
                                    // The visible delete button decides the action: in delete mode
                                    // the tap removes the member, otherwise it opens a profile.
                                    if (del_btn.isShown()) {
                                        try {
                                            progressdialog = ProgressDialog.show(GroupMemberActivity.this, "",
                                                    "正在请求，请稍候...");
                                            progressdialog.setCancelable(true);
                                            progressdialog.setCanceledOnTouchOutside(false);

                                            // Sends both the server user id from the record and
                                            // the LeanCloud objectId, along with the group ids,
                                            // the group name and the nickname; a reply code of 0
                                            // means success.
                                            GroupChatBiz.getInstance().kickMembers(provinceGroup.leanCloudId,
                                                    String.valueOf(provinceGroup.groupId), provinceGroup.groupName,
                                                    userBean.userId, user.getObjectId(),
                                                    user.toJSONObject().getString("nickname"),
                                                    new HttpRequestUtil.OnRequestListener() {
                                                        @Override
                                                        public void onRequest(int code, String msg, BaseBean data) {
                                                            // The dialog is dismissed before the code is
                                                            // checked, so it closes on success and on failure
                                                            // alike.
                                                            progressdialog.dismiss();
                                                            if (code == 0) {
                                                                // On success the reload goes through
                                                                // refreshGroupInfo, so the registered conversation
                                                                // is updated before the member list is rebuilt.
                                                                refreshGroupInfo();
                                                                Toast.makeText(GroupMemberActivity.this, "已删除", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(GroupMemberActivity.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intentCard = new Intent();
                                        // userBean.userId must be a numeric string, because
                                        // Integer.valueOf throws NumberFormatException otherwise;
                                        // the user's own tile opens PersonalMainActivity, and any
                                        // other member's tile opens TaMainActivity with that id as
                                        // "TaInfo".
                                        if (AppData.getInstance().getLoginUser().getUserId() == Integer.valueOf(userBean.userId)) {
                                            intentCard.setClass(GroupMemberActivity.this, PersonalMainActivity.class);
                                        } else {
                                            intentCard.setClass(GroupMemberActivity.this, TaMainActivity.class);
                                            intentCard.putExtra("TaInfo", Integer.valueOf(userBean.userId));
                                        }
                                        startActivity(intentCard);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };
        groupmember_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches the conversation for provinceGroup.leanCloudId and registers the first result with
     * CacheService and ChatManager. Only then does it call refreshData, which reads members from
     * ChatManager's copy of the conversation. A null or empty result shows a failure toast and
     * leaves the grid unchanged.
     */
    private void refreshGroupInfo() {
        GroupChatUtils.getInstance().queryGroups(provinceGroup.leanCloudId,
                new GroupChatUtils.OnMyGroupsListener() {
                    @Override
                    public void onMyGroups(int code, String msg, List<AVIMConversation> results) {
                        if (results != null && !results.isEmpty()) {
                            AVIMConversation conversation = results.get(0);
                            CacheService.registerConv(conversation);
                            ChatManager.getInstance().registerConversation(conversation);
                            refreshData();
                        } else {
                            Toast.makeText(GroupMemberActivity.this, "刷新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Starts two independent loads from the conversation that ChatManager holds for groupLeanId:
     * the member records for userBeanMap and the AVUser list for the grid. Neither load waits for
     * the other, so the grid can be drawn before userBeanMap is set.
     */
    private void refreshData() {
        GroupChatBiz.getInstance().queryGroupMemberInfo(
                ChatManager.getInstance().lookUpConversationById(groupLeanId).getMembers(),
                new GroupChatBiz.OnQueryMemberInfoListener() {
                    @Override
                    public void onQeuryMember(int code, String msg, Map<String, GroupUserBean> userBeanMap, List<String> others, List<String> managers) {
                        GroupMemberActivity.this.userBeanMap = userBeanMap;
                    }
                });

        SimpleNetTask getMemberTask = new SimpleNetTask(GroupMemberActivity.this) {
            List<AVUser> users;

            @Override
            protected void doInBack() throws Exception {
                // Runs off the UI thread; the users found are registered with CacheService before
                // onSucceed uses them.
                users = CacheService.findUsers(ChatManager.getInstance()
                        .lookUpConversationById(groupLeanId).getMembers());
                CacheService.registerUsers(users);
            }

            @Override
            protected void onSucceed() {
                memberNum = users.size();
                int size =users.size();
                String id;
                // comma-separated ids of the current members
                alreadyNos = "";
                // For example, ids a, b and c give "a,b,c", because no comma is added after the
                // last index; an entry whose objectId cannot be read adds no id.
                for (int i = 0; i < size; i++) {
                    try {
                        id = users.get(i).toJSONObject().getString("objectId");
                        alreadyNos += id;
                        if (i != size-1)
                            alreadyNos += ",";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.v("hl", "alreadyNos=" + alreadyNos);

                progressbar.setVisibility(View.GONE);
                // Replaces the whole list in place so the adapter, which holds this same list,
                // sees the new rows.
                subMembers.clear();
                subMembers.addAll(users);
                // The invite tile is always added; the delete-mode tile follows it only when isMe
                // is true.
                subMembers.add(new TempUser().setIndex(1));
                if (isMe)
                    subMembers.add(new TempUser().setIndex(2));
                // Each reload ends delete mode, so the grid comes back with no delete buttons
                // showing.
                isReadyDel = false;
                adapter.notifyDataSetChanged();
                // A second redraw runs 200 ms later, sent through handler message 0.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 200);
            }
        };
        getMemberTask.execute();

    }

    /**
     * Message 0 redraws the grid and is posted after each successful member load.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; request 1000 comes from the invite tile and triggers
        // a full group refresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    refreshGroupInfo();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Placeholder row that lets the action tiles share the AVUser-typed adapter; convert reads
     * index to tell the invite tile from the delete toggle.
     */
    class TempUser extends AVUser {
        int index;

        public TempUser() {

        }

        public TempUser setIndex(int index) {
            this.index = index;
            return this;
        }
    }
}
