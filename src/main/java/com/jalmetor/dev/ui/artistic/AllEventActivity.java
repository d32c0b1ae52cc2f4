/*
 * Shows a grid of matches for one match type, loaded from a remote service one page at a time as
 * the user pulls up, and offers a popup for switching the type. initValue sends two requests: code
 * 200 fetches the types and builds the popup, and code 100 fetches a page of matches for the
 * current type and page. Both replies arrive in onSuccess, which switches on the code, and
 * onFailed steps the page back after a failed 100. The type field and the inherited page counter
 * form the query state that getData reads, so choosing a type clears the rows and resets page to 1
 * before the next request.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.AllEventTypeBean;
import com.jalmetor.dev.bean.EventFindBiSaiBean;
import com.jalmetor.dev.bean.PopupData;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.NewPopupwindows;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllEventActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_search;
    private LinearLayout lin_title;
    private TextView tv_eventType;
    private ImageView img_back;
    private LinearLayout lin_back;
    private PullToRefreshGridView pull_refresh_grid;
    private CommonAdapter<EventFindBiSaiBean> commonAdapter;
    private CommonAdapter<AllEventTypeBean> commonAdapterType;
    /**
     * Backing list held by the grid adapter. Pages are appended to it, and it is emptied only when
     * a new type is chosen.
     */
    private List<EventFindBiSaiBean> list = new ArrayList();
    private List<AllEventTypeBean> listtype = new ArrayList();
    /**
     * Popup labels, one per entry of listtype at the same index, so the index doChoose receives
     * selects both the label and the type id.
     */
    private List<PopupData> listpop = new ArrayList();
    private NewPopupwindows newPopupwindows;
    /**
     * Type id sent with every match request. It is 0 until a type is chosen from the popup.
     */
    private int type = 0;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_allevent;
    }

    @Override
    public void initView() {

        img_search = (ImageView) findViewById(R.id.img_search);
        lin_title = (LinearLayout) findViewById(R.id.lin_title);
        tv_eventType = (TextView) findViewById(R.id.tv_eventType);
        img_back = (ImageView) findViewById(R.id.img_back);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        // Only pull-up is enabled, so the grid grows by paging forward and there is no pull-down
        // reload.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request and rolled back in onFailed, so a failed
                // load is retried on the next pull.
                page++;
                getData(type);

            }
        });
        // Binds each match to its cell with its image, title and date. Tapping a cell opens
        // EventHotDetail with the match's page url and id.
        commonAdapter = new CommonAdapter<EventFindBiSaiBean>(this, R.layout.item_allevent, list) {
            @Override
            public void convert(ViewHolder viewHolder, final EventFindBiSaiBean t) {
                ImageView img_pic = viewHolder.getView(R.id.img_pic);
                ImageLoaderUtils.display(AllEventActivity.this, img_pic, t.getClientFileUrl());
                viewHolder.setText(R.id.tv_eventname, t.getTitle());
                viewHolder.setText(R.id.tv_time, t.getCreateDate());
                // The listener captures the match passed to this call, so it is set on each bind
                // to keep the cell tied to the item it shows.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AllEventActivity.this, EventHotDetail.class)
                                .putExtra("url", t.getPageUrl())
                                .putExtra("matchId", t.getId()));
                    }
                });


            }
        };
        pull_refresh_grid.setAdapter(commonAdapter);


    }

    @Override
    public void initValue() {
        // Both requests go out together; the type chooser only exists once request 200 returns, so
        // tapping the title before then does nothing.
        getType();
        getData(type);


    }

    @Override
    public void bindListener() {
        img_back.setOnClickListener(this);
        lin_back.setOnClickListener(this);
        tv_eventType.setOnClickListener(this);
        img_search.setOnClickListener(this);


    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        // Every reply is cast to ReqRSTFulBase. Its data is turned back into JSON and then parsed
        // into the list type that the request code expects.
        ReqRSTFulBase req = (ReqRSTFulBase) arg0;
        switch (requestCode) {

            case 100:
                List<EventFindBiSaiBean> listdata = (List<EventFindBiSaiBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFindBiSaiBean>>() {
                }.getType());
                // Appended, not replaced, so each successful page (20 rows are asked for) adds to
                // the rows already shown.
                list.addAll(listdata);
                commonAdapter.notifyDataSetChanged();
                // Called on success; after a failure onFailed resets the pull-up indicator.
                pull_refresh_grid.onRefreshComplete();
                break;
            case 200:
                listtype = (List<AllEventTypeBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<AllEventTypeBean>>() {
                }.getType());
                for (int i = 0; i < listtype.size(); i++) {
                    // Labels are the type name plus a fixed suffix, added in listtype order so
                    // popup index i stands for listtype entry i.
                    listpop.add(new PopupData(listtype.get(i).getTypeName() + "比赛", 0));
                }
                // The popup exists only from this point on, which is why onClick checks it for
                // null.
                newPopupwindows = new NewPopupwindows(this, listpop, new NewPopupwindows.popwindowListener() {
                    @Override
                    public void doChoose(int selIndex) {
                        tv_eventType.setText(listpop.get(selIndex).getName());
                        // Choosing a type starts over: old rows are dropped, page returns to 1,
                        // and the first page of the new type is requested. The grid redraws when
                        // that reply's notifyDataSetChanged runs.
                        list.clear();
                        page = 1;
                        type = listtype.get(selIndex).getTypeId();
                        getData(type);
                    }
                }, 0);
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
        if (requestCode == 100) {
            // Undoes the step taken in onPullUpToRefresh. For example, if page 3 fails, page
            // returns to 2 and the next pull asks for 3 again.
            page--;
            pull_refresh_grid.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lin_back:
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_eventType:
                if (newPopupwindows != null) {
                    // Anchored to the title bar, not to the tapped label.
                    newPopupwindows.show(lin_title);
                }
                break;
            case R.id.img_search:
                // Sends the same action as the other list screens with this screen's number value,
                // then opens the first-page screen at index 1 and closes this one.
                sendBroadcast(new Intent("android.com.jalmetor.dev.action.artistic.eventfindsearch").putExtra("number", 1));
                startActivity(new Intent(this, EventFirstPageActivity.class).putExtra("index", 1));
                finish();
                break;

        }
    }

    /**
     * Requests one page with type, the inherited page counter as offset, and 20 per page, under
     * code 100, which onSuccess and onFailed switch on.
     */
    public void getData(int type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "" + type);
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        newhttpPost(100, "https://api.service.example/app-web/api/v1/learnSkill/findAllMatches.action", param, true);
    }

    /**
     * Fetches the match types under code 200. The single entry with an empty key and an empty
     * value is the whole parameter map.
     */
    public void getType() {
        HashMap<String, String> param = new HashMap<>();
        param.put("", "");
        newhttpPost(200, "https://api.service.example/app-web/api/v1/learnSkill/fetchMatchTypes.action", param, true);
    }


}
