/*
 * Shows the home screen: a swipeable carousel of card pages and a left slide-out menu, both built
 * from one index request. initView fetches the index; its success handler parses the card list
 * into carousel pages and the side-function list into menu items. The pager keeps a wrap-around
 * layout, and the page-change callbacks jump from the edge copies back onto the real cards. A
 * local broadcast receiver, registered for the life of the view, refreshes the menu, pager or
 * index when other screens report login, logout, menu or company changes. Menu items open screens
 * by a URL-to-activity lookup, some only after a login or company check.
 */
package com.jalmetor.dev.ui.fragments.home;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.app.constant.Constant;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.CardListDTO;
import com.jalmetor.dev.model.dto.LeftFunctionListDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.EmployDataLogic;
import com.jalmetor.dev.net.reqlogic.IndexDataLogic;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;
import com.jalmetor.dev.ui.activitys.job.ApplyForJobActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.activitys.personal.MyBusinessCardActivity;
import com.jalmetor.dev.ui.activitys.personal.PersonalMainActivity;
import com.jalmetor.dev.ui.activitys.setting.SettingActivity;
import com.jalmetor.dev.ui.adapters.MyFragmentPagerAdapter;
import com.jalmetor.dev.ui.fragments.common.BaseFragment;
import com.jalmetor.dev.utils.DynamicIcon;
import com.jalmetor.dev.utils.GetActionDirection;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ShowLoginDialogUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.JazzyViewPager;
import com.jalmetor.dev.views.ResideMenu;
import com.jalmetor.dev.views.ResideMenuItem;
import com.jalmetor.dev.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the avatar and menu button, touch listener for a press-scale effect,
 * and page-change listener for the carousel's wrap-around jumps.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener {

    private JazzyViewPager jazzyViewPager;
    private FrameLayout fragment_layout;
    private RoundImageView userHead;
    /**
     * An empty string means the user has no network avatar; setMenuData reloads it from the login
     * user on every refresh.
     */
    private String userHeadUrl = "";
    private ResideMenu resideMenu;
    private ResideMenuItem itemPersonal;
    private ResideMenuItem itemPublish;
    private ResideMenuItem itemResume;

    private CommonPopMenu commonPopMenu;
    private View menu;

    private View menuRootView;

    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    /**
     * Holds the carousel pages, including the two wrap-around copies; onPageSelected works out its
     * jump targets from this list's size.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<>();

    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_view = inflater.inflate(R.layout.fragment_home, null);
        // The receiver registered here is unregistered in onDestroyView, so broadcasts reach this
        // fragment only while its view exists.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        initView();
        return layout_view;
    }

    @Override
    public void onDestroyView() {
        localBroadcastManager.unregisterReceiver(localReceiver);
        super.onDestroyView();
    }

    private void initView() {
        initPopWindowButton();
        userHead = (RoundImageView) layout_view.findViewById(R.id.user_head);
        userHead.setOnClickListener(this);
        menu = layout_view.findViewById(R.id.btn_menu);
        menu.setOnClickListener(this);
        jazzyViewPager = (JazzyViewPager) layout_view.findViewById(R.id.content);
        jazzyViewPager.setOnPageChangeListener(this);

        fragment_layout = (FrameLayout) layout_view.findViewById(R.id.fragment_layout);
        // Sets the global SEL_LIB_FLAG to 0 when hasLogin is 2 and to 1 otherwise; both branches
        // show the pager and hide the frame layout.
        if (MyApplication.hasLogin == 2) {
            Constant.SEL_LIB_FLAG = 0;
            jazzyViewPager.setVisibility(View.VISIBLE);
            fragment_layout.setVisibility(View.GONE);
        } else {
            Constant.SEL_LIB_FLAG = 1;
            jazzyViewPager.setVisibility(View.VISIBLE);
            fragment_layout.setVisibility(View.GONE);
        }

        // The spinner shown here is dismissed by both the success and the failure callback of the
        // index request.
        dialog = showSpinnerDialog();
        initIndex();
    }

    /**
     * 初始化首页数据
     */
    private void initIndex() {
        IndexDataLogic.getInstance().getIndexData(new HttpCallback() {

            @Override
            public void onSuccess(Object arg) {
                try {
                    // getString throws JSONException when a key is absent; the catch then skips
                    // building the pager and menu, but the dialog below is still dismissed.
                    String cardList = ((JSONObject) arg).getString("cardList");
                    String functionList = ((JSONObject) arg).getString("functionList");
                    String cardNewsList = ((JSONObject) arg).getString("cardNewsList");
                    String sideFunctionList = ((JSONObject) arg).getString("sideFunctionList");
                    Gson gson = new Gson();
                    // Gson needs the TypeToken subclass to keep the generic element type, so the
                    // JSON array becomes a list of CardListDTO and not of maps.
                    List<CardListDTO> cardDates = gson.fromJson(cardList, new TypeToken<List<CardListDTO>>() {
                    }.getType());
                    Gson gson1 = new Gson();
                    List<LeftFunctionListDTO> leftFunctionDates = gson1.fromJson(sideFunctionList, new TypeToken<List<LeftFunctionListDTO>>() {
                    }.getType());
                    //加载卡片
                    initViewPager(cardDates, functionList, cardNewsList);
                    //加载侧边栏
                    initMenu(leftFunctionDates);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailed(String arg) {
                dialog.dismiss();
                // The server's failure message is shown as is.
                Toast.makeText(getActivity(), arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(List<CardListDTO> cardDates, String functionList, String cardNewsList) {

        // Builds a wrap-around carousel. The page list is the last card, then every card in order,
        // then the first card again. Item 1 is the first real card. An empty list builds no
        // pages.
        if (cardDates.isEmpty()) {
            return;
        }
        jazzyViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        fragmentList.clear();

        // Example: cards A, B, C give pages C, A, B, C, A, so swiping left from A or right from
        // the last C lands on a copy that onPageSelected then maps to a real card.
        CardListDTO endCard = cardDates.get(cardDates.size() - 1);
        addCardFragment(endCard, functionList, cardNewsList);
        for (CardListDTO card : cardDates) {
            addCardFragment(card, functionList, cardNewsList);
        }
        CardListDTO firstCard = cardDates.get(0);
        addCardFragment(firstCard, functionList, cardNewsList);

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity(), getChildFragmentManager(),
                fragmentList, jazzyViewPager);
        jazzyViewPager.setAdapter(myFragmentPagerAdapter);
        jazzyViewPager.setPageMargin(30);
        // A limit equal to the page count keeps every card fragment alive, so the instant jumps
        // between copies and real cards never show a page that has to be rebuilt.
        jazzyViewPager.setOffscreenPageLimit(fragmentList.size());
        // Starts on item 1, the first real card, not on the leading copy at item 0.
        jazzyViewPager.setCurrentItem(1);
    }

    /**
     * 添加Fragment
     */
    private void addCardFragment(CardListDTO card, String functionList, String cardNewsList) {
        // Type 1 builds the app grid page from functionList, type 2 the news page from
        // cardNewsList, type 3 an advert image page; any other type adds no page.
        switch (card.getCardType()) {
            case 1://全部应用
                AllFragment allFragment = AllFragment.newInstance(card.getCardColor(), DynamicIcon.getIcon(getActivity(), card.getCardPhoto())
                        , card.getCardName(),
                        functionList);
                fragmentList.add(allFragment);
                break;
            case 2://全部资讯
                NewsFragment newsFragment = NewsFragment.newInstance(card.getCardColor(), DynamicIcon.getIcon(getActivity(), card.getCardPhoto())
                        , card.getCardName(),
                        cardNewsList);
                fragmentList.add(newsFragment);
                break;
            case 3://图片
                ImageFragment imageFragment = ImageFragment.newInstance(card.getCardColor(), DynamicIcon.getIcon(getActivity(), card.getCardPhoto())
                        , card.getCardName(),
                        card.getClientAdvertPhoto(),
                        card.getAdvertUrl(), card.getCardUrl());
                fragmentList.add(imageFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the menu's open or closed state into the static HomeActivity.isMenuOpen so the
     * activity can read it.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
            HomeActivity.isMenuOpen = true;
        }

        @Override
        public void closeMenu() {
            HomeActivity.isMenuOpen = false;
        }
    };

    /**
     * 初始化侧边栏
     */
    private void initMenu(List<LeftFunctionListDTO> leftFunctionDates) {
        // A rebuild (after login) closes and removes the menu it replaces.
        if (resideMenu != null) {
            resideMenu.closeMenu();
            ((ViewGroup) resideMenu.getParent()).removeView(resideMenu);
        }
        // The menu attaches itself to the host activity's view tree, which is why a rebuild must
        // first remove the old one from its parent.
        resideMenu = new ResideMenu(getActivity());
        resideMenu.attachToActivity(getActivity());
        resideMenu.setMenuListener(menuListener);
        // 0.55 is the scale applied by the menu view to the main content while the menu is open.
        resideMenu.setScaleValue(0.55f);

        itemPersonal = new ResideMenuItem(getActivity(), R.drawable.mrrck, "个人主页");
        itemPersonal.setOnClickListener(viewPersonalOnClickListener);
        ResideMenuItem itemLine = new ResideMenuItem(getActivity());

        itemPublish = new ResideMenuItem(getActivity(), R.drawable.icon_23, "我的发布");
        itemPublish.setTextColor(Color.GRAY);
        itemPublish.setOnClickListener(viewPublishOnClickListener);
        // The publish item is shown gray and disabled, and its listener does nothing.
        itemPublish.setEnabled(false);
        itemResume = new ResideMenuItem(getActivity(), R.drawable.index_index_resume, "我的简历");
        itemResume.setOnClickListener(viewResumeOnClickListener);
        ResideMenuItem itemLine1 = new ResideMenuItem(getActivity());

        resideMenu.addMenuItem(itemPersonal, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLine, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemResume, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemPublish, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLine1, ResideMenu.DIRECTION_LEFT);
        // One menu item per side function, added after the fixed personal, resume and publish
        // items and their two separator lines.
        for (int i = 0; i < leftFunctionDates.size(); i++) {
            ResideMenuItem item = new ResideMenuItem(getActivity(), DynamicIcon.getIcon(getActivity(), leftFunctionDates.get(i).getFunctionPhoto()),
                    leftFunctionDates.get(i).getFunctionName());
            final String action = leftFunctionDates.get(i).getFunctionUrl();
            final int isLogin = leftFunctionDates.get(i).getIsLogin();
            final String secondUrl = leftFunctionDates.get(i).getSecondUrl();
            final String isFastFunction = leftFunctionDates.get(i).getIsFastFunction();
            // An isOpen value of 1 only grays the item and leaves it without a click listener, so
            // tapping it does nothing.
            if (1 == leftFunctionDates.get(i).getIsOpen()) {
                item.setTextColor(getResources().getColor(R.color.gray));
            } else {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An isLogin of 0 marks a function that needs a signed-in user; a user id
                        // of -1 is taken as no one signed in, so a login prompt is shown instead.
                        if (isLogin == 0 && -1 == AppData.getInstance().getLoginUser().getUserId()) {
                            ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                        } else {
                            // An isFastFunction of "0" sends the user through the company path;
                            // any other value opens the function URL directly.
                            if ("0".equals(isFastFunction)) {
                                final int companyId = AppData.getInstance().getLoginUser().getCompanyId();
                                // A company id of 0 or -5 is treated as unknown locally, so the
                                // server is asked; any other id opens the second URL at once, e.g.
                                // id 12 gives secondUrl + "?companyId=12".
                                if (companyId == 0 || -5 == companyId) {
                                    getCompanyByUserId(AppData.getInstance().getLoginUser().getUserId(), action, secondUrl);
                                } else {
                                    String url = secondUrl + "?companyId=" + companyId;
                                    startAction(url);
                                }
                            } else {
                                startAction(action);
                            }
                        }
                    }
                });
            }
            resideMenu.addMenuItem(item, ResideMenu.DIRECTION_LEFT);
        }

        // Both swipe directions are turned off, so the menu opens only from the avatar tap or a
        // broadcast, not by swiping.
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);

        resideMenu.textSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SettingActivity.class);
                startActivity(i);
            }
        });

        // Needs both userHead from initView and the new resideMenu, so it runs only after both
        // exist.
        setMenuData();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Example: a 1920 px tall screen at density 3 gives a 1830 px tall, 600 px wide left menu.
        int height = dm.heightPixels - ScreenUtil.dip2px(getActivity(), 30);
        int width = ScreenUtil.dip2px(getActivity(), 200);
        resideMenu.scrollViewLeftMenu.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * 查询用户企业认证状态，并根据状态跳转对应页面
     */
    public void getCompanyByUserId(int userId, final String action, final String secondUrl) {

        // Resolves a function whose company id is not known locally by asking the server for the
        // user's company and its approval status.
        EmployDataLogic.getInstance().getCompanyAction(userId, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                JSONObject object = (JSONObject) body;
                // An empty response means the user has no company, and the plain function URL is
                // opened.
                if (object.length() != 0) {
                    JSONObject companyObject = null;
                    try {
                        // get throws JSONException when the "company" key is missing; the catch
                        // then does nothing visible.
                        companyObject = (JSONObject) object.get("company");
                        if (companyObject != null) {
                            String returnStatus = companyObject.getString("authPass");
                            String companyId = companyObject.getString("id");
                            // authPass "1" is approved, "0" under review, "2" rejected; any other
                            // value shows nothing and opens nothing.
                            if ("1".equals(returnStatus)) {
                                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                                intent.putExtra("ACTION", "updateCompany");
                                // This broadcast also reaches this fragment's own receiver, which
                                // reloads the index and so rebuilds the pager and menu.
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                //更新本地企业角色
                                updateCompanyObjectLocation(Integer.valueOf(companyId));

                                String url = secondUrl + "?companyId=" + companyId;
                                startAction(url);
                            } else if ("0".equals(returnStatus)) {
                                ToastUtil.showShortToast("您的企业信息正在审核中");
                            } else if ("2".equals(returnStatus)) {
                                ToastUtil.showShortToast("您的企业认证信息不通过");
                                // A rejected company still opens the plain function URL after the
                                // toast.
                                startAction(action);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    startAction(action);
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.showShortToast("加载失败！请联系客服!");
            }
        });
    }

    /**
     * 更改本地用户企业信息
     */
    public void updateCompanyObjectLocation(int companyId) {
        // Sets type 2 and the approved company id on the in-memory login user, then saves that
        // user through the DAO so the next tap skips the server check.
        UserDAO userDAO = new UserDAO(getActivity());
        UserData userD = AppData.getInstance().getLoginUser();
        userD.setType(2);
        userD.setCompanyId(companyId);
        userDAO.updateLoginUser(userDAO.convertDataToEntity(userD));
    }

    /**
     * 初始化侧边栏个人信息
     */
    private void setMenuData() {
        //判断用户是否存在网络头像
        userHeadUrl = AppData.getInstance().getLoginUser().getHeadPicUrl();
        // Both the title bar avatar and the menu avatar use the network image when a URL exists
        // and the placeholder icon otherwise.
        if (!"".equals(userHeadUrl)) {
            ImageLoader.getInstance().displayImage(userHeadUrl, userHead, PhotoUtils.avatarImageOptions);
        } else {
            userHead.setImageResource(R.drawable.sichat_placehold_icon);
        }
        //显示侧边栏用户头像
        if (!"".equals(userHeadUrl)) {
            resideMenu.setMenuPictureWithURL(getActivity(), AppData.getInstance().getLoginUser().getHeadPicUrl());
        } else {
            resideMenu.setMenuPicture(R.drawable.sichat_placehold_icon);
        }
        // A user whose nickname is the guest marker gets an empty name line, with the position
        // name still shown.
        if ("游客".equals(AppData.getInstance().getLoginUser().getNickName())) {
            resideMenu.setMenuName("", AppData.getInstance().getLoginUser().getPositionName());
        } else {
            resideMenu.setMenuName(AppData.getInstance().getLoginUser().getNickName(), AppData.getInstance().getLoginUser().getPositionName());
        }
        // Only a hasLogin of 1 counts as signed in here; the button then logs out, otherwise it
        // only opens the login screen.
        if (1 == MyApplication.hasLogin) {
            resideMenu.textLogout.setText("退出");
            resideMenu.textLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进行注销登陆操作
                    AppData.getInstance().userLogout(getActivity());
                    // The logout broadcast reaches this fragment's receiver, which calls
                    // setMenuData again to redraw the menu for the signed-out user.
                    Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                    intent.putExtra("ACTION", "logout");
                    localBroadcastManager.sendBroadcast(intent);
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            });
        } else {
            resideMenu.textLogout.setText("登录");
            resideMenu.textLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                }
            });
        }
    }

    private View.OnClickListener viewPersonalOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Signed-in users open their personal page; others get the login prompt.
            if (1 == MyApplication.hasLogin) {
                Intent i = new Intent(getActivity(), PersonalMainActivity.class);
                startActivity(i);
            } else {
                ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
            }
        }
    };

    private View.OnClickListener viewPublishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener viewResumeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 == MyApplication.hasLogin) {
                Intent i = new Intent(getActivity(), ApplyForJobActivity.class);
                // The "from" extra tells the job application screen it was opened from the side
                // menu.
                i.putExtra("from", "resideMenu");
                startActivity(i);
            } else {
                ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
            }
        }
    };

    private void startAction(String functionUrl) {
        Intent intent = new Intent();
        // The target activity class comes from GetActionDirection for this URL, and the same URL
        // is passed on as "webUrl" for that screen to load.
        intent.setClassName("com.jalmetor.dev", GetActionDirection.actionDirection(functionUrl));
        intent.putExtra("webUrl", functionUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The avatar opens the side menu only once a menu exists, since it is built in the index
        // callback; the menu button shows the scan and card popup anchored to itself.
        switch (view.getId()) {
            case R.id.user_head:
                if (resideMenu != null) {
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                }
                break;
            case R.id.btn_menu:
                commonPopMenu.showWindow(menu);
                break;
            default:
                break;
        }
    }

    private void initPopWindowButton() {
        // Both popup entries check login first, and the popup is dismissed after either tap
        // whatever the outcome.
        commonPopMenu = new CommonPopMenu(getActivity(), R.layout.pop_window_at_scan);
        menuRootView = commonPopMenu.getRootView();

        menuRootView.findViewById(R.id.sys).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (1 == MyApplication.hasLogin) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CaptureActivity.class);
                    startActivity(intent);
                } else {
                    ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                }
                commonPopMenu.dismiss();
            }
        });
        menuRootView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (1 == MyApplication.hasLogin) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyBusinessCardActivity.class);
                    startActivity(intent);
                } else {
                    ShowLoginDialogUtil.showTipToLoginDialog(getActivity());
                }
                commonPopMenu.dismiss();
            }
        });
    }

    /**
     * You can use this method in Activity ->
     * return resideMenu.dispatchTouchEvent(ev);
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Relies on resideMenu having been built by a successful index load.
        return resideMenu.dispatchTouchEvent(ev);
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Shrinks the touched view to 90% on press and restores it on release.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so clicks on the view still fire.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Set when a page is selected and cleared once the pager goes idle, so the jump happens only
     * once per swipe.
     */
    private boolean mIsChanged = false;


    @Override
    public void onPageSelected(int pPosition) {
        mIsChanged = true;

        // With pages C, A, B, C, A, POINT_LENGTH is 3: selecting 4 maps to 1 and selecting 0 maps
        // to 3, while 1 to 3 are kept as they are.
        int POINT_LENGTH = fragmentList.size() - 2;
        if (pPosition > POINT_LENGTH) { //滑动到末尾时，重新加载开头的点之后直接进行下次滑动
            mCurrentPagePosition = 1;
        } else if (pPosition < 1) { //滑动到开头时，重新加载在末尾的点之后直接进行下次滑动
            mCurrentPagePosition = POINT_LENGTH;
        } else {
            mCurrentPagePosition = pPosition;
        }
    }

    /**
     * 当前Position
     */
    private int mCurrentPagePosition = 1;

    @Override
    public void onPageScrollStateChanged(int pState) {
        // The jump waits for the idle state so the swipe animation ends on the copy before the
        // pager moves.
        if (pState == ViewPager.SCROLL_STATE_IDLE) {
            if (mIsChanged) {
                mIsChanged = false;
                // Jumping without smooth scroll swaps the copy for the identical real card, so the
                // user sees no movement.
                jazzyViewPager.setCurrentItem(mCurrentPagePosition, false);
            }
        }
    }

    /**
     * Every branch keys off the "ACTION" string extra; unknown actions are ignored.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("hl", "Home_onReceive=" + intent.getStringExtra("ACTION"));
            if ("closeMenu".equals(intent.getStringExtra("ACTION"))) {
                // The menu is opened and then closed, so it always ends closed.
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                resideMenu.closeMenu();
            } else if ("turnToAllFunction".equals(intent.getStringExtra("ACTION"))) {
                // Returns to the first real card with animation and makes sure the pager, not the
                // frame layout, is visible.
                jazzyViewPager.setCurrentItem(1, true);
                jazzyViewPager.setVisibility(View.VISIBLE);
                fragment_layout.setVisibility(View.GONE);
            } else if ("login".equals(intent.getStringExtra("ACTION"))) {
                // Refreshes the menu, then reruns initView, which recreates the popup and reloads
                // the index; the index callback then rebuilds the pager and replaces the menu.
                setMenuData();
                initView();
            } else if ("logout".equals(intent.getStringExtra("ACTION"))) {
                setMenuData();
            } else if ("updateMenu".equals(intent.getStringExtra("ACTION"))) {
                setMenuData();
            } else if ("updateCompany".equals(intent.getStringExtra("ACTION"))) {
                Log.v("hl", "LocalReceiver_updateCompany");
                // Reloading the index rebuilds both the carousel and the side menu.
                initIndex();
            }
        }
    }
}
