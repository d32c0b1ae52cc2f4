/*
 * Shows one user's uploaded works in a grid that grows page by page. initValue reads the user id
 * from the launching Intent and requests the first page, and each pull-up increments page and
 * requests the next. Replies for request code 100 arrive in onSuccess, which appends them to list
 * and then either builds the adapter or refreshes it. On failure the page counter is stepped back,
 * so the same page is asked for again.
 */
package com.jalmetor.dev.ui.artistic;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.MyInfoMyWorkBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.DateUtil;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtisticMyWorkActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshGridView pull_refresh_grid;
    private List<MyInfoMyWorkBean> list = new ArrayList<>();
    private CommonAdapter<MyInfoMyWorkBean> commonAdapter;
    private String userId ;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_artisticmywork;
    }

    @Override
    public void initView() {
        pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);

        // Only the pull-up gesture is enabled, so the empty pull-down callback below has nothing
        // to serve, and pulling up is the sole way to load more.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The counter moves before the request is sent, and onFailed undoes this step if
                // the code 100 request fails.
                page++;
                getData();//再次网络请求加载更多
            }

        });

    }

    @Override
    public void initValue() {
        // The user id must arrive as the "userId" Intent extra before getData runs, because it is
        // sent as a request parameter.
        userId=getIntent().getStringExtra("userId");
        getData();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
        ReqRSTFulBase req = (ReqRSTFulBase) result;
        switch (requestCode) {
            case 100:
                // Each successful page is appended to the shared list, and the adapter is created
                // once over that whole list and refreshed so earlier pages stay visible.
                List<MyInfoMyWorkBean> listdata = JsonUtil.jsonToList(JsonUtil.objToJson(
                        req.getData()), new TypeToken<List<MyInfoMyWorkBean>>(){}.getType());
                list.addAll(listdata);
                if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<MyInfoMyWorkBean>(this, R.layout.item_myinfomywork, list) {
                    @Override
                    public void convert(ViewHolder viewHolder, final MyInfoMyWorkBean t) {

                        ImageView imgvedio= viewHolder.getView(R.id.img_vedio);
                        ImageView img_pic=viewHolder.getView(R.id.img_pic);

                        // fileType is compared as a string: "0" marks a picture shown directly,
                        // and any other value is treated as a video, shown by a frame with its
                        // length in tv_vedio_time.
                        if (t.getFileType().equals("0")){

                            imgvedio.setVisibility(View.GONE);
                            ImageLoaderUtils.display(ArtisticMyWorkActivity.this,img_pic,t.getClientFileUrl());

                        }else {

                            imgvedio.setVisibility(View.VISIBLE);
                            // The frame query is appended to the file URL, so a 400x300 item ends
                            // in "?vframe/jpg/offset/2/w/400/h/300".
                            ImageLoaderUtils.display(ArtisticMyWorkActivity.this,img_pic,t.getClientFileUrl()+"?vframe/jpg/offset/2"+"/w/"+t.getWidth()+"/h/"+t.getHeight());
                            viewHolder.setText(R.id.tv_vedio_time, DateUtil.getTime(t.getFileSeconds()));

                        }

                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });


                    }
                };

                pull_refresh_grid.setAdapter(commonAdapter);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
                // Stops the pull-up indicator whether the adapter was just built or only
                // refreshed.
                pull_refresh_grid.onRefreshComplete();

                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T result) {
        if (requestCode == 100) {
            // Rolls page back to match the step in onPullUpToRefresh, so the next pull requests
            // the same page again.
            page--;
            pull_refresh_grid.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    /**
     * Requests one page under code 100: offset carries the page number rather than an item index,
     * and pageNum fixes 20 items per page.
     */
    public void getData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        newhttpPost(100, "https://api.app.example/app-web/api/v1/learnSkill/findUserAttachmentListByUserId.action", param, true);
    }
}
