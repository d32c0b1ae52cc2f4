/*
 * Shows two pull-to-refresh lists of circle posts: one with every user's posts and one with the
 * logged-in user's own, with only one visible at a time. getAllCircle and getMyCircle fetch pages
 * of ten through DynamicDataLogic into the backing lists that the two CommonAdapters render, and
 * allPage and myPage hold the next page to ask for. Taps on the header tabs or the floating tab
 * bar switch the visible list through currentShow. A tap on a row's collect button updates the
 * row's CircleDTO and sends zanCircle a request for the circle stored in collectCircleId. The
 * title button starts picture selection, and its result opens PostCircleActivity, while a local
 * broadcast triggers a reload or a redraw.
 */
package com.jalmetor.dev.ui.fragments.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.CircleDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.DynamicDataLogic;
import com.jalmetor.dev.ui.activitys.circle.PostCircleActivity;
import com.jalmetor.dev.ui.activitys.circle.TaCircleActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.NewMyGridViewAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子
 */
public class CircleFragment extends BaseFragment implements View.OnClickListener {
    private TextView nickName;
    private PullToRefreshListView allContentListView;
    private PullToRefreshListView myContentListView;
    private RoundImageView userHead;
    /**
     * Both backing lists are cleared and refilled in place by the fetch callbacks rather than
     * replaced, because each adapter was built around this same list object and would not see a
     * new one.
     */
    private List<CircleDTO> allContentList = new ArrayList<CircleDTO>();
    private List<CircleDTO> myContentList = new ArrayList<CircleDTO>();
    private CommonAdapter<CircleDTO> allContentAdapter;
    private CommonAdapter<CircleDTO> myContentAdapter;
    /**
     * Header of the all list, inflated once in onCreateView; its views are bound in
     * initlistHeadView.
     */
    private View listHeaderView;
    /**
     * Kept in a field so onDestroyView can unregister the same instance that registerReceiver
     * registered.
     */
    private LocalReceiver localReceiver;

    /**
     * Next page number to request, not the last one loaded: each fetch passes the current value
     * and then increments it, and a pull-down or a post broadcast resets it to 1 first.
     */
    int allPage = 1;
    private int myPage = 1;

    /**
     * 0 while the all list is shown and 1 while the my list is shown; the scroll listeners check
     * it so that only the visible list drives the floating tab bar.
     */
    int currentShow = 0;

    /**
     * Tab underline views inside the all list's header; onClick toggles these together with the
     * floating bar's pair so the two tab rows always agree.
     */
    private View allLine;
    private View myLine;

    /**
     * Tab underline views inside the floating tab bar.
     */
    private View f_allLine;
    private View f_myLine;

    /**
     * Tab bar outside the lists, shown once the header's own tab row has scrolled out of sight.
     */
    LinearLayout floatTablayout;

    /**
     * 头像图片路径
     */
    private String myImagePath;

    /**
     * Scratch state for the last collect tap: the row's count view and its circle id are stored
     * here right before zanCircle runs, and zanCircle reads the id at that moment to build its
     * request.
     */
    private TextView collectNum;
    private int collectCircleId;

    /**
     * Codes that zanCircle switches on: COLLECT sends the collect request and CANCEL_COLLECT sends
     * the cancel request.
     */
    private final int COLLECT = 1;
    private final int CANCEL_COLLECT = 2;

    /**
     * Holds Objects because it can mix saved file path strings with AttachmentListDTO items from
     * the album result.
     */
    private List<Object> picPathList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its own root layout params are not applied
        // against the container.
        layout_view = inflater.inflate(R.layout.fragment_circle, null);
        listHeaderView = inflater.inflate(R.layout.view_circlehead, null, false);

        // The receiver is registered before the views exist; its handlers touch the adapters,
        // which initView creates before this method returns.
        registerReceiver();
        initView();

        // Both lists load their first page with flag 0 (replace) when the view is created. Because
        // allPage and myPage start at 1, page 1 is requested and each counter then moves to 2.
        getAllCircle(AppData.getInstance().getLoginUser().getUserId(), 0);
        getMyCircle(AppData.getInstance().getLoginUser().getUserId(), 0);

        return layout_view;
    }

    /**
     * The receiver is registered on every onCreateView and unregistered in onDestroyView.
     */
    private void registerReceiver() {
        // Listens only for the one app-local action; the receiver then tells messages apart by the
        // ACTION string extra.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so a re-created view
        // does not leave an old receiver still calling into the adapters.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroyView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        TextView rightTitle = (TextView) layout_view.findViewById(R.id.right_txt_title);
        rightTitle.setOnClickListener(this);
        // Order matters: initlistHeadView fills nickName, which createMyListHeaderView copies
        // during initListView, and onClick needs the underline fields from both the float tab and
        // the header.
        initFloatTab();
        initlistHeadView();
        initListView();
    }

    private void initFloatTab() {
        floatTablayout = (LinearLayout) layout_view.findViewById(R.id.floatTablayout);
        LinearLayout f_all_tab = (LinearLayout) floatTablayout.findViewById(R.id.f_all_tab);
        f_all_tab.setOnClickListener(this);
        LinearLayout f_my_tab = (LinearLayout) floatTablayout.findViewById(R.id.f_my_tab);
        f_my_tab.setOnClickListener(this);
        f_allLine = floatTablayout.findViewById(R.id.all_line);
        f_myLine = floatTablayout.findViewById(R.id.my_line);
    }

    /**
     * 初始化头部界面
     */
    private void initlistHeadView() {
        userHead = (RoundImageView) listHeaderView.findViewById(R.id.user_head);
        myImagePath = AppData.getInstance().getLoginUser().getHeadPicUrl();
        // An empty URL skips the image loader; any other value is handed to it with the avatar
        // display options.
        if (!"".equals(myImagePath)) {
            ImageLoader.getInstance().displayImage(myImagePath, userHead, PhotoUtils.avatarImageOptions);
        }
        userHead.setOnClickListener(this);

        nickName = (TextView) listHeaderView.findViewById(R.id.user_nickname);
        String nicknameStr = AppData.getInstance().getLoginUser().getNickName();
        // That one nickname value is shown as empty text; every other nickname is shown as it is.
        if ("游客".equals(nicknameStr)) {
            nickName.setText("");
        } else {
            nickName.setText(nicknameStr);
        }

        LinearLayout allTab = (LinearLayout) listHeaderView.findViewById(R.id.all_tab);
        allTab.setOnClickListener(this);
        LinearLayout myTab = (LinearLayout) listHeaderView.findViewById(R.id.my_tab);
        myTab.setOnClickListener(this);
        allLine = listHeaderView.findViewById(R.id.all_line);
        myLine = listHeaderView.findViewById(R.id.my_line);

    }

    /**
     * 我的列表头部
     */
    private View createMyListHeaderView() {
        // Builds a second copy of the header layout for the my list. It copies the avatar and
        // nickname already resolved for the first header and fixes its underline on the my tab.
        // Its underline views are not stored in fields, so onClick never toggles them, and it
        // relies on the fragment's onClick ids like the first header does.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_circlehead, null, false);
        RoundImageView head = (RoundImageView) header.findViewById(R.id.user_head);
        if (!"".equals(myImagePath)) {
            ImageLoader.getInstance().displayImage(myImagePath, head, PhotoUtils.avatarImageOptions);
        }
        head.setOnClickListener(this);
        ((TextView) header.findViewById(R.id.user_nickname)).setText(nickName.getText());
        header.findViewById(R.id.all_tab).setOnClickListener(this);
        header.findViewById(R.id.my_tab).setOnClickListener(this);
        // Set once and never changed, because this header is only ever seen while the my list is
        // showing.
        header.findViewById(R.id.all_line).setVisibility(View.GONE);
        header.findViewById(R.id.my_line).setVisibility(View.VISIBLE);
        return header;
    }

    /**
     * 传递图片上传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reset on every result, even a cancelled one, and a fixed leading string
        // entry always goes in first, ahead of any picture that follows.
        if(picPathList != null) {
            picPathList.clear();
            picPathList.add("buyao");
        }

        // Only request code 100 is handled, which is the code onClick uses to start
        // SelectPictureActivity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The result carries one of three shapes, tried in this order: a list of
                    // picked file paths, a list of album attachments, or a single photo path.
                    List<String> pics = data.getStringArrayListExtra("select_result");
                    List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
                    String photoPath = "";
                    if (pics != null) {
                        for (int i = 0; i < pics.size(); i++) {
                            photoPath = pics.get(i);
                            // Each picked file goes through PictureUtil.save, and the path it
                            // returns, not the original one, is what gets posted.
                            photoPath = PictureUtil.save(photoPath);
                            picPathList.add(photoPath);
                        }
                    } else if (mrrckPics != null) {
                        // Album attachments are added as they are, with no save step.
                        picPathList.addAll(mrrckPics);
                    } else {
                        // Taken when neither list extra is present; the single path is saved the
                        // same way as each path in the list case.
                        photoPath = data
                                .getStringExtra("photo_path");
                        photoPath = PictureUtil.save(photoPath);
                        picPathList.add(photoPath);
                    }

                    // Because of the leading entry added above, the list holds at least one item
                    // here. For example, two picked files give a size of 3: the leading entry plus
                    // two saved paths.
                    if(picPathList.size() > 0) {
                        Intent intent = new Intent(getActivity(), PostCircleActivity.class);
                        // The cast is needed because putExtra takes a Serializable and the field
                        // is typed as List; the value is the ArrayList created with the field.
                        intent.putExtra("picPathList", (Serializable) picPathList);
                        startActivity(intent);
                    }

                    break;

                default:
                    break;
            }
        }
        // Forwarded for every request code and result, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Last first-visible row of each list, kept so that switching tabs can restore the floating
     * bar to match the list being shown.
     */
    int all_firstVisibleItem;
    private int my_firstVisibleItem;

    /**
     * 设置列表
     */
    private void initListView() {
        allContentListView = (PullToRefreshListView) layout_view.findViewById(R.id.all_content_list);
        // The my list gets its own copy of the header, since one view cannot sit in two lists.
        allContentListView.getRefreshableView().addHeaderView(listHeaderView);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which appends the next page;
        // the label calls below set the text for each direction separately.
        allContentListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时文字
        allContentListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        allContentListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        allContentListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        allContentListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        //设置上拉时的文字
        allContentListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        allContentListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        allContentListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        allContentListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        allContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                all_firstVisibleItem = firstVisibleItem;
                // The bar appears once the first visible row index goes past 1, such as 2, and
                // hides at 0 or 1; the scroll position is still recorded when this list is hidden.
                if(currentShow == 0) {
                    floatTablayout.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
                }
            }
        });

        allContentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the call makes the request ask for page 1, and the fetch then
                // leaves allPage at 2.
                allPage = 1;
                getAllCircle(AppData.getInstance().getLoginUser().getUserId(), 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset: the current allPage is sent, so after a first load that left it at 2,
                // page 2 is appended and the counter becomes 3.
                getAllCircle(AppData.getInstance().getLoginUser().getUserId(), 1);
            }
        });

        allContentAdapter = new CommonAdapter<CircleDTO>(getActivity(), R.layout.friends_content_list_item, allContentList) {

            // Row positions that this adapter has seen collected by a tap; a tap adds the position
            // and an un-collect tap removes it by value, not by index, hence the Integer cast
            // there.
            private List<Integer> mPos = new ArrayList<Integer>();

            @Override
            public void convert(final ViewHolder viewHolder, final CircleDTO circleDTO) {
                viewHolder.setImage(R.id.head, circleDTO.getClientHeadPicUrl());
                viewHolder.setText(R.id.nickname, circleDTO.getNickName());
                viewHolder.setText(R.id.content, circleDTO.getContent());
                viewHolder.setText(R.id.location, circleDTO.getLocation());
                viewHolder.setText(R.id.time, DateTimeUtil.formatDateTime(circleDTO.getCreateDate()));
                viewHolder.setText(R.id.collect_num, "" + circleDTO.getCollectNum());

                GridView gridView = (GridView) viewHolder.getView(R.id.img_list);
                // A new grid adapter is built on every bind, since recycled rows may still hold
                // another post's attachments.
                NewMyGridViewAdapter newMyGridViewAdapter = new NewMyGridViewAdapter(getActivity(), circleDTO.getAttachmentList());
                gridView.setAdapter(newMyGridViewAdapter);

                RoundImageView headImage = (RoundImageView) viewHolder.getView(R.id.head);
                // Tapping the poster's avatar opens TaCircleActivity with that poster's user id
                // and nickname; only the all list wires this up.
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), TaCircleActivity.class);
                        i.putExtra("qUserId", circleDTO.getUserId());
                        i.putExtra("taName", circleDTO.getNickName());
                        startActivity(i);
                    }
                });

                List<CircleDTO.CollectListEntity> collectList = circleDTO.getCollectList();
                LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.collect_head_view);
                // Cleared first because a recycled row may still hold avatars from the post it
                // showed before; one 30dp round avatar is then added for each collector.
                linearLayout.removeAllViews();
                if (collectList.size() > 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < collectList.size(); i++) {
                        String imgUrl = collectList.get(i).getClientCollHeadPicUrl();
                        //添加头像
                        linearLayout.addView(getRoundHeadView(imgUrl));
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                }

                ImageView collectCheck = (ImageView) viewHolder.getView(R.id.collect_check);
                // Set to off before the checks below, because a recycled row may still show
                // another post's state; the icon then turns on whenever isCollect is "1".
                collectCheck.setImageResource(R.drawable.collect_off);
                if(mPos.contains(viewHolder.getPosition()) && "1".equals(circleDTO.getIsCollect())) {
                    collectCheck.setImageResource(R.drawable.collect_on);
                }
                if ("1".equals(circleDTO.getIsCollect())) {
                    collectCheck.setImageResource(R.drawable.collect_on);
                }

                viewHolder.getView(R.id.collect_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collecting needs a logged-in user; otherwise only the login prompt is
                        // shown and nothing changes.
                        if (MyApplication.hasLogin == 1) {
                            collectNum = (TextView) viewHolder.getView(R.id.collect_num);
                            // Stored before zanCircle runs, since zanCircle reads collectCircleId
                            // rather than taking the id as an argument.
                            collectCircleId = circleDTO.getCircleId();
                            // The DTO is flipped right after the request is sent, without waiting
                            // for the reply. For example, a count of 5 with isCollect "0" becomes
                            // 6 and "1", and a second tap sends the cancel request and restores 5
                            // and "0". Any other isCollect value does nothing.
                            if ("0".equals(circleDTO.getIsCollect())) {
                                zanCircle(COLLECT);
                                mPos.add(viewHolder.getPosition());
                                circleDTO.setIsCollect("1");
                                circleDTO.setCollectNum(circleDTO.getCollectNum() + 1);
                            } else if ("1".equals(circleDTO.getIsCollect())) {
                                zanCircle(CANCEL_COLLECT);
                                mPos.remove((Integer) viewHolder.getPosition());
                                circleDTO.setIsCollect("0");
                                circleDTO.setCollectNum(circleDTO.getCollectNum() - 1);
                            }
                        } else {
                            ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                        }
                    }
                });
            }

            private View getRoundHeadView(String imgUrl) {
                RoundImageView roundImageView = new RoundImageView(getActivity());
                // The 30dp size is converted to pixels for the current screen density, and the
                // same value is used for both width and height.
                int width = ScreenUtil.dip2px(getActivity(), 30);
                int height = ScreenUtil.dip2px(getActivity(), 30);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                roundImageView.setLayoutParams(lp);
                if ("".equals(imgUrl)) {
                    roundImageView.setImageResource(R.drawable.gg_icon);
                } else {
                    ImageLoader.getInstance().displayImage(imgUrl, roundImageView, PhotoUtils.avatarImageOptions);
                }

                return roundImageView;
            }
        };
        allContentListView.setAdapter(allContentAdapter);

        myContentListView = (PullToRefreshListView) layout_view.findViewById(R.id.my_content_list);
        // Here the second header built by createMyListHeaderView is used.
        myContentListView.getRefreshableView().addHeaderView(createMyListHeaderView());
        myContentListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时文字
        myContentListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        myContentListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        myContentListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        myContentListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        //设置上拉时的文字
        myContentListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        myContentListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        myContentListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        myContentListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        myContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same rule as in the all list, but checked only while currentShow is 1.
                my_firstVisibleItem = firstVisibleItem;
                if(currentShow == 1) {
                    floatTablayout.setVisibility(firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Same paging as the all list, but using myPage and getMyCircle.
        myContentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                myPage = 1;
                getMyCircle(AppData.getInstance().getLoginUser().getUserId(), 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyCircle(AppData.getInstance().getLoginUser().getUserId(), 1);
            }
        });

        // Same row binding and collect toggling as the all list, but rows show no collector
        // avatars and the poster avatar does nothing on tap. This adapter keeps its own mPos,
        // separate from the all list's.
        myContentAdapter = new CommonAdapter<CircleDTO>(getActivity(), R.layout.friends_content_list_item, myContentList) {

            private List<Integer> mPos = new ArrayList<Integer>();
            @Override
            public void convert(final ViewHolder viewHolder, final CircleDTO circleDTO) {
                viewHolder.setImage(R.id.head, circleDTO.getClientHeadPicUrl());
                viewHolder.setText(R.id.nickname, circleDTO.getNickName());
                viewHolder.setText(R.id.content, circleDTO.getContent());
                viewHolder.setText(R.id.location, circleDTO.getLocation());
                viewHolder.setText(R.id.time, DateTimeUtil.formatDateTime(circleDTO.getCreateDate()));
                viewHolder.setText(R.id.collect_num, "" + circleDTO.getCollectNum());

                GridView gridView = (GridView) viewHolder.getView(R.id.img_list);
                NewMyGridViewAdapter newMyGridViewAdapter = new NewMyGridViewAdapter(getActivity(), circleDTO.getAttachmentList());
                gridView.setAdapter(newMyGridViewAdapter);

                ImageView collectCheck = (ImageView) viewHolder.getView(R.id.collect_check);
                collectCheck.setImageResource(R.drawable.collect_off);
                if(mPos.contains(viewHolder.getPosition()) && "1".equals(circleDTO.getIsCollect())) {
                    collectCheck.setImageResource(R.drawable.collect_on);
                }
                if ("1".equals(circleDTO.getIsCollect())) {
                    collectCheck.setImageResource(R.drawable.collect_on);
                }

                viewHolder.getView(R.id.collect_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the same shared collectNum and collectCircleId fields as the all
                        // list, so whichever row was tapped last is the one zanCircle acts on.
                        if (MyApplication.hasLogin == 1) {
                            collectNum = (TextView) viewHolder.getView(R.id.collect_num);
                            collectCircleId = circleDTO.getCircleId();
                            if ("0".equals(circleDTO.getIsCollect())) {
                                zanCircle(COLLECT);
                                mPos.add(viewHolder.getPosition());
                                circleDTO.setIsCollect("1");
                                circleDTO.setCollectNum(circleDTO.getCollectNum() + 1);
                            } else if ("1".equals(circleDTO.getIsCollect())) {
                                zanCircle(CANCEL_COLLECT);
                                mPos.remove((Integer) viewHolder.getPosition());
                                circleDTO.setIsCollect("0");
                                circleDTO.setCollectNum(circleDTO.getCollectNum() - 1);
                            }
                        } else {
                            ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                        }
                    }
                });
            }
        };
        myContentListView.setAdapter(myContentAdapter);
    }

    @Override
    public void onClick(View v) {
        // The header tabs and the floating bar tabs share one branch per tab, so both tab rows and
        // the lists stay in step no matter which row was tapped.
        switch (v.getId()) {
            case R.id.f_all_tab:
            case R.id.all_tab:
                // The all tab switches without a login check, unlike the my tab below.
                currentShow = 0;
                allLine.setVisibility(View.VISIBLE);
                f_allLine.setVisibility(View.VISIBLE);
                myLine.setVisibility(View.GONE);
                f_myLine.setVisibility(View.GONE);

                myContentListView.setVisibility(View.GONE);
                // The floating bar is set from this list's last scroll position, since the hidden
                // list may have been at a different depth.
                floatTablayout.setVisibility(all_firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
                allContentListView.setVisibility(View.VISIBLE);
                break;
            case R.id.f_my_tab:
            case R.id.my_tab:
                // Without a login the tab does not switch and currentShow stays as it was.
                if (MyApplication.hasLogin == 1) {
                    currentShow = 1;
                    allLine.setVisibility(View.GONE);
                    f_allLine.setVisibility(View.GONE);
                    myLine.setVisibility(View.VISIBLE);
                    f_myLine.setVisibility(View.VISIBLE);

                    allContentListView.setVisibility(View.GONE);
                    floatTablayout.setVisibility(my_firstVisibleItem > 1 ? View.VISIBLE : View.GONE);
                    myContentListView.setVisibility(View.VISIBLE);
                    // Forces the my list to rebuild its rows when it becomes visible, so collect
                    // changes made from the all list are redrawn.
                    myContentAdapter.notifyDataSetInvalidated();
                } else {
                    ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                }
                break;
            case R.id.right_txt_title:
                if (MyApplication.hasLogin == 1) {
                    Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
                    // Asks the picker for mode 1 with up to nine pictures; request code 100 brings
                    // the result back into onActivityResult.
                    intent.putExtra("SELECT_MODE", 1);
                    intent.putExtra("MAX_NUM", 9);
                    startActivityForResult(intent, 100);
                } else {
                    ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set to false when a list fetch starts and to true after a collect or cancel request
     * succeeds.
     */
    boolean flagChange = false;

    /**
     * 获取全部动态列表
     */
    final void getAllCircle(int userId, final int flag) {
        // Sends the current allPage and then increments it, whatever the outcome, so a failed
        // request still moves the counter on. A flag of 0 means replace and any other value means
        // append.
        flagChange = false;
        DynamicDataLogic.getInstance().getAllDynamicListWithUserId(userId, allPage++, 10, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                List<CircleDTO> resultList = HttpDataParser.Circle_ParserCircleList((JSONObject) arg);
                // A replace clears the old rows before adding the parsed ones, so a pull-down
                // never duplicates posts that are already shown.
                if (flag == 0) {
                    allContentList.clear();
                    allContentList.addAll(resultList);
                } else {
                    // When appending, an empty or null page adds nothing and shows a short toast
                    // instead.
                    if (resultList == null || resultList.size() == 0) {
                        ToastUtil.showShortToast("没有更多数据了");
                    } else {
                        allContentList.addAll(resultList);
                    }
                }
                allContentAdapter.notifyDataSetChanged();
                // Also called in onFailed so the refresh indicator always ends.
                allContentListView.onRefreshComplete();
            }

            @Override
            public void onFailed(String arg) {
                allContentListView.onRefreshComplete();
                Toast.makeText(getActivity(), arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取我的发布动态列表
     */
    private void getMyCircle(int userId, final int flag) {
        flagChange = false;
        // The same user id is passed twice, as both the requesting and the queried user, so this
        // returns the logged-in user's own posts; paging works as in getAllCircle, but on myPage.
        DynamicDataLogic.getInstance().getMyDymaicListWithQueryUserId(userId, userId, myPage++, 10, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                List<CircleDTO> resultList = HttpDataParser.Circle_ParserCircleList((JSONObject) arg);
                // Replace or append by flag, the same as in getAllCircle, but for the my list.
                if (flag == 0) {
                    myContentList.clear();
                    myContentList.addAll(resultList);
                } else {
                    if (resultList == null || resultList.size() == 0) {
                        ToastUtil.showShortToast("没有更多数据了");
                    } else {
                        myContentList.addAll(resultList);
                    }
                }
                myContentAdapter.notifyDataSetChanged();
                myContentListView.onRefreshComplete();
            }

            @Override
            public void onFailed(String arg) {
                myContentListView.onRefreshComplete();
                Toast.makeText(getActivity(), arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点赞
     *
     * @param flag 1:点赞
     *             2:取消点赞
     */
    private void zanCircle(int flag) {
        // Any flag other than COLLECT or CANCEL_COLLECT sends nothing.
        switch (flag) {
            case COLLECT:
                // Uses the circle id stored by the row's click handler and the logged-in user's
                // id.
                DynamicDataLogic.getInstance().zanDynamicWithCircleId(collectCircleId, AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        // On success both adapters are redrawn, because the same post can appear
                        // in both lists; the DTO itself was already updated when the row was
                        // tapped.
                        flagChange = true;
                        allContentAdapter.notifyDataSetChanged();
                        myContentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String arg) {
                        Toast.makeText(getActivity(), arg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case CANCEL_COLLECT:
                DynamicDataLogic.getInstance().cancelZanDynamicWithCircleId(collectCircleId, AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        flagChange = true;
                        allContentAdapter.notifyDataSetChanged();
                        myContentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String arg) {
                        Toast.makeText(getActivity(), arg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Handles the broadcasts from registerReceiver; the three checks are independent, and a
     * message with no matching ACTION extra does nothing.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new post resets both page counters and reloads page 1 of each list, replacing what
            // they show.
            if ("postCircle".equals(intent.getStringExtra("ACTION"))) {
                allPage = 1;
                myPage = 1;
                getAllCircle(AppData.getInstance().getLoginUser().getUserId(), 0);
                getMyCircle(AppData.getInstance().getLoginUser().getUserId(), 0);
            }

            // Collect and cancel messages only redraw both lists from the data already held;
            // nothing is fetched.
            if ("collect".equals(intent.getStringExtra("ACTION"))) {
                allContentAdapter.notifyDataSetChanged();
                myContentAdapter.notifyDataSetChanged();
            }

            if ("cancelCollect".equals(intent.getStringExtra("ACTION"))) {
                allContentAdapter.notifyDataSetChanged();
                myContentAdapter.notifyDataSetChanged();
            }
        }
    }

}
