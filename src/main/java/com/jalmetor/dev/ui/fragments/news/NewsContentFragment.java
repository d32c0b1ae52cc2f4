/*
 * Shows a pull-to-refresh, load-more list of news for one category, fetched by HTTP POST and
 * parsed with org.json and Gson. onCreateView starts the first fetch, and onRefresh and onLoad
 * route into getNewsList with flag 0 or 1. The request callback updates the shared newsDates list
 * and rebuilds the adapter through initDate, which also sets the click handling that opens a
 * detail screen. The page field is shared between the two paths: a refresh resets it and each
 * load-more uses it and then advances it.
 */
package com.jalmetor.dev.ui.fragments.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.NewsListBean;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.activitys.news.NewsDetailActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.views.DropDownRefresListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新 闻
 */
public class NewsContentFragment extends Fragment implements DropDownRefresListView.OnRefreshListener,
        DropDownRefresListView.OnLoadListener {
    /**
     * The one backing list the fragment owns. A refresh replaces its contents, a load-more appends
     * to it, and every new adapter is built over it.
     */
    private List<NewsListBean> newsDates = new ArrayList<>();
    private DropDownRefresListView newsListView;
    private View rootView;
    private String mCategoryId;
    /**
     * Next page number a load-more will request. A refresh fetches page 1 itself and so sets this
     * to 2.
     */
    private int page = 1;


    /**
     * Stores the category id in the arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static NewsContentFragment newInstance(String categoryId) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getString("categoryId");
        } else {
            // With no arguments the category falls back to "0".
            mCategoryId = "0";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_newas_content, null);
        newsListView = (DropDownRefresListView) rootView.findViewById(R.id.news_list);
        // The first load uses flag 0, so it behaves exactly like a refresh.
        getNewsList(0);
        return rootView;
    }

    /**
     * 初始化控件
     *
     * @param list
     */
    private void initDate(final List<NewsListBean> list) {
        // Each call builds a new adapter over the same list and sets the listeners again, so the
        // whole list view is rebuilt on every response.
        newsListView.setAdapter(new CommonAdapter<NewsListBean>(getActivity(), R.layout.news_list_item, list) {
            @Override
            public void convert(ViewHolder viewHolder, NewsListBean item) {
                viewHolder.setImage(R.id.img, item.getClientPhoto());
                viewHolder.setText(R.id.news_title, item.getTitle());
                viewHolder.setText(R.id.news_user, item.getNickName());
                viewHolder.setText(R.id.news_time, DateTimeUtil.formatDateTime(item.getCreateDate()));
            }
        });

        newsListView.setOnRefreshListener(this);
        newsListView.setOnLoadListener(this);

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is the refresh header
                if (position >= 1 && position <= list.size()) {
                    Intent mIntent = new Intent(getActivity(), NewsDetailActivity.class);
                    // The header shifts positions by one, so position 1 maps to list index 0.
                    mIntent.putExtra("newsId", list.get(position - 1).getId());
                    mIntent.putExtra("image", list.get(position - 1).getClientPhoto());
                    mIntent.putExtra("title",list.get(position-1).getTitle());
                    startActivity(mIntent);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        getNewsList(0);
    }

    @Override
    public void onLoad() {
        getNewsList(1);
    }

    /**
     * 获取列表信息
     */
    private void getNewsList(final int flag) {
        // A flag other than 0 or 1 leaves params null.
        String params = null;
        switch (flag) {
            case 0:
                // Example: after a refresh page is 2. The first load-more sends "2" and leaves
                // page at 3, and the next one sends "3".
                page = 2;
                params = APIs.getNewsListParams(mCategoryId, "1", "10", "110000");
                break;
            case 1:
                // Post-increment: the current value is sent, then page moves on.
                params = APIs.getNewsListParams(mCategoryId, page++ + "", "10", "110000");
                break;
        }
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("params", params);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.news.example:8080/app-web/appAPI/apiNews.action", rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("getNewsList", responseInfo.result);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    JSONObject object2 = object.getJSONObject("body");
                    // Expects body.newList to hold a JSON array. If a key is missing, a
                    // JSONException is thrown and the catch below only prints the stack trace.
                    String newList = object2.getString("newList");
                    Gson gson = new Gson();
                    List<NewsListBean> data = gson.fromJson(newList, new TypeToken<List<NewsListBean>>() {
                    }.getType());

                    switch (flag) {
                        case 0:
                            newsListView.onRefreshComplete();
                            // A refresh replaces the list, so clearing first keeps old items from
                            // staying above the new page 1.
                            newsDates.clear();
                            newsDates.addAll(data);
                            initDate(newsDates);
                            break;
                        case 1:
                            newsListView.onLoadComplete();
                            newsDates.addAll(data);
                            // Setting a new adapter resets scrolling, so the first visible row is
                            // saved here and restored after the rebuild. This keeps the view from
                            // jumping to the top after items are appended.
                            int firstVisible = newsListView.getFirstVisiblePosition();
                            initDate(newsDates);
                            newsListView.setSelection(firstVisible);
                            break;
                    }
                    // Reports to the list view how many items this response held.
                    newsListView.setResultSize(data.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Failure shows a toast, logs and completes the indicators.
                // The page counter has still advanced for a load-more.
                if (flag == 0) {
                    newsListView.onRefreshComplete();
                } else {
                    newsListView.onLoadComplete();
                }
                // The fragment may already be detached when the callback runs, in which case
                // getActivity() returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "onFailure " + e.toString(), Toast.LENGTH_LONG).show();
                }
                LogUtil.e("getNewsList", e.toString());
            }
        });
    }


}
