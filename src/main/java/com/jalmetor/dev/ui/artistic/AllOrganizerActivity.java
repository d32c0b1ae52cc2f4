/*
 * Lists organizers in a grid that loads more pages as the user pulls up, filtered by a type chosen
 * from a popup. initView only finds the header views; initValue finds the grid, wires paging and
 * the adapter, and then sends request 200 for the types and request 100 for the first page.
 * onSuccess switches on the code: 100 appends a page, and 200 rebuilds the popup labels from the
 * types. onFailed steps the page back after a failed 100. The type field plus the inherited page
 * counter are the query state that getData reads on every request.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.AllEventTypeBean;
import com.jalmetor.dev.bean.EventFindOrganizerBean;
import com.jalmetor.dev.bean.PopupData;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.NewPopupwindows;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllOrganizerActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_back;
    private ImageView img_back;
    private TextView tv_organizertype;
    private ImageView img_search;
    private PullToRefreshGridView pull_refresh_grid;
    private CommonAdapter<EventFindOrganizerBean> commonAdapter;
    private CommonAdapter<AllEventTypeBean> commonAdapterType;
    /**
     * Grid rows. Successful pages are appended to this list, and it is cleared only when a type is
     * chosen.
     */
    private List<EventFindOrganizerBean> list = new ArrayList();
    private List<AllEventTypeBean> listtype = new ArrayList();
    /**
     * Labels kept index for index with listtype, so a popup index maps straight to a type id.
     */
    private List<PopupData> listpop = new ArrayList();
    private NewPopupwindows newPopupwindows;
    /**
     * Type id sent with each organizer request. It starts at 0.
     */
    private int type = 0;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_allorginizer;
    }

    @Override
    public void initView() {
        img_search = (ImageView) findViewById(R.id.img_search);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_organizertype = (TextView) findViewById(R.id.tv_organizertype);


    }

    @Override
    public void initValue() {
        pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        // Pull-up only, so rows arrive by paging forward, and the empty pull-down callback does
        // nothing.
        pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request and is restored on failure, so a
                // failed page is requested again on the next pull.
                page++;
                getData(type);

            }
        });
        // Binds each organizer's image, name, last match date and a fixed caption. Tapping the
        // cell opens EventOrganizerDetail with its page url and id.
        commonAdapter = new CommonAdapter<EventFindOrganizerBean>(this, R.layout.item_allorganizer, list) {
            @Override
            public void convert(ViewHolder viewHolder, final EventFindOrganizerBean t) {
                ImageView img_pic = viewHolder.getView(R.id.img_pic);
                ImageLoaderUtils.display(AllOrganizerActivity.this, img_pic, t.getClientFileUrl());
                viewHolder.setText(R.id.tv_eventname, t.getName());
                viewHolder.setText(R.id.tv_time, t.getLastMatchDate());
                viewHolder.setText(R.id.tv_con, "最新活动:");
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AllOrganizerActivity.this, EventOrganizerDetail.class)
                                .putExtra("url", t.getPageUrl())
                                .putExtra("orgId", t.getId() + ""));
                    }
                });


            }
        };
        pull_refresh_grid.setAdapter(commonAdapter);
        // The chooser popup is built when the reply to 200 arrives; until then tapping the type
        // label requests the types again.
        getType();
        getData(type);

    }

    @Override
    public void bindListener() {

        lin_back.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_organizertype.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        // The reply's data is converted back to JSON and parsed into the list type for this
        // request code.
        ReqRSTFulBase req = (ReqRSTFulBase) arg0;
        switch (requestCode) {

            case 100:
                List<EventFindOrganizerBean> listdata = (List<EventFindOrganizerBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFindOrganizerBean>>() {
                }.getType());
                // Adds the page to the rows already shown instead of replacing them.
                list.addAll(listdata);
                commonAdapter.notifyDataSetChanged();
                pull_refresh_grid.onRefreshComplete();
                break;
            case 200:
                listtype = (List<AllEventTypeBean>) JsonUtil.jsonToList(JsonUtil.objToJson(req.getData()), new TypeToken<List<AllEventTypeBean>>() {
                }.getType());
                // Cleared first because onClick can fetch the types again, and a second reply
                // would otherwise add a second copy of every label.
                listpop.clear();
                for (int i = 0; i < listtype.size(); i++) {
                    listpop.add(new PopupData(listtype.get(i).getTypeName() + "组织者", 0));
                }
                newPopupwindows = new NewPopupwindows(this, listpop, new NewPopupwindows.popwindowListener() {
                    @Override
                    public void doChoose(int selIndex) {
                        // Shows the chosen label, drops the old rows, resets page to 1, and
                        // requests the first page for the new type id.
                        tv_organizertype.setText(listpop.get(selIndex).getName());
                        list.clear();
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
            // Reverses the page++ in onPullUpToRefresh. For example, a failed page 5 leaves page
            // at 4, so the next pull asks for 5 again.
            page--;
            pull_refresh_grid.onRefreshComplete();
        }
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
                sendBroadcast(new Intent("android.com.jalmetor.dev.action.artistic.eventfindsearch").putExtra("number", 2));
                startActivity(new Intent(this, EventFirstPageActivity.class).putExtra("index", 1));
                finish();
                break;
            case R.id.tv_organizertype:
                // Before the types arrive, a tap sends the type request again and shows nothing.
                // The popup appears on a later tap, once the reply has built it.
                if (newPopupwindows == null) {
                    getType();
                    break;
                }
                // Anchored to the tapped label itself.
                newPopupwindows.show(v);
                break;

        }
    }

    /**
     * One page of organizers, with type, the page counter as offset, and 20 per page, sent under
     * code 100.
     */
    public void getData(int type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "" + type);
        param.put("offset", "" + page);
        param.put("pageNum", "20");
        newhttpPost(100, "https://api.service.example/app-web/api/v1/learnSkill/findAllOrganizers.action", param, true);
    }

    /**
     * Types request under code 200. Its only parameter is an empty key mapped to an empty value.
     */
    public void getType() {
        HashMap<String, String> param = new HashMap<>();
        param.put("", "");
        newhttpPost(200, "https://api.service.example/app-web/api/v1/learnSkill/fetchMatchTypes.action", param, true);
    }
}
