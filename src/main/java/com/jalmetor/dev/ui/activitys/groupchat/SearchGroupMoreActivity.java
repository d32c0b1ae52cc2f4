/*
 * Shows a paged list of chat groups for the area passed in the launching intent and lets the user
 * join a group or open its chat. onCreate reads the "cityname" and "code" extras, initView builds
 * the list and its adapter, and refreshData then loads page 1. Pull-down reloads page 1 and
 * load-more appends the next page, but only after the previous request has finished, which
 * isComplate tracks. Tapping a row looks up the group's conversation by leanCloudId and opens the
 * chat room. The join button calls addMember, which updates that row in place on success.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：SearchGroupMoreActivity
 * @description：查询更多结果
 */
public class SearchGroupMoreActivity extends BaseActivity {

    private DropDownRefresListView search_group_more_list;
    private String cityname = null;
    /**
     * Page last requested: refreshData(null) resets it to 1 and every other call increments it.
     */
    int pageNo;
    /**
     * Backs the adapter, which binds this same list instance, so it is mutated in place and
     * followed by notifyDataSetChanged.
     */
    ArrayList<BaseBean> mList = new ArrayList<BaseBean>();
    private View progress_bar;
    private CommonAdapter<BaseBean> recruitAdapter;
    private TextView cityText;
    /**
     * False while a page request is in flight; the refresh and load listeners do nothing but stop
     * their indicator until it is true again.
     */
    private boolean isComplate;
    /**
     * Sent as the query key to queryProvinceGroups for every page.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgroup_more_layout);
        Intent intent = getIntent();
        cityname = intent.getStringExtra("cityname");
        code = intent.getStringExtra("code");
        initView();
        // The bar is hidden only in the request callback, so it stays visible until the first page
        // answers.
        progress_bar.setVisibility(View.VISIBLE);
        refreshData(null);
    }

    private void initView() {
        TextView where_group = (TextView) getView(R.id.where_group);
        where_group.setText(cityname);
        progress_bar = findViewById(R.id.progress_bar);
        search_group_more_list = (DropDownRefresListView) findViewById(R.id.search_group_more_list);
        // convert casts every item to ProvinceGroup, so mList must only ever hold ProvinceGroup
        // instances.
        recruitAdapter = new CommonAdapter<BaseBean>(getApplicationContext(), R.layout.group_list_item, mList) {
            @Override
            public void convert(ViewHolder holder, final BaseBean item) {
                final ProvinceGroup provinceGroup = (ProvinceGroup) item;
                // A new BitmapUtils is built on each bind of a row.
                BitmapUtils utils = new BitmapUtils(SearchGroupMoreActivity.this);

                // The row is read by child index: 0 image, 1 name, 2 remark, 3 owner, 4 a
                // LinearLayout holding the join text and the member count, so reordering children
                // in group_list_item breaks binding.
                RelativeLayout group1 = (RelativeLayout) holder.getView(R.id.group1);
                utils.display((ImageView) group1.getChildAt(0), provinceGroup.groupPhoto);
                ((TextView) group1.getChildAt(1)).setText(provinceGroup.groupName);
                ((TextView) group1.getChildAt(2)).setText(provinceGroup.remark);
                ((TextView) group1.getChildAt(3)).setText("群主：" + provinceGroup.nickName);
                LinearLayout childLayout = ((LinearLayout) group1.getChildAt(4));
                TextView join_tv = (TextView) childLayout.getChildAt(0);
                // Status 0 (pending) disables both row and button, 1 (joined) enables only the row
                // so a tap opens the chat, 2 (not joined) enables only the button; any other value
                // changes none of these views.
                switch (provinceGroup.joinGroupStatus) {
                    case 0://申请中...
                        join_tv.setText("审核中");
                        group1.setEnabled(false);
                        join_tv.setTextColor(getResources().getColor(R.color.gray));
                        join_tv.setBackgroundResource(R.drawable.join_group_grey_bg);
                        join_tv.setEnabled(false);
                        break;
                    case 1://已加入
                        join_tv.setText("已加入");
                        group1.setEnabled(true);
                        join_tv.setTextColor(getResources().getColor(R.color.gray));
                        join_tv.setBackgroundResource(R.drawable.join_group_grey_bg);
                        join_tv.setEnabled(false);
                        break;
                    case 2://未加入
                        join_tv.setText("加入该群");
                        group1.setEnabled(false);
                        join_tv.setTextColor(getResources().getColor(R.color.mrrck_bg));
                        join_tv.setBackgroundResource(R.drawable.join_group_text_bg);
                        join_tv.setEnabled(true);
                        break;
                }
                // Set on every bind, but a disabled button does not deliver clicks, so only status
                // 2 reaches addMember.
                join_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addMember(provinceGroup);
                    }
                });
                ((TextView) childLayout.getChildAt(1)).setText(provinceGroup.memberNum + "/" + provinceGroup.maxMemberNum);
                group1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GroupChatUtils.getInstance().queryGroups(provinceGroup.leanCloudId, new GroupChatUtils.OnMyGroupsListener() {
                            @Override
                            public void onMyGroups(int i, String s, List<AVIMConversation> conversations) {
                                // A null or empty result from queryGroups means no group
                                // conversation matched; otherwise the first match is opened.
                                if (conversations == null || conversations.isEmpty()) {
                                    Toast.makeText(SearchGroupMoreActivity.this, "群信息获取失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    ChatRoomActivity.chatByConversation(SearchGroupMoreActivity.this, conversations.get(0));
                                }
                            }
                        });
                    }
                });
            }
        };
        search_group_more_list.setAdapter(recruitAdapter);
        // mList is still empty here, so the size passed is 0.
        search_group_more_list.setResultSize(mList.size());
        search_group_more_list.setOnRefreshListener(new DropDownRefresListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isComplate)
                    refreshData(null);
                else
                    search_group_more_list.onRefreshComplete();
            }
        });
        search_group_more_list.setOnLoadListener(new DropDownRefresListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Passes "" rather than null so refreshData advances to the next page and appends
                // instead of replacing.
                if (isComplate)
                    refreshData("");
                else
                    search_group_more_list.onLoadComplete();
            }
        });
    }

    /**
     * A null p means reload from page 1 and replace the rows; any non-null p means fetch the next
     * page and append. For example, the first load sets pageNo to 1, two loads give 2 then 3, and
     * a pull-down returns to 1.
     */
    private void refreshData(final String p) {
        if (p == null)
            pageNo = 1;
        else
            pageNo++;
        isComplate = false;
        GroupChatBiz.getInstance().queryProvinceGroups(this, code, pageNo, new HttpRequestUtil.OnRequestListListener() {
            @Override
            public void onRequest(int code, String message, List<BaseBean> data) {
                // Both indicators are stopped whatever kind of request this was.
                search_group_more_list.onRefreshComplete();
                search_group_more_list.onLoadComplete();
                progress_bar.setVisibility(View.GONE);
                // A null or empty page leaves the list untouched, so an empty reload keeps the old
                // rows rather than clearing them.
                if (data != null && !data.isEmpty()) {
                    if (p == null)
                        mList.clear();
                    mList.addAll(data);
                    recruitAdapter.notifyDataSetChanged();
                }
                // Re-enables the refresh and load listeners.
                isComplate = true;
            }
        });
    }

    /**
     * Asks the server to add the current user to the group; on code 0 it marks the group joined
     * and bumps its member count locally instead of refetching.
     */
    private void addMember(final ProvinceGroup provinceGroup) {
        GroupChatBiz.getInstance().addNewMember(this, provinceGroup.leanCloudId, provinceGroup.groupId, null, new HttpRequestUtil.OnRequestListener() {
            @Override
            public void onRequest(int code, String message, BaseBean datas) {
                if (code == 0) {
                    provinceGroup.joinGroupStatus = 1;
                    // memberNum is held as a string; parseInt throws NumberFormatException if it
                    // is not a plain integer. For example "12" becomes "13".
                    int mNum = Integer.parseInt(provinceGroup.memberNum);
                    provinceGroup.memberNum = "" + (mNum + 1);
                    recruitAdapter.notifyDataSetChanged();
                    Toast.makeText(SearchGroupMoreActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(SearchGroupMoreActivity.this, message == null ? "加入失败" : message, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
