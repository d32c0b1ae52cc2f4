/*
 * Shows participants in a two-column staggered grid, with each cell sized to its image or video
 * frame and showing a distance and a round avatar. getData pages through the list under request
 * code 100 and sends the location read from MyApplication. getSearch fetches keyword matches under
 * code 200. onSuccess appends paged results but replaces the list with search results, and a
 * pull-down clears the list, resets page to 1 and reloads. searchData lets EventFindFragment pass
 * a keyword in through its eventSearch interface.
 */
package com.jalmetor.dev.ui.artistic;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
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
import com.jalmetor.dev.bean.EventFindCongyezheBean;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventFindCongYeZheFragment extends BaseFragment implements PullToRefreshListener,EventFindFragment.eventSearch{

    private View layout_view;
    private PullToRefreshRecyclerView pullToRefreshRV;
    private List<EventFindCongyezheBean>list=new ArrayList<>();
    private MyRecyclerViewAdapter<EventFindCongyezheBean> myRecyclerViewAdapter;
    /**
     * Longitude and latitude are read once, when the fragment object is created, so later location
     * values in MyApplication are not sent until a new fragment is made.
     */
    private String longitude = MyApplication.getLongitudeStr();
    private String latitude = MyApplication.getLaitudeStr();
    private int page=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout_view=inflater.inflate(R.layout.fragment_eventfindcongyezhe,null);
        return layout_view;
    }

    @Override
    public void initValue() {
        pullToRefreshRV = (PullToRefreshRecyclerView)layout_view. findViewById(R.id.pullToRefreshRV);
        // Pull-to-refresh is switched on and load-more is off, so the widget does not offer its
        // own load-more gesture; onLoadMore below handles that gesture when it is enabled.
        pullToRefreshRV.setPullRefreshEnabled(true);
        pullToRefreshRV.setLoadingMoreEnabled(false);
        pullToRefreshRV.displayLastRefreshTime(true);
        pullToRefreshRV.setPullToRefreshListener(this);

        getData();
    }

    @Override
    public void onRefresh() {
        // The old rows are removed and the adapter is told at once, so the grid empties before the
        // reload; the adapter stays null until the first successful reply.
        list.clear();
        if (myRecyclerViewAdapter != null) {
            myRecyclerViewAdapter.notifyDataSetChanged();
        }
        page=1;
        getData();
        // Marks the refresh done as soon as the request is sent, not when its reply arrives, and
        // case 100 in onSuccess calls it again.
        pullToRefreshRV.setRefreshComplete();
    }

    @Override
    public void onLoadMore() {

        // Page moves forward and case 100 appends the reply, while setLoadMoreComplete is also
        // called before that reply arrives.
        page++;
        getData();
        pullToRefreshRV.setLoadMoreComplete();
    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {
        ReqRSTFulBase req = (ReqRSTFulBase) result;
        switch (requestCode) {
            case 100:
                List<EventFindCongyezheBean> listdata = JsonUtil.jsonToList(JsonUtil.objToJson(
                        req.getData()), new TypeToken<List<EventFindCongyezheBean>>(){}.getType());
                // Paged replies are only appended here, and onRefresh does the clearing before it
                // asks for page 1.
                list.addAll(listdata);
                // Each reply builds a new adapter over the shared list and sets it together with a
                // fresh layout manager, so the grid is rebuilt rather than notified.
                myRecyclerViewAdapter = new MyRecyclerViewAdapter<EventFindCongyezheBean>(getActivity(), R.layout.item_allteacher,list) {
                    @Override
                    public void convert(RecycleViewHolder holder, EventFindCongyezheBean s) {

                        //快速设置LayoutParams 设置动态长宽
                        int with = ScreenUtil.getWindowWidth(getActivity());
                        // Each item fills half the screen width, so its height keeps the media's
                        // aspect ratio: a 1080px screen gives w=540, and a 400x300 item gets
                        // 300*540/400 = 405px. A zero width falls back to wrap_content.
                        int w=with/2;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,s.getWidth()>0 ? s.getHeight()*w/s.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);

                        ImageView img_pic=holder.getView(R.id.img_pic);
                        ImageView img_vedio=holder.getView(R.id.img_vedio);
                        img_pic.setLayoutParams(params);

                        //这里有图片，也有视频
                        if (s.getFileType()==0) {//图片

                            // Reached when fileType, an int here, is 0, and the picture itself is
                            // shown. Any other value takes the video branch, which shows a frame
                            // and makes img_vedio visible.
                            ImageLoaderUtils.display(getActivity(), img_pic, s.getClientFileUrl());
                            img_vedio.setVisibility(View.GONE);
                        }else {//视频

                            // The frame URL carries the item's own width and height, so a 400x300
                            // video gives "?vframe/jpg/offset/2/w/400/h/300".
                            ImageLoaderUtils.display(getActivity(), img_pic, s.getClientFileUrl()+"?vframe/jpg/offset/2"+"/w/"+s.getWidth()+"/h/"+s.getHeight());
                            img_vedio.setVisibility(View.VISIBLE);
                        }

                        //昵称
                        holder.setText(R.id.tv_nickname,s.getNickName());
                        // The value from getKmDistance is shown as returned, with no formatting
                        // here.
                        holder.setText(R.id.tv_diatance,s.getKmDistance());

                        //头像
                        ImageView img_head=holder.getView(R.id.img_head);
                        // The avatar uses displayRound, unlike the square cover image.
                        ImageLoaderUtils.displayRound(getActivity(),img_head,s.getClientThumbHeadPicUrl());
                    }


                };


                // Two columns laid out vertically; staggered rows let cells of the heights
                // computed above sit without gaps.
                pullToRefreshRV.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
                pullToRefreshRV.setAdapter(myRecyclerViewAdapter);
                pullToRefreshRV.setItemAnimator(new DefaultItemAnimator());
                pullToRefreshRV.setRefreshComplete();
                break;

            case 200:
                List<EventFindCongyezheBean> listsearch = JsonUtil.jsonToList(JsonUtil.objToJson(
                        req.getData()), new TypeToken<List<EventFindCongyezheBean>>(){}.getType());
                // Search replies replace the list, and the adapter built below repeats the cell
                // layout of case 100.
                list.clear();
                list.addAll(listsearch);
                myRecyclerViewAdapter = new MyRecyclerViewAdapter<EventFindCongyezheBean>(getActivity(), R.layout.item_allteacher,list) {
                    @Override
                    public void convert(RecycleViewHolder holder, EventFindCongyezheBean s) {

                        //快速设置LayoutParams 设置动态长宽
                        int with = ScreenUtil.getWindowWidth(getActivity());
                        int w=with/2;
                        // Same half-width scaling as case 100: height is height*w/width, or
                        // wrap_content when width is 0.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,s.getWidth()>0 ? s.getHeight()*w/s.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);

                        ImageView img_pic=holder.getView(R.id.img_pic);
                        ImageView img_vedio=holder.getView(R.id.img_vedio);
                        img_pic.setLayoutParams(params);

                        //这里有图片，也有视频
                        if (s.getFileType()==0) {//图片

                            ImageLoaderUtils.display(getActivity(), img_pic, s.getClientFileUrl());
                            img_vedio.setVisibility(View.GONE);
                        }else {//视频

                            ImageLoaderUtils.display(getActivity(), img_pic, s.getClientFileUrl()+"?vframe/jpg/offset/2"+"/w/"+s.getWidth()+"/h/"+s.getHeight());
                            img_vedio.setVisibility(View.VISIBLE);
                        }

                        //昵称
                        holder.setText(R.id.tv_nickname,s.getNickName());
                        holder.setText(R.id.tv_diatance,s.getKmDistance());

                        //头像
                        ImageView img_head=holder.getView(R.id.img_head);
                        ImageLoaderUtils.displayRound(getActivity(),img_head,s.getClientThumbHeadPicUrl());
                    }


                };


                pullToRefreshRV.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
                pullToRefreshRV.setAdapter(myRecyclerViewAdapter);
                pullToRefreshRV.setItemAnimator(new DefaultItemAnimator());
                pullToRefreshRV.setRefreshComplete();
                break;
        }
    }

    /**
     * Failures change nothing here, so the list and page stay as they are.
     */
    @Override
    public <T> void onFailed(int requestCode, T result) {

    }

    /**
     * Requests one page of 20 under code 100 with the stored coordinates, and offset is the
     * 1-based page number.
     */
    public void getData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        param.put("longitude",longitude);
        param.put("latitude",latitude);
        newhttpPost(100, "https://api.app.example/app-web/api/v1/learnSkill/findExposedParticipants.action", param, true);
    }

    //搜索接口
    public void getSearch(String keyword){
        HashMap<String, String> param = new HashMap<>();
        param.put("keyword",keyword);
        // offset reuses page, so a search sent after two load-mores asks for page 3 of the
        // results.
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        newhttpPost(200, "https://api.app.example/app-web/api/v1/learnSkill/searchParticipantsByFilter.action", param, true);
    }

    @Override
    public void searchData(String text) {
        getSearch(text);
    }
}
