/*
 * Shows a paged list of same-city activities that the user switches between ongoing and finished
 * with two tab buttons. One list object, activityList, backs two adapters, one per tab, and only
 * the adapter of the selected tab is set on the ListView. getActivities requests one page of 10
 * for the current queryFlag and cityCode. It then either replaces the list (flag 0) or appends to
 * it (flag 1) and notifies both adapters. Pull-down, pull-up, tab clicks and local broadcasts all
 * call getActivities, and every path except pull-up resets page to 1 first.
 */
package com.jalmetor.dev.ui.fragments.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.ActivityDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.activity.ActivityDetailActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.RandomColorUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.LoadAndRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: : 活动 同城 fragment
 */
public class SameCityActivitiesFragment extends Fragment implements View.OnClickListener, LoadAndRefreshView.OnHeaderRefreshListener, LoadAndRefreshView.OnFooterRefreshListener {
    /**
     * Values of queryFlag; the same value is sent with the list request and passed to the detail
     * screen as activityFlag.
     */
    private static final int ONGOING = 0; //进行中状态
    private static final int FINISHED = 1;//已结束状态

    private TextView ongoinBtn;
    private TextView finishedBtn;
    private ListView activityListView;
    private CommonAdapter<ActivityDTO> ongoinAdapter;
    private CommonAdapter<ActivityDTO> finishedAdapter;
    private LoadAndRefreshView loadAndRefreshView;
    /**
     * Both adapters are built over this list and the item click handler reads it by position, so
     * the field must keep pointing at the same object; it is only cleared and refilled.
     */
    private List<ActivityDTO> activityList = new ArrayList<ActivityDTO>();
    private View layout_view;
    /**
     * Next page to request; getActivities sends the current value and then increments it, so after
     * a first load of page 1 it holds 2.
     */
    private int page = 1;
    private LinearLayout tagList;
    /**
     * City sent with each request; it stays 0 until a resetCity broadcast supplies another value.
     */
    private int cityCode = 0;

    private int queryFlag = 0; //全部活动的状态 0:进行中的活动列表  1:已结束的活动列表

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_same_city_activities, null);
        // The receiver registered here is unregistered in onDestroyView, pairing each registration
        // of a created view with one removal.
        localBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        intentFilter=new IntentFilter();
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver=new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);
        initView();
        //默认获得进行中活动
        queryFlag = ONGOING;
        // page is reset before the call because getActivities reads and advances it.
        page = 1;
        getActivities(0);
        return layout_view;
    }

    @Override
    public void onDestroyView() {
        localBroadcastManager.unregisterReceiver(localReceiver);
        super.onDestroyView();
    }

    /**
     * 初始化布局元素
     */
    private void initView() {
        activityListView = (ListView) layout_view.findViewById(R.id.activity_list);
        ongoinBtn = (TextView) layout_view.findViewById(R.id.ongoing_btn);
        ongoinBtn.setOnClickListener(this);
        finishedBtn = (TextView) layout_view.findViewById(R.id.finished_btn);
        finishedBtn.setOnClickListener(this);

        loadAndRefreshView = (LoadAndRefreshView) layout_view.findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);

        initActivityList();
    }

    /**
     * 初始化列表
     */
    private void initActivityList() {
        //进行中的适配器
        ongoinAdapter = new CommonAdapter<ActivityDTO>(getActivity(), R.layout.ongoing_activity_list_item, activityList) {
            @Override
            public void convert(ViewHolder helper, ActivityDTO item) {

                helper.setText(R.id.name, item.getTitle());
                // The ongoing list loads the cover path with a thumbnail suffix appended, while
                // the finished list uses the path as is.
                helper.setImage(R.id.img, item.getCoverPhoto() + "_thumb.png");
                // Each time string must have at least 10 characters; those 10 are formatted by
                // Util.getEnrolledTime and the first five characters of the result are dropped, so
                // the formatted result must be at least five characters long.
                String start = Util.getEnrolledTime(getActivity(), item.getStartTime().substring(0, 10)).substring(5);
                String end = Util.getEnrolledTime(getActivity(), item.getEndTime().substring(0, 10)).substring(5);
                String applyend = Util.getEnrolledTime(getActivity(), item.getApplyEndTime().substring(0, 10)).substring(5);

                helper.setText(R.id.time, "活动日期：" + start + " -- " + end);

                helper.setText(R.id.end_signuptime, "报名截止日期：" + applyend);
                helper.setText(R.id.location, item.getActiveAddress());
                helper.setText(R.id.pnum, item.getApplyNum() + "");
                helper.setText(R.id.total_pnum, item.getApplyMaxNum() + "");

                // isApply is compared with the string "1"; any other value, null included, shows
                // the ongoing label.
                if ("1".equals(item.getIsApply())) {
                    helper.setText(R.id.is_apply, "已报名");
                } else {
                    helper.setText(R.id.is_apply, "进行中");
                }

                // The tag row is emptied first so that binding the same row view again does not
                // pile up tags from an earlier bind.
                tagList = (LinearLayout) helper.getView(R.id.tag_list);
                tagList.removeAllViews();
                List<ActivityDTO.TypeListEntity> entityList = item.getTypeList();
                for (int i = 0; i < entityList.size(); i++) {
                    TextView textView = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(2, 5, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(2, 2, 2, 2);
                    textView.setTextSize(12);
                    textView.setTextColor(Color.WHITE);
                    // Each tag gets a new color from RandomColorUtil on every bind.
                    textView.setBackgroundColor(RandomColorUtil.getRandomColor());
                    textView.setText(entityList.get(i).getActiveValue());
                    tagList.addView(textView);

                    // 超过4个标签时只显示前4个并加省略号
                    if (entityList.size() > 4 && i == 3) {
                        TextView noteText = new TextView(getActivity());
                        noteText.setPadding(2, 2, 2, 2);
                        noteText.setText("...");
                        tagList.addView(noteText);
                        break;
                    }
                }
            }
        };

        //已结束的适配器
        finishedAdapter = new CommonAdapter<ActivityDTO>(getActivity(), R.layout.finished_activity_list_item, activityList) {
            @Override
            public void convert(ViewHolder helper, ActivityDTO item) {
                helper.setText(R.id.name, item.getTitle());
                helper.setImage(R.id.img, item.getCoverPhoto());
                helper.setText(R.id.time, "完结日期：" + Util.getEnrolledTime(getActivity(), item.getEndTime().substring(0, 10)));
            }
        };

        // The ongoing adapter is attached first to match the initial ONGOING query.
        activityListView.setAdapter(ongoinAdapter);

        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                // position indexes activityList directly; this holds because the attached adapter
                // was built over this same list.
                ActivityDTO activityDTO = activityList.get(position);
                intent.putExtra("activityId", activityDTO.getActivityId());
                intent.putExtra("createUserId", activityDTO.getCreateUserId());
                intent.putExtra("activityFlag", queryFlag);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取 城市 活动的信息
     *
     * @param flag 0:下拉刷新  1:上拉加载更多
     */
    private void getActivities(final int flag) {
        // page++ sends the current page and advances the counter before the response arrives;
        // onFailed undoes the advance.
        ActivityDataLogic.getInstance().getTheListOfActivitiesWithUserid(AppData.getInstance().getLoginUser().getUserId(),
                page++, 10, cityCode, queryFlag, new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                List<ActivityDTO> resultList = HttpDataParser.activity_ParserList((JSONObject) t);
                // flag 0 replaces the whole list, as for a first page or a refresh; any other flag
                // appends the new page to the rows already shown.
                if (flag == 0) {
                    activityList.clear();
                    /**
                     * 注意！下面的add方法有坑
                     * 不能有 activityList = resultList;
                     */
                    activityList.addAll(resultList);
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    activityList.addAll(resultList);
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                loadAndRefreshView.setResultSize(resultList.size());

                // Both adapters are notified because they share activityList, whichever one is
                // currently attached.
                ongoinAdapter.notifyDataSetChanged();
                finishedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                // On failure the page counter is moved back and the refresh indicator is ended.
                page--;
                if (flag == 0) {
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ongoing_btn://进行中
                ongoinBtn.setTextColor(Color.WHITE);
                ongoinBtn.setBackgroundResource(R.drawable.left_radius_border_mrrck_solid);
                finishedBtn.setTextColor(getResources().getColor(R.color.black_light));
                finishedBtn.setBackgroundResource(R.drawable.right_radius_border_mrrck_hollow);

                // Switching tabs restarts at page 1 and swaps the adapter at once, while the new
                // rows reach the shared list only in onSuccess, so until then the new adapter
                // shows the previous tab's rows.
                queryFlag = ONGOING;
                page = 1;
                getActivities(0);
                activityListView.setAdapter(ongoinAdapter);
                break;

            case R.id.finished_btn://已结束
                finishedBtn.setTextColor(Color.WHITE);
                finishedBtn.setBackgroundResource(R.drawable.right_radius_border_mrrck_solid);
                ongoinBtn.setTextColor(getResources().getColor(R.color.black_light));
                ongoinBtn.setBackgroundResource(R.drawable.left_radius_border_mrrck_hollow);

                queryFlag = FINISHED;
                page = 1;
                getActivities(0);
                activityListView.setAdapter(finishedAdapter);
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        // The reload is posted with a 1000 ms delay on the refresh view rather than run directly.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getActivities(0);
            }
        }, 1000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is not reset here, so the request continues from the page left by the last
                // load.
                getActivities(1);
            }
        }, 1000);
    }
    /**
     * Handles the action registered in onCreateView and reloads from page 1 for the ACTION extras
     * it recognises; any other ACTION value is ignored.
     */
    class LocalReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新城市内活动
            if("createActivity".equals(intent.getStringExtra("ACTION"))
                    ||"joinActivity".equals(intent.getStringExtra("ACTION"))){
                page=1;
                getActivities(0);
            }
            //重设城市之后的广播
            if("resetCity".equals(intent.getStringExtra("ACTION"))){
                // A missing cityCode extra falls back to 0.
                cityCode=intent.getIntExtra("cityCode",0);
                page=1;
                getActivities(0);
            }
        }
    }
}
