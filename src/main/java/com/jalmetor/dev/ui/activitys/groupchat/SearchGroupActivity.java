/*
 * Lists group entries by city, each row showing up to two groups with a join button and a link to
 * that city's full group list. Data comes from GroupChatBiz.queryProvinceGroups with a fixed code,
 * loaded on create and on each pull-down, and replaces the rows only when the reply is non-empty.
 * Tapping an enabled group slot opens its chat through GroupChatUtils and ChatRoomActivity;
 * tapping join calls addMember, which updates that group object in place and redraws. Each row's
 * item is a ProvinceGroup whose list field holds the groups it shows.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.BaseBean;
import com.jalmetor.dev.model.ProvinceGroup;
import com.jalmetor.dev.net.http.datareq.HttpRequestUtil;
import com.jalmetor.dev.ui.activitys.chat.ChatRoomActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatBiz;
import com.jalmetor.dev.ui.activitys.groupchat.biz.GroupChatUtils;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.JsonUtils;
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupActivity extends BaseActivity {

    private DropDownRefresListView searchGroup_list;
    private CommonAdapter<BaseBean> recruitAdapter;

    /**
     * Backing list handed to the adapter; refreshData swaps its contents.
     */
    private ArrayList<BaseBean> mList = new ArrayList<BaseBean>();
    private View progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_group_layout);
        initViews();

        searchGroup_list.setOnRefreshListener(new DropDownRefresListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The progress bar is shown only for the first load; the reply callback hides it.
        progress_bar.setVisibility(View.VISIBLE);
        refreshData();
    }

    private void initViews() {
        progress_bar = findViewById(R.id.progress_bar);
        searchGroup_list = (DropDownRefresListView) findViewById(R.id.search_group_list);
        recruitAdapter = new CommonAdapter<BaseBean>(getApplicationContext(), R.layout.search_group_list_item, mList) {

            @Override
            public void convert(ViewHolder viewHolder, BaseBean t) {

                // Each item is a city entry: cityName labels the row and its list field holds the
                // groups for the slots.
                final ProvinceGroup group = (ProvinceGroup) t;
                viewHolder.setText(R.id.where_group, group.cityName);

                ImageView locationIMG = viewHolder.getView(R.id.locationIMG);
                // The location icon shows when the first five characters of the stored address
                // contain the row's city name, e.g. "ABCDEFG" is cut to "ABCDE" and matches a
                // cityName of "BC". With an empty address the icon's visibility is left as it was.
                String address = AppData.getInstance().address;
                if (!TextUtils.isEmpty(address)) {
                    if (address.length() > 5) {
                        address = address.substring(0, 5);
                    }
                    if (address.contains(group.cityName)) {
                        locationIMG.setVisibility(View.VISIBLE);
                    } else {
                        locationIMG.setVisibility(View.GONE);
                    }
                }

                BitmapUtils util = new BitmapUtils(SearchGroupActivity.this);
                RelativeLayout group1 = (RelativeLayout) viewHolder.getView(R.id.group1);
                RelativeLayout group2 = (RelativeLayout) viewHolder.getView(R.id.group2);

                // Both slots are hidden first so a reused row with fewer groups does not show
                // slots left from an earlier item.
                group1.setVisibility(View.GONE);
                group2.setVisibility(View.GONE);
                RelativeLayout[] layouts = new RelativeLayout[] {
                    group1, group2
                };

                if (group.list != null) {
                    // At most two groups are shown, matching the two slots; a list of 5 fills
                    // group1 and group2 only.
                    int size = group.list.size();
                    if (size > 2) {
                        size = 2;
                    }
                    for (int i = 0; i < size; i++) {

                        final ProvinceGroup provinceGroup = group.list.get(i);
                        RelativeLayout layout = layouts[i];
                        layout.setVisibility(View.VISIBLE);

                        // Children are read by position, so the slot layout must keep the image,
                        // name, remark, nickName line and the join container at indexes 0 to 4.
                        ImageView imageView = (ImageView) layout.getChildAt(0);
                        util.display(imageView, provinceGroup.groupPhoto);

                        String groupName = null;

                        // When the check fails, groupName stays null and the name view is given
                        // null text.
                        if (JsonUtils.checkStringIsNull(provinceGroup.groupName)) {
                            groupName = provinceGroup.groupName.replaceAll("_#sichat#", "");
                        }

                        ((TextView) layout.getChildAt(1)).setText(groupName);
                        ((TextView) layout.getChildAt(2)).setText(provinceGroup.remark);
                        ((TextView) layout.getChildAt(3)).setText("群主：" + provinceGroup.nickName);
                        LinearLayout childLayout = (LinearLayout) layout.getChildAt(4);
                        TextView join_tv = (TextView) childLayout.getChildAt(0);
                        // joinGroupStatus sets both the join button and whether the slot is
                        // clickable: 0 disables both, 1 enables the slot and disables the button,
                        // 2 enables the button and disables the slot. Any other value leaves the
                        // state the reused views already had.
                        switch (provinceGroup.joinGroupStatus) {
                        case 0:
                            join_tv.setText("审核中");
                            layout.setEnabled(false);
                            join_tv.setTextColor(getResources().getColor(R.color.gray));
                            join_tv.setBackgroundResource(R.drawable.join_group_grey_bg);
                            join_tv.setEnabled(false);
                            break;
                        case 1:
                            join_tv.setText("已加入");
                            layout.setEnabled(true);
                            join_tv.setTextColor(getResources().getColor(R.color.gray));
                            join_tv.setBackgroundResource(R.drawable.join_group_grey_bg);
                            join_tv.setEnabled(false);
                            break;
                        case 2:
                            join_tv.setText("加入该群");
                            layout.setEnabled(false);
                            join_tv.setTextColor(getResources().getColor(R.color.mrrck_bg));
                            join_tv.setBackgroundResource(R.drawable.join_group_text_bg);
                            join_tv.setEnabled(true);
                            break;
                        }

                        // The listener is attached in every state, but a disabled button receives
                        // no taps, so only status 2 reaches addMember.
                        join_tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                addMember(provinceGroup);
                            }
                        });
                        ((TextView) childLayout.getChildAt(1)).setText(provinceGroup.memberNum + "/" + provinceGroup.maxMemberNum);
                        // The slot looks up the group's conversation by leanCloudId and opens the
                        // first match; slots disabled by status 0 or 2 receive no taps.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupChatUtils.getInstance().queryGroups(provinceGroup.leanCloudId, new GroupChatUtils.OnMyGroupsListener() {

                                    @Override
                                    public void onMyGroups(int status, String resultDesc, List<AVIMConversation> resultData) {
                                        if (resultData != null && !resultData.isEmpty()) {
                                            ChatRoomActivity.chatByConversation(SearchGroupActivity.this, resultData.get(0), 1, provinceGroup);
                                        } else {
                                            Toast.makeText(SearchGroupActivity.this, "群信息获取失败", 0).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }

                // Opens the city's full group list, passing the row's city name and city code as
                // extras.
                viewHolder.getView(R.id.more_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchGroupActivity.this, SearchGroupMoreActivity.class);
                        intent.putExtra("cityname", group.cityName).putExtra("code", group.cityCode);
                        startActivity(intent);
                    }
                });

            }
        };

        searchGroup_list.setAdapter(recruitAdapter);
        // Set while mList is still empty, so the list starts with a result size of 0.
        searchGroup_list.setResultSize(mList.size());
        searchGroup_list.setOnRefreshListener(new DropDownRefresListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

        });

        searchGroup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void refreshData() {
        // The fixed code is the query argument; a null or empty reply keeps the current rows.
        GroupChatBiz.getInstance().queryProvinceGroups(this, "320000", new HttpRequestUtil.OnRequestListListener() {

            @Override
            public void onRequest(int status, String resultDesc, List<BaseBean> resultData) {
                searchGroup_list.onRefreshComplete();
                progress_bar.setVisibility(View.GONE);
                if (resultData != null && !resultData.isEmpty()) {
                    mList.clear();
                    mList.addAll(resultData);
                    recruitAdapter.notifyDataSetChanged();
                }
            };
        });
    }

    private void addMember(final ProvinceGroup provinceGroup) {
        GroupChatBiz.getInstance().addNewMember(this, provinceGroup.leanCloudId, provinceGroup.groupId, null, new HttpRequestUtil.OnRequestListener() {

            @Override
            public void onRequest(int status, String resultDesc, BaseBean resultData) {
                if (status == 0) {
                    // memberNum is a string, so it is parsed, incremented and stored back, e.g.
                    // "7" becomes "8"; a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    int member = Integer.parseInt(provinceGroup.memberNum);
                    provinceGroup.memberNum = (member + 1) + "";
                    // Marking the group joined makes the next redraw show the joined state and
                    // enable the slot for opening the chat.
                    provinceGroup.joinGroupStatus = 1;
                    recruitAdapter.notifyDataSetChanged();
                    Toast.makeText(SearchGroupActivity.this, "加入成功", 0).show();
                } else {
                    // On failure the server's resultDesc is shown, or a default message when it is
                    // null.
                    Toast.makeText(SearchGroupActivity.this, resultDesc == null ? "加入失败" : resultDesc, 0).show();
                }
            }
        });
    }
}
