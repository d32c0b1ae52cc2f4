/*
 * Lists, in a grid that loads more on pull-up, the items the fetchLikedList endpoint returns for a
 * user, and each cell shows a picture or video frame and a like count. initValue reads userId,
 * sets up the grid and an adapter over the shared list, and loads page 1. Each pull-up bumps page
 * and calls getData, which posts request code 100. onSuccess appends the parsed items and ends the
 * refresh, while onFailed steps page back.
 */
package com.jalmetor.dev.ui.artistic;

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
import com.jalmetor.dev.bean.ArtisticMyDianzanBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBeiZanFragment extends BaseFragment {
    private View layout_view;
    private List<ArtisticMyDianzanBean> list=new ArrayList<>();
    private CommonAdapter<ArtisticMyDianzanBean>commonAdapter;
    private PullToRefreshGridView pull_refresh_grid;
    /**
     * Page counter that starts at 1 and that getData sends as offset.
     */
    private int page=1;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout_view=inflater.inflate(R.layout.fragment_mybeizan,null);
        return layout_view;
    }

    @Override
    public void initValue() {
        // userId must come in the fragment's arguments and is sent unchanged in each request.
        userId=getArguments().getString("userId");

        pull_refresh_grid=(PullToRefreshGridView)layout_view.findViewById(R.id.pull_refresh_grid);
        //设置list刷新模式
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is incremented before each request; onFailed steps it back so a failed
                // page is retried.
                page=page+1;
                getData();
            }
        });
        commonAdapter=new CommonAdapter<ArtisticMyDianzanBean>(getActivity(),R.layout.item_mybeizan,list) {
            @Override
            public void convert(ViewHolder viewHolder, ArtisticMyDianzanBean t) {
                // Concatenating with "" turns the like count into text.
                viewHolder.setText(R.id.tv_number,t.getLikedTimes()+"");
                ImageView im=(ImageView)viewHolder.getView(R.id.img_work);
                 // The literal comes first, so a null fileType falls into the else branch instead
                 // of throwing. Type "0" shows the file itself and hides the video badge.
                 if(("0").equals(t.getFileType())){
                    ImageLoaderUtils.display(getActivity(),im,t.getClientFileUrl());
                     viewHolder.getView(R.id.img_vedio).setVisibility(View.GONE);

                }else{
                    // Other types load a frame by appending a vframe query built from the item's
                    // size, so width 300 and height 200 give "?vframe/jpg/offset/2/w/300/h/200".
                    // Both branches set the badge visibility, so a recycled cell never keeps the
                    // previous item's badge.
                    ImageLoaderUtils.display(getActivity(),im,t.getClientFileUrl()+"?vframe/jpg/offset/2/w/"+t.getWidth()+"/h/"+t.getHeight());
                    viewHolder.getView(R.id.img_vedio).setVisibility(View.VISIBLE);
                }
            }
        };
        pull_refresh_grid.setAdapter(commonAdapter);
        getData();
    }

    @Override
    public <T> void onSuccess(int requestCode, T response) {


        ReqRSTFulBase req = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                    // The data is serialized back to JSON and reparsed with a TypeToken into
                    // ArtisticMyDianzanBean items, then appended to the list the adapter reads.
                    List<ArtisticMyDianzanBean>listdata=(List)JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()),new TypeToken<List<ArtisticMyDianzanBean>>(){}.getType());
                    list.addAll(listdata);
                    commonAdapter.notifyDataSetChanged();
                    // This completes the refresh on success; onFailed completes it on failure.
                    pull_refresh_grid.onRefreshComplete();
                break;
        }

    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        // A failed pull from page 2 to 3 drops page back to 2, so the next pull requests 3 again.
        page=page-1;
        pull_refresh_grid.onRefreshComplete();
    }

    public void getData(){
        HashMap<String,String> param = new HashMap<>();
        param.put("userId",userId);
        // The page goes out under offset and the fixed size 20 under pageNum, both as strings.
        param.put("offset",""+page);
        param.put("pageNum","20");
        // Code 100 routes the reply to the case 100 branch of onSuccess.
        newhttpPost(100,"https://api.appserver.example/app-web/api/v1/learnSkill/fetchLikedList.action",param,true);


    }


}
