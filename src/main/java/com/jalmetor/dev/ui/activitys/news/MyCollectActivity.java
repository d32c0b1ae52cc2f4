/*
 * Shows the user's saved news. A paged request loads ten items at a time into newsDates and
 * rebinds the list after every load. While binding rows, the adapter records each row's container
 * and checkbox. Edit mode slides those rows, shows the checkboxes and detaches the scroll
 * listener, so no page loads while the user is editing. Checking a box sets the bean's checked
 * flag. The delete button gathers the checked ids into a comma-separated string, posts it, and on
 * success leaves edit mode and reloads the first page. Lifting a finger at the bottom of the
 * scroll view requests the next page.
 */
package com.jalmetor.dev.ui.activitys.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.jalmetor.dev.model.MyCollectBean;
import com.jalmetor.dev.net.APIs;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.SlideViewUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView edit;
    private LinearLayout tabBtnView;
    private CommonListView myCollectList;
    private ScrollView scrollview;
    private TextView selectAllBtn, deleteAllBtn;
    /**
     * Holds the row containers and checkboxes captured in convert. changeToEditModel, selectAll
     * and cancelEdit act only on views found in these lists.
     */
    private List<LinearLayout> newsViews = new ArrayList<LinearLayout>();
    private List<CheckBox> newsCheckBoxs = new ArrayList<CheckBox>();
    /**
     * Accumulates items across pages. Each item's isChecked flag decides whether deleteAll
     * includes it.
     */
    private List<MyCollectBean> newsDates = new ArrayList<MyCollectBean>();
    /**
     * The next page number for a LOAD. A REFRESH sets it to 2 because it fetches page 1 itself.
     */
    private int page = 1;
    private LoadingDialog dialog;
    /**
     * Passed to getMyCollect to choose between fetching page one and replacing the list (REFRESH)
     * or fetching the next page and appending (LOAD).
     */
    private final static int REFRESH = 1;
    private final static int LOAD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Shown only while a delete request is running; both deleteMyCollect callbacks dismiss it.
        dialog = new LoadingDialog(this, "");
        initView();
        new getMyCollect().execute(REFRESH);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        edit = (TextView) findViewById(R.id.right_txt_title);
        edit.setOnClickListener(this);
        tabBtnView = (LinearLayout) findViewById(R.id.tab_btn);
        // The label starts as "编辑", which onClick treats as view mode, and the bar holding
        // select-all and delete starts hidden.
        edit.setText("编辑");
        tabBtnView.setVisibility(View.GONE);
        myCollectList = (CommonListView) findViewById(R.id.my_collect_list);
        selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);
        deleteAllBtn = (TextView) findViewById(R.id.delete_all_btn);
        deleteAllBtn.setOnClickListener(this);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Attaching the paging listener here means it is active whenever initView runs, including
        // the rerun after a successful delete.
        scrollview.setOnTouchListener(new TouchListenerImpl());
    }

    /**
     * Sets a new CommonAdapter over the given list on each call instead of notifying the previous
     * one, and points item clicks at that same list.
     */
    private void initDate(final List<MyCollectBean> list) {
        myCollectList.setAdapter(new CommonAdapter<MyCollectBean>(this, R.layout.news_list_item, list) {
            @Override
            public void convert(ViewHolder viewHolder, final MyCollectBean myCollectBean) {
                viewHolder.setImage(R.id.img, myCollectBean.getClientPhoto());
                viewHolder.setText(R.id.news_title, myCollectBean.getTitle());
                viewHolder.setText(R.id.news_user, myCollectBean.getNickName());
                viewHolder.setText(R.id.news_time, DateTimeUtil.formatDateTime(myCollectBean.getCreateDate()));
                // The contains checks stop a view from being recorded twice when convert binds it
                // again.
                if (!newsViews.contains(viewHolder.getView(R.id.news_item))) {
                    newsViews.add((LinearLayout) viewHolder.getView(R.id.news_item));
                }
                if (!newsCheckBoxs.contains(viewHolder.getView(R.id.news_checkbox))) {
                    newsCheckBoxs.add((CheckBox) viewHolder.getView(R.id.news_checkbox));
                }
                ((CheckBox) viewHolder.getView(R.id.news_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            myCollectBean.setIsChecked(true);
                        } else {
                            myCollectBean.setIsChecked(false);
                        }
                    }
                });
            }
        });
        myCollectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, NewsDetailActivity.class);
                // position indexes the list passed in, which is newsDates in both callers.
                intent.putExtra("newsId", list.get(position).getNewsId());
                startActivity(intent);
            }
        });
        // Runs after setAdapter, so it works with the adapter just set.
        ListViewUtil.setListViewHeightBasedOnChildren(myCollectList);
        // Drops the views recorded before this point; from now on only rows bound afterwards are
        // tracked.
        newsViews.clear();
        newsCheckBoxs.clear();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.delete_all_btn:
                deleteAll();
                break;
            case R.id.left_res_title:
                finish();
                break;
            case R.id.right_txt_title:
                // The label is the mode marker. "编辑" enters edit mode and changes the label to
                // "取消"; any other text leaves edit mode and restores "编辑".
                String flag = edit.getText().toString();
                if ("编辑".equals(flag)) {
                    changeToEditModel();
                    edit.setText("取消");
                    tabBtnView.setVisibility(View.VISIBLE);
                } else {
                    cancelEdit();
                    edit.setText("编辑");
                    tabBtnView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 进入编辑模式
     */
    private void changeToEditModel() {
        // Moves each tracked row through SlideViewUtil using 70dp converted to pixels. cancelEdit
        // passes -70dp for the reverse move.
        for (int i = 0; i < newsViews.size(); i++) {
            LinearLayout newsView = newsViews.get(i);
            SlideViewUtil.toLeftOrRight(0, ScreenUtil.dip2px(this, 70), 1000, 0, newsView);
        }
        for (int i = 0; i < newsCheckBoxs.size(); i++) {
            CheckBox checkBox = newsCheckBoxs.get(i);
            checkBox.setVisibility(View.VISIBLE);
        }
        // Removing the touch listener stops load-more from firing while the user is selecting
        // rows.
        scrollview.setOnTouchListener(null);
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Only tracked checkboxes are checked. Their listeners set isChecked on the bound beans,
        // which deleteAll then reads, so rows never bound are not selected.
        for (int i = 0; i < newsCheckBoxs.size(); i++) {
            CheckBox checkBox = newsCheckBoxs.get(i);
            checkBox.setChecked(true);
        }
    }

    /**
     * 取消收藏
     */
    private void deleteAll() {
        // Each checked id is appended with a leading comma, and the first character is then
        // stripped. For example, checked ids 5 and 9 give ",5,9" and then "5,9". If nothing is
        // checked the string stays empty, and a toast asks for a selection instead of sending a
        // request.
        String newsIds = "";
        for (int i = 0; i < newsDates.size(); i++) {
            if (newsDates.get(i).isChecked()) {
                newsIds += "," + newsDates.get(i).getId();
            }
        }

        if (!"".equals(newsIds)) {
            newsIds = newsIds.substring(1, newsIds.length());
        }

        if ("".equals(newsIds) && "".equals(newsIds)) {
            Toast.makeText(this, "请选择要取消收藏的资讯！", Toast.LENGTH_SHORT).show();
        } else {
            dialog.show();
            new deleteMyCollect().execute(newsIds);
        }

    }

    /**
     * 退出编辑模式
     */
    private void cancelEdit() {
        // Slides the rows back and unchecks every tracked box, whose listeners clear the beans'
        // flags. It then reattaches the paging listener.
        for (int i = 0; i < newsViews.size(); i++) {
            LinearLayout newsView = newsViews.get(i);
            SlideViewUtil.toLeftOrRight(0, ScreenUtil.dip2px(this, -70), 1000, 0, newsView);
        }
        for (int i = 0; i < newsCheckBoxs.size(); i++) {
            CheckBox checkBox = newsCheckBoxs.get(i);
            checkBox.setChecked(false);
        }
        scrollview.setOnTouchListener(new TouchListenerImpl());
    }

    /**
     * params[0] is the comma-joined id string. It is wrapped by APIs.deleteMyCollectParams into a
     * single "params" field and sent by POST.
     */
    class deleteMyCollect extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String ids = params[0];
            String params1 = APIs.deleteMyCollectParams(ids);
            RequestParams para = new RequestParams();
            para.addBodyParameter("params", params1);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://api.app.example:8080/app-web/appAPI/apiNews.action", para, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("deleteMyCollect", responseInfo.result);

                    try {
                        JSONObject object = new JSONObject(responseInfo.result).getJSONObject("header");
                        String retStatus = object.getString("retStatus");
                        object.getString("retMessage");
                        dialog.dismiss();
                        if ("0".equals(retStatus)) {
                            // On retStatus "0", initView runs again. It resets the label to "编辑",
                            // hides the action bar and attaches a fresh paging listener, which
                            // leaves edit mode. The REFRESH that follows replaces newsDates with
                            // page one.
                            initView();
                            new getMyCollect().execute(REFRESH);
                            ToastUtil.showShortToast("取消收藏成功！");
                        } else {
                            ToastUtil.showShortToast("取消收藏失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    ToastUtil.showShortToast("取消收藏失败！");
                    LogUtil.e("deleteMyCollect", e.toString());
                }
            });
            return null;
        }
    }


    /**
     * flag selects REFRESH or LOAD. The request carries the logged-in user's id, a page number and
     * a page size of "10".
     */
    class getMyCollect extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(final Integer... params) {
            final int flag = params[0];
            String params1 = null;
            int userId = AppData.getInstance().getLoginUser().getUserId();
            switch (flag) {
                case REFRESH:
                    // REFRESH sets page to 2 before requesting page "1", so the next LOAD asks for
                    // page 2.
                    page = 2;
                    params1 = APIs.getMyCollectParams(String.valueOf(userId), "1", "10");
                    break;
                case LOAD:
                    // LOAD sends the current page and then increments it: with page 2, page "2" is
                    // requested and page becomes 3. The increment happens when the request is
                    // built, whatever the response turns out to be.
                    params1 = APIs.getMyCollectParams(String.valueOf(userId), page++ + "", "10");
                    break;
            }
            RequestParams para = new RequestParams();
            para.addBodyParameter("params", params1);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://api.app.example:8080/app-web/appAPI/apiNews.action", para, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("getMyCollect", responseInfo.result);
                    try {
                        JSONObject object = new JSONObject(responseInfo.result).getJSONObject("body");
                        String collectList = object.getString("collectList");
                        Gson gson = new Gson();
                        List<MyCollectBean> result = gson.fromJson(collectList, new TypeToken<List<MyCollectBean>>() {
                        }.getType());
                        // REFRESH replaces newsDates and LOAD appends to it; both then rebind the
                        // whole list through initDate.
                        switch (flag) {
                            case REFRESH:
                                newsDates.clear();
                                newsDates.addAll(result);
                                initDate(newsDates);
                                break;
                            case LOAD:
                                newsDates.addAll(result);
                                initDate(newsDates);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Shows the exception text in a long toast and logs it. newsDates is left as
                    // it was.
                    Toast.makeText(MyCollectActivity.this, "onFailure " + e.toString(), Toast.LENGTH_LONG).show();
                    LogUtil.e("getMyCollect", e.toString());
                }
            });
            return null;
        }
    }

    /**
     * When a finger lifts, the scroll offset plus the view height is compared with the measured
     * height of the scroll view's first child. If the sum reaches that height, the next page is
     * loaded. For example, scrollY 900 plus height 800 against a content height of 1700 triggers a
     * LOAD. Returning false lets the scroll view still handle the touch.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    int scrollViewMeasuredHeight = scrollview.getChildAt(0).getMeasuredHeight();
                    // 滑到底部时加载下一页
                    if (scrollY + height >= scrollViewMeasuredHeight) {
                        new getMyCollect().execute(LOAD);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

}
