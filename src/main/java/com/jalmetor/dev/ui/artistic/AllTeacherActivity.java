/*
 * Shows participant posts in a two-column staggered list that loads more pages as the user
 * scrolls, filtered by a type chosen from a popup and sent with the device location. All setup and
 * the first two requests happen in initView; initValue is empty. Request 200 fetches the types and
 * builds the popup, and request 100 fetches a page that onSuccess appends. onFailed steps the page
 * back after a failed 100. Each cell sizes its image to keep the item's aspect ratio, and for
 * items whose file type is not 0 it loads the file URL with an added query and shows a play
 * marker.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.adapter.MyRecyclerViewAdapter;
import com.jalmetor.dev.adapter.RecycleViewHolder;
import com.jalmetor.dev.bean.AllEventTypeBean;
import com.jalmetor.dev.bean.EventFindCongyezheBean;
import com.jalmetor.dev.bean.PopupData;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.NewPopupwindows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllTeacherActivity extends BaseActivity implements PullToRefreshListener, View.OnClickListener {
    private PullToRefreshRecyclerView pullToRefreshRV;
    private MyRecyclerViewAdapter<EventFindCongyezheBean> myRecyclerViewAdapter;
    private TextView tv_teachertype;
    private ImageView img_search;
    private LinearLayout lin_back;
    private ImageView img_back;
    private CommonAdapter<AllEventTypeBean> commonAdapterType;
    /**
     * Rows shown by the recycler adapter. Pages are appended to it, and it is cleared when a type
     * is chosen.
     */
    private List<EventFindCongyezheBean> list = new ArrayList();
    /**
     * Longitude and latitude are read once, when the activity object is created, and sent
     * unchanged with every page request. A later location change does not reach this screen.
     */
    private String longitude = MyApplication.getLongitudeStr();
    private String latitude = MyApplication.getLaitudeStr();
    private List<AllEventTypeBean> listtype = new ArrayList();
    /**
     * Labels kept index for index with listtype, so the index chosen in the popup picks the
     * matching type id.
     */
    private List<PopupData> listpop = new ArrayList();
    private NewPopupwindows newPopupwindows;
    /**
     * Type id for page requests. It is 0 until the popup sets it.
     */
    private int type = 0;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_allteacher;
    }

    @Override
    public void initView() {
        img_search = (ImageView) findViewById(R.id.img_search);
        tv_teachertype = (TextView) findViewById(R.id.tv_teachertype);
        img_back = (ImageView) findViewById(R.id.img_back);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        pullToRefreshRV = (PullToRefreshRecyclerView) findViewById(R.id.pullToRefreshRV);
        myRecyclerViewAdapter = new MyRecyclerViewAdapter<EventFindCongyezheBean>(this, R.layout.item_allteacher, list) {
            @Override
            public void convert(RecycleViewHolder holder, final EventFindCongyezheBean s) {
                // Each column is half the window width, and the image height keeps the item's
                // aspect ratio: with a 1080 px window, a column is 540, and a 600x800 item gets
                // 540*800/600 = 720 px. Integer division truncates, and a width of 0 falls back to
                // wrap_content.
                int width = ScreenUtil.getWindowWidth(AllTeacherActivity.this) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, s.getWidth() > 0 ? width * s.getHeight() / s.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT);
                ImageView img_pic = holder.getView(R.id.img_pic);
                img_pic.setLayoutParams(params);
                // The play marker is shown or hidden per item on every bind, so a reused cell
                // never keeps the previous item's state.
                ImageView img_vedio = holder.getView(R.id.img_vedio);
                // File type 0 loads the URL as an image. Any other value appends a query carrying
                // the item's own width and height and shows the marker.
                if (s.getFileType() == 0) {
                    ImageLoaderUtils.display(AllTeacherActivity.this, img_pic, s.getClientFileUrl());
                    img_vedio.setVisibility(View.GONE);
                } else {
                    ImageLoaderUtils.display(AllTeacherActivity.this, img_pic, s.getClientFileUrl() + "?vframe/jpg/offset/2/w/" + s.getWidth() + "/h/" + s.getHeight());
                    img_vedio.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_nickname, s.getNickName());
                holder.setText(R.id.tv_diatance, s.getKmDistance());
                ImageView img_head = holder.getView(R.id.img_head);
                // The avatar is loaded through the round variant of the image loader.
                ImageLoaderUtils.displayRound(AllTeacherActivity.this, img_head, s.getClientThumbHeadPicUrl());

                // A tap only shows a fixed short toast; it opens no other screen.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShortToast("跳视频");
                    }
                });
            }
        };
        // Two vertical columns. The staggered layout lets cells of different image heights pack
        // without gaps.
        pullToRefreshRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        pullToRefreshRV.setAdapter(myRecyclerViewAdapter);
        pullToRefreshRV.setItemAnimator(new DefaultItemAnimator());
        // Pull-down refresh is off and load-more is on, so onRefresh stays empty and only
        // onLoadMore fetches data.
        pullToRefreshRV.setPullRefreshEnabled(false);
        pullToRefreshRV.setLoadingMoreEnabled(true);
        pullToRefreshRV.displayLastRefreshTime(true);
        pullToRefreshRV.setPullToRefreshListener(this);
        // Both requests start here because initValue is empty. The popup is built only when the
        // reply to 200 arrives.
        getType();
        getData(type);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and restored in onFailed, so a failed page is
        // asked for again.
        page++;
        getData(type);
        // The load-more indicator is ended right after the request is sent, not when the reply
        // arrives, so rows can still appear after it disappears.
        pullToRefreshRV.setLoadMoreComplete();
    }

    @Override
    public void initValue() {

    }

    @Override
    public void bindListener() {
        lin_back.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_teachertype.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        // The reply's data is re-serialized to JSON and parsed into the bean list that matches the
        // request code.
        ReqRSTFulBase req = (ReqRSTFulBase) arg0;
        switch (requestCode) {
            case 100:
                List<EventFindCongyezheBean> listdata = (List<EventFindCongyezheBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFindCongyezheBean>>() {
                }.getType());
                // Appended to the rows already shown. No indicator is stopped here, because
                // onLoadMore already ended it.
                list.addAll(listdata);
                myRecyclerViewAdapter.notifyDataSetChanged();
                break;
            case 200:
                listtype = (List<AllEventTypeBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<AllEventTypeBean>>() {
                }.getType());
                // Each label is the type name plus a fixed suffix, in listtype order.
                for (int i = 0; i < listtype.size(); i++) {
                    listpop.add(new PopupData(listtype.get(i).getTypeName() + "作品", 0));
                }
                newPopupwindows = new NewPopupwindows(this, listpop, new NewPopupwindows.popwindowListener() {
                    @Override
                    public void doChoose(int selIndex) {
                        tv_teachertype.setText(listpop.get(selIndex).getName());
                        list.clear();
                        // The adapter is told about the cleared list at once, so old cells vanish
                        // before the new type's first page arrives.
                        myRecyclerViewAdapter.notifyDataSetChanged();
                        // Pages restart at 1 for the newly chosen type.
                        page = 1;
                        type = listtype.get(selIndex).getTypeId();
                        getData(type);
                    }
                }, 0);
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
        if (requestCode == 100) {
            // Only the page is rolled back. For example, a failed request for page 4 leaves page
            // at 3, so the next load-more asks for 4 again.
            page--;
        }
    }

    /**
     * One page of participants, with type, the page counter as offset, 20 per page, and the
     * location captured at creation, sent under code 100.
     */
    public void getData(int type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "" + type);
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        newhttpPost(100, "https://api.service.example/app-web/api/v1/learnSkill/findAllParticipants.action", param, true);
    }

    /**
     * Types request under code 200, shared in form with the other list screens. Its only parameter
     * is an empty key with an empty value.
     */
    public void getType() {
        HashMap<String, String> param = new HashMap<>();
        param.put("", "");
        newhttpPost(200, "https://api.service.example/app-web/api/v1/learnSkill/fetchMatchTypes.action", param, true);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lin_back:
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                // Same action as the other list screens with this screen's number value. It then
                // opens the first-page screen at index 1 and finishes.
                sendBroadcast(new Intent("android.com.jalmetor.dev.action.artistic.eventfindsearch").putExtra("number", 0));
                startActivity(new Intent(this, EventFirstPageActivity.class).putExtra("index", 1));
                finish();
                break;
            case R.id.tv_teachertype:
                // The popup shows only after the types have arrived, anchored to the tapped label.
                // Earlier taps do nothing.
                if (newPopupwindows != null) {
                    newPopupwindows.show(v);
                }
                break;

        }
    }
}
