/*
 * Shows a paged, pull-to-refresh list of groups fetched through GroupChatBiz.queryLibGroups, plus
 * a pop-up menu on the title bar's right icon that opens group search or group creation. onCreate
 * builds the views and adapter, wires the refresh and load-more listeners, then loads the first
 * page. refreshData is the one fetch path: a null argument restarts at page 1 and replaces the
 * rows, and any other value requests the next page and appends it. The fields pageNo and
 * isComplate are shared by every fetch, and isComplate stops a second fetch from starting while
 * one is pending.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ProvinceGroup;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatUtils;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.DropDownRefresListView;
import com.jalmetor.dev.views.TopTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of groups, with a menu to search for or create a group.
 */
public class PrivateChatActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back, more;
    private DropDownRefresListView peivateList;
    private TopTitle topTitle;
    private CommonPopMenu commonPopMenu;
    private View menuRootView;
    private TextView search_group, create_your_own_group;
    private CommonAdapter<BaseBean> recruitAdapter;
    /**
     * Backing list handed to the adapter; refreshData clears or appends to it and then notifies
     * the adapter.
     */
    private List<BaseBean> mlist = new ArrayList<>();
    private View progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        progress_bar = getView(R.id.progress_bar);

        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        more = (ImageView) findViewById(R.id.right_res_title);
        more.setOnClickListener(this);

        peivateList = (DropDownRefresListView) findViewById(R.id.private_chat_list);

        topTitle = (TopTitle) findViewById(R.id.title_bar);
        // The pop-up's root view is taken here so its two entries can be found and routed to the
        // same onClick as the title icons.
        commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_private_chat);
        menuRootView = commonPopMenu.getRootView();
        search_group = (TextView) menuRootView.findViewById(R.id.search_group);
        create_your_own_group = (TextView) menuRootView.findViewById(R.id.create_your_own_group);
        search_group.setOnClickListener(this);
        create_your_own_group.setOnClickListener(this);

        // Each row is cast to ProvinceGroup, so every item the server returns must be that type or
        // convert throws ClassCastException.
        recruitAdapter = new CommonAdapter<BaseBean>(getApplicationContext(), R.layout.mygroup_list_item, mlist) {

            @Override
            public void convert(ViewHolder viewHolder, BaseBean t) {
                final ProvinceGroup provinceGroup = (ProvinceGroup) t;
                BitmapUtils util = new BitmapUtils(PrivateChatActivity.this);
                ImageView group_img = viewHolder.getView(R.id.group_img);
                util.display(group_img, provinceGroup.groupPhoto);

                // Strips the marker text before display, e.g. "Friends_#sichat#" becomes
                // "Friends"; groupName must be non-null here.
                String groupName = provinceGroup.groupName.replaceAll("_#sichat#", "");

                // Title shows name with current and maximum members, e.g. "Friends(12/50)".
                viewHolder.setText(R.id.group_title, groupName + "(" + provinceGroup.memberNum + "/" + provinceGroup.maxMemberNum + ")");
                viewHolder.setText(R.id.group_signature, provinceGroup.remark);
                viewHolder.getView(R.id.group1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row looks up the chat conversation by the group's leanCloudId
                        // and opens the chat room with the first match; a null or empty result
                        // shows a failure toast instead.
                        GroupChatUtils.getInstance().queryGroups(provinceGroup.leanCloudId, new GroupChatUtils.OnMyGroupsListener() {

                            @Override
                            public void onMyGroups(int resultCode, String content, List<AVIMConversation> mygroups) {
                                if (mygroups != null && !mygroups.isEmpty()) {
                                    ChatRoomActivity.chatByConversation(PrivateChatActivity.this, mygroups.get(0), 1, provinceGroup);
                                } else {
                                    Toast.makeText(PrivateChatActivity.this, "群信息获取失败", 0).show();
                                }
                            }
                        });
                    }
                });
            }
        };
        peivateList.setAdapter(recruitAdapter);
    }

    private void initListener() {
        peivateList.setOnRefreshListener(new DropDownRefresListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down while a fetch is pending only stops the spinner, so the same page is
                // not requested twice at once.
                if (isComplate) {
                    refreshData(null);
                } else {
                    peivateList.onRefreshComplete();
                }
            }
        });

        peivateList.setOnLoadListener(new DropDownRefresListView.OnLoadListener() {

            @Override
            public void onLoad() {
                if (isComplate) {
                    // Any non-null argument means next page; the empty string only marks the
                    // load-more path.
                    refreshData("");
                } else {
                    peivateList.onLoadComplete();
                }
            }
        });

    }

    private void initData() {
        progress_bar.setVisibility(View.VISIBLE);
        refreshData(null);
    }

    /**
     * Page last requested; it is 0 until the first fetch sets it to 1.
     */
    int pageNo;
    /**
     * Set false when a request goes out and true in its callback; the refresh and load listeners
     * check it before fetching.
     */
    boolean isComplate = true;

    private void refreshData(final String pageNoStr) {

        // Example: the initial load requests page 1, two load-mores request pages 2 and 3, and a
        // pull-down restarts at 1. The counter moves before the request, so it advances even when
        // that page comes back empty.
        if (pageNoStr == null) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        isComplate = false;
        GroupChatBiz.getInstance().queryLibGroups(this, pageNo, new HttpRequestUtil.OnRequestListListener() {

            @Override
            public void onRequest(int status, String resultDesc, List<BaseBean> resultData) {
                // Spinners are stopped first so the list is released whatever the reply holds.
                progress_bar.setVisibility(View.GONE);
                peivateList.onLoadComplete();
                peivateList.onRefreshComplete();

                if (resultData != null && !resultData.isEmpty()) {
                    // Only a page-1 fetch that returned rows replaces the list; an empty reply
                    // keeps the old rows and shows a toast.
                    if (pageNoStr == null) {
                        mlist.clear();
                    }
                    mlist.addAll(resultData);
                    recruitAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(PrivateChatActivity.this, "暂无数据", 0).show();
                }

                peivateList.setResultSize(mlist.size());
                // Reset only here, so until the callback runs every refresh or load just ends its
                // spinner.
                isComplate = true;
            };
        });
    }

    /**
     * Sends a join request for the group through addNewMember; status 0 counts as success, marks
     * joinGroupStatus 1 and redraws, otherwise the server's resultDesc or a default message is
     * shown.
     */
    private void addMember(final ProvinceGroup provinceGroup) {
        GroupChatBiz.getInstance().addNewMember(this, provinceGroup.leanCloudId, provinceGroup.groupId, null, new HttpRequestUtil.OnRequestListener() {

            @Override
            public void onRequest(int status, String resultDesc, BaseBean resultData) {
                if (status == 0) {
                    provinceGroup.joinGroupStatus = 1;
                    recruitAdapter.notifyDataSetChanged();
                    Toast.makeText(PrivateChatActivity.this, "加入成功", 0).show();
                } else {
                    Toast.makeText(PrivateChatActivity.this, resultDesc == null ? "加入失败" : resultDesc, 0).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_res_title:
            finish();
            break;
        case R.id.search_group:
            Intent intent = new Intent(this, SearchGroupActivity.class);
            startActivity(intent);
            break;

        case R.id.create_your_own_group:
            Intent create_intent = new Intent(this, CreateGroupActivity.class);
            // Started for a result with code 501 so onActivityResult can reload the list when
            // CreateGroupActivity returns RESULT_OK.
            startActivityForResult(create_intent, 501);
            break;

        case R.id.right_res_title:
            commonPopMenu.showWindow(more);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns reload; request codes 500 and 501 both restart from page 1 and
        // replace the rows.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 501:
            case 500:
                refreshData(null);
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
