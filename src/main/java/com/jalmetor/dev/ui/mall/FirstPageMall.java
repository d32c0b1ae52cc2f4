/*
 * Shows a mall home screen with a rotating ad banner, a category list, a product list and a
 * five-tab bottom bar. All of it is filled from four GET requests fired in initValue, whose
 * replies come back through onSuccess under request codes 100 to 400. The product list first
 * appears from a disk cache, then is replaced and re-cached when request 400 answers. The
 * bottom-bar data from request 300 gates both the tab clicks and the category clicks, which open
 * pages in NewShopActivity. The customer icon reaches a chat group either directly or through
 * requests 500 and 600, which chain inside onSuccess before ChatActivity opens.
 */
package com.jalmetor.dev.ui.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.R;
import com.jalmetor.dev.adapter.AdViewPagerAdapter;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.bean.CustomerfEntity;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.bean.GroupUserDTO;
import com.jalmetor.dev.bean.MallPicture;
import com.jalmetor.dev.bean.MallProductList;
import com.jalmetor.dev.bean.MallProductType;
import com.jalmetor.dev.bean.MallTableBar;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.MKIMGroupManager;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.NewShopActivity;
import com.jalmetor.dev.utils.ACache;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.SystemBarTintManager;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.IndicatorView;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Overrides getCurrentLayoutID, initView, initValue, bindListener, onSuccess and onFailed from
 * BaseActivity. The code passed to httpGetWithUrltest, httpPost or httpPost_restful comes back as
 * requestCode in onSuccess, and that code is how each reply is routed to its case.
 */
public class FirstPageMall extends BaseActivity implements View.OnClickListener {

    private RelativeLayout id_tab_firstpage;
    private RelativeLayout id_tab_order;
    private RelativeLayout id_tab_intent;
    private RelativeLayout id_tab_dingdan;
    private RelativeLayout id_tab_try;
    /**
     * The five tab icons, filled by index 0 to 4 from mallTableBarList in onSuccess case 300.
     */
    private ImageView id_img_tab_firstpage, id_img_tab_order, id_img_tab_intent, id_img_tab_dingdan, id_img_tab_try;
    private TextView txt_main_bottom_firstpage, txt_main_bottom_order, txt_main_bottom_intent, txt_main_bottom_dingdan, txt_main_bottom_try;
    private LinearLayout lin_fanhui;
    private CommonAdapter<MallProductType> commonAdaptertype;
    private CommonAdapter<MallProductList> commonAdapter;
    private ListView list_catagory;
    private ListView list_detail;
    /**
     * Assigned only inside setTransparentStatusBar.
     */
    private SystemBarTintManager tintManager;

    // 广告机
    private RelativeLayout ADlayout;
    private IndicatorView indicatorGroup;
    private ViewPager adVpager;
    /**
     * Banner pages in the order addOneAD appended them. Its size decides between the two-ad toggle
     * and the forward-moving rotation, and it is the divisor that maps pager positions to
     * indicator dots.
     */
    private List<ImageView> guides = new ArrayList<>();
    private AdViewPagerAdapter adVpagerAdapter;

    /**
     * Filled by request 200 and handed to the category adapter as its data.
     */
    private List<MallProductType> mallProductTypeList;
    private List<MallProductList> list = new ArrayList<>();
    private List<MallPicture> mallPictureList;
    /**
     * Stays null until request 300 answers; onClick and the category click both check it before
     * reading tab entries.
     */
    private List<MallTableBar> mallTableBarList;

    /**
     * Used only when exactly two ads exist. The handler flips it on each tick and shows page 0
     * when true and page 1 when false, so starting from true the first tick shows page 1 and the
     * next shows page 0.
     */
    private boolean showOneAd = true;
    /**
     * Shared by the handler, which increments it on each tick when there are three or more ads,
     * and by onPageSelected, which overwrites it with the page actually shown. A manual swipe
     * therefore resumes rotation from the swiped-to page.
     */
    private int currentItem = 0;

    protected static final int MSG_UPDATE_IMAGE = 1;

    /**
     * Sent when a drag begins. The handler has no case for it, so its only effect is the removal
     * of a pending update at the top of handleMessage, which pauses rotation until the pager goes
     * idle again.
     */
    protected static final int MSG_KEEP_SILENT = 2;

    protected static final int MSG_BREAK_SILENT = 3;

    /**
     * Six seconds between automatic banner moves, and also between the pager becoming idle and the
     * next move.
     */
    protected static final long MSG_DELAY = 6000;

    /**
     * Created with no Looper argument while the activity is constructed, so messages run on that
     * thread's looper, the same one that owns the pager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message first clears any queued update. When several updates have been queued,
            // for example by repeated idle states, handling one discards the rest and only the
            // single rescheduled update remains.
            if (hasMessages(MSG_UPDATE_IMAGE)) {
                removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // With two ads the pager toggles between its two pages. With any other count
                    // it moves one position forward, and onPageSelected maps that position back
                    // onto an ad with a modulo.
                    if (guides.size() == 2) {
                        showOneAd = !showOneAd;
                        adVpager.setCurrentItem(showOneAd ? 0 : 1);
                    } else {
                        currentItem++;
                        adVpager.setCurrentItem(currentItem);
                    }
                    // Rescheduling from inside the handler keeps the cycle going every MSG_DELAY
                    // until a drag or onDestroy removes the pending message.
                    this.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_BREAK_SILENT:
                    this.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_firstpagemall;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops every queued banner message so no update touches the pager after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        img_customer = (ImageView) findViewById(R.id.img_customer);
        id_tab_firstpage = (RelativeLayout) findViewById(R.id.id_tab_firstpage);
        id_tab_order = (RelativeLayout) findViewById(R.id.id_tab_order);
        id_tab_intent = (RelativeLayout) findViewById(R.id.id_tab_intent);
        id_tab_dingdan = (RelativeLayout) findViewById(R.id.id_tab_dingdan);
        id_tab_try = (RelativeLayout) findViewById(R.id.id_tab_try);
        id_img_tab_firstpage = (ImageView) findViewById(R.id.id_img_tab_firstpage);
        id_img_tab_order = (ImageView) findViewById(R.id.id_img_tab_order);
        id_img_tab_intent = (ImageView) findViewById(R.id.id_img_tab_intent);
        id_img_tab_dingdan = (ImageView) findViewById(R.id.id_img_tab_dingdan);
        id_img_tab_try = (ImageView) findViewById(R.id.id_img_tab_try);
        txt_main_bottom_firstpage = (TextView) findViewById(R.id.txt_main_bottom_firstpage);
        txt_main_bottom_order = (TextView) findViewById(R.id.txt_main_bottom_order);
        txt_main_bottom_intent = (TextView) findViewById(R.id.txt_main_bottom_intent);
        txt_main_bottom_dingdan = (TextView) findViewById(R.id.txt_main_bottom_dingdan);
        txt_main_bottom_try = (TextView) findViewById(R.id.txt_main_bottom_try);
        lin_fanhui = (LinearLayout) findViewById(R.id.lin_fanhui);
        list_catagory = (ListView) findViewById(R.id.list_catagory);
        list_detail = (ListView) findViewById(R.id.list_detail);
        // Binds the banner views; the handler and onSuccess case 100 both dereference adVpager and
        // indicatorGroup, which are set there.
        initAdViews();
    }

    @Override
    public void initValue() {
        //读取缓存中的数据
        load();
        // The null check covers a cache lookup that yields no list. In that case the detail list
        // has no adapter until request 400 answers.
        if (list != null) {
            // Each row shows the single-product fields and, when the item has a group, a strip of
            // group thumbnails with the discount price. Tapping either part opens NewShopActivity
            // with that part's own URL.
            commonAdapter = new CommonAdapter<MallProductList>(FirstPageMall.this, R.layout.item_mall_first_detail, list) {
                @Override
                public void convert(ViewHolder viewHolder, final MallProductList t) {
                    // With five shops ordered the label reads 已有5个店家参团. The prices print as
                    // 最低价¥12/件 and 当前价¥15 for a lowest price of 12 and a current price of 15.
                    viewHolder.setText(R.id.tv_cantuan, "已有" + t.getSingle().getOrdered() + "个店家参团");
                    viewHolder.setText(R.id.tv_day, t.getSingle().getPosition());
                    viewHolder.setImage(R.id.img_pic, t.getSingle().getImg());
                    viewHolder.setText(R.id.tv_product_name, t.getSingle().getName());
                    viewHolder.setText(R.id.tv_lowprice, "最低价¥" + t.getSingle().getLowest() + "/件");
                    viewHolder.setText(R.id.tv_nowprice, "当前价¥" + t.getSingle().getPrice());
                    LinearLayout taozhuang = (LinearLayout) viewHolder.getView(R.id.lin_youhuitaozhuang);
                    // A null group hides the bundle row. Rows are recycled, so both branches must
                    // set visibility; otherwise a bundle shown for an earlier item would reappear
                    // on this one.
                    if (t.getGroup() != null) {
                        taozhuang.setVisibility(View.VISIBLE);
                        LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.lin_pic);
                        // Clears thumbnails left by the item this recycled row showed before;
                        // without it each rebind would append more. An item with three group
                        // images ends with exactly three 40dp square ImageViews.
                        linearLayout.removeAllViews();
                        for (int i = 0; i < t.getGroup().getImgs().size(); i++) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(FirstPageMall.this, 40), ScreenUtil.dip2px(FirstPageMall.this, 40));
                            ImageView imageView = new ImageView(FirstPageMall.this);
                            imageView.setLayoutParams(params);
                            ImageLoaderUtils.display(FirstPageMall.this, imageView, t.getGroup().getImgs().get(i));
                            linearLayout.addView(imageView);
                        }
                        viewHolder.setText(R.id.tv_youhuiprice, "¥" + t.getGroup().getDiscount() + "/件");
                    } else {
                        taozhuang.setVisibility(View.GONE);
                    }
                    // The listener is re-set on every bind, so it always captures the item
                    // currently bound to the row rather than an earlier one.
                    viewHolder.getView(R.id.lin_detailclick).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent shopintent = new Intent(FirstPageMall.this, NewShopActivity.class);
                                shopintent.putExtra("webUrl", t.getSingle().getUrl());
                                startActivity(shopintent);
                        }
                    });
                    // The bundle row is GONE when the group is null, and a GONE view takes no
                    // taps, so this click only happens for items whose group exists.
                    viewHolder.getView(R.id.lin_youhuitaozhuang).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent shopintent = new Intent(FirstPageMall.this, NewShopActivity.class);
                                shopintent.putExtra("webUrl", t.getGroup().getUrl());
                                startActivity(shopintent);
                        }
                    });
                }
            };
            list_detail.setAdapter(commonAdapter);
        }
        // Each GET carries its own code: 100 is slides, 200 is top-level categories, 300 is the
        // bottom bar and 400 is the category-3 product list. Nothing here orders their replies, so
        // a handler that reads another reply's result must allow it to be missing, as the category
        // click does with mallTableBarList.
        httpGetWithUrltest(100, "https://mall.example/rest/V1/getSlides", true, "");
        httpGetWithUrltest(200, "https://mall.example/rest/V1/productLevelOneCategory", true, "");
        httpGetWithUrltest(300, "https://mall.example/rest/V1/getBottomBar", true, "");
        httpGetWithUrltest(400, "https://mall.example/mkgroup/lists/product?category=3", true, "");

    }

    @Override
    public void bindListener() {
        // id_tab_firstpage gets no listener, so tapping the first tab does nothing; the other
        // views share onClick.
        lin_fanhui.setOnClickListener(this);
        id_tab_order.setOnClickListener(this);
        id_tab_intent.setOnClickListener(this);
        id_tab_dingdan.setOnClickListener(this);
        id_tab_try.setOnClickListener(this);
        img_customer.setOnClickListener(this);
    }

    private ImageView img_customer;

    @Override
    public <T> void onSuccess(int requestCode, T response) {
        switch (requestCode) {
            case 100:
                // The slide count sets the number of indicator dots before any page is added, and
                // dot 0 starts selected.
                mallPictureList = (List<MallPicture>) JsonUtil.jsonToList(response.toString(), new TypeToken<List<MallPicture>>() {
                }.getType());
                int ADCount = mallPictureList.size();
                indicatorGroup.setPointCount(this, ADCount);
                indicatorGroup.setSelectedPosition(0);
                // 添加广告位
                for (int i = 0; i < ADCount; i++) {
                    // An exception from one slide skips only that slide, and the loop continues
                    // with the next.
                    try {
                        addOneAD(mallPictureList.get(i).getImg(), mallPictureList.get(i).getLink());
                    } catch (Exception e) {

                    }
                }

                // The adapter is set only when at least one slide produced a page. Rotation starts
                // only with two or more pages, since a single page has nothing to move to.
                if (!Tool.isEmpty(guides)) {
                    adVpagerAdapter = new AdViewPagerAdapter(guides);
                    adVpager.setAdapter(adVpagerAdapter);
                    // 开始自动轮播
                    if (guides.size() >= 2) {
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
                }
                break;
            case 200:
                mallProductTypeList = (List<MallProductType>) JsonUtil.jsonToList(response.toString(), new TypeToken<List<MallProductType>>() {
                }.getType());
                commonAdaptertype = new CommonAdapter<MallProductType>(FirstPageMall.this, R.layout.item_mall_first_type, mallProductTypeList) {
                    @Override
                    public void convert(ViewHolder viewHolder, final MallProductType s) {
                        viewHolder.setText(R.id.tv_name, s.getName());
                        // Position 0 gets the red text color and is also excluded from the click
                        // action below.
                        if (viewHolder.getPosition() == 0) {
                            TextView tv = (TextView) viewHolder.getView(R.id.tv_name);
                            tv.setTextColor(Color.parseColor("#E50113"));
                        }
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read when the click happens, not when the row is
                                // bound, so it follows the holder's current position after the row
                                // view is reused.
                                if (viewHolder.getPosition() != 0 && mallTableBarList != null) {
                                    // mallTableBarList is passed along for the next screen, once
                                    // request 300 has returned it.
                                    FirstPageMall.this.startActivity(new Intent(FirstPageMall.this, MallProductListActivity.class).putExtra("id", s.getId()).putExtra("mallTableBarList",(Serializable) mallTableBarList));
                                }
                            }
                        });
                    }
                };
                list_catagory.setAdapter(commonAdaptertype);
                break;
            case 300:
                // Entries are read by index: 0 to 4 fill the firstpage, order, intent, dingdan and
                // try tabs in that order, so the reply must hold at least five items. After this,
                // mallTableBarList is non-null and tab clicks are unlocked.
                mallTableBarList = (List<MallTableBar>) JsonUtil.jsonToList(response.toString(), new TypeToken<List<MallTableBar>>() {
                }.getType());
                ImageLoaderUtils.display(FirstPageMall.this, id_img_tab_firstpage, mallTableBarList.get(0).getImg());
                ImageLoaderUtils.display(FirstPageMall.this, id_img_tab_order, mallTableBarList.get(1).getImg());
                ImageLoaderUtils.display(FirstPageMall.this, id_img_tab_intent, mallTableBarList.get(2).getImg());
                ImageLoaderUtils.display(FirstPageMall.this, id_img_tab_dingdan, mallTableBarList.get(3).getImg());
                ImageLoaderUtils.display(FirstPageMall.this, id_img_tab_try, mallTableBarList.get(4).getImg());
                txt_main_bottom_firstpage.setText(mallTableBarList.get(0).getText());
                txt_main_bottom_order.setText(mallTableBarList.get(1).getText());
                txt_main_bottom_intent.setText(mallTableBarList.get(2).getText());
                txt_main_bottom_dingdan.setText(mallTableBarList.get(3).getText());
                txt_main_bottom_try.setText(mallTableBarList.get(4).getText());
                break;
            case 400:
                // The reply is a map keyed by category, and the list comes from key 3, matching
                // this request's category=3 query. That entry is re-serialized to JSON so it can
                // be parsed into typed items.
                Map<String, Object> map = JsonUtil.jsonToMap2(response.toString());
                if (map != null && !map.isEmpty()) {
                    list = (List<MallProductList>) JsonUtil.jsonToList(JsonUtil.objToJson(map.get("3")), new TypeToken<List<MallProductList>>() {
                    }.getType());
                }
                // If the map was null or empty, list keeps whatever load or an earlier reply left.
                // A cached list then stays on screen and is saved again.
                if (list != null) {
                    commonAdapter = new CommonAdapter<MallProductList>(FirstPageMall.this, R.layout.item_mall_first_detail, list) {
                        @Override
                        public void convert(ViewHolder viewHolder, final MallProductList t) {
                            viewHolder.setText(R.id.tv_cantuan, "已有" + t.getSingle().getOrdered() + "个店家参团");
                            viewHolder.setText(R.id.tv_day, t.getSingle().getPosition());
                            viewHolder.setImage(R.id.img_pic, t.getSingle().getImg());
                            viewHolder.setText(R.id.tv_product_name, t.getSingle().getName());
                            viewHolder.setText(R.id.tv_lowprice, "最低价¥" + t.getSingle().getLowest() + "/件");
                            viewHolder.setText(R.id.tv_nowprice, "当前价¥" + t.getSingle().getPrice());
                            LinearLayout taozhuang = (LinearLayout) viewHolder.getView(R.id.lin_youhuitaozhuang);
                            if (t.getGroup() != null) {
                                taozhuang.setVisibility(View.VISIBLE);
                                LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.lin_pic);
                                linearLayout.removeAllViews();
                                for (int i = 0; i < t.getGroup().getImgs().size(); i++) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(FirstPageMall.this, 40), ScreenUtil.dip2px(FirstPageMall.this, 40));
                                    ImageView imageView = new ImageView(FirstPageMall.this);
                                    imageView.setLayoutParams(params);
                                    ImageLoaderUtils.display(FirstPageMall.this, imageView, t.getGroup().getImgs().get(i));
                                    linearLayout.addView(imageView);
                                }
                                viewHolder.setText(R.id.tv_youhuiprice, "¥" + t.getGroup().getDiscount() + "/件");
                            } else {
                                taozhuang.setVisibility(View.GONE);
                            }
                            viewHolder.getView(R.id.lin_detailclick).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        Intent shopintent = new Intent(FirstPageMall.this, NewShopActivity.class);
                                        shopintent.putExtra("webUrl", t.getSingle().getUrl());
                                        startActivity(shopintent);
                                }
                            });
                            viewHolder.getView(R.id.lin_youhuitaozhuang).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        Intent shopintent = new Intent(FirstPageMall.this, NewShopActivity.class);
                                        shopintent.putExtra("webUrl", t.getGroup().getUrl());
                                        startActivity(shopintent);
                                }
                            });
                        }
                    };
                    // This new adapter replaces the one built from the cache in initValue, so the
                    // rows now show this reply.
                    list_detail.setAdapter(commonAdapter);
                    //缓存数据
                    save();
                }
                break;
            case 500:
                // The response is cast to ReqRSTFulBase. Its data is re-serialized and parsed as a
                // JSON object whose groupInfo member describes the newly created group.
                com.google.gson.JsonObject map1 = JsonUtil.String2Object(JsonUtil.objToJson(((ReqRSTFulBase) response).getData()));
                String obj = map1.get("groupInfo").toString();
                // groupInfo is taken as JSON text; an empty object prints as {} with length 2, so
                // only a group with content goes on.
                if (!Tool.isEmpty(obj) && obj.length() > 2) {
                    GroupEntity groupEntity = (GroupEntity) JsonUtil.jsonToObj(GroupEntity.class, obj);
                    if (groupEntity != null) {
                        // The group's name, id and other id are kept on the activity. The id is
                        // also registered in the three AppContext maps, so the group's id, photo
                        // and name can later be found by other id or by id.
                        GroupName = groupEntity.getGroupName();
                        Id = groupEntity.getId();
                        OtherId = groupEntity.getOtherId();
                        AppContext.getInstance().getGroupTalkIDMap().put(groupEntity.getOtherId(), groupEntity.getId());
                        AppContext.getInstance().getGroupMap().put(groupEntity.getId(), groupEntity.getClientThumbGroupPhoto());
                        AppContext.getInstance().getGroupNameMap().put(groupEntity.getId(), groupEntity.getGroupName());
                        ReqBase req = new ReqBase();
                        Map<String, Object> mapgr = new HashMap<>();
                        mapgr.put("userId", AppContext.getInstance().getUserInfo().getId());
                        mapgr.put("groupId", groupEntity.getId());
                        List<GroupUserDTO> tempList = new ArrayList<>();
                        // Members are all type-1 customer-service users known to MKIMGroupManager.
                        // When there are none, one fixed entry with id 1 and the service name is
                        // added, so the member list sent is never empty.
                        ArrayList<CustomerfEntity> customers = MKIMGroupManager.getInst().getCustomersOfType(1);
                        for (int i = 0; i < customers.size(); i++) {
                            GroupUserDTO groupUserDTO = new GroupUserDTO();
                            CustomerfEntity customerEntity = customers.get(i);
                            groupUserDTO.setUserId(customerEntity.getUserId() + "");
                            groupUserDTO.setNickName(customerEntity.getNickName());
                            tempList.add(groupUserDTO);
                        }
                        if (tempList.size() == 0) {
                            GroupUserDTO groupUserDTO = new GroupUserDTO();
                            groupUserDTO.setUserId("1");
                            groupUserDTO.setNickName("红妆商城客服");
                            tempList.add(groupUserDTO);
                        }
                        mapgr.put("groupUserList", tempList);

                        // Request 600 adds the members to the group. Its reply lands in case 600,
                        // which opens the chat.
                        req.setHeader(new ReqHead("18044"));
                        req.setBody(JsonUtil.Map2JsonObj(mapgr));
                        httpPost(600, "apiGroup.action", req);
                        return;
                    }
                }
                break;
            case 600:
                // Opens the group chat once members are added. The group's name, id and other id
                // are looked up by the service name, and the chat opens with session type 2, no
                // greeting and an empty product name.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("mkCustomType", 1);
                //传递一个商品参数
                intent.putExtra("goodsName", "");
                intent.putExtra("needSayHello", false);
                intent.putExtra("talktoName", MKIMGroupManager.getInst().customerGroupName("红妆商城客服"));
                intent.putExtra("talkto", MKIMGroupManager.getInst().getCustomerGroupID("红妆商城客服"));
                intent.putExtra("talkToAccount", MKIMGroupManager.getInst().getCustomerGroupOtherId("红妆商城客服"));
                intent.putExtra("sessionType", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Failures are ignored for every request code, so the related view stays as it was. For
     * example, tab clicks stay locked while mallTableBarList is still null.
     */
    @Override
    public <T> void onFailed(int requestCode, T response) {
    }

    @Override
    public void onClick(View v) {
        // Until request 300 has answered, only the back button and the customer icon respond; tab
        // taps return without action.
        if (mallTableBarList == null && v.getId() != R.id.lin_fanhui && v.getId() != R.id.img_customer) {
            return;
        }
        switch (v.getId()) {
            case R.id.lin_fanhui:
                finish();
                break;
            case R.id.id_tab_order:
                // A tab whose isLogin is 0 opens its URL as given. Any other value needs a
                // logged-in user and appends uuid and userId from the login token, starting with
                // &, so the configured URL must already carry a query string. Without a login the
                // login prompt is shown instead. Tabs 2, 3 and 4 below repeat this same rule.
                if (mallTableBarList.get(1).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(1).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {

                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(1).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            case R.id.id_tab_intent:
                if (mallTableBarList.get(2).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(2).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {

                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(2).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            case R.id.id_tab_dingdan:
                if (mallTableBarList.get(3).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(3).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {

                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(3).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            case R.id.id_tab_try:
                if (mallTableBarList.get(4).getIsLogin() == 0) {
                    Intent shopintent = new Intent(this, NewShopActivity.class);
                    shopintent.putExtra("webUrl", mallTableBarList.get(4).getUrl());
                    startActivity(shopintent);
                } else {
                    if (AppContext.getInstance().isHasLogined()) {
                        Intent shopintent = new Intent(this, NewShopActivity.class);
                        shopintent.putExtra("webUrl", mallTableBarList.get(4).getUrl() + "&uuid=" + AppContext.getInstance().getUserInfo().getToken().getuUID() + "&userId=" + AppContext.getInstance().getUserInfo().getToken().getUserId());
                        startActivity(shopintent);
                    } else {
                        ShowLoginDialogUtil.showTipToLoginDialog(this);
                    }
                }
                break;
            case R.id.img_customer:
                //商城客服
                if (!AppContext.getInstance().isHasLogined()) {
                    ShowLoginDialogUtil.showTipToLoginDialog(this);
                    return;
                }
                Random random = new Random();
                random.nextInt();
                // There are three paths. An existing type-1 group with at least two members opens
                // the chat at once. An existing group with fewer members first posts request 600
                // to add members. With no group, request 500 creates one, and its reply continues
                // into request 600.
                if (MKIMGroupManager.getInst().isCustomerGroupType(1) && MKIMGroupManager.getInst().customerGroupMemberOfType(1) >= 2) {
                    Log.e("1414", MKIMGroupManager.getInst().customerGroupMember("红妆商城客服") + "");
                    Intent kfintent = new Intent(this, ChatActivity.class);
                    kfintent.putExtra("mkCustomType", 1);
                    kfintent.putExtra("goodsName", "");
                    kfintent.putExtra("needSayHello", false);
                    kfintent.putExtra("talktoName", MKIMGroupManager.getInst().customerGroupName("红妆商城客服"));
                    kfintent.putExtra("talkto", MKIMGroupManager.getInst().getCustomerGroupID("红妆商城客服"));
                    kfintent.putExtra("talkToAccount", MKIMGroupManager.getInst().getCustomerGroupOtherId("红妆商城客服"));
                    kfintent.putExtra("sessionType", 2);
                    startActivity(kfintent);
                    return;
                }
                if (MKIMGroupManager.getInst().isCustomerGroupType(1)) {

                    ReqBase req = new ReqBase();
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("userId", AppContext.getInstance().getUserInfo().getId());
                    map1.put("groupId", MKIMGroupManager.getInst().getCustomerGroupID("红妆商城客服"));
                    List<GroupUserDTO> tempList = new ArrayList<>();
                    ArrayList<CustomerfEntity> customers = MKIMGroupManager.getInst().getCustomersOfType(1);
                    for (int i = 0; i < customers.size(); i++) {
                        GroupUserDTO groupUserDTO = new GroupUserDTO();
                        CustomerfEntity customerEntity = customers.get(i);
                        groupUserDTO.setUserId(customerEntity.getUserId() + "");
                        groupUserDTO.setNickName(customerEntity.getNickName());
                        tempList.add(groupUserDTO);
                    }
                    if (tempList.size() == 0) {
                        GroupUserDTO groupUserDTO = new GroupUserDTO();
                        groupUserDTO.setUserId("1");
                        groupUserDTO.setNickName("红妆商城客服");
                        tempList.add(groupUserDTO);
                    }
                    map1.put("groupUserList", tempList);
                    req.setHeader(new ReqHead("18044"));
                    req.setBody(JsonUtil.Map2JsonObj(map1));
                    httpPost(600, "apiGroup.action", req);
                } else {

                    // Missing city or province codes are sent as -1 rather than left out.
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("leanCloudUserName", AppContext.getInstance().getUserInfo().getLeanCloudUserName());
                    parms.put("remark", "示例商城客服");
                    if (Tool.isEmpty(MyApplication.cityCode)) {
                        parms.put("cityCode", "-1");
                    } else {
                        parms.put("cityCode", MyApplication.cityCode);
                    }
                    if (Tool.isEmpty(MyApplication.provinceCode)) {
                        parms.put("provinceCode", "-1");
                    } else {
                        parms.put("provinceCode", MyApplication.provinceCode);
                    }
                    parms.put("groupType", "1");
                    parms.put("joinmode", "0");
                    parms.put("publicFlag", "1");
                    parms.put("userId", AppContext.getInstance().getUserInfo().getId() + "");
                    parms.put("nickName", AppContext.getInstance().getUserInfo().getNickName());
                    // The group name joins a fixed prefix, the user id and a random int. For
                    // example, user id 42 and int -17 give the prefix followed by 42-17.
                    parms.put("groupName", "示例商城客服_示例商城客服_" + AppContext.getInstance().getUserInfo().getUserId() + random.nextInt());
                    // The creation request goes through the RESTful post, and its reply arrives in
                    // onSuccess case 500.
                    httpPost_restful(500, "/v1/group/createGroup.action", parms, true);
                }
                break;
        }
    }

    /**
     * 初始化广告
     */
    private void initAdViews() {
        ADlayout = (RelativeLayout) findViewById(R.id.ADlayout);

        indicatorGroup = (IndicatorView) findViewById(R.id.indicatorGroup);
        adVpager = (ViewPager) findViewById(R.id.adPager);
        adVpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with swipes, so the next automatic move continues from
                // the page now shown.
                currentItem = position;
                if (!Tool.isEmpty(guides)) {
                    // 更新指示器的选中位置
                    int realPosition = position % guides.size();
                    indicatorGroup.setSelectedPosition(realPosition);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {

                    case ViewPager.SCROLL_STATE_DRAGGING://1
                        // The message cancels the queued update, so the banner does not move while
                        // the user is dragging it.
                        handler.sendEmptyMessage(MSG_KEEP_SILENT);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://拖拽释放
                        break;
                    case ViewPager.SCROLL_STATE_IDLE: //停止状态，没有拖拽
                        // Once the pager settles, rotation resumes after MSG_DELAY; if an update
                        // was already queued, the handler discards the extra one when the first
                        // fires.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                }
            }
        });
    }

    /**
     * Builds one full-size banner page showing the image at url, whose tap opens webUrl in
     * NewShopActivity. It appends the page to guides, so pages keep the slide order.
     */
    private void addOneAD(String url, final String webUrl) {
        ImageView iv = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        ImageLoaderUtils.displayPic(this, iv, url, 2);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shopintent = new Intent(FirstPageMall.this, NewShopActivity.class);
                shopintent.putExtra("webUrl", webUrl);
                startActivity(shopintent);
            }
        });
        guides.add(iv);
    }

    /**
     * 设置透明状态栏
     */
    private void setTransparentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions skip the window flag
        // and get just the tint manager setup.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // An alpha of zero makes the tint fully transparent.
        tintManager.setTintColor(0x00000000);
    }
    /**
     * Writes the current product list under the key mall. load reads the same key, so the two must
     * change together.
     */
    public void save(){
        ACache aCache = ACache.get(this);
        aCache.put("mall",(Serializable) list);
    }
    public void load(){
        ACache aCache = ACache.get(this);
        // Replaces list with whatever the cache returns, which is why initValue checks for null
        // afterwards.
        list = (List<MallProductList>) aCache.getAsObject("mall");
    }
    /**
     * Set from the group created in onSuccess case 500.
     */
    private String GroupName;
    private int Id;
    private String OtherId;

    /**
     * Equal to the literal codes 500 and 600 that onSuccess and onClick use.
     */
    private final static int reqCodeFive = 500;
    private final static int reqCodeSix = 600;
}
