/*
 * Shows one event record by its id, with its details, its organizer's profile, an image grid, tag
 * chips, and a paged comment list where the user can post comments and replies. onCreate reads ids
 * from the launching intent, then getActivityDetail fills the fields through showActivityDetail,
 * and getActivityComment fills the shared comments list that showComment's adapter draws. Local
 * broadcasts keyed by an "ACTION" extra drive refreshes: posting a comment reloads page 1, a join
 * updates the sign-up button, and an image upload or delete reloads everything. toUserId and
 * toCommentId hold the current reply target; detail loading and reply taps write them, and
 * commentActivity reads them. Users who are not logged in get a login prompt instead of sign-up,
 * commenting, collecting, sharing or reporting.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.app.MyApplication;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.ActivityDTO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.CommentDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectReportActivity;
import com.jalmetor.dev.ui.activitys.login.LoginActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.DateTimeUtil;
import com.jalmetor.dev.utils.RandomColorUtil;
import com.jalmetor.dev.utils.Util;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.CommonPopMenu;
import com.jalmetor.dev.views.LoadAndRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener,LoadAndRefreshView.OnHeaderRefreshListener,LoadAndRefreshView.OnFooterRefreshListener {

    /**
     * Next comment page to request, starting at 1. getActivityComment sends page++, so the first
     * call asks for page 1 and leaves page at 2. Header refresh and the comment and image
     * broadcasts reset it to 1 first.
     */
    private  int page = 1;
    public static final int USER_ID = AppData.getInstance().getLoginUser().getUserId();
    private TextView toSignUp;
    private LinearLayout activityComment;
    private LinearLayout activityDetail;
    private LoadAndRefreshView loadAndRefreshView;
    private RelativeLayout view1;
    private RelativeLayout view2;
    private View view_one;
    private TextView textView_one;
    private View view_two;
    private TextView textView_two;
    private Button commentBtn;
    private EditText contentEdit;
    private ListView commentList;
    private TextView lookTa;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    //下面是详情界面
    private TextView activityName;
    private TextView activityAddress;
    private TextView activityTime;
    private TextView activityPay;
    private TextView pNum;
    private TextView totalPNum;
    private TextView finishTime;
    private TextView activityRemark;
    private GridView activityImgs;
    private LinearLayout tagList;
    private  CommonAdapter<CommentDTO> myCommentsAdapter;
    private ImageView back;
    private ImageView more;
    private ImageView activityCover;
    /**
     * Backing list handed to myCommentsAdapter. getActivityComment only clears it or appends to it
     * and never replaces it, so the adapter keeps the same list and notifyDataSetChanged is enough
     * to redraw.
     */
    private List<CommentDTO> comments= new  ArrayList<CommentDTO>();
    //活动详情数据
    private ActivityDTO activityDTO;
    //活动信息--   予点击报名   的跳转界面
    private String Name;
    private String Address;
    private String Time;
    private String Pay;
    private int PNum;
    private int TotalPNum;
    private String Url;
    //活动发布者的用户信息
    private int createUserId;
    private UserData createUserInfo;
    private int activityId;
    /**
     * Read from the same "createUserId" extra as createUserId, and forwarded under that key to the
     * upload, gallery and organizer screens.
     */
    private int taUserId;
    /**
     * Reply target sent with each new comment. After the detail loads it points at the organizer,
     * with the activity id in toCommentId. A reply tap on a comment overwrites both values.
     */
    private int toUserId;
    private int toCommentId;
    private CommonPopMenu commonPopMenu;
    private View menuRootView;
    Intent intent;
    /**
     * Equals FINISHED (1) when the launching intent marks the activity as ended. It is 0 when the
     * extra is absent.
     */
    private int queryFlag=0;
    private String activityShareUrl="";
    private ImageView userHead;
    private TextView userNickName;
    private String userImgUrl = "";
    private String nickName = "";
    private String sex="";
    private String city="";
    private TextView address;
    private ImageView sexIcon;
    private String phoneNumber;
    private ImageView callTa;
    private String content;
    /**
     * Used two ways: compared with queryFlag, and as getActivityComment's flag, where ONGOING
     * replaces the list and any other value appends to it.
     */
    private static final int ONGOING = 0;
    private static final int FINISHED = 1;
    /**
     * Request code for the report screen, checked again in onActivityResult.
     */
    private int REPORT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        // The receiver is registered here and unregistered in onDestroy, so it only gets
        // broadcasts while this screen exists.
        setBroadcast();
        // Must run before initView: initPopMenu inside initView checks createUserId, and the
        // finished-state check reads queryFlag.
        receiveDates();
        initView();
        getActivityDetail();
        getActivityComment(ONGOING);
        // getActivityComment's success callback calls myCommentsAdapter.notifyDataSetChanged, so
        // the adapter created here has to exist by the time the response arrives.
        showComment();
    }

    private void setBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.redcos.mrrck.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    /**
     * Every missing extra defaults to 0, so a bare intent asks for activity 0 and creator 0.
     */
    private void receiveDates() {
        Intent intent = getIntent();
        createUserId = intent.getIntExtra("createUserId",0);
        taUserId = intent.getIntExtra("createUserId",0);
        activityId = intent.getIntExtra("activityId",0);
        //从已结束活动列表跳入该界面时, activityFlag = 1
        queryFlag = intent.getIntExtra("activityFlag",0);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        more = (ImageView) findViewById(R.id.right_res_title);
        more.setOnClickListener(this);
        initPopMenu();

        lookTa = (TextView) findViewById(R.id.look_ta);
        lookTa.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lookTa.getPaint().setAntiAlias(true);//抗锯齿
        lookTa.setOnClickListener(this);

        activityDetail = (LinearLayout) findViewById(R.id.activity_detail);
        activityDetail.setOnClickListener(this);
        view1 = (RelativeLayout) findViewById(R.id.view1);
        view1.setVisibility(View.VISIBLE);
        toSignUp = (TextView) findViewById(R.id.to_signup);
        toSignUp.setOnClickListener(this);
        // An ended activity gets a disabled sign-up button with "activity ended" text, and
        // showActivityDetail never re-enables it.
        if (FINISHED== queryFlag) {
            toSignUp.setText("活动已结束");
            toSignUp.setEnabled(false);
        }

        activityComment= (LinearLayout) findViewById(R.id.activity_comment);
        activityComment.setOnClickListener(this);
        view2 = (RelativeLayout) findViewById(R.id.view2);
        view_one = findViewById(R.id.flag_one);
        textView_one = (TextView) findViewById(R.id.text_one);
        view_two = findViewById(R.id.flag_two);
        textView_two = (TextView) findViewById(R.id.text_two);

        userHead= (ImageView) findViewById(R.id.user_head);
        userNickName= (TextView) findViewById(R.id.user_nickname);
        address = (TextView) findViewById(R.id.address);
        sexIcon = (ImageView) findViewById(R.id.sex_icon);

        callTa = (ImageView) findViewById(R.id.call_ta);
        callTa.setOnClickListener(this);

        activityCover = (ImageView) findViewById(R.id.activity_cover);
        activityName= (TextView) findViewById(R.id.activity_name);
        activityAddress= (TextView) findViewById(R.id.activity_address);
        activityTime= (TextView) findViewById(R.id.activity_time);
        activityPay= (TextView) findViewById(R.id.activity_pay);
        pNum= (TextView) findViewById(R.id.pnum);
        totalPNum= (TextView) findViewById(R.id.total_pnum);
        finishTime= (TextView) findViewById(R.id.finish_time);
        tagList= (LinearLayout) findViewById(R.id.tag_list);
        activityRemark=(TextView) findViewById(R.id.activity_remark);
        activityImgs= (GridView) findViewById(R.id.img_list);
        contentEdit= (EditText) findViewById(R.id.to_comment_text);
        commentBtn= (Button) findViewById(R.id.to_conment_btn);
        commentBtn.setOnClickListener(this);
        commentList= (ListView) findViewById(R.id.comments_list);

        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);
    }

    private void initPopMenu() {
        commonPopMenu = new CommonPopMenu(this,
                R.layout.pop_window_at_activitydetail);
        menuRootView = commonPopMenu.getRootView();
        TextView collect = (TextView) menuRootView
                .findViewById(R.id.activity_collect);
        //图片上传
        TextView upload = (TextView) menuRootView
                .findViewById(R.id.image_upload);
        TextView share= (TextView) menuRootView
                .findViewById(R.id.activity_share);
        TextView report= (TextView) menuRootView
                .findViewById(R.id.activity_report);
        View view = menuRootView.findViewById(R.id.last_line);
        // The owner of the activity sees upload instead of collect and report, and the divider
        // before the last item is hidden too.
        if(AppData.getInstance().getLoginUser().getUserId()==createUserId){
            collect.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
            upload.setVisibility(View.VISIBLE);
        }
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ActivityDetailActivity.this, UpLoadImageActivity.class);
                intent.putExtra("activityId", activityId);
                intent.putExtra("createUserId", taUserId);
                startActivity(intent);
                commonPopMenu.dismiss();
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 ==MyApplication.hasLogin){
                    collectActivity();
                }else{
                    showTipToLoginDialog();
                }
                commonPopMenu.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 ==MyApplication.hasLogin){
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    //下面设置分享的标题
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    //下面设置需要分享的文字内容
                    shareIntent.putExtra(Intent.EXTRA_TEXT, activityShareUrl);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                }else{
                    showTipToLoginDialog();
                }
                commonPopMenu.dismiss();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 ==MyApplication.hasLogin){
                    Intent intent = new Intent(ActivityDetailActivity.this, SelectReportActivity.class);
                    // The activity id goes to the report screen as a String, unlike the int extras
                    // sent elsewhere.
                    intent.putExtra("activityId",String.valueOf(activityId));
                    // Source type 2 is an activity (news reports send 1).
                    intent.putExtra("sourceType","2");
                    startActivityForResult(intent,REPORT);
                    commonPopMenu.dismiss();
                }else{
                    showTipToLoginDialog();
                }
                commonPopMenu.dismiss();
            }

        });

    }

    private void showActivityDetail() {
        // Sets the default reply target, so a comment posted without tapping reply goes to the
        // organizer with the activity id as its comment id.
        toUserId = createUserInfo.getUserId();
        toCommentId = activityDTO.getActivityId();

        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(activityCover,activityDTO.getCoverPhoto());
        activityName.setText(activityDTO.getTitle());
        activityAddress.setText(activityDTO.getActiveAddress());
        // Builds the displayed time: the first 10 characters of the start time (a yyyy-MM-dd date
        // prefix) go through Util.getEnrolledTime, and the first 5 characters of its result are
        // dropped. Then a space and everything from index 11 of DateTimeUtil.formatDateTime's
        // output are appended. The raw string needs at least 10 characters and the formatted one
        // at least 11, or substring throws.
        String time = Util.getEnrolledTime(getApplicationContext(), activityDTO.getStartTime().substring(0, 10)).substring(5) + " " + DateTimeUtil.formatDateTime(activityDTO.getStartTime()).substring(11);
        String endTime= Util.getEnrolledTime(getApplicationContext(), activityDTO.getEndTime().substring(0, 10)).substring(5) + " " + DateTimeUtil.formatDateTime(activityDTO.getEndTime()).substring(11);
        activityTime.setText(time + " -- " + endTime);
        activityPay.setText(activityDTO.getCostValue());
        pNum.setText(activityDTO.getApplyNum()+"");
        totalPNum.setText(activityDTO.getApplyMaxNum()+"");
        finishTime.setText(endTime+" 结束");
        activityRemark.setText(activityDTO.getRemark());
        // The server marks an activity the user has already joined with isApply "1". Any other
        // value leaves the button as initView set it.
        if("1".equals(activityDTO.getIsApply())) {
            toSignUp.setText("已报名");
            toSignUp.setEnabled(false);
        }

        Url = activityDTO.getCoverPhoto();
        Name = activityDTO.getTitle();
        Address = activityDTO.getActiveAddress();
        // Unlike the display string above, the sign-up screen gets the full formatted start and
        // end times.
        String startTime= DateTimeUtil.formatDateTime(activityDTO.getStartTime());
        String endDate= DateTimeUtil.formatDateTime(activityDTO.getEndTime());
        Time = startTime+" -- "+endDate;
        Pay = activityDTO.getCostValue();
        PNum = activityDTO.getApplyNum();
        TotalPNum = activityDTO.getApplyMaxNum();

        // Clearing first keeps a reload from the image broadcast from stacking a second set of
        // chips. Each load gives every chip a new random background color.
        tagList.removeAllViews();
        List<ActivityDTO.TypeListEntity> typeList = activityDTO.getTypeList();
        for (int i = 0; i < typeList.size(); i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(2, 5, 0, 0);
            textView.setLayoutParams(lp);
            textView.setPadding(2, 2, 2, 2);
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(RandomColorUtil.getRandomColor());
            textView.setText(typeList.get(i).getActiveValue());
            tagList.addView(textView);
        }


        List<AttachmentListDTO> imgList = activityDTO.getAttachmentList();
        // A new adapter is built on every detail load. Tapping any thumbnail opens the whole
        // gallery for this activity, not the tapped image. Thumbnail URLs are the file URL with
        // "_thumb.png" appended.
        activityImgs.setAdapter(new CommonAdapter<AttachmentListDTO>(ActivityDetailActivity.this,R.layout.gridview_item_image,imgList) {
            @Override
            public void convert(ViewHolder viewHolder, AttachmentListDTO attachmentListDTO) {
                    viewHolder.setImage(R.id.img_item,attachmentListDTO.getClientFileUrl()+"_thumb.png");
                viewHolder.getView(R.id.img_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityImagesActivity.class);
                        intent.putExtra("activityId", activityId);
                        intent.putExtra("createUserId", taUserId);
                        mContext.startActivity(intent);

                    }
                });

            }
        });


        //用户信息
        String imgUrl = createUserInfo.getHeadPicUrl();
        userImgUrl = imgUrl;
        nickName = createUserInfo.getNickName();
        sex = createUserInfo.getGender();
        // Only an empty string skips the avatar load. A null URL still passes this check, because
        // "".equals(null) is false.
        if (!"".equals(imgUrl)) {
            BitmapUtils bitmapUtils1 = new BitmapUtils(this);
            bitmapUtils1.display(userHead, imgUrl);
        }
        userNickName.setText(createUserInfo.getNickName());
        address.setText(createUserInfo.getLiveCityName());
        // A gender of "1" shows the boy icon, and every other value, null included, shows the girl
        // icon.
        if ("1".equals(sex)) {
            sexIcon.setImageResource(R.drawable.boy);
        } else {
            sexIcon.setImageResource(R.drawable.girl);
        }

        phoneNumber = createUserInfo.getPhone();

    }

    private void showComment() {
        myCommentsAdapter = new CommonAdapter<CommentDTO>(ActivityDetailActivity.this,R.layout.comments_list_item,comments) {
            @Override
            public void convert(ViewHolder viewHolder, final CommentDTO commentDTO) {
                    viewHolder.setImage(R.id.head, commentDTO.getUserImgUrl());
                    viewHolder.setText(R.id.username, commentDTO.getNickName());
                    viewHolder.setText(R.id.time, DateTimeUtil.formatDateTime(commentDTO.getCommentDate()));
                    viewHolder.setText(R.id.comments_text, commentDTO.getContent());
                // The quote row is shown only when both the parent nickname and the parent content
                // are non-empty. Both branches set visibility, so a row's state depends only on
                // the comment bound to it.
                if (!"".equals(commentDTO.getF_nickName()) && !"".equals(commentDTO.getF_content())) {
                    viewHolder.getView(R.id.reply_to).setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.reply_to, "@" + commentDTO.getF_nickName() + "："+commentDTO.getF_content());
                } else {
                    viewHolder.getView(R.id.reply_to).setVisibility(View.GONE);
                }
                ((ImageView) viewHolder.getView(R.id.reply_btn)).setVisibility(View.VISIBLE);
                ((ImageView) viewHolder.getView(R.id.reply_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply target stays set until another reply tap or a detail reload.
                        // Posting a comment does not reset it.
                        toUserId = commentDTO.getUserId();
                        toCommentId = commentDTO.getId();
                        contentEdit.setHint("@" + commentDTO.getNickName());
                        Toast.makeText(mContext, "Reply"+toUserId+"__"+toCommentId, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        };
        commentList.setAdapter(myCommentsAdapter);

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view that initView registered with this listener.
        switch (v.getId()) {
            case R.id.to_signup:
                if(1 ==MyApplication.hasLogin){
                Intent intent = new Intent(ActivityDetailActivity.this,SignUpActivity.class);
                intent.putExtra("activityId", activityId);
                intent.putExtra("activityUrl",Url);
                intent.putExtra("activityName",Name);
                intent.putExtra("activityAddress",Address);
                intent.putExtra("activityTime",Time);
                intent.putExtra("activityPay",Pay);
                intent.putExtra("activityPNum",PNum);
                intent.putExtra("activityTotalPNum",TotalPNum);
                startActivity(intent);
                }else{
                    showTipToLoginDialog();
                }

                break;

            // Detail and comment tabs: view1 is the detail panel and view2 the comment panel.
            // Showing one hides the other and swaps the indicator and label colors.
            case R.id.activity_detail:
                view1.setVisibility(View.VISIBLE);
                view_one.setBackgroundColor(getResources().getColor(R.color.mrrck_bg));
                textView_one.setTextColor(getResources().getColor(R.color.mrrck_bg));
                view2.setVisibility(View.GONE);
                view_two.setBackgroundColor(getResources().getColor(R.color.white));
                textView_two.setTextColor(getResources().getColor(R.color.black_light));
                break;
            case R.id.activity_comment:
                view2.setVisibility(View.VISIBLE);
                view_two.setBackgroundColor(getResources().getColor(R.color.mrrck_bg));
                textView_two.setTextColor(getResources().getColor(R.color.mrrck_bg));
                view1.setVisibility(View.GONE);
                view_one.setBackgroundColor(getResources().getColor(R.color.white));
                textView_one.setTextColor(getResources().getColor(R.color.black_light));
                break;
            case R.id.look_ta:
                Intent intent2 = new Intent(this, TaActivitiesActivity.class);
                intent2.putExtra("createUserId", taUserId);
                intent2.putExtra("userImgUrl", userImgUrl);
                intent2.putExtra("nickName", nickName);
                intent2.putExtra("sex", sex);
                startActivity(intent2);
                break;

            case R.id.call_ta:
                // ACTION_CALL places the call directly, without the dialer step, using the
                // organizer phone saved in showActivityDetail.
                Intent intent3 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
                startActivity(intent3);
                break;
            case R.id.to_conment_btn:
                // Text is read before the login check. Only an exactly empty string is rejected,
                // so whitespace-only text is still posted.
                content =contentEdit.getText().toString();
                if(1 ==MyApplication.hasLogin){
                if(!"".equals(content)){
                    commentActivity();
                }else{
                Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    showTipToLoginDialog();
                }
                break;

            case R.id.left_res_title:
                finish();
                break;
            case R.id.right_res_title:
                commonPopMenu.showWindow(more);
                break;
            default:
                break;
        }

    }
    
    private void getActivityDetail() {
        // Sends the logged-in user id, creator id and activity id. On success it parses the detail
        // and the creator's profile from the same JSON object, then renders both. On failure it
        // only shows a toast, and activityDTO and createUserInfo keep their previous values.
        ActivityDataLogic.getInstance().getActivityDetailInfoWithUserId(AppData.getInstance().getLoginUser().getUserId(), createUserId, activityId, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                activityDTO = HttpDataParser.activity_ParserDetail((JSONObject) arg);
                createUserInfo = HttpDataParser.activity_ParserCreateUser((JSONObject) arg);
                showActivityDetail();
            }
            @Override
            public void onFailed(String arg) {
                Toast.makeText(ActivityDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getActivityComment(final int flag) {
        // Requests 10 comments per page with page++. For example, with page at 3 it asks for page
        // 3 and leaves page at 4 for the next footer load.
        ActivityDataLogic.getInstance().queryCommentWithActivityId(activityId, page++,10, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                List<CommentDTO> resultList =HttpDataParser.comment_ParserList((JSONObject) arg);
                // ONGOING (header refresh or first load) replaces the list. Any other flag appends
                // the page for load-more. Either branch ends the matching refresh animation.
                if(flag==ONGOING) {
                    comments.clear();
                    comments.addAll(resultList);
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                comments.addAll(resultList);
                loadAndRefreshView.onFooterRefreshComplete();
                }
                // Gives the view the size of this page, which may be less than 10 on the last
                // page.
                loadAndRefreshView.setResultSize(resultList.size());
                myCommentsAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed(String arg) {
                Toast.makeText(ActivityDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
                if(flag==ONGOING) {
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    loadAndRefreshView.onFooterRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        // Waits 1000 ms before resetting to page 1 and reloading, so the request starts a second
        // after the pull.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
               page =1;
                getActivityComment(ONGOING);
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        // Passes FINISHED only because it is not ONGOING, so the result is appended. It uses the
        // current page without resetting it.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivityComment(FINISHED);
            }
        }, 1000);

    }
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A join adds one to the shown applicant count by parsing pNum's text. This relies on
            // pNum holding an integer, which is true once showActivityDetail has set it.
            if ("joinActivity".equals(intent.getStringExtra("ACTION"))) {
                //只用更改报名按钮和报名人数
                toSignUp.setText("已报名");
                toSignUp.setEnabled(false);
                pNum.setText((Integer.parseInt(pNum.getText().toString())+1)+"");
            }
            // Sent by commentActivity after a successful post, so the list reloads from page 1 and
            // shows the new comment.
            if ("commentActivity".equals(intent.getStringExtra("ACTION"))) {
                page=1;
                getActivityComment(ONGOING);
            }
            if ("upLoadImage".equals(intent.getStringExtra("ACTION")) || "deleteImage".equals(intent.getStringExtra("ACTION"))) {
                // Re-runs initView, which finds the views again, builds a new popup menu and shows
                // the detail panel. The ended-state check from the launching intent is then
                // applied again, and the detail and the first comment page are fetched again.
                initView();
                Intent intent1 = getIntent();
                if(1 == intent1.getIntExtra("activityFlag", 0)) {
                    toSignUp.setText("活动已结束");
                    toSignUp.setEnabled(false);
                }
                getActivityDetail();
                taUserId = intent1.getIntExtra("createUserId",0);
                activityId = intent1.getIntExtra("activityId",0);
                page=1;
                getActivityComment(ONGOING);
            }

        }
    }
    private void collectActivity() {
        // Collects (favorites) the activity for the logged-in user. The result is shown only as a
        // toast, and no screen state changes.
        ActivityDataLogic.getInstance().collectionActivityWithUserId(AppData.getInstance().getLoginUser().getUserId(), activityId, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                Toast.makeText(ActivityDetailActivity.this,"成功",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailed(String arg) {
                Toast.makeText(ActivityDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void commentActivity() {
        // Sends the current reply target with the text. On success it broadcasts "commentActivity"
        // so this screen's own receiver reloads page 1, then clears the input box. On failure the
        // text stays for another try.
        ActivityDataLogic.getInstance().commentActivityWithUserId(AppData.getInstance().getLoginUser().getUserId(),activityId,toUserId,toCommentId,content,new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                intent.putExtra("ACTION", "commentActivity");
                localBroadcastManager.sendBroadcast(intent);
                contentEdit.setText("");
            }
            @Override
            public void onFailed(String arg) {
                Toast.makeText(ActivityDetailActivity.this, arg, Toast.LENGTH_SHORT).show();
                }
            }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK && requestCode==REPORT){

        }
        super.onActivityResult(requestCode,resultCode,data);
    }
    private void showTipToLoginDialog() {
        // Prompt for logged-out users. Confirm opens LoginActivity and closes the dialog, and
        // cancel only closes it. This screen is not refreshed after the login.
        final CommonDialog commonDialog = new CommonDialog(ActivityDetailActivity.this,"提示","您还没有登录，请登录后操作","去登录","取消");
        commonDialog.show();
        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface(){
            @Override
            public void doConfirm() {
                Intent intent= new Intent(ActivityDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                commonDialog.dismiss();
            }
            @Override
            public void doCancel() {
                commonDialog.dismiss();

            }
        });
    }

}
