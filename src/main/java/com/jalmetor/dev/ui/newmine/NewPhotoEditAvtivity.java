/*
 * Manages the user's photo album as a four-column grid that loads pages of 20 through a Presenter.
 * The Presenter calls back into showPhoto, showMorePhoto, showDeletePhoto, showAddPhoto or faild.
 * Adding a photo works in stages. The image selector returns local paths, Luban compresses them on
 * an IO thread, and their metadata is sent with addPhoto. The server's entries are then paired by
 * index with the selected paths and handed to OssTransfer for upload. The shared list backs the
 * adapter, and any change is followed by notifyDataSetChanged. After a delete or add, a PhotoEvent
 * is posted to other subscribers, and an OssUploadedEvent refreshes the grid.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.MyRecyclerViewAdapter;
import com.jalmetor.dev.adapter.RecycleViewHolder;
import com.jalmetor.dev.bean.UploadImg;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.OssUploadedEvent;
import com.jalmetor.dev.services.OssTransfer;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.newmine.mvp.NewPhotoModel;
import com.jalmetor.dev.ui.newmine.mvp.PhotoEvent;
import com.jalmetor.dev.ui.newmine.mvp.PhotoView;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;
import com.nereo.multi_image_selector.MultiImageSelectorActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import top.zibin.luban.Luban;

public class NewPhotoEditAvtivity extends BaseActivity implements PhotoView, PullToRefreshListener, View.OnClickListener {
    /**
     * Attached in initView and detached in onDestroy.
     */
    private Presenter mPresenter;
    private TextView tv_addphoto;
    private PullToRefreshRecyclerView mRecycleView;
    private MyRecyclerViewAdapter<NewPhotoModel.PhotoInfo> myRecyclerViewAdapter;
    /**
     * Backing list of the adapter; add and delete results change it in place.
     */
    private List<NewPhotoModel.PhotoInfo> list = new ArrayList<>();
    /**
     * Page number of the next request; it starts at 1 and grows by one on each load-more.
     */
    private int page = 1;
    protected final int TAKE_PHOTO_IMG = 0x03E8;
    /**
     * Paths picked in the selector, kept so showAddPhoto can match each returned entry to its
     * local file.
     */
    private List<String> photourl;
    /**
     * Drawn once in initView and passed with every upload this screen starts.
     */
    private int rdm;
    /**
     * Row chosen in the delete dialog; showDeletePhoto reads it after the server replies.
     */
    private int position;

    /**
     * Called after an upload finishes, so thumbnails whose files were still uploading get loaded
     * again.
     */
    public void onEventMainThread(OssUploadedEvent ossUploadedEvent) {
        myRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Events.register(this);
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_newphotoedit;
    }

    @Override
    public void initView() {
        Random random = new Random();
        rdm = random.nextInt();
        mPresenter = new Presenter();
        mPresenter.attach(this);
        tv_addphoto = (TextView) findViewById(R.id.tv_addphoto);
        mRecycleView = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        myRecyclerViewAdapter = new MyRecyclerViewAdapter<NewPhotoModel.PhotoInfo>(this, R.layout.item_newminemyphotoedit, list) {
            @Override
            public void convert(final RecycleViewHolder holder, final NewPhotoModel.PhotoInfo s) {
                // The query string asks the image service for a webp at quality 60 resized to fit
                // 150×150, which keeps grid thumbnails small.
                ImageLoaderUtils.display(NewPhotoEditAvtivity.this, (ImageView) holder.getView(R.id.img_photo), s.getClientFileUrl() + "?x-oss-process=image/format,webp/quality,q_60/resize,m_mfit,h_150,w_150");
                holder.getView(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CommonDialog commonDialog = new CommonDialog(NewPhotoEditAvtivity.this, "提示", "是否删除该照片", "确定", "取消");
                        commonDialog.show();
                        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                commonDialog.dismiss();
                                // The row is stored before the request because showDeletePhoto
                                // only gets the response body and must know which entry to remove.
                                position = holder.getPosition();
                                mPresenter.deletePhoto(AppContext.getInstance().getUserInfo().getUserId(), s.getAttachmentId());
                            }

                            @Override
                            public void doCancel() {
                                commonDialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        mRecycleView.setAdapter(myRecyclerViewAdapter);
        // Pull-to-refresh is turned off, so onRefresh is not triggered; only load-more fetches
        // further pages.
        mRecycleView.setPullRefreshEnabled(false);
        mRecycleView.setLoadingMoreEnabled(true);
        mRecycleView.displayLastRefreshTime(true);
        mRecycleView.setPullToRefreshListener(this);
        // The first page (page 1, 20 items) is loaded as soon as the view is built.
        mPresenter.getPhoto(AppContext.getInstance().getUserInfo().getUserId(), 20, page);

    }

    @Override
    public void initValue() {

    }

    @Override
    public void bindListener() {
        tv_addphoto.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {

    }

    @Override
    public <T> void onFailed(int requestCode, T errorMsg) {

    }

    @Override
    public void faild() {
        ToastUtil.showShortToast("操作失败");
    }

    @Override
    public void showPhoto(NewPhotoModel responseBody) {
        // Entries are appended, not replaced, so this and showMorePhoto both extend the same list.
        list.addAll(responseBody.getData());
        myRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMorePhoto(NewPhotoModel responseBody) {
        list.addAll(responseBody.getData());
        myRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeletePhoto(ResponseBody responseBody) {
        // Removes the entry recorded by the delete confirmation, then tells other screens the
        // album changed.
        list.remove(position - 1);
        myRecyclerViewAdapter.notifyDataSetChanged();
        Events.post(new PhotoEvent());
    }

    @Override
    public void showAddPhoto(NewPhotoModel responseBody) {
        int i = 0;
        // The i-th returned entry is paired with the i-th selected path. This assumes the server
        // returns entries in the same order and count as the submitted images.
        for (NewPhotoModel.PhotoInfo photo : responseBody.getData()
                ) {
            OssTransfer.getInstance().upload(photourl.get(i), rdm, 1, photo.getUploadFileUrl());
            i++;
        }
        ToastUtil.showShortToast("上传相册成功");
        if (list == null) {
            list = new ArrayList<>();
        }
        // New entries go to the front, so the latest uploads appear first, before their uploads
        // finish.
        list.addAll(0, responseBody.getData());
        myRecyclerViewAdapter.notifyDataSetChanged();
        Events.post(new PhotoEvent());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the loading indicator is cleared right away
        // rather than when the data arrives.
        page += 1;
        mPresenter.getPhoto(AppContext.getInstance().getUserInfo().getUserId(), 20, page);
        mRecycleView.setLoadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addphoto:
                // The result comes back to onActivityResult under TAKE_PHOTO_IMG.
                startActivityForResult(new Intent(this, MultiImageSelectorActivity.class), TAKE_PHOTO_IMG);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_IMG) {
                // The selector returns the chosen paths under "select_result"; photourl keeps them
                // for showAddPhoto.
                List<String> pictrue = data.getStringArrayListExtra("select_result");
                photourl = pictrue;
                //压缩图片并上传服务器
                Flowable.just(pictrue)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<File>>() {
                            @Override
                            public List<File> apply(List<String> list) throws Exception {
                                // Luban's get() compresses synchronously, which is why this map
                                // runs on the IO scheduler.
                                return Luban.with(NewPhotoEditAvtivity.this).load(list).get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(List<File> files) throws Exception {
                                List<UploadImg> imgList = new ArrayList<>();
                                for (File file : files) {
                                    UploadImg ui = new UploadImg();
                                    // Each image is sent with fileType "0", an empty fileUrl, and
                                    // its file extension as fileThumb. For example,
                                    // "/cache/a1.jpg" gives "jpg"; a path with no dot gives the
                                    // whole path, since lastIndexOf returns -1.
                                    ui.setFileType("0");
                                    ui.setFileUrl("");
                                    String path = file.getAbsolutePath();
                                    if (!Tool.isEmpty(path)) {
                                        ui.setFileThumb(path.substring(path.lastIndexOf(".") + 1));
                                    } else {
                                        ui.setFileThumb("");
                                    }
                                    imgList.add(ui);
                                }
                                // The metadata list is sent as one JSON array string.
                                mPresenter.addPhoto(AppContext.getInstance().getUserInfo().getUserId(), JSONArray.toJSONString(imgList));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failure in compression or in building the request shows the
                                // generic failure toast.
                                faild();
                            }
                        });
            }
        }
    }
}
