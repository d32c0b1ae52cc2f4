/*
 * Shows the list from the findFollowListByUserId endpoint 20 rows at a time, loading more on
 * pull-up, and lets each row's button send a follow request. Two request codes share the
 * callbacks. Code 100 is the list load from getData, which appends rows and ends the refresh, or
 * steps page back on failure. Code 200 is guanZhu, whose reply only shows the server's message in
 * a toast. page, list and the adapter are shared by the pull listener and the callbacks, and the
 * list only grows.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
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
import com.jalmetor.dev.bean.ArtisticMyGuanzhuBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFenSiFragment extends BaseFragment {
    private View layout_view;

    private List<ArtisticMyGuanzhuBean>list=new ArrayList<>();
    private CommonAdapter<ArtisticMyGuanzhuBean>commonAdapter;
    private PullToRefreshListView pull_refresh_list;
    private int flag;
    /**
     * Page counter that starts at 1 and is sent as indexPage. Only request code 100 changes it.
     */
    private int page=1;
    private String userId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        layout_view=inflater.inflate(R.layout.fragment_myfensi,null);

        return layout_view;
    }

    @Override
    public void initValue() {
        flag=getArguments().getInt("flag");
        // userId must be supplied in the arguments, because getData calls equals on it when
        // comparing with AppContext's user id.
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
                // The page advances before each request; onFailed steps it back when the list
                // load fails.
                page=page+1;
                getData();
            }
        });
        commonAdapter=new CommonAdapter<ArtisticMyGuanzhuBean>(getActivity(),R.layout.item_myguanzhu,list) {
            @Override
            public void convert(ViewHolder viewHolder, final ArtisticMyGuanzhuBean t) {
                // Each bind reassigns both click listeners, so a recycled row acts on its current
                // user. t is final so the listeners can capture it.
                ImageView imageView=(ImageView)viewHolder.getView(R.id.img_head);
                ImageLoaderUtils.displayRound(getActivity(),imageView,t.getClientHeadPicUrl());
                viewHolder.setText(R.id.tv_nickname,t.getAliasName());
                viewHolder.setText(R.id.tv_introduce,t.getIntroduce());
                viewHolder.setText(R.id.tv_fensiNum,"粉丝:"+t.getFansCount());
                viewHolder.setText(R.id.tv_workNum,"作品:"+t.getWorksCount());
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens TheirsInfoActivity for that row's user id.
                        startActivity(new Intent(getActivity(), TheirsInfoActivity.class).putExtra("userId",t.getUserId()));
                    }
                });
                viewHolder.getView(R.id.tv_guanzhu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button posts code 200 for this row's user. The list isn't reloaded
                        // afterwards, so the row stays as shown.
                        guanZhu(t.getUserId());
                    }
                });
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
                // ArtisticMyGuanzhuBean rows, then appended to the adapter's list.
                List<ArtisticMyGuanzhuBean>listdata=(List)JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()),new TypeToken<List<ArtisticMyGuanzhuBean>>(){}.getType());
                list.addAll(listdata);
                commonAdapter.notifyDataSetChanged();
                pull_refresh_list.onRefreshComplete();
                break;
            case 200:
                // A successful follow only shows the server message, and list and page stay
                // untouched.
                ToastUtil.showShortToast(req.getMessage());

                break;
        }

    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        // The cast is used by the code 200 branch, and case 100 ignores it.
        ReqRSTFulBase reqRSTFulBase=(ReqRSTFulBase)response;
        switch (requestCode){
            case 100:
                // A failed load of page 3 leaves page at 2, so the next pull asks for 3 again.
                page=page-1;
                pull_refresh_list.onRefreshComplete();
                break;
            case 200:
                // A failed follow shows the server's message. A failed list load only stops its
                // spinner.
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());
                break;
        }
    }

    public void getData(){
        HashMap<String,String> param = new HashMap<>();
        // flag depends on whose list this is. If AppContext's user id is 57, a userId of "57"
        // sends flag "2" and any other userId sends "4". Prefixing with "" turns the id into a
        // string so it can be compared with userId.
        if(userId.equals(""+ AppContext.getInstance().getUserInfo().getUserId())){
            param.put("flag","2");
        }else{
            param.put("flag","4");
        }

        param.put("userId",userId);
        param.put("indexPage",""+page);
        param.put("pageSize","20");
        param.put("likeKeyWorld","");
        // Code 100 makes the reply land in the list branches of onSuccess and onFailed.
        newhttpPost(100,"https://api.appserver.example/app-web/api/v1/learnSkill/findFollowListByUserId.action",param,true);
    }

    public void guanZhu(int friendId){
        HashMap<String,String> param = new HashMap<>();
        // The follower is always the AppContext user, whatever userId this screen was opened for.
        // friendId is the row's user.
        param.put("userId",""+ AppContext.getInstance().getUserInfo().getUserId());
        param.put("friendId",""+friendId);
        // Code 200 keeps this reply apart from the list load in both callbacks.
        newhttpPost(200,"https://api.appserver.example/app-web/api/i/v1/learnSkill/addFollowFriend.action",param,true);

    }

}
