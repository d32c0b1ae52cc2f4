/*
 * Shows a paged list of rank images, ten per request, fetched through TalentDataLogic for a fixed
 * city code. Pull-to-refresh reloads from page 1 and replaces the list; load-more asks for the
 * next page and appends to it. getRank and its callback share the page counter and the list, and
 * the adapter draws that same list, so each change appears after notifyDataSetChanged. Tapping an
 * image opens MKWebViewActivity with that bean's URL.
 */
package com.jalmetor.dev.ui.activitys.talent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.RankBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.TalentDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.MKWebViewActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRankActivity extends BaseActivity implements View.OnClickListener,DropDownRefresListView.OnRefreshListener,DropDownRefresListView.OnLoadListener{
    
    private ImageView back;
    private DropDownRefresListView listView;
    /**
     * Built over the same list instance that getRank fills, so the list must be changed in place
     * with clear and addAll, not replaced, before the adapter is notified.
     */
    private CommonAdapter<RankBean> myCommonAdapter;
    /**
     * 1-based page number sent with each request: set to 1 by a refresh and raised by one on each
     * load-more.
     */
    private int page = 1;
    private List<RankBean> list = new ArrayList<RankBean>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_rank);
        initView();
        // The first load goes through the refresh path (flag 0), so it starts at page 1 and
        // replaces whatever the list holds.
        getRank(0); 
    } 
    
    private void initView(){
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        listView = (DropDownRefresListView) findViewById(R.id.rank_list);
        myCommonAdapter = new CommonAdapter<RankBean>(HistoryRankActivity.this, R.layout.rank_list_item, list) {
            @Override
            public void convert(ViewHolder viewHolder, final RankBean rankBean) {                
                final ImageView imageView = (ImageView) viewHolder.getView(R.id.rank_image);
                viewHolder.setImage(R.id.rank_image, rankBean.getImgUrl());
                // A new listener is set on every bind and captures that row's bean, so a recycled
                // view opens the URL of the bean it now shows, not an earlier one.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(HistoryRankActivity.this, MKWebViewActivity.class);
                        intent.putExtra("webUrl", rankBean.getUrl());
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(myCommonAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_res_title:
            finish();
            break;

        default:
            break;             
        }
    }

    @Override
    public void onRefresh() {
        getRank(0);
    }

    @Override
    public void onLoad() {
        getRank(1);
    }
    
    /**
     * Flag 0 means refresh (page 1, results replace the list) and flag 1 means load more (next
     * page, results are appended). Any other flag keeps the current page; its success callback
     * then leaves the list alone and closes no indicator, but still reports the size and notifies
     * the adapter.
     */
    private void getRank(final int flag){        
        switch (flag) {
        case 0:
            page = 1;
            break;
        case 1:
            // The page is advanced before the request and rolled back if the request fails, so a
            // failed load-more retries that page on the next try.
            page++;
            break;

        default:
            break;
        }
        // Page and size go as strings; e.g. after a refresh and two load-mores, page is 3, so the
        // request carries "3" and "10".
        TalentDataLogic.getInstance().getHistoryRankWithCityCode("110000", String.valueOf(page), "10", new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                try {
                    JSONObject jsonObject = (JSONObject) arg;
                    String str = jsonObject.getString("rankList");
                    Gson gson = new Gson();
                    // getString throws JSONException when "rankList" is absent, which skips every
                    // list and adapter update below.
                    List<RankBean> result = gson.fromJson(str, new TypeToken<List<RankBean>>(){}.getType());  
                    switch (flag) {
                    case 0:
                        // The matching refresh or load indicator is closed on a parsed success
                        // or a failed request; on a JSON error it is left running.
                        listView.onRefreshComplete();
                        list.clear();
                        list.addAll(result);
                        break;
                    case 1:
                        listView.onLoadComplete();
                        list.addAll(result);
                        break;
                    }
                    // Reports to the list view how many items this page returned, e.g. 10 for a
                    // full page.
                    listView.setResultSize(result.size());
                    
                    myCommonAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailed(String arg) {
                Toast.makeText(HistoryRankActivity.this, "ERROR！"+arg, Toast.LENGTH_LONG).show();
                LogUtil.e("getRank", arg);
                switch (flag) {
                case 0:
                    listView.onRefreshComplete();
                    break;
                case 1:
                    page--;
                    listView.onLoadComplete();
                    break;
                }
            }
        });
    }
}
