/*
 * Shows another user's photos in a four-column grid, loaded through the Presenter in pages of 20,
 * and opens a full-screen pager when a photo is tapped. onViewCreated builds the grid and asks for
 * page 1. The Presenter's replies reach showPhoto or showMorePhoto, and both append to the shared
 * list that the adapter draws from. Scrolling to the end raises page and asks again, while a
 * PhotoEvent clears the list and starts over from page 1. Pull-to-refresh is switched off, so
 * onRefresh has no work to do.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.MyRecyclerViewAdapter;
import com.jalmetor.dev.adapter.RecycleViewHolder;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.newmine.mvp.NewPhotoModel;
import com.jalmetor.dev.ui.newmine.mvp.PhotoEvent;
import com.jalmetor.dev.ui.newmine.mvp.PhotoView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class InfoGalleryFragment extends Fragment implements PhotoView, PullToRefreshListener {

    private PullToRefreshRecyclerView mRecycleView;
    /**
     * Id of the user whose album is loaded, read from the "otherId" argument in onCreate;
     * getArguments() is used directly, so the fragment has to be created with arguments.
     */
    private int otherId;
    private MyRecyclerViewAdapter<NewPhotoModel.PhotoInfo> myRecyclerViewAdapter;
    /**
     * Backing list for the adapter; each page is appended here, and the tap handler rebuilds the
     * pager's list from it.
     */
    private List<NewPhotoModel.PhotoInfo> list = new ArrayList<>();
    private Presenter mPresenter;
    /**
     * One-based number of the last page requested; onLoadMore increments it and a PhotoEvent
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Reused on each tap: it is cleared and then refilled with one AttachmentListDTO per loaded
     * photo before the pager is started.
     */
    private List<AttachmentListDTO> photolist = new ArrayList<>();
    private ImageView img_emptyphone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new Presenter();
        // Attached before any getPhoto call so that replies have a view to reach; onDestroy
        // detaches it.
        mPresenter.attach(this);
        otherId = getArguments().getInt("otherId");
        // Registered from onCreate to onDestroy, so a PhotoEvent can arrive before onViewCreated
        // has built the adapter, which is why the event handler checks the adapter for null.
        Events.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_gallery,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_emptyphone = (ImageView) view.findViewById(R.id.img_emptyphone);
        mRecycleView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(),4));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        myRecyclerViewAdapter = new MyRecyclerViewAdapter<NewPhotoModel.PhotoInfo>(getActivity(), R.layout.item_newminemyphoto, list) {
            @Override
            public void convert(final RecycleViewHolder holder, NewPhotoModel.PhotoInfo s) {
                // The query string asks for a webp copy at quality 60, resized to fit 150 by 150,
                // which keeps grid thumbnails small.
                ImageLoaderUtils.display(InfoGalleryFragment.this.getContext(), (ImageView) holder.getView(R.id.img_photo), s.getClientFileUrl()+"?x-oss-process=image/format,webp/quality,q_60/resize,m_mfit,h_150,w_150");
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The pager receives every loaded photo, not just the tapped one, so
                        // swiping moves through the whole album. The start index is the holder
                        // position minus one, so the item at position 3 opens at index 2.
                        photolist.clear();
                        for (int i = 0; i < list.size(); i++) {
                            AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                            attachmentListDTO.setClientFileUrl(list.get(i).getClientFileUrl());
                            photolist.add(attachmentListDTO);
                        }
                        startActivity(new Intent(getActivity(), ImagePagerActivity.class).putParcelableArrayListExtra("imageDates", (ArrayList) photolist).putExtra("index", holder.getPosition()-1));
                    }
                });
            }
        };
        mRecycleView.setAdapter(myRecyclerViewAdapter);
        // Only load-more is enabled; pulling down does nothing, which matches the empty onRefresh.
        mRecycleView.setPullRefreshEnabled(false);
        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.displayLastRefreshTime(true);
        mRecycleView.setPullToRefreshListener(this);
        mPresenter.getPhoto(otherId,20,page);
    }



    @Override
    public void faild() {
        ToastUtil.showShortToast("获取相册失败");
    }

    @Override
    public void showPhoto(NewPhotoModel responseBody) {
        list.addAll(responseBody.getData());
        // The check runs after appending, so the empty image shows only when nothing at all has
        // been loaded. In that branch the adapter is not notified.
        if(list.size()==0){
            mRecycleView.setVisibility(View.GONE);
            img_emptyphone.setVisibility(View.VISIBLE);
        }else{
            mRecycleView.setVisibility(View.VISIBLE);
            img_emptyphone.setVisibility(View.GONE);
            myRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMorePhoto(NewPhotoModel responseBody) {
        // There is no empty-state check here; an empty later page leaves the grid as it was.
        list.addAll(responseBody.getData());
        myRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeletePhoto(ResponseBody responseBody) {

    }

    @Override
    public void showAddPhoto(NewPhotoModel responseBody) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if(mPresenter!=null){
            mPresenter.detach();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the next page of 20, then marks load-more finished at once rather than when
        // showMorePhoto runs.
        page++;
        mPresenter.getPhoto(otherId,20,page);
        mRecycleView.setLoadMoreComplete();
    }

    public void onEventMainThread(PhotoEvent photoEvent) {
        // Clearing and notifying first empties the grid right away, so old photos do not stay on
        // screen while page 1 reloads.
        list.clear();
        if (myRecyclerViewAdapter != null) {
            myRecyclerViewAdapter.notifyDataSetChanged();
        }
        page = 1;
        mPresenter.getPhoto(otherId,20,1);
    }
}
