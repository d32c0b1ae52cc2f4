/*
 * Shows photos and videos for the "matchId" argument in a two-column staggered grid, 20 items per
 * page. getData posts request 100 with the current page number and the device location. onSuccess
 * parses the reply and appends it to the list the adapter renders. Pull-to-refresh is off, and
 * reaching the end calls onLoadMore, which advances page and fetches again, so both page and list
 * only grow.
 */
package com.jalmetor.dev.ui.artistic;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.MyRecyclerViewAdapter;
import com.jalmetor.dev.adapter.RecycleViewHolder;
import com.jalmetor.dev.bean.EventHotDetailRightBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventHotDetailRightFragment extends BaseFragment implements PullToRefreshListener,View.OnClickListener{
    private View layout_view;
    private PullToRefreshRecyclerView pullToRefreshRV;
    private MyRecyclerViewAdapter<EventHotDetailRightBean> myRecyclerViewAdapter;
    /**
     * The page number starts at 1 and is incremented before each further fetch.
     */
    private int page = 1;
    /**
     * The adapter is given this same list instance, so an addAll followed by notifyDataSetChanged
     * is enough to show new items.
     */
    private List<EventHotDetailRightBean> list = new ArrayList<>();
    private int matchId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_eventhotdetailright, null);
        return layout_view;
    }

    @Override
    public void initValue() {
        // getInt returns 0 if the key is absent. EventHotDetail always supplies it, as -1 when its
        // own intent lacked one.
        matchId = getArguments().getInt("matchId");
        pullToRefreshRV = (PullToRefreshRecyclerView) layout_view.findViewById(R.id.pullToRefreshRV);
        myRecyclerViewAdapter = new MyRecyclerViewAdapter<EventHotDetailRightBean>(getActivity(), R.layout.item_allteacher, list) {
            @Override
            public void convert(RecycleViewHolder holder, EventHotDetailRightBean s) {
                // Each of the two grid columns is taken as half the window width.
                int screenwidth = ScreenUtil.getWindowWidth(getActivity())/2;
                // A missing width or height falls back to 300 or 400, so an item without size data
                // renders as a 3:4 tile.
                int width = s.getWidth() == null ? 300 : Integer.parseInt(s.getWidth());
                int height = s.getHeight() == null ? 400 : Integer.parseInt(s.getHeight());
                // The height is scaled to keep the item's aspect ratio, multiplying before
                // dividing to limit integer rounding. For example, with a 540px column and a
                // 300x400 item the height is 400*540/300 = 720.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height*screenwidth/width);
                ImageView img_pic = holder.getView(R.id.img_pic);
                img_pic.setLayoutParams(params);
                ImageView img_vedio = holder.getView(R.id.img_vedio);
                // A file type of "0" is displayed directly as an image. Any other type gets a
                // frame-image suffix built from its width and height, plus a visible video marker.
                if(s.getFileType().equals("0")){
                    ImageLoaderUtils.display(getActivity(), img_pic, s.getClientFileUrl());
                    img_vedio.setVisibility(View.GONE);
                }else{
                    ImageLoaderUtils.display(getActivity(), img_pic, s.getClientFileUrl()+"?vframe/jpg/offset/2/w/"+width+"/h/"+height);
                    img_vedio.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_nickname, s.getNickName());
                holder.setText(R.id.tv_diatance, s.getKmDistance());

                ImageView img_head = holder.getView(R.id.img_head);
                ImageLoaderUtils.displayRound(getActivity(), img_head, s.getClientHeadPicUrl());
            }
        };
        // Two vertical columns, whose items can differ in height.
        pullToRefreshRV.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        pullToRefreshRV.setAdapter(myRecyclerViewAdapter);
        pullToRefreshRV.setItemAnimator(new DefaultItemAnimator());
        // Only load-more is enabled, so onRefresh is never triggered here.
        pullToRefreshRV.setPullRefreshEnabled(false);
        pullToRefreshRV.setLoadingMoreEnabled(true);
        pullToRefreshRV.displayLastRefreshTime(true);
        pullToRefreshRV.setPullToRefreshListener(this);
        // Fetches page 1 as soon as the grid is set up.
        getData();
    }

    @Override
    public <T> void onSuccess(int requestCode, T data) {
        ReqRSTFulBase req = (ReqRSTFulBase) data;
        switch (requestCode) {
            case 100:
                List<EventHotDetailRightBean> listdata = (List<EventHotDetailRightBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<EventHotDetailRightBean>>() {
                }.getType());
                // Results are appended and the list is never cleared, so each page extends the
                // grid.
                list.addAll(listdata);
                myRecyclerViewAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public <T> void onFailed(int requestCode, T data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is advanced first, so the request asks for the next page. For example, after the
        // first load page is 1 and this asks for 2.
        page++;
        getData();
        // The load-more state is ended right after the request is posted, before its reply reaches
        // onSuccess.
        pullToRefreshRV.setLoadMoreComplete();
    }
    public void  getData(){
        HashMap<String,String> param = new HashMap<>();
        // The match id becomes moduleId, and moduleType, pageSize and indexPage are sent as
        // strings.
        param.put("moduleId",""+matchId);
        param.put("moduleType","28");
        param.put("pageSize","20");
        param.put("indexPage",""+page);
        param.put("longitude", MyApplication.getLongitudeStr());
        param.put("latitude", MyApplication.getLaitudeStr());
        newhttpPost(100,"https://api.sample-app.example/app-web/api/v1/learnSkill/findMatchVideoAndPhotoByMatchId.action",param,true);

    }
}
