/*
 * Lists matches in a grid fed by two requests: getData loads pages under code 100 and getSearch
 * loads keyword results under code 200, and onSuccess answers both. A pull-down sets page back to
 * 1 so its reply replaces the list, while later pages are appended; a search reply always replaces
 * the list. searchData is the hook through which EventFindFragment.eventSearch hands in a keyword.
 * Tapping a row from the paged list opens EventHotDetail with that match's page URL and id.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.EventFindBiSaiBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventFindBiSaiFragment extends BaseFragment implements EventFindFragment.eventSearch{

    private PullToRefreshGridView pull_refresh_grid;
    private List<EventFindBiSaiBean>list=new ArrayList<>();
    private CommonAdapter<EventFindBiSaiBean> commonAdapter;
    private View layout_view;
    /**
     * 1-based page number, sent as offset by both getData and getSearch.
     */
    private int page=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view=inflater.inflate(R.layout.fragment_eventfindbisai,null);
        return layout_view;
    }

    @Override
    public void initValue() {
        // Looks the grid up in layout_view, so onCreateView must have run before initValue.
        pull_refresh_grid= (PullToRefreshGridView) layout_view.findViewById(R.id.pull_refresh_grid);

        // In this mode the library offers only the pull-down gesture; onPullUpToRefresh below is
        // reached only under a mode that allows pulling up.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page 1 replaces the list when it arrives instead of being appended after the
                // old entries.
                page=1;
                getData();//网络请求

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                page++;
                getData();//再次网络请求加载更多
            }

        });

        // First load when the fragment initialises, with page still 1.
        getData();

    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
        ReqRSTFulBase req = (ReqRSTFulBase) result;
        switch (requestCode) {
            case 100:
                List<EventFindBiSaiBean> listdata = JsonUtil.jsonToList(JsonUtil.objToJson(
                        req.getData()), new TypeToken<List<EventFindBiSaiBean>>(){}.getType());
                // A page-1 reply clears the old rows first, and later pages are added after them,
                // so at 20 per page, page 2 leaves up to 40 items in the list.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(listdata);
                // Every reply builds a new adapter over the same list and sets it again, rather
                // than notifying an existing one.
                commonAdapter = new CommonAdapter<EventFindBiSaiBean>(getActivity(), R.layout.item_allevent, list) {
                    @Override
                    public void convert(ViewHolder viewHolder, final EventFindBiSaiBean t) {

                        ImageView img_pic= viewHolder.getView(R.id.img_pic);
                        ImageLoaderUtils.display(getActivity(),img_pic,t.getClientFileUrl());
                        viewHolder.setText(R.id.tv_eventname,t.getTitle());//赛事名字
                        viewHolder.setText(R.id.tv_time,t.getCreateDate());//赛事时间

                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Passes the match's page URL as "url" and its id as "matchId" to
                                // EventHotDetail.
                                startActivity(new Intent(getActivity(), EventHotDetail.class).putExtra("url",t.getPageUrl()).putExtra("matchId",t.getId()));
                            }
                        });


                    }
                };

                pull_refresh_grid.setAdapter(commonAdapter);
                pull_refresh_grid.onRefreshComplete();
                break;

            case 200:
                List<EventFindBiSaiBean>listsearch = JsonUtil.jsonToList(JsonUtil.objToJson(
                        req.getData()), new TypeToken<List<EventFindBiSaiBean>>(){}.getType());
                // Search results replace the list no matter which page the search asked for.
                list.clear();
                list.addAll(listsearch);
                // Rows built by this adapter set no click listener, so tapping a search result
                // does not open the detail screen.
                commonAdapter = new CommonAdapter<EventFindBiSaiBean>(getActivity(), R.layout.item_allevent, list) {
                    @Override
                    public void convert(ViewHolder viewHolder, final EventFindBiSaiBean t) {

                        ImageView img_pic= viewHolder.getView(R.id.img_pic);
                        ImageLoaderUtils.display(getActivity(),img_pic,t.getClientFileUrl());
                        viewHolder.setText(R.id.tv_eventname,t.getTitle());//赛事名字
                        viewHolder.setText(R.id.tv_time,t.getCreateDate());//赛事时间
                    }
                };

                pull_refresh_grid.setAdapter(commonAdapter);
                pull_refresh_grid.onRefreshComplete();
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T result) {
        // Ends the refresh indicator for either request code; page is left as it was, so a failed
        // pull-up keeps the incremented value.
        pull_refresh_grid.onRefreshComplete();
    }

    public void getData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        newhttpPost(100, "https://api.app.example/app-web/api/v1/learnSkill/findExposedMatches.action", param, true);
    }

    //搜索接口
    public void getSearch(String keyword){
        HashMap<String, String> param = new HashMap<>();
        param.put("keyword",keyword);
        // offset reuses page, so a search sent after two pull-ups asks for page 3 of the results.
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        newhttpPost(200, "https://api.app.example/app-web/api/v1/learnSkill/searchMatchesByFilter.action", param, true);
    }

    @Override
    public void searchData(String text) {
        getSearch(text);
    }
}
