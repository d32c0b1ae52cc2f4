/*
 * Shows a paged list of a group's collected messages, drawn as left-side chat bubbles, with
 * pull-down to reload and pull-up to load more. The group comes from the "groupId" extra. onResume
 * and pull-down both call downRefreshData, which resets the page counter to 1 and replaces the
 * adapter data. Pull-up advances the counter and upRefreshData appends the next page. Both
 * requests ask for 10 items and turn the response's "collectList" into CollectBean objects with
 * Gson, so the shared page counter is the only state tying the two paths together.
 */
package com.jalmetor.dev.ui.activitys.groupchat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.CollectBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.GroupDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.GsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.leancloud.BaseListAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsgCollectionActivity extends BaseActivity {
    private TextView emptyTip;
    private PullToRefreshListView mPullRefreshListView;
    private GrouCollectionListAdapter adapter;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_msgcollection);
        groupId = getIntent().getStringExtra("groupId");
        Log.v("hl", "GroupPublishActivity__" + groupId);
        // Without a group id the activity shows a toast and calls finish(); finish does not end
        // this method, so initView still runs.
        if (groupId == null) {
            ToastUtil.showShortToast("群组号为空，群精华功能未能使用");
            finish();
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1, so pages appended earlier are
        // dropped.
        downRefreshData();
    }

    private void initView() {
        emptyTip = (TextView) findViewById(R.id.empty);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables both pull directions; the (true, false) proxies below label the pull-down
        // header and the (false, true) proxies label the pull-up footer.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        mPullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downRefreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request and rolled back only on failure, so after
                // an empty result the next pull-up skips that page.
                page++;
                upRefreshData();
            }
        });

        adapter = new GrouCollectionListAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
    }

    /**
     * 刷新时调用
     */
    private void downRefreshData() {
        // Reset before the request so a reload always restarts paging; the counter stays at 1 even
        // if the request fails.
        page = 1;
        GroupDataLogic.getInstance().getCollectionList(groupId, page, 10, new HttpCallback() {


            @Override
            public void onSuccess(Object t) {
                Log.v("hl", page + "精华" + t);
                JSONObject json = null;
                try {
                    // The response is read as text and must be a JSON object; getString hands the
                    // collectList value to Gson as JSON text.
                    json = new JSONObject(String.valueOf(t));
                    String collentlist = json.getString("collectList");
                    Type type = new TypeToken<List<CollectBean>>() {
                    }.getType();
                    List<CollectBean> datas = (List<CollectBean>) GsonUtil.jsonToList(collentlist, type);
                    // A null or empty page shows the empty tip, and the adapter still receives
                    // that result as its data.
                    emptyTip.setVisibility((datas != null && datas.size() > 0) ? View.GONE : View.VISIBLE);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // A parse failure only prints the trace, so the list keeps its old rows and
                    // the spinner is still stopped below.
                    e.printStackTrace();
                }
                mPullRefreshListView.onRefreshComplete();

            }

            @Override
            public void onFailed(String error) {
                // On failure the refresh spinner stops and the error text is shown; the adapter
                // data is unchanged.
                mPullRefreshListView.onRefreshComplete();
                ToastUtil.showShortToast(String.valueOf(error));
            }
        });

    }

    /**
     * 加载更多时调用
     */
    private void upRefreshData() {
        GroupDataLogic.getInstance().getCollectionList(groupId, page, 10, new HttpCallback() {


            @Override
            public void onSuccess(Object t) {
                Log.v("hl", page + "精华" + t);
                JSONObject json = null;
                String noticelist;
                try {
                    json = new JSONObject(String.valueOf(t));
                    noticelist = json.getString("collectList");
                    Type type = new TypeToken<List<CollectBean>>() {
                    }.getType();
                    List<CollectBean> datas = (List<CollectBean>) GsonUtil.jsonToList(noticelist, type);
                    // An empty page stops the spinner and returns early, so nothing is appended.
                    if (datas == null || datas.size() == 0) {
                        ToastUtil.showShortToast("没有更多数据了");
                        mPullRefreshListView.onRefreshComplete();
                        return;
                    }
                    // Appends the new page after the rows already shown instead of replacing them.
                    adapter.addAll(datas);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mPullRefreshListView.onRefreshComplete();

            }

            @Override
            public void onFailed(String error) {
                // Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for the
                // same page again.
                page--;
                mPullRefreshListView.onRefreshComplete();
                ToastUtil.showShortToast(String.valueOf(error));
            }
        });

    }

    /**
     * 适配器
     */
    public class GrouCollectionListAdapter extends BaseListAdapter<CollectBean> {

        public GrouCollectionListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and then reused; the content area is emptied and
            // refilled on each call so a recycled row never keeps an earlier text view.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.chat_item_base_left, null);
            }

            LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
            contentLayout.removeAllViews();
            View contentItem = View.inflate(ctx, R.layout.chat_item_text, null);
            contentLayout.addView(contentItem);
            TextView sendTimeView = (TextView) ViewHolder.findViewById(convertView, R.id.sendTimeView);
            TextView contentView = (TextView) ViewHolder.findViewById(contentItem, R.id.textContent);
            ImageView avatarView = (ImageView) ViewHolder.findViewById(convertView, R.id.avatar);
            TextView usernameView = (TextView) ViewHolder.findViewById(convertView, R.id.username);
            CollectBean info = datas.get(position);
            // updateDate is parsed with seconds and shown to the minute.
            sendTimeView.setText(DateTimeUtil.dateFormat(info.getUpdateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            contentView.setText(info.getContent());
            usernameView.setText(info.getoUserNickName());
            // A new BitmapUtils is created for each row to load the avatar from oUserImgUrl into
            // the row's image view.
            BitmapUtils bitmapUtils = new BitmapUtils(ctx);
            bitmapUtils.display(avatarView, info.getoUserImgUrl());
            return convertView;
        }
    }


}
