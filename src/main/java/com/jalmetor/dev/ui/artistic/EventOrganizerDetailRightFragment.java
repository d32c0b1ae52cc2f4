/*
 * Shows an organizer's events in a list that loads more rows on pull-up, 20 per request. initValue
 * sets up the list and a row adapter over the shared list field, then asks for page 1. Each
 * pull-up bumps page and calls getData, which posts request code 100. The reply lands in
 * onSuccess, which appends the parsed rows and stops the spinner, or in onFailed, which steps page
 * back. The adapter and both callbacks share list and page, and rows only accumulate because
 * nothing here clears them.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.EventOrganizerDetailRightBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventOrganizerDetailRightFragment extends BaseFragment {
    private View layout_view;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Page counter sent as indexPage. It starts at 1 for the first load and moves by one on each
     * pull-up or failure.
     */
    private int page=1;
    /**
     * Backing list handed to the adapter below. Rows must be added to this same instance, because
     * a new list would leave the adapter showing the old one.
     */
    private List<EventOrganizerDetailRightBean>list=new ArrayList<>();
    private CommonAdapter<EventOrganizerDetailRightBean>commonAdapter;
    private String orgId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view=inflater.inflate(R.layout.fragment_eventorganizerright,null);
        return layout_view;
    }

    @Override
    public void initValue() {
        // The fragment must be created with arguments that hold orgId, which goes unchanged into
        // every page request. layout_view from onCreateView must already exist here.
        orgId=getArguments().getString("orgId");

        pullToRefreshListView=(PullToRefreshListView)layout_view.findViewById(R.id.pull_refresh_list);
        //设置list刷新模式
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Nothing happens on pull-down, and the mode set above enables only pulling up.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and rolled back in onFailed, so a failed
                // load is asked for again on the next pull.
                page=page+1;
                getData();
            }
        });
        // Binds one row per event and reuses recycled row views, so each bind sets every field
        // again to show the current item.
        commonAdapter=new CommonAdapter<EventOrganizerDetailRightBean>(getActivity(),R.layout.item_eventorganizerdetailright,list) {
            @Override
            public void convert(ViewHolder viewHolder, final EventOrganizerDetailRightBean t) {
                ImageView img_pic=(ImageView)viewHolder.getView(R.id.img_pic);

                ImageLoaderUtils.display(getActivity(),img_pic,t.getClientFileUrl());
                viewHolder.setText(R.id.tv_eventname,t.getTitle());
                viewHolder.setText(R.id.tv_adress,t.getClientAddress());
                // Start and end are joined with a dash, so a start of A and an end of B show as
                // "A-B".
                viewHolder.setText(R.id.tv_time,t.getClientStartDate()+"-"+t.getClientEndDate());
                viewHolder.setText(R.id.tv_number,t.getApplyCountView()+"参与");
                TextView status=(TextView)viewHolder.getView(R.id.tv_status);
                // matchStatus picks the label. Values 1 and 2 share one background color, and 3
                // uses a grey one.
                if(t.getMatchStatus()==1){
                    status.setText("即将开始");
                    status.setBackgroundColor(Color.parseColor("#E50113"));
                }else if(t.getMatchStatus()==2){
                    status.setText("正在进行");
                    status.setBackgroundColor(Color.parseColor("#E50113"));
                }else if(t.getMatchStatus()==3){
                    status.setText("已结束");
                    status.setBackgroundColor(Color.parseColor("#999999"));
                }
                // The listener is set on each bind, so on a recycled view it replaces the previous
                // item's listener. t is final so the listener can capture it.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens EventHotDetail with the event's page URL and id as the url and
                        // matchId extras.
                        startActivity(new Intent(getActivity(), EventHotDetail.class).putExtra("url",t.getPageUrl()).putExtra("matchId",t.getId()));
                    }
                });
            }
        };
        pullToRefreshListView.setAdapter(commonAdapter);
        // First load, while page is still 1.
        getData();
    }

    @Override
    public <T> void onSuccess(int requestCode, T response) {
        // The response is cast without a check, so every callback here is expected to carry a
        // ReqRSTFulBase.
        ReqRSTFulBase req = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                // getData() is turned back into JSON and parsed with a TypeToken, so the list
                // holds EventOrganizerDetailRightBean objects. An empty page adds nothing but
                // still ends the refresh below.
                List<EventOrganizerDetailRightBean>listdata=(List)JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()),new TypeToken<List<EventOrganizerDetailRightBean>>(){}.getType());
                list.addAll(listdata);
                commonAdapter.notifyDataSetChanged();
                // This stops the pull-up spinner. onFailed stops it too when a request fails.
                pullToRefreshListView.onRefreshComplete();
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        // A failed pull from page 2 to 3 leaves page at 2, so the next pull asks for 3 again.
        page = page - 1;
        pullToRefreshListView.onRefreshComplete();
    }

    public void getData(){
        HashMap<String,String> param = new HashMap<>();
        param.put("orgId",orgId);
        // Values go in as strings because the map holds only strings. pageSize is always "20".
        param.put("indexPage",""+page);
        param.put("pageSize","20");
        // Request code 100 is what onSuccess and onFailed switch on to recognize this list load.
        newhttpPost(100,"https://api.appserver.example/app-web/api/v1/learnSkill/findMatchListByOrgId.action",param,true);

    }



}
