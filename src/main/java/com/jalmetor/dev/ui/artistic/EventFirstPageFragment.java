/*
 * Builds the competition home screen: initValue binds the views and fires five POST requests
 * tagged 100, 200, 300, 400 and reqCodeFive, and onSuccess switches on that tag to turn the
 * response data into a typed list, wrap it in a CommonAdapter and lay its grid out as one
 * horizontal row of 200dp columns. Picking a city from the title re-requests only the three
 * city-filtered lists. Banner responses become ImageViews in guides, shown by adVpager, and the
 * Handler advances the pager every MSG_DELAY ms, pausing while the user drags. initValue reads
 * layout_view, so it relies on onCreateView having run first.
 */
package com.jalmetor.dev.ui.artistic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.AdViewPagerAdapter;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.ArtisticLunBoPictureBean;
import com.jalmetor.dev.bean.EventFindBiSaiBean;
import com.jalmetor.dev.bean.EventFindCongyezheBean;
import com.jalmetor.dev.bean.EventFindOrganizerBean;
import com.jalmetor.dev.bean.EventFirstPageMy;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.IndicatorView;
import com.jalmetor.dev.views.MyGridView;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.WheelSelectCityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ 类说明：比赛首页界面
 */
public class EventFirstPageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every findViewById in this class goes through it, so it
     * must be set before initValue or initAdViews run.
     */
    private View layout_view;
    private TextView center_txt_title;
    private ImageView right_res_title;
    private TextView tv_allevent, tv_allteacher, tv_allorganizer;
    private MyGridView grid_my, grid_allevent, grid_allteacher, grid_allorganizer;
    /**
     * Each adapter is rebuilt on every matching response rather than reused, and each wraps the
     * same list field that onSuccess fills.
     */
    private CommonAdapter<EventFirstPageMy> commonAdapter;
    private CommonAdapter<EventFindBiSaiBean> commonAdapterhot;
    private CommonAdapter<EventFindOrganizerBean> commonAdapterorganizer;
    private CommonAdapter<EventFindCongyezheBean> commonAdapterstar;
    /**
     * Backing list for grid_my; commonAdapter keeps a reference to this same list object.
     */
    private List<EventFirstPageMy> list = new ArrayList<EventFirstPageMy>();
    private List<EventFindBiSaiBean> listhot = new ArrayList<EventFindBiSaiBean>();
    private List<EventFindCongyezheBean> liststar = new ArrayList<EventFindCongyezheBean>();
    private List<EventFindOrganizerBean> listorganizer = new ArrayList<EventFindOrganizerBean>();
    // ---------------------------页面展示控件-------------------------------------//
    private ViewPager adVpager;
    private AdViewPagerAdapter adVpagerAdapter;
    /**
     * Filled by addOneAD in banner order and handed to AdViewPagerAdapter; its size also picks the
     * rotation mode in handleMessage.
     */
    private List<ImageView> guides = new ArrayList<>();// 广告轮播图
    private IndicatorView indicatorGroup;
    private RelativeLayout ADlayout;// 广告轮播容器
    /**
     * Request code that routes the banner response to its case in onSuccess.
     */
    private static final int reqCodeFive = 500;
    private List<ArtisticLunBoPictureBean> listPicture = new ArrayList<ArtisticLunBoPictureBean>();
    /**
     * Starts as the app-wide city code and is overwritten by the city dialog; the hot, star and
     * organizer requests all read it.
     */
    private String likecityCode = MyApplication.cityCode;
    /**
     * Longitude and latitude are read once when the fragment is constructed and are sent unchanged
     * with every participant request.
     */
    private String longitude = MyApplication.getLongitudeStr();
    private String latitude = MyApplication.getLaitudeStr();

    // 两个广告的变量标识
    private boolean showOneAd = true;
    // viewpager当前选中页
    private int currentItem = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not applied against
        // container.
        layout_view = inflater.inflate(R.layout.fragment_eventfirstpage, null);
        return layout_view;

    }

    @Override
    public void onDestroyView() {
        // Clears every pending rotation message so the Handler stops touching adVpager once the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void initValue() {
        center_txt_title = (TextView) layout_view.findViewById(R.id.center_txt_title);
        Drawable drawable = getResources().getDrawable(R.drawable.touxuyi_all_select);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 30, 20);
        // setCompoundDrawables uses the 30x20 bounds set just above and places the drawable to the
        // right of the city name.
        center_txt_title.setCompoundDrawables(null, null, drawable, null);
        center_txt_title.setWidth(250);
        // The title starts as the app-wide city name, matching the initial value of likecityCode.
        center_txt_title.setText(MyApplication.cityName);
        center_txt_title.setOnClickListener(this);
        right_res_title = (ImageView) layout_view.findViewById(R.id.right_res_title);
        right_res_title.setOnClickListener(this);
        grid_my = (MyGridView) layout_view.findViewById(R.id.grid_my);
        grid_allevent = (MyGridView) layout_view.findViewById(R.id.grid_allevent);
        grid_allteacher = (MyGridView) layout_view.findViewById(R.id.grid_allteacher);
        grid_allorganizer = (MyGridView) layout_view.findViewById(R.id.grid_allorganizer);
        tv_allorganizer = (TextView) layout_view.findViewById(R.id.tv_allorganizer);
        tv_allteacher = (TextView) layout_view.findViewById(R.id.tv_allteacher);
        tv_allevent = (TextView) layout_view.findViewById(R.id.tv_allevent);
        tv_allevent.setOnClickListener(this);
        tv_allteacher.setOnClickListener(this);
        tv_allorganizer.setOnClickListener(this);
        // initAdViews runs before getPicture so adVpager and indicatorGroup exist by the time the
        // banner response is handled.
        initAdViews();
        getDatamy();
        getDatahot();
        getDatastar();
        getDataorganizer();
        getPicture();
    }

    @Override
    public <T> void onSuccess(int requestCode, T response) {
        // Every response is cast to ReqRSTFulBase; its data is re-serialized to JSON and parsed
        // again with a TypeToken so Gson can build a list of the concrete bean type.
        final ReqRSTFulBase req = (ReqRSTFulBase) response;
        switch (requestCode) {
            case 100:
                List<EventFirstPageMy> listdata = (List<EventFirstPageMy>) JsonUtil.jsonToList
                    (JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFirstPageMy>>() {
                    }
                        .getType());
                // Items are appended to list; unlike the other list cases this one does not clear
                // its list first.
                list.addAll(listdata);
                // convert runs once per visible item and binds image, title, date and a click
                // handler from that item.
                commonAdapter = new CommonAdapter<EventFirstPageMy>(getActivity(), R.layout.item_firstpage_myevent, list) {

                    @Override
                    public void convert(ViewHolder viewHolder, final EventFirstPageMy t) {
                        ImageView img_pic = (ImageView) viewHolder.getView(R.id.img_pic);
                        ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl());
                        TextView textView = (TextView) viewHolder.getView(R.id.tv_eventname);
                        textView.setText(t.getTitle());
                        textView.setTextColor(Color.parseColor("#000000"));
                        viewHolder.setText(R.id.tv_eventname, t.getTitle());
                        viewHolder.setText(R.id.tv_time, t.getCreateDate());
                        // tv_con gets a fixed start-time label, and tv_time shows the value of
                        // getCreateDate next to it.
                        viewHolder.setText(R.id.tv_con, "开赛时间:");
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens EventHotDetail with the item's page url and its id as
                                // matchId.
                                startActivity(new Intent(getActivity(), EventHotDetail.class).putExtra("url", t.getPageUrl())
                                    .putExtra("matchId", t.getId()));

                            }
                        });
                    }
                };

                // Width is one 200dp column per item, e.g. 3 items on a density-2.0 screen give
                // 400 px each, so 1200 px; an empty list gives width 0.
                ViewGroup.LayoutParams params = grid_my.getLayoutParams();
                // 200单位dp
                params.width = ScreenUtil.dip2px(getActivity(), 200) * list.size();
                grid_my.setLayoutParams(params);
                grid_my.setNumColumns(list.size());// 设置列数量=列表集合数
                grid_my.setAdapter(commonAdapter);
                break;
            case 200:
                List<EventFindBiSaiBean> listdatahot = (List<EventFindBiSaiBean>) JsonUtil.jsonToList
                    (JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFindBiSaiBean>>() {
                        }
                        .getType());
                // Clearing first means a re-request after a city change replaces the hot list
                // instead of appending to it.
                listhot.clear();
                listhot.addAll(listdatahot);
                // item_eventfirstpage is shared with the star and organizer adapters; only the
                // star adapter touches img_head and img_vedio.
                commonAdapterhot = new CommonAdapter<EventFindBiSaiBean>(getActivity(), R.layout.item_eventfirstpage, listhot) {
                    @Override
                    public void convert(ViewHolder viewHolder, final EventFindBiSaiBean t) {
                        ImageView img_pic = (ImageView) viewHolder.getView(R.id.img_pic);
                        ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl());
                        // Shows only the title; this adapter sets no date or label text.
                        viewHolder.setText(R.id.tv_eventname, t.getTitle());
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivity(new Intent(getActivity(), EventHotDetail.class).putExtra("url", t.getPageUrl())
                                    .putExtra("matchId", t.getId()));

                            }
                        });
                    }
                };
                ViewGroup.LayoutParams paramshot = grid_allevent.getLayoutParams();
                // 200单位dp
                paramshot.width = ScreenUtil.dip2px(getActivity(), 200) * listhot.size();
                grid_allevent.setLayoutParams(paramshot);
                grid_allevent.setNumColumns(listhot.size());// 设置列数量=列表集合数
                grid_allevent.setAdapter(commonAdapterhot);
                break;
            case 300:
                List<EventFindCongyezheBean> listdatastar = (List<EventFindCongyezheBean>) JsonUtil.jsonToList
                    (JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFindCongyezheBean>>() {
                        }
                        .getType());
                // Cleared for the same reason as listhot, since getDatastar is called again on
                // each city change.
                liststar.clear();
                liststar.addAll(listdatastar);
                commonAdapterstar = new CommonAdapter<EventFindCongyezheBean>(getActivity(), R.layout.item_eventfirstpage, liststar) {
                    @Override
                    public void convert(ViewHolder viewHolder, final EventFindCongyezheBean t) {
                        ImageView img_pic = (ImageView) viewHolder.getView(R.id.img_pic);
                        ImageView img_vedio = (ImageView) viewHolder.getView(R.id.img_vedio);
                        ImageView img_head = (ImageView) viewHolder.getView(R.id.img_head);
                        // img_head is made visible only in this adapter and shows the round
                        // thumbnail head picture.
                        img_head.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.displayRound(getActivity(), img_head, t.getClientThumbHeadPicUrl());
                        // fileType 0 loads the file URL directly and hides img_vedio; any other
                        // value appends a suffix built from the item's width and height to the URL
                        // and shows img_vedio.
                        if (t.getFileType() == 0) {
                            ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl());
                            img_vedio.setVisibility(View.GONE);
                        } else {
                            ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl() +
                                "?vframe/jpg/offset/2/w/" + t.getWidth()
                                + "/h/" + t.getHeight());
                            img_vedio.setVisibility(View.VISIBLE);
                        }
                        // This grid labels each item with its nickname rather than a title.
                        viewHolder.setText(R.id.tv_eventname, t.getNickName());
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showShortToast("");
                            }
                        });

                    }
                };

                // grid需要设置宽度和列数量，才能实现水平的效果
                ViewGroup.LayoutParams paramsstar = grid_allteacher.getLayoutParams();
                // 200单位dp
                paramsstar.width = ScreenUtil.dip2px(getActivity(), 200) * liststar.size();
                grid_allteacher.setLayoutParams(paramsstar);
                grid_allteacher.setNumColumns(liststar.size());// 设置列数量=列表集合数
                grid_allteacher.setAdapter(commonAdapterstar);
                break;
            case 400:
                List<EventFindOrganizerBean> listdataorganizer = (List<EventFindOrganizerBean>) JsonUtil.jsonToList
                    (JsonUtil.objToJson(req.getData()), new TypeToken<List<EventFindOrganizerBean>>() {
                        }
                        .getType());
                // Cleared so the organizer grid reflects only the latest city.
                listorganizer.clear();
                listorganizer.addAll(listdataorganizer);
                commonAdapterorganizer = new CommonAdapter<EventFindOrganizerBean>(getActivity(), R.layout.item_eventfirstpage, listorganizer) {
                    @Override
                    public void convert(ViewHolder viewHolder, final EventFindOrganizerBean t) {
                        ImageView img_pic = (ImageView) viewHolder.getView(R.id.img_pic);
                        ImageLoaderUtils.display(getActivity(), img_pic, t.getClientFileUrl());
                        // Organizer items are labeled by getName and carry no date.
                        viewHolder.setText(R.id.tv_eventname, t.getName());
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // orgId is passed as a String by concatenating the id with an
                                // empty string, while the match screens pass their id unconverted.
                                startActivity(new Intent(getActivity(), EventOrganizerDetail.class).putExtra("url", t.getPageUrl())
                                    .putExtra("orgId", t.getId() + ""));

                            }
                        });
                    }
                };

                // grid需要设置宽度和列数量，才能实现水平的效果
                ViewGroup.LayoutParams paramsorganizer = grid_allorganizer.getLayoutParams();
                // 200单位dp
                paramsorganizer.width = ScreenUtil.dip2px(getActivity(), 200) * listorganizer.size();
                grid_allorganizer.setLayoutParams(paramsorganizer);
                grid_allorganizer.setNumColumns(listorganizer.size());// 设置列数量=列表集合数
                grid_allorganizer.setAdapter(commonAdapterorganizer);
                break;
            case reqCodeFive:
                // listPicture is replaced by the freshly parsed list rather than merged with
                // earlier data.
                listPicture = (List<ArtisticLunBoPictureBean>) JsonUtil.jsonToList
                    (JsonUtil.objToJson(req.getData()), new TypeToken<List<ArtisticLunBoPictureBean>>() {
                        }.getType());
                // 广告图个数
                final int ADCount = listPicture.size();
                // One indicator dot per banner, with the first dot selected to match page 0.
                indicatorGroup.setPointCount(getActivity(), ADCount);
                indicatorGroup.setSelectedPosition(0);
                for (int i = 0; i < ADCount; i++) {
                    try {
                        // Each banner's image URL and link go through addOneAD, which appends a
                        // view to guides.
                        addOneAD(listPicture.get(i).getClientImgUrl(), listPicture.get(i).getUrl());

                    } catch (Exception e) {
                    }
                }
                // The pager adapter is only set when at least one banner view was built.
                if (!Tool.isEmpty(guides)) {
                    adVpagerAdapter = new AdViewPagerAdapter(guides);
                    adVpager.setAdapter(adVpagerAdapter);
                    // Rotation starts only with two or more banners; a single banner stays still.
                    if (guides.size() >= 2) {
                        // 开始图片轮播
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
                }

                break;
            default:
                break;
        }
    }


    @Override
    public <T> void onFailed(int requestCode, T response) {

    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; the three "all" labels open their list activities, the title
        // opens the city picker.
        switch (v.getId()) {
            case R.id.tv_allevent://全部赛事

                Intent alleventIntent = new Intent(getActivity(), AllEventActivity.class);
                startActivity(alleventIntent);
                break;
            case R.id.tv_allteacher://明星达人
                Intent allteacherIntent = new Intent(getActivity(), AllTeacherActivity.class);
                startActivity(allteacherIntent);
                break;
            case R.id.tv_allorganizer://全部组织者
                Intent allorganizerIntent = new Intent(getActivity(), AllOrganizerActivity.class);
                startActivity(allorganizerIntent);
                break;
            case R.id.center_txt_title://城市选择
                new WheelSelectCityDialog(getActivity(), false, new WheelSelectCityDialog.SelectCityListener() {
                    @Override
                    public void ChooseOneCity(final int provinceCode, final String provinceName, final int cityCode, final String cityName) {
                        center_txt_title.setText(cityName);
                        likecityCode = cityCode + "";
                        // Only the three city-filtered lists are re-requested; the user's own
                        // matches and the banners do not depend on the city.
                        getDatahot();
                        getDatastar();
                        getDataorganizer();
                    }
                }, 1).show();


                break;
            // Casts the host to EventFirstPageActivity, so this fragment must be hosted by that
            // activity or the click throws ClassCastException.
            case R.id.right_res_title://比赛首页更多
                ((EventFirstPageActivity) getActivity()).showCurrentPageByIndex(1);

                break;
        }
    }

    public void getDatamy() {
        HashMap<String, String> param = new HashMap<>();
        // The user id comes from the current user info in AppContext; the reply is handled under
        // code 100.
        param.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");
        newhttpPost(100, "https://api.service.example/app-web/api/i/v1/LearnSkill/findParticipantMatchesByUserId.action", param, true);
    }

    public void getDatahot() {
        HashMap<String, String> param = new HashMap<>();
        // Fixed values offset 1 and pageNum 20 are sent; only cityCode varies, read from
        // likecityCode so a city change is picked up.
        param.put("offset", "1");
        param.put("cityCode", likecityCode);
        param.put("pageNum", "20");
        newhttpPost(200, "https://api.service.example/app-web/api/v1/learnSkill/findAllMatches.action", param, true);
    }

    public void getDatastar() {
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", "1");
        param.put("cityCode", likecityCode);
        param.put("pageNum", "20");
        // Adds the coordinates captured at construction; unlike cityCode they are not refreshed
        // when the city changes.
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        newhttpPost(300, "https://api.service.example/app-web/api/v1/learnSkill/findAllParticipants.action", param, true);
    }

    public void getDataorganizer() {
        HashMap<String, String> param = new HashMap<>();
        param.put("offset", "1");
        param.put("cityCode", likecityCode);
        param.put("pageNum", "20");
        // Reply is handled under code 400.
        newhttpPost(400, "https://api.service.example/app-web/api/v1/learnSkill/findAllOrganizers.action", param, true);
    }

    /**
     * 获取轮播图
     */
    public void getPicture() {
        HashMap<String, String> param = new HashMap<>();
        param.put("", "");
        // Reply is handled in the reqCodeFive case, which builds the banner pages.
        newhttpPost(reqCodeFive, "https://api.service.example/app-web/api/v1/learnSkill/learnSkillBannerList.action", param, true);

    }

    // --------------------------广告轮播-----------------------///

    /**
     * 初始化广告栏控件
     */
    private void initAdViews() {
        ADlayout = (RelativeLayout) layout_view.findViewById(R.id.ADlayout);
        indicatorGroup = (IndicatorView) layout_view.findViewById(R.id.indicatorGroup);
        adVpager = (ViewPager) layout_view.findViewById(R.id.adPager);
        // The listener keeps currentItem and the indicator in step with the pager and drives
        // pausing and resuming of the rotation.
        adVpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Recording the selected page lets the Handler continue from wherever a swipe left
                // the pager.
                currentItem = position;
                if (!Tool.isEmpty(guides)) {
                    // The modulo maps a page position onto a dot index, e.g. with 3 banners
                    // position 4 selects dot 1.
                    position = position % guides.size();
                    indicatorGroup.setSelectedPosition(position);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // viewpager消息处理中心
            @Override
            public void onPageScrollStateChanged(int pagerStatus) {
                // Going idle schedules the next update after MSG_DELAY; dragging sends
                // MSG_KEEP_SILENT, which matches no case in handleMessage, so its only effect is
                // cancelling any pending update.
                switch (pagerStatus) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        handler.sendEmptyMessage(MSG_KEEP_SILENT);
                        break;

                }
            }
        });
    }

    /**
     * Adds one full-size banner view to guides; the order of calls sets the page order in the
     * pager.
     */
    private void addOneAD(String url, final String webUrl) {
        ImageView iv = new ImageView(getActivity());
        // FILL_PARENT makes each banner image fill the pager page.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        iv.setLayoutParams(params);
        ImageLoaderUtils.displayPic(getActivity(), iv, url, 2);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        guides.add(iv);
    }

    /**
     * 6000 ms, so each banner stays about six seconds before the next one is shown.
     */
    protected static final long MSG_DELAY = 6000;// 跳转的间隔
    protected static final int MSG_UPDATE_IMAGE = 1;// 广告图控制消息
    protected static final int MSG_KEEP_SILENT = 2;// 广告图控制消息
    protected static final int MSG_BREAK_SILENT = 3;// 广告图控制消息
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both this handler and the idle callback schedule updates, so removing pending ones
            // first collapses duplicates and keeps the pager to about one step per delay.
            if (hasMessages(MSG_UPDATE_IMAGE)) {
                removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                // 更新图片
                case MSG_UPDATE_IMAGE:
                    // With exactly two banners the pager alternates pages: showOneAd starts true,
                    // so the first tick shows page 1, the next page 0, and so on.
                    if (guides.size() == 2) {
                        showOneAd = !showOneAd;
                        adVpager.setCurrentItem(!showOneAd ? 1 : 0);
                    } else {
                        // Otherwise currentItem is advanced without wrapping, so the page reached
                        // depends on how many pages AdViewPagerAdapter reports.
                        currentItem++;
                        adVpager.setCurrentItem(currentItem);
                    }
                    // The update message reschedules itself, so once started the loop runs until a
                    // drag cancels it or onDestroyView clears the queue.
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_BREAK_SILENT:
                    // MSG_BREAK_SILENT restarts the rotation after one full delay without moving
                    // the pager itself.
                    sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
