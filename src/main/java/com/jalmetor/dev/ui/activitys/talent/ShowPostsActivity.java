/*
 * Shows one topic's talent posts in a list that can be pulled down to reload and pulled up to load
 * more, and lets a logged-in user collect or uncollect a post, open its details, or go to post a
 * new one through a popup menu. onCreate registers a local broadcast receiver, builds the views
 * and loads the first page. getTalent either replaces or appends to talentPostDates, the list
 * behind the adapter. A collect tap stores the post and topic ids in fields that zanPost then
 * reads. After a successful request, zanPost sends a broadcast that this activity's own receiver
 * handles by redrawing the list.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.dto.TalentDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.TalentDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.NewMyGridViewAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.CommonDialog.ClickListenerInterface;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.LoadAndRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowPostsActivity extends BaseActivity implements OnClickListener,
        LoadAndRefreshView.OnHeaderRefreshListener,
        LoadAndRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private LoadAndRefreshView loadAndRefreshView;
    /**
     * Backing list shared by the adapter and the item click handler, so it is changed in place
     * with clear and addAll rather than replaced; the adapter keeps this same reference.
     */
    private List<TalentDTO> talentPostDates = new ArrayList<TalentDTO>();
    private CommonAdapter<TalentDTO> myTalentAdapter;
    private CommonPopMenu commonPopMenu;
    private View menuRootView;
    private ImageView collectCheck;
    private TextView collectNum;
    private ImageView back;
    private ImageView menu;
    private int topicId;
    // 收藏
    private final int COLLECT = 1;
    // 取消收藏
    private final int CANCEL_COLLECT = 2;

    /**
     * Set by a row's collect click just before zanPost runs, which reads them instead of taking
     * the ids as arguments.
     */
    private int collectTopicId;
    private int collectPostId;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_posts);
        // With no "topicId" extra the list falls back to topic 1.
        topicId = getIntent().getIntExtra("topicId", 1);

        // 注册本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        // The same action string is used by zanPost to send, so this receiver also gets this
        // activity's own collect broadcasts.
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        initView();
        // Resetting page before the first load makes getTalent request page 1; getTalent then
        // post-increments it to 2 for the next footer load.
        page = 1;
        getTalent(topicId, 0);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        menu = (ImageView) findViewById(R.id.right_res_title);
        menu.setOnClickListener(this);
        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);
        initPopMenu();
        initListView();
    }

    /**
     * 初始化PopMenu
     */
    private void initPopMenu() {
        commonPopMenu = new CommonPopMenu(this, R.layout.pop_window_at_talent);
        menuRootView = commonPopMenu.getRootView();
        TextView toPostTalent = (TextView) menuRootView
                .findViewById(R.id.post_talent);
        toPostTalent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 1 in MyApplication.hasLogin means logged in; otherwise the login
                // prompt is shown instead. The menu is dismissed in both cases.
                if (1 == MyApplication.hasLogin) {
                    Intent intent = new Intent(ShowPostsActivity.this,
                            PostTalentActivity.class);
                    startActivity(intent);
                } else {
                    showTipToLoginDialog();
                }
                commonPopMenu.dismiss();
            }
        });
        TextView toHistory = (TextView) menuRootView
                .findViewById(R.id.post_history);
        toHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowPostsActivity.this,
                        HistoryRankActivity.class);
                startActivity(intent);
                commonPopMenu.dismiss();
            }
        });
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.show_list);
        myTalentAdapter = new CommonAdapter<TalentDTO>(this,
                R.layout.show_list_item, talentPostDates) {
            /**
             * 记录已收藏的position
             */
            private List<Integer> mPos = new ArrayList<Integer>();

            @Override
            public void convert(final ViewHolder viewHolder,
                                final TalentDTO talentDTO) {
                viewHolder.setImage(R.id.head, talentDTO.getUserImgUrl());
                viewHolder.setText(R.id.username, talentDTO.getNickName());
                viewHolder.setText(R.id.topic_name, talentDTO.getTopicName());
                viewHolder.setText(R.id.time,
                        DateTimeUtil.formatDateTime(talentDTO.getCreateDate()));
                viewHolder.setText(R.id.talent_text, talentDTO.getContent());
                viewHolder.setText(R.id.collect_num,
                        talentDTO.getCollectNum());
                viewHolder.setText(R.id.comment_num,
                        talentDTO.getCommentNum());
                // 地址为空时隐藏地址栏
                String location=talentDTO.getLocation();
                // Only an exact empty string hides the location row; the visibility is set in both
                // branches so a reused row view does not keep the state of the previous item.
                if("".equals(location)){
                    ((LinearLayout) viewHolder.getView(R.id.location_view)).setVisibility(View.GONE);
                }else{
                    ((LinearLayout) viewHolder.getView(R.id.location_view)).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.location_text,location);
                }
                collectCheck = (ImageView) viewHolder
                        .getView(R.id.collect_check);
                // 将图片默认置为灰心
                collectCheck.setImageResource(R.drawable.collect_off);
                // 已记录收藏的位置显示为实心
                if (mPos.contains(viewHolder.getPosition())
                        && "1".equals(talentDTO.getIsCollect())) {
                    collectCheck.setImageResource(R.drawable.collect_on);
                }

                // The filled icon depends on isCollect being "1" whatever mPos holds, so the
                // server value drives the first draw.
                if ("1".equals(talentDTO.getIsCollect())) {
                    collectCheck.setImageResource(R.drawable.collect_on);
                }
                collectCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == MyApplication.hasLogin) {

                            collectNum = (TextView) viewHolder.getView(R.id.collect_num);
                            collectTopicId = talentDTO.getTopicId();
                            collectPostId = talentDTO.getId();
                            // The tap changes the item in memory right away: isCollect flips and
                            // the count string moves by one. For example, "0" with count "5"
                            // becomes "1" with "6". A count that is not numeric makes
                            // Integer.parseInt throw.
                            if ("0".equals(talentDTO.getIsCollect())) {

                                zanPost(COLLECT);
                                mPos.add(viewHolder.getPosition());
                                talentDTO.setIsCollect("1");
                                talentDTO.setCollectNum(""
                                        + (Integer.parseInt(talentDTO
                                        .getCollectNum()) + 1));

                            } else if ("1".equals(talentDTO.getIsCollect())) {

                                zanPost(CANCEL_COLLECT);
                                // The cast to Integer makes List.remove(Object) remove the
                                // position's value; without it remove(int) would treat the
                                // position as an index and drop the wrong entry or throw.
                                mPos.remove((Integer) viewHolder.getPosition());
                                talentDTO.setIsCollect("0");
                                talentDTO.setCollectNum(""
                                        + (Integer.parseInt(talentDTO
                                        .getCollectNum()) - 1));
                            }
                        } else {
                            showTipToLoginDialog();
                        }
                    }

                });
                viewHolder.getView(R.id.comment_btn).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == MyApplication.hasLogin) {
                                    Intent intent = new Intent(
                                            ShowPostsActivity.this,
                                            TalentDetailActivity.class);
                                    intent.putExtra("TalentDTO", talentDTO);
                                    startActivity(intent);
                                } else {
                                    showTipToLoginDialog();
                                }
                            }
                        });

                // A new grid adapter is made on each bind, so the attachment images always follow
                // the item now shown in this row.
                NewMyGridViewAdapter newMyGridViewAdapter = new NewMyGridViewAdapter(
                        ShowPostsActivity.this, talentDTO.getAttachmentList());
                ((GridView) viewHolder.getView(R.id.img_list))
                        .setAdapter(newMyGridViewAdapter);
            }
        };
        listView.setAdapter(myTalentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ShowPostsActivity.this,
                        TalentDetailActivity.class);
                // The click position indexes straight into talentPostDates, which assumes list
                // positions match the backing list one to one.
                TalentDTO talentDTO = talentPostDates.get(position);
                intent.putExtra("TalentDTO", talentDTO);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;
            case R.id.right_res_title:
                // The popup is anchored to the menu icon that was tapped.
                commonPopMenu.showWindow(menu);
                break;
            default:
                break;
        }
    }

    /**
     * 头部刷新
     */
    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        // The reload runs after a one-second delay on the refresh view's handler, and page is
        // reset to 1 so the list is replaced from the first page.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getTalent(topicId, 0);
            }
        }, 1000);
    }

    /**
     * 底部刷新
     */
    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 正常加载
                getTalent(topicId, 1);
            }
        }, 1000);
    }

    /**
     * Requests one page for the logged-in user's id and the topic, passing pageNum and the current
     * page and then incrementing page. flag 0 clears the list and ends the header refresh; any
     * other flag appends and ends the footer refresh. Both paths end the refresh indicator whether
     * the request succeeds or fails.
     */
    private void getTalent(final int topicId, final int flag) {

        TalentDataLogic.getInstance().getTalentShowListUserId(
                AppData.getInstance().getLoginUser().getUserId(), topicId,
                pageNum, page++, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        List<TalentDTO> resultList = HttpDataParser
                                .TALENT_ParserShowList((JSONObject) arg);

                        if (flag == 0) {
                            talentPostDates.clear();
                            talentPostDates.addAll(resultList);
                            loadAndRefreshView.onHeaderRefreshComplete();
                        } else {
                            talentPostDates.addAll(resultList);
                            loadAndRefreshView.onFooterRefreshComplete();
                        }
                        // The refresh view is given the size of the returned page, not the total
                        // list size.
                        loadAndRefreshView.setResultSize(resultList.size());
                        myTalentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String arg) {
                        if (flag == 0) {
                            loadAndRefreshView.onHeaderRefreshComplete();
                        } else {
                            loadAndRefreshView.onFooterRefreshComplete();
                        }
                        // The failure text from the callback is shown as is.
                        Toast.makeText(ShowPostsActivity.this, arg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 赞功能
     *
     * @param flag COLLECT为收藏、CANCEL_COLLECT为取消收藏
     */
    private void zanPost(int flag) {
        // The server call uses the collectPostId and collectTopicId fields, so they must be set
        // before this runs, as the row click does. Both branches send a broadcast only on success,
        // with ACTION "collect" or "cancelCollect".
        switch (flag) {
            case COLLECT:
                TalentDataLogic.getInstance().zanTalentWithPostsId(
                        collectPostId, collectTopicId,
                        AppData.getInstance().getLoginUser().getUserId(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(Object arg) {
                                Intent intent = new Intent(
                                        "com.redcos.mrrck.LOCAL_BROADCAST");
                                intent.putExtra("ACTION", "collect");
                                // LocalReceiver handles this broadcast by calling
                                // notifyDataSetChanged, which redraws rows from the item values
                                // the tap already changed.
                                localBroadcastManager.sendBroadcast(intent);
                            }

                            @Override
                            public void onFailed(String arg) {
                                Toast.makeText(ShowPostsActivity.this, arg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case CANCEL_COLLECT:
                TalentDataLogic.getInstance().zanCancelTalentWithPostsId(
                        collectPostId, collectTopicId,
                        AppData.getInstance().getLoginUser().getUserId(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(Object arg) {
                                Intent intent = new Intent(
                                        "com.redcos.mrrck.LOCAL_BROADCAST");
                                intent.putExtra("ACTION", "cancelCollect");
                                localBroadcastManager.sendBroadcast(intent);
                            }

                            @Override
                            public void onFailed(String arg) {
                                Toast.makeText(ShowPostsActivity.this, arg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * 弹出提示框提示用户登录
     */
    private void showTipToLoginDialog() {
        final CommonDialog commonDialog = new CommonDialog(this, "提示",
                "您还没有登录，请登录后操作", "去登录", "取消");
        commonDialog.show();
        // The listener is set after show(); either button dismisses the dialog, and confirm also
        // opens LoginActivity.
        commonDialog.setClicklistener(new ClickListenerInterface() {
            @Override
            public void doConfirm() {
                Intent intent = new Intent(ShowPostsActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                commonDialog.dismiss();
            }

            @Override
            public void doCancel() {
                commonDialog.dismiss();
            }
        });
    }

    /**
     * 接收本地广播的接收器
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 根据key 获取intent中的数据
            if ("postTalent".equals(intent.getStringExtra("ACTION"))) {
                page = 1;
                getTalent(topicId, 0);
            }
            // "collect" and "cancelCollect" both only redraw the list, since the item data was
            // already updated on tap.
            if ("collect".equals(intent.getStringExtra("ACTION"))) {
                myTalentAdapter.notifyDataSetChanged();
            }
            if ("cancelCollect".equals(intent.getStringExtra("ACTION"))) {
                myTalentAdapter.notifyDataSetChanged();
            }
        }
    }
}
