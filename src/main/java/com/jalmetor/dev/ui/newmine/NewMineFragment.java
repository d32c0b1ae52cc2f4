/*
 * Builds the profile tab: onCreateView inflates the layout, initValue finds its views and wires
 * their clicks, and onResume refills them from the AppContext user info on each resume. While
 * logged in, onResume also asks the Presenter for resume counts, which return through
 * showResumeInfo. onClick first sends logged-out users to the login page, and some entries also
 * require a company entity, showing a certification dialog otherwise. The share entry posts
 * request 100, whose reply onSuccess turns into an invite dialog. initValue must run after
 * onCreateView and before onResume, since it reads layout_view and creates mPresenter.
 */
package com.jalmetor.dev.ui.newmine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.AboutMrrckActivity;
import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.GroupEntity;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.services.MKIMGroupManager;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.fragments.BaseFragment;
import com.jalmetor.dev.ui.im.ChatActivity;
import com.jalmetor.dev.ui.login.MrrckLoginActivity;
import com.jalmetor.dev.ui.newmine.mvp.NewMineResumeModel;
import com.jalmetor.dev.ui.newmine.mvp.Presenter;
import com.jalmetor.dev.ui.newmine.mvp.ResumeInfoView;
import com.jalmetor.dev.ui.service.CompanyCertificationActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PreferHelper;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.HintDialogwk;
import com.jalmetor.dev.views.InviteFriendDialog;
import com.permission.IPermissionListener;
import com.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMineFragment extends BaseFragment implements View.OnClickListener,ResumeInfoView{
    /**
     * Root view from onCreateView; every findViewById in initValue searches it, so it must be set
     * before initValue runs.
     */
    private View layout_view;
    //登录部分
    private ImageView img_head;
    private ImageView img_saoyisao;
    private TextView tv_nickname,
            tv_distance,
            tv_remark,
            tv_city,
            tv_position,
            tv_sharecard;
    private TextView tv_allorder,tv_notice,tv_notice1;
    private LinearLayout lin_mycooperate,lin_findproduct,lin_zhaopinbao,lin_mrrckshop,lin_pinpintuan;

    private LinearLayout lin_summary,lin_nowpublish,lin_acceptresume,lin_collectresume,lin_invitationrecord;
    private TextView tv_summary,tv_messageacceptresume,tv_messagecollectresume;

    /**
     * onResume always leaves exactly one of these two plates visible and the other gone.
     */
    private FrameLayout fr_nologinplate,fr_loginplate;
    private LinearLayout lin_setting,lin_sharemrrck,lin_feedback,lin_aboutmrrck;

    /**
     * Created and attached in initValue, used by onResume to fetch resume counts, and detached in
     * onDestroy.
     */
    private Presenter mPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout params are not applied against the
        // container.
        layout_view = inflater.inflate(R.layout.fragment_newmine, null);
        return layout_view;
    }

    @Override
    public void initValue() {
        mPresenter=new Presenter();
        mPresenter.attach(this);
        tv_nickname = (TextView)layout_view.findViewById(R.id.tv_nickname);
        // The nickname is not handled by onClick, so a tap opens the login page when logged out
        // and does nothing once logged in.
        tv_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppContext.getInstance().isHasLogined()){
                    MrrckLoginActivity.startActivity(getContext());
                }
            }
        });

        //使用总结、现在招聘、接受简历、收藏
        lin_summary=(LinearLayout)layout_view.findViewById(R.id.lin_summary);
        // Routed through onClick, where it passes both the login check and the company-entity
        // check.
        lin_summary.setOnClickListener(this);

        img_head = (ImageView)layout_view.findViewById(R.id.img_head);
        img_head.setOnClickListener(this);
        tv_distance = (TextView)layout_view.findViewById(R.id.tv_distance);
        tv_remark = (TextView)layout_view.findViewById(R.id.tv_remark);
        tv_city = (TextView)layout_view.findViewById(R.id.tv_city);
        tv_position = (TextView)layout_view.findViewById(R.id.tv_position);
        tv_notice1 = (TextView)layout_view.findViewById(R.id.tv_notice1);
        // Both tv_notice and tv_notice1 lead to PersonInfoActivity in onClick.
        tv_notice1.setOnClickListener(this);

        fr_nologinplate=(FrameLayout)layout_view.findViewById(R.id.fr_nologinplate);
        fr_loginplate=(FrameLayout)layout_view.findViewById(R.id.fr_loginplate);

        tv_messageacceptresume=(TextView)layout_view.findViewById(R.id.tv_messageacceptresume);
        tv_messagecollectresume=(TextView)layout_view.findViewById(R.id.tv_messagecollectresume);


        //分享名片
        tv_sharecard=(TextView)layout_view.findViewById(R.id.tv_sharecard);
        tv_sharecard.setOnClickListener(this);
        //扫一扫
        img_saoyisao=(ImageView)layout_view.findViewById(R.id.img_saoyisao);
        img_saoyisao.setOnClickListener(this);
        //查看全部订单
        tv_allorder=(TextView)layout_view.findViewById(R.id.tv_allorder);
        tv_allorder.setOnClickListener(this);
        //我的合作商
        lin_mycooperate=(LinearLayout)layout_view.findViewById(R.id.lin_mycooperate);
        lin_mycooperate.setOnClickListener(this);
        //帮我找项目
        lin_findproduct=(LinearLayout)layout_view.findViewById(R.id.lin_findproduct);
        lin_findproduct.setOnClickListener(this);
        //招聘宝
        lin_zhaopinbao=(LinearLayout)layout_view.findViewById(R.id.lin_zhaopinbao);
        lin_zhaopinbao.setOnClickListener(this);
        //红妆商城
        lin_mrrckshop=(LinearLayout)layout_view.findViewById(R.id.lin_mrrckshop);
        lin_mrrckshop.setOnClickListener(this);
        //拼拼团
        lin_pinpintuan=(LinearLayout)layout_view.findViewById(R.id.lin_pinpintuan);
        lin_pinpintuan.setOnClickListener(this);
        //使用总结、现在招聘、接受简历、收藏
        tv_summary=(TextView)layout_view.findViewById(R.id.tv_summary);
        tv_summary.setOnClickListener(this);
        tv_notice=(TextView)layout_view.findViewById(R.id.tv_notice);
        tv_notice.setOnClickListener(this);

        lin_invitationrecord=(LinearLayout)layout_view.findViewById(R.id.lin_invitationrecord);
        lin_invitationrecord.setOnClickListener(this);
        lin_collectresume=(LinearLayout)layout_view.findViewById(R.id.lin_collectresume);
        lin_collectresume.setOnClickListener(this);
        lin_acceptresume=(LinearLayout)layout_view.findViewById(R.id.lin_acceptresume);
        lin_acceptresume.setOnClickListener(this);
        lin_nowpublish=(LinearLayout)layout_view.findViewById(R.id.lin_nowpublish);
        lin_nowpublish.setOnClickListener(this);
        //系统设置
        lin_setting=(LinearLayout)layout_view.findViewById(R.id.lin_setting);
        lin_setting.setOnClickListener(this);
        //分享红妆客

        lin_sharemrrck=(LinearLayout)layout_view.findViewById(R.id.lin_sharemrrck);
        // A view keeps only its latest click listener, so the listener set further down replaces
        // this one.
        lin_sharemrrck.setOnClickListener(this);
        //意见反馈
        lin_feedback=(LinearLayout)layout_view.findViewById(R.id.lin_feedback);
        // Feedback and about use their own listeners rather than onClick, so they open without the
        // login check.
        lin_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MineFeedBackActivity.class));
            }
        });
       //关于红妆客
        lin_aboutmrrck=(LinearLayout)layout_view.findViewById(R.id.lin_aboutmrrck);
        lin_aboutmrrck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),AboutMrrckActivity.class));
            }
        });

        // Replaces the earlier listener, so sharing runs here and does not pass through onClick's
        // login check.
        lin_sharemrrck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the share request: header code "16018" and a JSON body of {"type":3},
                // posted under request code 100. The reply is handled by the case 100 branch of
                // onSuccess.
                ReqBase req = new ReqBase();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", 3);
                req.setHeader(new ReqHead("16018"));
                req.setBody(JsonUtil.Map2JsonObj(map));
                httpPost(100, "apiUserHome.action", req);

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guide dialog appears each time the tab becomes visible for as long as
        // PreferHelper.isFirsRun() returns true.
        if (isVisibleToUser && PreferHelper.isFirsRun()) {
            new MineGuideFragment().show(getFragmentManager(), null);
        }
    }

    @Override
    public <T> void onSuccess(int requestCode, T data) {
        switch (requestCode) {
            case 100:
                ReqBase resp = (ReqBase) data;
                LogUtil.e("wangke", "######" + resp.getBody().toString());
                // A body of "{}" has length 2, so an empty JSON object shows the failure toast,
                // while for example {"shareTitle":"x"} opens the dialog.
                if ((resp.getBody()).toString().length() > 2) {
                    Map<String, String> map = JsonUtil.jsonToMap((resp.getBody())
                            .toString());
                    // Values come from the response keys, and a key missing from the map is passed
                    // as null. The user id is turned into a string by concatenating it with "".
                    new InviteFriendDialog(getActivity(), map.get("jalmetorUrl"),
                            map.get("shareTitle"), map.get("shareContent"), map
                            .get("shareImgUrl"),""+AppContext.getInstance().getUserInfo().getUserId(),
                            14).show();

                } else {
                    ToastUtil.showShortToast("获取参数失败");
                }
                break;

            default:
                break;
        }
    }

    /**
     * A failed share request leaves the screen unchanged and shows no message.
     */
    @Override
    public <T> void onFailed(int requestCode, T data) {

    }

    @Override
    public void onClick(View v) {
        // Every id in the switch below passes this login check first, so logged-out taps only open
        // the login page.
        if(!AppContext.getInstance().isHasLogined()){
            MrrckLoginActivity.startActivity(getContext());
        }else {
            switch (v.getId()){
                case R.id.img_head:
                    //查看头像
                    startActivity(new Intent(getActivity(), ImagePagerActivity.class)
                            .putExtra("showOnePic",
                                    AppContext.getInstance().getUserInfo().getClientThumbHeadPicUrl()));
                    break;

                case R.id.tv_sharecard:
                    //分享名片
                    if (AppContext.getInstance().isHasLogined()) {
                        CardShareFragment cardShareFragment = new CardShareFragment();
                        cardShareFragment.show(getFragmentManager(), null);
                    } else {
                        MrrckLoginActivity.startActivity(getContext());
                    }
                    break;

                case R.id.img_saoyisao://扫一扫
                    // Opening the scanner goes through the camera permission check.
                    checkPermission();
                    break;

                case R.id.tv_notice:
                    //个人信息
                    startActivity(new Intent(getActivity(),PersonInfoActivity.class));
                    break;
                case R.id.tv_notice1:
                    startActivity(new Intent(getActivity(),PersonInfoActivity.class));
                    break;
                case R.id.tv_allorder://全部订单
                    // The "index" extras 0 to 4 choose the starting tab of NewMineOrderActivity
                    // and match its adapter positions: all orders, 拼拼团, 红妆商城, 招聘宝 and 找项目.
                    startActivity(new Intent(getActivity(),NewMineOrderActivity.class).putExtra("index",0));
                    break;
                case R.id.lin_pinpintuan://拼拼团
                    startActivity(new Intent(getActivity(),NewMineOrderActivity.class).putExtra("index",1));
                    break;
                case R.id.lin_mrrckshop://红妆商城
                    startActivity(new Intent(getActivity(),NewMineOrderActivity.class).putExtra("index",2));
                    break;
                case R.id.lin_zhaopinbao://招聘宝
                    startActivity(new Intent(getActivity(),NewMineOrderActivity.class).putExtra("index",3));
                    break;
                case R.id.lin_findproduct://帮我找项目
                    startActivity(new Intent(getActivity(),NewMineOrderActivity.class).putExtra("index",4));
                    break;
                case R.id.lin_summary://使用总结
                    // Five entries share this gate. Without a company entity, the certification
                    // dialog appears instead of the target screen.
                    if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())) {
                        gotoYanzheng();
                    } else {
                        startActivity(new Intent(getActivity(),NewUsageSummaryAcivity.class));
                    }
                    break;
                case R.id.lin_nowpublish://现在招聘
                    if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())) {
                        gotoYanzheng();
                    } else {
                        // The "type" extra tells NewMineMyRecruitActivity which entry was tapped:
                        // 0 for current postings, 1 for accepted resumes, 2 for collected resumes
                        // and 3 for invitation records.
                        startActivity(new Intent(getActivity(),NewMineMyRecruitActivity.class).putExtra("type",0));
                    }
                    break;
                case R.id.lin_acceptresume://接受简历
                    if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())) {
                        gotoYanzheng();
                    } else {
                        startActivity(new Intent(getActivity(),NewMineMyRecruitActivity.class).putExtra("type",1));
                    }
                    break;
                case R.id.lin_collectresume://收藏
                    if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())) {
                        gotoYanzheng();
                    } else {
                        startActivity(new Intent(getActivity(),NewMineMyRecruitActivity.class).putExtra("type",2));
                    }
                    break;
                case R.id.lin_invitationrecord://邀请记录
                    if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())) {
                        gotoYanzheng();
                    } else {
                        startActivity(new Intent(getActivity(),NewMineMyRecruitActivity.class).putExtra("type",3));
                    }
                    break;
                case R.id.lin_mycooperate://我的合作商
                    // An empty greeting makes the chat open with needSayHello set to false.
                    entryProductConsultationChat("");
                    break;
                case R.id.lin_setting://系统设置
                    startActivity(new Intent(getActivity(),NewSysteamSetting.class));
                    break;
            }
        }

    }
    private void checkPermission(){
        // If the camera permission is already granted, the scanner opens at once. Otherwise the
        // BaseFragment request runs, and the scanner opens only from onGranted. A denial opens
        // nothing.
        int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if(permission == PackageManager.PERMISSION_GRANTED){
            //已经有权限直接打开扫一扫页面
            startActivity(new Intent(getActivity(), CaptureActivity.class));
        }else{
            //没有权限，去申请权限，第二个参数只能是 String[]
            requestPermissions(new String[]{Manifest.permission.CAMERA}, new IPermissionListener() {
                @Override
                public void onGranted() {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                }

                @Override
                public void onDenied(List<String> deniedPermission) {

                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so user info changed while another screen was open shows up on
        // return.
        if (AppContext.getInstance().isHasLogined()) {
            mPresenter.getResumeInfo(AppContext.getInstance().getUserInfo().getUserId());
                ImageLoaderUtils.displayRound(getActivity(),img_head,
                        AppContext.getInstance().getUserInfo()
                                .getClientThumbHeadPicUrl());


            tv_nickname.setText(AppContext.getInstance().getUserInfo().getNickName());
            lin_summary.setVisibility(View.VISIBLE);
            // The filled profile plate needs all five values: nickname, place, position,
            // introduction and company entity. If any one is empty, a logged-in user still sees
            // the no-login plate.
            if(Tool.isEmpty(AppContext.getInstance().getUserInfo().getNickName())||
                    Tool.isEmpty(AppContext.getInstance().getUserInfo().getAppearPlace())||
                    Tool.isEmpty(AppContext.getInstance().getUserInfo().getPositionName())||
                    Tool.isEmpty(AppContext.getInstance().getUserInfo().getIntroduce())||
                    Tool.isEmpty(AppContext.getInstance().getUserInfo().getCompanyEntity())){
                fr_nologinplate.setVisibility(View.VISIBLE);
                fr_loginplate.setVisibility(View.GONE);
            }else {
                fr_nologinplate.setVisibility(View.GONE);
                fr_loginplate.setVisibility(View.VISIBLE);
            }
            // In the logged-in branch the distance text is always hidden. The city and position
            // lines below are shown only when their value is non-empty.
            tv_distance.setVisibility(View.GONE);
            tv_remark.setText(AppContext.getInstance().getUserInfo().getIntroduce());
            if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getAppearPlace())){
                tv_city.setVisibility(View.GONE);
            } else {
                tv_city.setVisibility(View.VISIBLE);
                tv_city.setText(AppContext.getInstance().getUserInfo().getAppearPlace());
            }
            if (Tool.isEmpty(AppContext.getInstance().getUserInfo().getPositionName())){
                tv_position.setVisibility(View.GONE);
            } else {
                tv_position.setVisibility(View.VISIBLE);
                tv_position.setText(AppContext.getInstance().getUserInfo().getPositionName());
            }
        }else{
            // In the logged-out state the badges are hidden because resume counts are fetched only
            // while logged in. The summary entry is hidden as well.
            img_head.setImageResource(R.drawable.newmine_whiteimage);
            tv_nickname.setText("登录/注册");
            tv_messageacceptresume.setVisibility(View.GONE);
            tv_messagecollectresume.setVisibility(View.GONE);
            //使用总结
            lin_summary.setVisibility(View.GONE);
            fr_nologinplate.setVisibility(View.VISIBLE);
            fr_loginplate.setVisibility(View.GONE);

        }
    }
    /**
     * 发起客服会话
     */
    public void entryProductConsultationChat(final String helloMessage) {
        // The progress dialog stays up until the group lookup calls back. If the returned group is
        // null, it closes without opening a chat.
        showProgressDialog();
        final String message=helloMessage;
        MKIMGroupManager.getInst().getServiceGroup(3, new  MKIMGroupManager.FetchResult<GroupEntity>() {
                    @Override
                    public void onfetchGroupResult(GroupEntity gpEntity) {
                        dismissProgressDialog();
                        if(gpEntity !=null) {
                            Intent kfintent = new Intent(getActivity(), ChatActivity.class);
                            // Custom type 3 matches the group type 3 passed to getServiceGroup
                            // above.
                            kfintent.putExtra("mkCustomType",3);//客服
                            kfintent.putExtra("helloMessage",message);
                            // needSayHello is true only for a non-null, non-empty greeting. With
                            // the "" passed from onClick it is false.
                            if(message!=null&&message.length()>0){
                                kfintent.putExtra("needSayHello",true);
                            }else{
                                kfintent.putExtra("needSayHello",false);
                            }
                            kfintent.putExtra("talktoName", "纹秀客服");
                            // The chat target is taken from the fetched group: its id as talkto
                            // and its other id as talkToAccount.
                            kfintent.putExtra("talkto",gpEntity.getId());
                            kfintent.putExtra("talkToAccount",gpEntity.getOtherId());
                            kfintent.putExtra("sessionType", 2);
                            startActivity(kfintent);
                        }
                    }
                }

        );

    }
    /**
     * A presenter failure leaves the badges and summary count as they were.
     */
    @Override
    public void faild() {

    }

    @Override
    public void showResumeInfo(NewMineResumeModel responseBody) {
        // A count of 0 hides its badge, while a count of 3 shows "3". The summary text below is
        // always set, even to "0".
        if (responseBody.getData().getReceivedResumeCount()==0){
            tv_messageacceptresume.setVisibility(View.GONE);
        }else {
            tv_messageacceptresume.setText(""+responseBody.getData().getReceivedResumeCount());
            tv_messageacceptresume.setVisibility(View.VISIBLE);
        }
        if (responseBody.getData().getCollectionResumeCount()==0){
            tv_messagecollectresume.setVisibility(View.GONE);
        }else {
            tv_messagecollectresume.setText(""+responseBody.getData().getCollectionResumeCount());
            tv_messagecollectresume.setVisibility(View.VISIBLE);
        }
        tv_summary.setText(""+responseBody.getData().getDownResumeCount());


    }
    /**
     * 销毁对象 防止内存泄露
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initValue has created the presenter.
        if (mPresenter != null){
            mPresenter.detach();
        }
    }

    private  void gotoYanzheng(){
        // The dialog has one button. Pressing it opens CompanyCertificationActivity with flag "3"
        // and then dismisses the dialog, which is why the dialog is final and can be captured.
        final HintDialogwk dialog = new HintDialogwk(getActivity(), "您还不是企业用户，马上去认证",
                "Go >");

        dialog.setOneClicklistener(new HintDialogwk.DoOneClickListenerInterface() {
            @Override
            public void doOne() {
                startActivity(new Intent(getActivity(),
                        CompanyCertificationActivity.class).putExtra("flag", "3"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
