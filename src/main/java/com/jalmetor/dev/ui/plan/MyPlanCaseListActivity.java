/*
 * Shows the current user's plan cases in a pull-to-refresh list, 20 per page, and lets the user
 * open, delete, refresh, edit, or switch open and closed each row. Requests go through httpPost
 * with an action code from 100 to 400, and onSuccess and onFailed switch on that same code to
 * handle the reply. List state lives in showList, which the adapter reads directly. The page
 * counter goes up on each pull-up and back down when a page request fails. Screens started for
 * result with request code 100 send the list back to page 1 when they finish with RESULT_OK.
 */
package com.jalmetor.dev.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.PlanCaseEntity;
import com.jalmetor.dev.bean.PlanIntroduceEntity;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的方案
 */
public class MyPlanCaseListActivity extends BaseActivity {

    private RelativeLayout         layoutEmpty;
    /**
     * The adapter reads this list by reference, so rows change by clearing or adding here and then
     * calling notifyDataSetChanged.
     */
    private List<PlanCaseEntity>   showList = new ArrayList<>();
    /**
     * Set only from a page 1 reply; while it is null the title button opens the add screen instead
     * of the detail screen.
     */
    private PlanIntroduceEntity    planIntroduceEntity;
    private PullToRefreshListView  mPullRefreshListView;
    private CommonAdapter<PlanCaseEntity> showAdapter;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_myplancaselist;
    }

    @Override
    public void initView() {
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

        // Must run before downRefreshData, which calls notifyDataSetChanged on showAdapter and
        // would hit a null adapter if the list were not set up yet.
        initPullListView();

        downRefreshData(true);
    }

    @Override
    public void bindListener() {
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {//发布案例
            public void onClick(View v) {
                // Request code 100 makes onActivityResult reload the list when the publish screen
                // returns RESULT_OK.
                startActivityForResult(new Intent(MyPlanCaseListActivity.this, PublishPlanCaseActivity.class), 100);
            }
        });

        findViewById(R.id.right_txt_title).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The detail screen needs the introduction from a page 1 reply; without it the
                // user goes to AddPlotterActivity with flag 0, and its OK result reloads the list.
                if (planIntroduceEntity != null) {
                    Intent plotIntent = new Intent(MyPlanCaseListActivity.this, PlotterDetailActivity.class);
                    plotIntent.putExtra("loadUrl", planIntroduceEntity.getLoadUrl());
                    plotIntent.putExtra("shareUrl", planIntroduceEntity.getShareUrl());
                    plotIntent.putExtra("shareImg", planIntroduceEntity.getShareImg());
                    plotIntent.putExtra("shareContent", planIntroduceEntity.getShareContent());
                    plotIntent.putExtra("shareTitle", planIntroduceEntity.getShareTitle());
                    plotIntent.putExtra("userId", AppContext.getInstance().getUserInfo().getId());
                    startActivity(plotIntent);
                } else {
                    startActivityForResult(new Intent(MyPlanCaseListActivity.this, AddPlotterActivity.class).putExtra("flag", 0), 100);
                }
            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    public <T> void onSuccess(int action, T t) {
        // Every action code handled here treats the reply as a ReqBase.
        ReqBase resp = (ReqBase) t;
        LogUtil.e("hl", "==planList==>" + resp.getBody().toString());

        switch (action) {
            case 100://查询
                // Rows are added only when data is present and its text is longer than two
                // characters, so an empty array written as [] adds nothing. New rows are appended,
                // which lets pull-up pages grow the list, while a pull-down has already cleared
                // it.
                if (!Tool.isEmpty(resp.getBody().get("data")) && resp.getBody().get("data").toString().length() > 2) {
                    try {
                        List<PlanCaseEntity> caseList = (List<PlanCaseEntity>) JsonUtil.jsonToList(resp.getBody().get("data").toString(), new TypeToken<List<PlanCaseEntity>>() { }.getType());
                        showList.addAll(caseList);
                    } catch (Exception e) {
                        LogUtil.d("error:", e.getMessage());
                    }
                }
                // The empty layout follows showList: it shows when page 1 brought no rows and
                // stays hidden once any page has added some.
                layoutEmpty.setVisibility(!Tool.isEmpty(showList) ? View.GONE : View.VISIBLE);

                showAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();

                // Read only on page 1, so loading later pages keeps the introduction found by the
                // first one.
                if (page == 1 && !Tool.isEmpty(resp.getBody().get("planIntroduce")) && resp.getBody().get("planIntroduce").toString().length() > 2) {
                    planIntroduceEntity = (PlanIntroduceEntity) JsonUtil.jsonToObj(PlanIntroduceEntity.class, resp.getBody().get("planIntroduce").toString());
                }
                break;
            case 200://删除
                ToastUtil.showShortToast("操作成功");
                // Delete and refresh reload from page 1 without the dialog so the list matches the
                // server.
                downRefreshData(false);
                break;
            case 300://刷新
                ToastUtil.showShortToast("刷新成功");
                downRefreshData(false);
                break;
            // Open and close need no reload because the row's openFlag was already flipped locally
            // when it was clicked.
            case 400://开启或关闭
                ToastUtil.showShortToast("操作成功");
                break;
        }
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public <T> void onFailed(int action, T t) {
        // Undoes the page + 1 step so the next pull-up asks for the same page again; for example,
        // a failed page 3 sets page back to 2, while a failed page 1 stays 1.
        if (action == 100 && page > 1)
            page--;
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
        switch (action) {
            case 100://查询
            case 200://删除
            case 300://刷新
            case 400:
                ReqBase resp = (ReqBase) t;
                // Without a header there is no message to show, so the failure passes silently.
                if (resp == null || resp.getHeader() == null) {
                    return;
                }
                // Shows the server's retMessage in a one-button dialog, and both of its callbacks
                // only dismiss it.
                final CommonDialog commonDialog = new CommonDialog(MyPlanCaseListActivity.this, "提示", resp.getHeader().getRetMessage(), "确定");
                commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

                    public void doConfirm() {
                        commonDialog.dismiss();
                    }

                    public void doCancel() {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
        }
    }

    /**
     * 刷新控件
     */
    private void initPullListView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH lets a pull-down reload from page 1 and a pull-up fetch the next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downRefreshData(true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                upRefreshData();
            }
        });
        showAdapter = new CommonAdapter<PlanCaseEntity>(this, R.layout.itme_plat, showList) {

            @Override
            public void convert(ViewHolder holder, final PlanCaseEntity t) {
                LinearLayout layout_open =(LinearLayout) holder.getView(R.id.layout_open);
                TextView tv_open = (TextView) holder.getView(R.id.tv_open);
                ImageView iv_openflag=(ImageView) holder.getView(R.id.iv_openflag);
                // The position is captured when the row is bound, so the toggle below flips the
                // item at that index of showList.
                final int position = holder.getPosition();
                // An openFlag of 0 shows the close label and icon; any other value shows the open
                // ones.
                if(t.getOpenFlag() == 0){
                    tv_open.setText("关闭");
                    iv_openflag.setBackgroundResource(R.drawable.icon_close);
                } else {
                    tv_open.setText("开启");
                    iv_openflag.setBackgroundResource(R.drawable.findplan_open);
                }
                ImageLoaderUtils.displayTransRound(MyPlanCaseListActivity.this, (ImageView) holder.getView(R.id.iv_picture), t.getShareImg(), 2);
                holder.setText(R.id.tv_planTitle, t.getTitle());
                holder.setText(R.id.tv_casetype, "案例类型：" + t.getCaseTypeName());
                holder.setText(R.id.tv_caseshop, "案例店铺：" + t.getShopTypeName());

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {//案例详情
                    public void onClick(View v) {
                        startActivity(new Intent(MyPlanCaseListActivity.this, PlotDetailActivity.class)
                                .putExtra("shareTitle", t.getShareTitle())
                                .putExtra("shareContent", t.getShareContent())
                                .putExtra("shareImg", t.getShareImg())
                                .putExtra("shareUrl", t.getShareUrl())
                                .putExtra("loadUrl", t.getLoadUrl())
                                .putExtra("userId", t.getUserId()));
                    }
                });

                holder.getView(R.id.layout_delete).setOnClickListener(new View.OnClickListener() {//删除案例
                    public void onClick(View v) {
                        final CommonDialog commonDialog = new CommonDialog(MyPlanCaseListActivity.this, "提示", "确定删除该案例？", "确定", "取消");
                        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

                            public void doConfirm() {
                                commonDialog.dismiss();
                                // The delete request is sent only after the user confirms in the
                                // dialog.
                                Delete(t.getId());
                            }

                            public void doCancel() {
                                commonDialog.dismiss();
                            }
                        });
                        commonDialog.show();
                    }
                });
                //刷新方案
                holder.getView(R.id.layout_refresh).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Update(t.getId());
                    }
                });

                holder.getView(R.id.layout_edit).setOnClickListener(new View.OnClickListener() {//编辑案例
                    public void onClick(View v) {
                        // A showFlag of 0 blocks editing and shows the item's alertMsg; otherwise
                        // the publish screen opens in edit mode with flag 1 and this case's id as
                        // sourceId.
                        if (t.getShowFlag() == 0) {
                            ToastUtil.showShortToast(t.getAlertMsg());
                        } else {
                            startActivityForResult(new Intent(MyPlanCaseListActivity.this, PublishPlanCaseActivity.class).putExtra("flag", 1).putExtra("sourceId", t.getId()), 100);
                        }
                    }
                });
                //是否关闭
                layout_open.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Sends the opposite of the current openFlag and flips the stored value at
                        // once, before the server answers, so the row redraws with the new label;
                        // for example, a row at 0 sends 1 and then shows the open state.
                        if (t.getOpenFlag() == 0) {
                            Isopen(t.getId(), 1);
                            showList.get(position).setOpenFlag(1);
                            notifyDataSetChanged();
                        } else {
                            Isopen(t.getId(), 0);
                            showList.get(position).setOpenFlag(0);
                            notifyDataSetChanged();
                        }

                    }
                });
            }
        };
        mPullRefreshListView.setAdapter(showAdapter);
    }

    /**
     * 上拉加载
     */
    protected void upRefreshData() {
        // The page goes up before the request; onFailed steps it back if that request fails.
        page = page + 1;
        GetData(true);
    }

    /**
     * 下拉刷新
     */
    protected void downRefreshData(boolean showDialog) {
        // Clearing and notifying before the request empties the view at once, so rows from older
        // pages do not stay on screen while page 1 loads.
        showList.clear();
        showAdapter.notifyDataSetChanged();
        page = 1;
        GetData(showDialog);
    }

    /**
     * 案例列表请求
     */
    public void GetData(boolean showDialog) {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        map.put("page", page);
        // pageNum is sent as a fixed 20 on every request, while page changes with the pull
        // gestures.
        map.put("pageNum", 20);

        // Action 100 brings the reply back to the query branch of onSuccess and lets onFailed step
        // page back.
        req.setHeader(new ReqHead("500007"));
        req.setBody(JsonUtil.Map2JsonObj(map));
        httpPost(100, "apiPlan.action", req, showDialog);
    }

    /**
     * 删除
     */
    public void Delete(int id) {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        // Delete, Update and Isopen share header 500010 and differ only in flag (1, 2 or 3) and in
        // the openFlag they send; delete and refresh always send openFlag 0.
        map.put("flag", 1);
        map.put("openFlag", 0);
        map.put("id", id);

        req.setHeader(new ReqHead("500010"));
        req.setBody(JsonUtil.Map2JsonObj(map));
        httpPost(200, "apiPlan.action", req);
    }

    /**
     * 刷新
     */
    public void Update(int id) {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        map.put("flag", 2);
        map.put("openFlag", 0);
        map.put("id", id);

        req.setHeader(new ReqHead("500010"));
        req.setBody(JsonUtil.Map2JsonObj(map));
        httpPost(300, "apiPlan.action", req);
    }

    /**
     * 关闭或开启该方案
     */
    public void Isopen(int id, int isOpen) {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUserId());
        map.put("flag", 3);
        map.put("openFlag", isOpen);//0关闭，1开启
        map.put("id", id);

        req.setHeader(new ReqHead("500010"));
        req.setBody(JsonUtil.Map2JsonObj(map));
        httpPost(400, "apiPlan.action", req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is used for results, so the publish, edit or add screen finishing
        // with RESULT_OK reloads the list with showDialog true.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            downRefreshData(true);
        }
    }

}
