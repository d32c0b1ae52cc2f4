/*
 * Runs the channel management screen. The user's own tabs arrive in the launching Intent and fill
 * the upper grid. A background request fetches the full category tree, flattens its subcategories,
 * adds a local channel with id "-1", and keeps only channels the user does not already have for
 * the lower grid. Tapping a tile in either grid moves it to the other list through removeView. The
 * edit button toggles a static button state on DragGridViewAdapter, and its second press renumbers
 * the upper list, posts it to the server and closes the screen. Back, by button or key, hides that
 * state, starts NewsActivity and finishes.
 */
package com.jalmetor.dev.ui.activitys.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.NewsCategoryBean;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.DragGridViewAdapter;
import com.jalmetor.dev.utils.GsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道管理
 */
public class DIYContentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * Being static, this field outlives the activity and holds the label view from whichever
     * instance last ran initView.
     */
    public static TextView edit;
    private GridView gridView_My, gridView_More;
    /**
     * adapter_my backs the upper grid with myTabs. adapter_more backs the lower grid with moreTabs
     * and stays null until initMoreList runs.
     */
    DragGridViewAdapter adapter_more, adapter_my;
    /**
     * myTabs comes from the Intent extra and may be null. moreTabs is null until the channel fetch
     * succeeds or the first tap creates it in removeView.
     */
    private List<NewsCategoryBean> myTabs, moreTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the extra to be an ArrayList of NewsCategoryBean. If the extra is
        // missing, myTabs is left null.
        myTabs = (ArrayList<NewsCategoryBean>) getIntent().getSerializableExtra("myTabs");
        setContentView(R.layout.activity_diycontent);
        initView();
        initData();
        // The fetch is started after initData, so the upper grid shows at once and the lower grid
        // is filled when the server replies.
        new getMoreChannel().execute();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        edit = (TextView) findViewById(R.id.edit_btn);
        edit.setOnClickListener(this);
        gridView_My = (GridView) findViewById(R.id.drag_grid_view_my);
        gridView_More = (GridView) findViewById(R.id.drag_grid_view_more);
    }

    public void initData() {
        adapter_my = new DragGridViewAdapter(this, R.layout.drag_gridview_my_item, myTabs);
        gridView_My.setAdapter(adapter_my);
        gridView_My.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps at least one channel: when only one tab is left, the tap only shows a
                // toast. A null list also gets the toast instead of a move.
                if (myTabs != null && myTabs.size() > 1) {
                    removeView(position, true);
                } else {
                    ToastUtil.showShortToast("我的频道至少留一个！");
                }

            }
        });

    }

    public void initMoreList() {
        adapter_more = new DragGridViewAdapter(this, R.layout.drag_gridview_more_item, moreTabs);
        gridView_More.setAdapter(adapter_more);
        gridView_More.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No minimum applies in this direction, so the lower list may become empty.
                removeView(position, false);
            }
        });


    }

    /**
     * With operation true, myTabs[position] is appended to moreTabs; with false,
     * moreTabs[position] is appended to myTabs. The item is added before it is removed so it is
     * read while still at that position. For example, with myTabs [A,B,C] and position 1 with
     * true, moreTabs gains B and myTabs becomes [A,C]. If moreTabs is null, an empty list and its
     * adapter are created first so adapter_more exists for the notify call below.
     */
    public void removeView(int position, boolean operation) {
        if (moreTabs == null) {
            moreTabs = new ArrayList<NewsCategoryBean>();
            initMoreList();
        }
        if (operation) {
            moreTabs.add(myTabs.get(position));
            myTabs.remove(position);
        } else {
            myTabs.add(moreTabs.get(position));
            moreTabs.remove(position);
        }
        // Both adapters are refreshed because every move changes both lists.
        adapter_more.notifyDataSetChanged();
        adapter_my.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn:
                // The label text doubles as the mode flag. "编辑" means view mode; any other text
                // means edit mode is on, so this press saves and leaves.
                if ("编辑".equals(edit.getText().toString())) {
                    edit.setText("完成");
                    DragGridViewAdapter.changeBtnState("SHOW");

                } else {
                    // submit only starts the upload. finish follows at once without waiting, so
                    // the result toast can appear after the screen has closed.
                    submit();
                    DragGridViewAdapter.changeBtnState("HIDE");
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.page_push_up_out);
                }
                break;
            case R.id.back_btn:
                DragGridViewAdapter.changeBtnState("HIDE");
                Intent intent = new Intent(this, NewsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.page_push_up_out);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new bean for each upper tab that carries only the category id, the logged-in user's
     * id, a 1-based sortNo and a cityCode. It then replaces the adapter list's contents with these
     * beans and serializes that list as the upload payload. For example, tabs [X, -1] get sortNo
     * "1" and "2"; X gets cityCode "" and the local tab gets cityCode "-1".
     */
    private void submit() {
        List<NewsCategoryBean> result = adapter_my.tabList;
        List<NewsCategoryBean> temp = new ArrayList<NewsCategoryBean>();
        for (int i = 0; i < result.size(); i++) {
            NewsCategoryBean newsCategoryBean = new NewsCategoryBean();
            newsCategoryBean.setCategoryId(result.get(i).getCategoryId());
            // Requires a logged-in user, because the result of getLoginUser is dereferenced
            // directly.
            newsCategoryBean.setUserId(AppData.getInstance().getLoginUser().getUserId());
            newsCategoryBean.setSortNo((i + 1) + "");
            if (!"-1".equals(result.get(i).getCategoryId())) {
                // 非本地频道
                newsCategoryBean.setCityCode("");
            } else {
                // 本地频道
                newsCategoryBean.setCityCode(result.get(i).getCategoryId());
            }
            temp.add(newsCategoryBean);
        }
        // The adapter's own tabList is cleared and refilled in place, so afterwards it holds the
        // rebuilt beans, which have no category name set by this loop.
        result.clear();
        result.addAll(temp);
        Gson gson = new Gson();
        new updateMyChannel().execute(gson.toJson(result));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back button and is consumed. All other keys
        // go to the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DragGridViewAdapter.changeBtnState("HIDE");
            Intent intent = new Intent(this, NewsActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.page_push_up_out);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * params[0] is the JSON list from submit. It is wrapped by APIs.updateMyChannelParams into a
     * single "params" form field and sent by POST. The outcome is reported only through the
     * callback, and the task itself returns null.
     */
    class updateMyChannel extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String categoryList = params[0];
            String params1 = APIs.updateMyChannelParams(categoryList);
            RequestParams para = new RequestParams();
            para.addBodyParameter("params", params1);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://api.app.example:8080/app-web/appAPI/apiNews.action", para, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("updateMyChannel", responseInfo.result);
                    try {
                        JSONObject object = new JSONObject(responseInfo.result).getJSONObject("header");
                        String retStatus = object.getString("retStatus");
                        // Success means header.retStatus equals "0". A reply without header or
                        // retStatus throws JSONException, which is only printed, so no toast is
                        // shown.
                        if ("0".equals(retStatus)) {
                            ToastUtil.showShortToast("加载成功！");
                        } else {
                            ToastUtil.showShortToast("加载失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtil.showShortToast("ERROR！");
                }
            });
            return null;
        }
    }
    /**
     * POSTs the channel-list request and builds moreTabs from body.categoryList, then binds the
     * lower grid.
     */
    class getMoreChannel extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String params1 = APIs.getMoreChannelParams();
            RequestParams para = new RequestParams();
            para.addBodyParameter("params", params1);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://api.app.example:8080/app-web/appAPI/apiNews.action", para, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject object = new JSONObject(responseInfo.result).getJSONObject("body");
                        String categoryList = object.getString("categoryList");
                        // An empty categoryList string skips all processing, leaving moreTabs
                        // unchanged and the lower grid without an adapter.
                        if (!"".equals(categoryList)) {
                            Type type = new TypeToken<List<NewsCategoryBean>>() {
                            }.getType();
                            List<NewsCategoryBean> result = (List<NewsCategoryBean>) GsonUtil.jsonToList(categoryList, type);

                            if (result != null && !result.isEmpty()) {
                                // moreTabs is replaced with a new list before any filtering takes
                                // place.
                                moreTabs = new ArrayList<NewsCategoryBean>();
                                List<NewsCategoryBean> temp = new ArrayList<NewsCategoryBean>();
                                for (NewsCategoryBean news : result) {
                                    // Only entries nested in containCategoryList are collected;
                                    // the top-level entries themselves never enter temp.
                                    if (news.getContainCategoryList() != null && !news.getContainCategoryList().isEmpty()) {
                                        temp.addAll(news.getContainCategoryList());
                                    }
                                }
                                // A local channel with id "-1" is always appended. Its id matches
                                // the "-1" test in submit that sets the city code.
                                NewsCategoryBean newsTn = new NewsCategoryBean();
                                newsTn.setCategoryId("-1");
                                newsTn.setCategoryName("本地");
                                newsTn.setCityCode("");
                                temp.add(newsTn);
                                //构建更多列表
                                if (myTabs != null && !myTabs.isEmpty()) {
                                    for (NewsCategoryBean newsTemp : temp) {
                                        boolean flag = true;
                                        for (NewsCategoryBean myTab : myTabs) {
                                            // Each myTab must have a non-null categoryId, or
                                            // equals throws here.
                                            if (myTab.getCategoryId().equals(newsTemp.getCategoryId())) {
                                                flag = false;
                                                break;
                                            }
                                        }
                                        if (flag) {
                                            moreTabs.add(newsTemp);
                                        }
                                    }
                                }

                                // Creates a new adapter over the new moreTabs, replacing any
                                // adapter a tap already made through removeView.
                                initMoreList();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Shows the exception text in a long toast and logs it. moreTabs is left as it
                    // was.
                    Toast.makeText(DIYContentActivity.this, "onFailure " + e.toString(), Toast.LENGTH_LONG).show();
                    LogUtil.e("getMoreChannel", e.toString());
                }
            });
            return null;
        }
    }

}
