/*
 * Lists the items the fetchLikingList endpoint returns for a user, in a list that loads more on
 * pull-up. Each row shows an avatar, name, date, like count, title, a duration and a picture or
 * video frame. initValue reads the arguments, sets up the list and an adapter over the shared list
 * field, and loads page 1. Each pull-up advances page and calls getData with request code 100.
 * onSuccess appends rows and ends the refresh, while onFailed steps page back.
 */
package com.jalmetor.dev.ui.artistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.ArtisticMyDianzanBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.DateUtil;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDianZanFragment extends BaseFragment {

    private View layout_view;
    private int flag;
    private List<ArtisticMyDianzanBean>list=new ArrayList<>();
    private CommonAdapter<ArtisticMyDianzanBean>commonAdapter;
    private PullToRefreshListView pull_refresh_list;
    /**
     * Page counter that starts at 1 and is sent as offset. Pull-ups add one and failures take one
     * off.
     */
    private int page=1;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view=inflater.inflate(R.layout.fragment_mydianzan,null);

        return layout_view;
    }

    @Override
    public void initValue() {
        flag=getArguments().getInt("flag");
        // userId must be in the arguments, and getData sends it unchanged.
        userId=getArguments().getString("userId");
        pull_refresh_list=(PullToRefreshListView)layout_view.findViewById(R.id.pull_refresh_list);
        //设置list刷新模式
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is bumped before the request, and a failure undoes it.
                page=page+1;
                getData();
            }
        });
        commonAdapter=new CommonAdapter<ArtisticMyDianzanBean>(getActivity(),R.layout.item_mydianzan,list) {
            @Override
            public void convert(ViewHolder viewHolder, ArtisticMyDianzanBean t) {
                ImageView imageView=(ImageView)viewHolder.getView(R.id.img_head);
                // The avatar goes through displayRound, while the work image below goes through
                // display.
                ImageLoaderUtils.displayRound(getActivity(),imageView,t.getClientHeadPicUrl());
                viewHolder.setText(R.id.tv_nickname,t.getNickName());
                viewHolder.setText(R.id.tv_time,t.getCreateDate());
                viewHolder.setText(R.id.tv_zan,t.getLikedTimes()+"");
                viewHolder.setText(R.id.tv_introduce,t.getTitle());
                // The duration text comes from DateUtil.getTime applied to the file's seconds.
                viewHolder.setText(R.id.tv_vedio_time, DateUtil.getTime(t.getFileSeconds()));
                ImageView im=(ImageView)viewHolder.getView(R.id.img_work);
                // The literal comes first, so a null fileType doesn't throw and is treated as
                // video. Type "0" shows the file directly and hides the video badge.
                if(("0").equals(t.getFileType())){
                    ImageLoaderUtils.display(getActivity(),im,t.getClientFileUrl());
                    viewHolder.getView(R.id.img_vedio).setVisibility(View.GONE);

                }else{
                    // Other types get a frame by appending a vframe query, so width 640 and height
                    // 360 give "?vframe/jpg/offset/2/w/640/h/360", and the badge is shown. Setting
                    // visibility in both branches keeps a recycled row from showing the previous
                    // item's badge.
                    ImageLoaderUtils.display(getActivity(),im,t.getClientFileUrl()+"?vframe/jpg/offset/2/w/"+t.getWidth()+"/h/"+t.getHeight());
                    viewHolder.getView(R.id.img_vedio).setVisibility(View.VISIBLE);
                }
            }
        };
        pull_refresh_list.setAdapter(commonAdapter);
        getData();
    }

    @Override
    public <T> void onSuccess(int requestCode, T response) {


        ReqRSTFulBase req = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                    // The data is reserialized to JSON and parsed with a TypeToken into
                    // ArtisticMyDianzanBean objects, then appended to the adapter's list.
                    List<ArtisticMyDianzanBean>listdata=(List)JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()),new TypeToken<List<ArtisticMyDianzanBean>>(){}.getType());
                    list.addAll(listdata);
                    commonAdapter.notifyDataSetChanged();
                    // Stops the pull-up spinner once the new rows are in place.
                    pull_refresh_list.onRefreshComplete();
                break;
        }

    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        // A failed load of page 3 leaves page at 2, so the next pull asks for 3 again.
        page = page - 1;
        pull_refresh_list.onRefreshComplete();
    }

    public void getData(){
        HashMap<String,String> param = new HashMap<>();
        param.put("userId",userId);
        param.put("offset",""+page);
        param.put("pageNum","20");
        // Same parameters as MyBeiZanFragment but a different endpoint. Code 100 sends the reply
        // to the list branch of onSuccess.
        newhttpPost(100,"https://api.appserver.example/app-web/api/v1/learnSkill/fetchLikingList.action",param,true);


    }


}
