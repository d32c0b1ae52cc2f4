/*
 * Shows a paged list of the users followed by the user whose id arrives in the fragment arguments,
 * 20 per request, fetching the next page each time the list is pulled up. initValue reads the
 * arguments, sets up the list and its adapter, then requests page 1. onSuccess and onFailed route
 * replies by request code: 100 for a list page and 200 for a follow action. The page counter is
 * advanced before each pull-up request and rolled back when that request fails, so the next
 * pull-up asks for the same page again.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class MyGuanZhuFragment extends BaseFragment {
    private String userId;
    private View layout_view;
    private PullToRefreshListView pull_refresh_list;
    /**
     * Rows build up here across pages: each successful page is appended and nothing clears them,
     * then the adapter is told to redraw.
     */
    private List<ArtisticMyGuanzhuBean> list = new ArrayList<>();
    private CommonAdapter<ArtisticMyGuanzhuBean> commonAdapter;
    /**
     * 1-based page number sent as indexPage; the first load in initValue uses 1.
     */
    private int page = 1;
    private int flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initValue looks its views up in layout_view, so it must run after this method has stored
        // it.
        layout_view = inflater.inflate(R.layout.fragment_myguanzhu, null);
        return layout_view;
    }

    @Override
    public void initValue() {
        // The arguments must already be set, as MyTrendsActivity does with "userId" and "flag"; a
        // missing "flag" reads as 0.
        userId = getArguments().getString("userId");
        flag = getArguments().getInt("flag");
        pull_refresh_list = (PullToRefreshListView) layout_view.findViewById(R.id.pull_refresh_list);
        // Only pull-up is enabled, so the list only grows by appending pages and there is no
        // pull-down reload.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request: after page 1, a pull-up asks for page 2,
                // and onFailed puts it back to 1 if that request fails.
                page++;
                getData();
            }
        });
        commonAdapter = new CommonAdapter<ArtisticMyGuanzhuBean>(getActivity(), R.layout.item_myguanzhu, list) {
            @Override
            public void convert(ViewHolder viewHolder, final ArtisticMyGuanzhuBean t) {
                TextView guanzhu_tv = (TextView) viewHolder.getView(R.id.tv_guanzhu);
                // The follow label is hidden on one's own list. The argument is compared with the
                // logged-in id turned into text, so an id of 42 matches only "42".
                if (userId.equals(AppContext.getInstance().getUserInfo().getUserId() + ""))//自己页面
                {
                    guanzhu_tv.setVisibility(View.GONE);
                } else {
                    guanzhu_tv.setVisibility(View.VISIBLE);
                }

                ImageView imageView = (ImageView) viewHolder.getView(R.id.img_head);
                ImageLoaderUtils.displayRound(getActivity(), imageView, t.getClientHeadPicUrl());

                viewHolder.setText(R.id.tv_nickname, t.getAliasName());
                viewHolder.setText(R.id.tv_introduce, t.getIntroduce());
                viewHolder.setText(R.id.tv_fensiNum, "粉丝:" + t.getFansCount());
                viewHolder.setText(R.id.tv_workNum, "作品:" + t.getWorksCount());
                // Listeners are set again on every convert call, so each one captures the bean t
                // now shown in that row. Tapping the row opens that user's profile, and tapping
                // the label follows them.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), TheirsInfoActivity.class).putExtra("userId", t.getUserId()));
                    }
                });
                guanzhu_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        // Both callbacks cast the reply to ReqRSTFulBase for both request codes.
        ReqRSTFulBase req = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                // The untyped data is written back to JSON and parsed again with a TypeToken,
                // because the list's element type is lost to erasure.
                List<ArtisticMyGuanzhuBean> listdata = (List<ArtisticMyGuanzhuBean>) JsonUtil
                        .jsonToList(JsonUtil.objToJson(req.getData()),
                                new TypeToken<List<ArtisticMyGuanzhuBean>>() {
                                }.getType());
                // Rows are appended, not replaced; an empty page adds nothing but still ends the
                // refresh below.
                list.addAll(listdata);
                commonAdapter.notifyDataSetChanged();
                // The pull-to-refresh indicator is cleared here on success. A failed request 100
                // clears it in onFailed.
                pull_refresh_list.onRefreshComplete();
                break;
            case 200:
                // A follow reply is only shown as a toast; the list is not reloaded.
                ToastUtil.showShortToast(req.getMessage());
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T response) {
        ReqRSTFulBase reqRSTFulBase = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                // Rolls back the increment from the pull-up. If the first load fails, page becomes
                // 0 and the next pull-up asks for page 1.
                page = page - 1;
                pull_refresh_list.onRefreshComplete();
                break;
            case 200:
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());
                break;
        }
    }

    /**
     * 获取关注列表
     */
    public void getData() {
        HashMap<String, String> param = new HashMap<>();
        // Chooses "1" for one's own list and "3" for another user's, using the same id comparison
        // as convert.
        if (userId.equals(AppContext.getInstance().getUserInfo().getUserId() + ""))//自己页面
        {
            param.put("flag", "1");//1-我的关注
        } else {
            param.put("flag", "3");//3-他的关注
        }

        param.put("userId", userId);
        param.put("indexPage", "" + page);
        param.put("pageSize", "20");
        param.put("likeKeyWorld", "");//搜索关键字

        // Request code 100 routes the reply to the list branch of onSuccess and onFailed.
        newhttpPost(100, "https://api.app.example/web-api/api/v1/learnSkill/findFollowListByUserId.action", param, true);
    }

    /**
     * 关注该用户
     *
     * @param friendId
     */
    public void guanZhu(int friendId) {
        HashMap<String, String> param = new HashMap<>();
        // The follower is always the logged-in user; friendId is the user in the tapped row, and
        // both ids are sent as decimal text.
        param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
        param.put("friendId", friendId + "");
        // Request code 200 routes the reply to the toast branch of both callbacks.
        newhttpPost(200, "https://api.app.example/web-api/api/i/v1/learnSkill/addFollowFriend.action", param, true);
    }
}
