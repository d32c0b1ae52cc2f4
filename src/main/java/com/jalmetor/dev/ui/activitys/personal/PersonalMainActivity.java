/*
 * Shows the logged-in user's profile page: a header built from the in-memory login user, plus
 * audio, photo and video sections filled from a server attachment list. onCreate builds the views
 * through initView, and onResume calls getAttacList. That method's callback parses the reply into
 * the list fields and hands them to showUserAttachments. Changes to the collect state, the
 * signature and the head picture go to the server first; on success the shared login user in
 * AppData is changed, written through UserDAO, and the affected views are redrawn. One
 * MediaPlayer, a Timer driving the seek bar, and the isChanging flag are shared by the audio row,
 * the seek-bar listener and onDestroy.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.UserCenterAttachmentDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.RecordActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.common.ShootVideoActivity;
import com.jalmetor.dev.ui.activitys.common.TestVideoActivity;
import com.jalmetor.dev.utils.GsonParser;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.ModifyNameDialog;
import com.jalmetor.dev.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件说明：个人中心
 */
public class PersonalMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header and section views, looked up by id in initView. Because initView can run more than
     * once, each run replaces these references with the same views from the layout and sets their
     * listeners again.
     */
    private ImageView back;
    private ImageView edit;
    private RoundImageView userHead;
    private TextView nickName;
    private ImageView genderView;
    private TextView positionName;
    private TextView collectNumTextView;
    private ImageView collectBtn;
    private TextView signTextView;
    private ImageView editSignBtn;
    private ImageView audioShow;
    private LinearLayout noAudioView;
    private TextView addAudioBtn;
    private LinearLayout audioShowContent;
    private ImageView photoShow;
    private LinearLayout noPhotoView;
    private TextView addPhotoBtn;
    private HorizontalScrollView photoShowView;
    private LinearLayout photoShowContent;
    private ImageView videoShow;
    private LinearLayout noVideoView;
    private TextView addVideoBtn;
    private HorizontalScrollView videoShowView;
    private LinearLayout videoShowContent;
    private ImageView talentShow;
    private LinearLayout noTalentView;
    private TextView addTalentBtn;
    private HorizontalScrollView talentShowView;
    private LinearLayout talentShowContent;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Each must
     * differ from the others so the switch there picks the right branch.
     */
    public static final int TO_SELECT_PHOTO = 3;
    public static final int TO_SELECT_VIDEO_PATHURL = 4;
    public static final int TO_ADD_PHOTO = 6;
    public static final int PERSONTALENT = 10;
    /**
     * Points at the seek bar of the most recently built audio row. The timer task, the completion
     * listener and controlSeekbar all act on this reference.
     */
    private SeekBar seekbar;
    /**
     * Path of the last video returned by ShootVideoActivity under TO_SELECT_VIDEO_PATHURL; stays
     * null until such a result arrives.
     */
    private String videoPath = null;
    private static final int COLLECT = 1;
    private static final int CANCEL_COLLECT = 2;
    /**
     * Chooses which request collectPersion sends. initView sets it from the login user's isCollect
     * flag each time it runs: COLLECT when the flag is not "1", CANCEL_COLLECT when it is.
     */
    private int COLLECT_MODEL = COLLECT;
    /**
     * Set while the user drags the seek bar and after playback completes. The timer task skips its
     * progress update while it is set, so the thumb is not moved under the user's finger.
     */
    private boolean isChanging = false;
    /**
     * Timer and task that copy the player's position into the seek bar every 10 ms. A new pair is
     * made each time the player finishes preparing.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private MediaPlayer mediaPlayer = null;
    private int uid;
    /**
     * Value the audio row's lock icon will send on its next tap, "0" or "1", kept as the inverse
     * of what the icon shows; see isViocePublic.
     */
    private String publicStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_main);
        // Obtained once here and used in the head picture upload callback to send the menu update
        // broadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The views must exist before the attachment fetch in onResume, because that fetch's
        // callback writes into them.
        initView();
        // Falls back to the login user's id when the starting intent carries no "uid" extra.
        uid = getIntent().getIntExtra("uid", AppData.getInstance().getLoginUser().getUserId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so recordings, photos or videos changed in screens opened
        // from here appear when the user comes back.
        getAttacList();

    }

    /**
     * 控件的初始化
     */
    final void initView() {
        // The player is created on the first call only. initView also runs again after collect and
        // signature changes to redraw the header.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        edit = (ImageView) findViewById(R.id.right_res_title);
        edit.setOnClickListener(this);
        userHead = (RoundImageView) findViewById(R.id.user_head);
        userHead.setOnClickListener(this);
        nickName = (TextView) findViewById(R.id.user_nickname);
        genderView = (ImageView) findViewById(R.id.gender_view);
        if (AppData.getInstance().getLoginUser() != null) {
            nickName.setText(AppData.getInstance().getLoginUser().getNickName());
            String gender = AppData.getInstance().getLoginUser().getGender();
            // Gender "1" shows the boy icon; any other value, null included, shows the girl icon.
            if ("1".equals(gender)) {
                genderView.setImageResource(R.drawable.boy_r);
            } else {
                genderView.setImageResource(R.drawable.girl_r);
            }
        }
        positionName = (TextView) findViewById(R.id.position_name);
        positionName.setText(AppData.getInstance().getLoginUser().getPositionName());
        collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
        // The empty-string concatenation turns the int count into text. Passing the int itself to
        // setText would make Android treat it as a string resource id.
        collectNumTextView.setText("" + AppData.getInstance().getLoginUser().getCollectNum());
        collectBtn = (ImageView) findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        // The collect flag also sets COLLECT_MODEL, so the next tap on collectBtn sends the
        // opposite request: "1" means already collected and leads to a cancel.
        if ("1".equals(AppData.getInstance().getLoginUser().getIsCollect())) {
            collectBtn.setImageResource(R.drawable.collect_on);
            COLLECT_MODEL = CANCEL_COLLECT;
        } else {
            collectBtn.setImageResource(R.drawable.collect_off);
            COLLECT_MODEL = COLLECT;
        }
        signTextView = (TextView) findViewById(R.id.sign_text);
        String signStr = AppData.getInstance().getLoginUser().getIntroduce();
        // An empty introduction shows the placeholder text for "not filled in" instead of a blank
        // line.
        if ("".equals(signStr)) {
            signTextView.setText("未填写");
        } else {
            signTextView.setText(signStr);
        }
        editSignBtn = (ImageView) findViewById(R.id.editsign_btn);
        editSignBtn.setOnClickListener(this);

        audioShow = (ImageView) findViewById(R.id.audio_show);
        audioShow.setOnClickListener(this);
        noAudioView = (LinearLayout) findViewById(R.id.no_audio_view);
        addAudioBtn = (TextView) findViewById(R.id.add_audio_btn);
        audioShowContent = (LinearLayout) findViewById(R.id.audio_show_content);
        // Opens the recording screen without waiting for a result; a new recording shows up
        // through the refetch in onResume.
        addAudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordAudio();
            }
        });
        photoShow = (ImageView) findViewById(R.id.photo_show);
        photoShow.setOnClickListener(this);
        noPhotoView = (LinearLayout) findViewById(R.id.no_photo_view);
        addPhotoBtn = (TextView) findViewById(R.id.add_photo_btn);
        photoShowView = (HorizontalScrollView) findViewById(R.id.photo_show_view);
        photoShowContent = (LinearLayout) findViewById(R.id.photo_show_content);
        // Opens the photo list screen rather than a picker; whatever changes there is picked up by
        // the refetch in onResume.
        addPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PersonalMainActivity.this, PersonalPhotoShowActivity.class);
                startActivity(intent);
            }
        });
        videoShow = (ImageView) findViewById(R.id.video_show);
        videoShow.setOnClickListener(this);
        noVideoView = (LinearLayout) findViewById(R.id.no_video_view);
        addVideoBtn = (TextView) findViewById(R.id.add_video_btn);
        videoShowView = (HorizontalScrollView) findViewById(R.id.video_show_view);
        videoShowContent = (LinearLayout) findViewById(R.id.video_show_content);
        // The result comes back under TO_SELECT_VIDEO_PATHURL and carries the file path, thumbnail
        // path and length that publishShowVideo needs.
        addVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PersonalMainActivity.this, ShootVideoActivity.class);
                startActivityForResult(intent, TO_SELECT_VIDEO_PATHURL);
            }
        });
        talentShow = (ImageView) findViewById(R.id.talent_show);
        talentShow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the views that initView registered with this activity. The add
        // buttons and the rows built in showUserAttachments have their own listeners.
        switch (v.getId()) {
            case R.id.user_head:

                // The picker result returns to the TO_SELECT_PHOTO branch of onActivityResult,
                // which uploads the chosen picture as the new head image.
                Intent intent = new Intent(this, SelectPictureActivity.class);
                intent.putExtra("SELECT_MODE", 0);
                intent.putExtra("show_mrrck", 0);
                startActivityForResult(intent, TO_SELECT_PHOTO);
                break;
            case R.id.editsign_btn:

                if (videoPath != null) {
                    Intent newintent = new Intent();
                    newintent.putExtra("mrrck_videoPath", videoPath);
                    newintent.setClass(this, TestVideoActivity.class);
                    startActivity(newintent);
                } else {
                    showModifySignDialog();
                }
                break;
            // collectPersion picks collect or cancel from COLLECT_MODEL, so the same button
            // toggles.
            case R.id.collect_btn:
                collectPersion();
                break;
            case R.id.audio_show:
                // The audio, photo and video sections open their full list screens without waiting
                // for a result; changes made there are picked up on resume.
                Intent intent1 = new Intent(this, PersonalAudioShowActivity.class);
                startActivity(intent1);
                break;
            case R.id.photo_show:
                Intent intent2 = new Intent(this, PersonalPhotoShowActivity.class);
                startActivity(intent2);
                break;
            case R.id.video_show:
                Intent intent3 = new Intent(this, PersonalVideoShowActivity.class);
                startActivity(intent3);
                break;
            case R.id.talent_show:
                Intent intent4 = new Intent(this, PersonalTalentShowActivity.class);
                // The result comes back to the PERSONTALENT case and the list is refetched.
                startActivityForResult(intent4, PERSONTALENT);
                break;
            case R.id.left_res_title:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled returns are ignored, and data is read only on RESULT_OK, because a canceled
        // screen may return no intent at all.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:// 相册
                    String pic_path = null;
                    // The three picker outcomes are told apart by which extra is present: a list
                    // of local paths, a list of album attachments, or neither, which means a
                    // camera photo stored under "photo_path".
                    List<String> pics = data.getStringArrayListExtra("select_result");
                    List<AttachmentListDTO> mrrckPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
                    // listMsgPath turns the chosen pictures into an upload list, and only its
                    // first entry, as a string, is sent below as the new head picture.
                    List<Object> list = listMsgPath(pics, mrrckPics, pic_path, data);
                    BitmapUtils bitmapUtils = new BitmapUtils(this);
                    bitmapUtils.display(userHead, pic_path);
                    // The login user object is captured final so the callback can update it. Every
                    // other name card field is resent from it unchanged; only the picture argument
                    // is new.
                    final UserData userData = AppData.getInstance().getLoginUser();
                    UserDataLogic.getInstance().modifyNameCard(list.get(0).toString(), userData.getUserId(),
                            userData.getLeanCloudSessionToken(), userData.getRealName(), userData.getQq() ,
                            userData.getWeiXin(), "" + userData.getSinaWeiBo(), userData.getNickName(),
                            userData.getPosition(), userData.getGender(), userData.getBirthDate(),
                            userData.getIntroduce(), userData.getLeanCloudId(), userData.getLiveCity(), new HttpCallback() {
                                @Override
                                public void onSuccess(Object body) {
                                    String strVal = String.valueOf(body);
                                    GsonParser<UserData.UserDataReq> gsonParser = new GsonParser<>(UserData.UserDataReq.class);
                                    // The reply is parsed into UserDataReq, and only the head
                                    // picture URL from its userEntity is copied back into the
                                    // login user.
                                    UserData.UserDataReq req = gsonParser.parse(strVal);

                                    userData.setHeadPicUrl(req.userEntity.getHeadPicUrl());
                                    // Both memory and the local database are updated, so the new
                                    // picture survives a restart. photoShow then redraws the head
                                    // from the stored URL.
                                    AppData.getInstance().setLoginUser(userData);
                                    UserDAO userDAO = new UserDAO(mContext);
                                    userDAO.updateLoginUser(userDAO.convertDataToEntity(userData));
                                    photoShow();
                                    // LocalBroadcastManager delivers this only to receivers
                                    // registered in this app process for that action, with the
                                    // ACTION extra set to updateMenu.
                                    Intent intent = new Intent("com.redcos.mrrck.LOCAL_BROADCAST");
                                    intent.putExtra("ACTION", "updateMenu");
                                    localBroadcastManager.sendBroadcast(intent);
                                    ToastUtil.showLongToast("上传成功");
                                }

                                @Override
                                public void onFailed(String error) {
                                    ToastUtil.showLongToast(error);
                                }
                            });
                    break;
                case TO_SELECT_VIDEO_PATHURL:
                    // videoPath is kept in the field as well as passed on; the thumbnail path and
                    // the seconds text are used only for this publish call.
                    videoPath = data.getStringExtra("videoPath");
                    String bitMapPath = data.getStringExtra("bitMapPath");
                    String alltime = data.getStringExtra("videoSeconds");
                    publishShowVideo(this, videoPath, bitMapPath, alltime);
                    break;
                case PERSONTALENT:
                    getAttacList();
                    break;
            }
        }
        // super runs for every result, canceled ones included, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the upload list from whichever of the three picker outcomes arrived. Each local path
     * goes through PictureUtil.save, and the returned paths are added in order. Album attachments
     * are added as they are. A camera photo adds one saved path. Example: two chosen local files
     * give a two-element list of saved paths.
     */
    private List<Object> listMsgPath(List<String> pics, List<AttachmentListDTO> mrrckPics, String pic_path, Intent data) {
        // Raw List so that the same return type can hold String paths in one case and
        // AttachmentListDTO objects in another.
        List list = new ArrayList<>();
        if (pics != null) {/**选择的原生图片*/
            for (int i = 0; i < pics.size(); i++) {
                String picPath = PictureUtil.save(pics.get(i));
                list.add(picPath);
            }
            pic_path = pics.get(0);
        } else if (mrrckPics != null) {/**选择的我热Album图片*/
            list.addAll(mrrckPics);
            String clientFileUrl = mrrckPics.get(0).clientFileUrl;
        } else {/**选择的相机图片*/
            pic_path = data.getStringExtra("photo_path");
            String picPath = PictureUtil.save(pic_path);
            list.add(picPath);
        }
        return list;
    }

    /**
     * 发布展示视频
     *
     * @param context  上下文
     * @param fileUrl  视频地址
     * @param thumbUrl 缩略图地址
     * @param alltime  视频播放时间
     */
    private void publishShowVideo(final Context context, String fileUrl, String thumbUrl, String alltime) {
        // The length defaults to 10 when the recorder sent no seconds. Otherwise the text must be
        // a plain integer: "15" gives 15, while anything non-numeric makes parseInt throw
        // NumberFormatException.
        int time = 10;
        if (!TextUtils.isEmpty(alltime)) {
            time = Integer.parseInt(alltime);
        }
        int userID = AppData.getInstance().getLoginUser().getUserId();

        // On success the attachment list is refetched, so the new video shows in the video section
        // without leaving the page. On failure only a toast appears.
        UserDataLogic.getInstance().quickPublishVideoWithUserId(userID,fileUrl,thumbUrl,time,"","",0, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Toast.makeText(context, context.getResources().getString(R.string.take_success), Toast.LENGTH_SHORT).show();
                getAttacList();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, context.getResources().getString(R.string.take_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void publishShowPicture(final Context context, List<Object> list) {
        int userID = AppData.getInstance().getLoginUser().getUserId();
        UserDataLogic.getInstance().quickPublishPhotoWithUserId(userID,list,"","",0, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                Toast.makeText(context, context.getResources().getString(R.string.take_success), Toast.LENGTH_SHORT).show();
                getAttacList();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, context.getResources().getString(R.string.take_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 收藏个人
     */
    private void collectPersion() {
        int userId = AppData.getInstance().getLoginUser().getUserId();
        // Both branches change the shared login user only after the server accepts, write it to
        // the database, and call initView. initView rereads isCollect, which flips COLLECT_MODEL
        // and the icon. Example: isCollect "" with count 4 becomes "1" with 5 after a collect, and
        // a later cancel gives "" and 4 again. Failures change nothing.
        switch (COLLECT_MODEL) {
            case COLLECT:
                UserDataLogic.getInstance().collectWithUserId(userId, userId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        AppData.getInstance().getLoginUser().setIsCollect("1");
                        AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum() + 1);
                        UserDAO userDAO = new UserDAO(PersonalMainActivity.this);
                        userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                        initView();
                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });
                break;
            case CANCEL_COLLECT:
                UserDataLogic.getInstance().cancelCollectWithUserId(userId, userId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        AppData.getInstance().getLoginUser().setIsCollect("");
                        AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum() - 1);
                        UserDAO userDAO = new UserDAO(PersonalMainActivity.this);
                        userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                        initView();
                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });
                break;
        }
    }

    /**
     * Raw JSON text of each list from the last reply, kept as strings before Gson turns them into
     * the typed list fields below.
     */
    String userImgDates = null;
    String userVoiceDates = null;
    String userVideoDates = null;
    String userPostDates = null;
    /**
     * Parsed attachment lists. They start empty, are replaced whole by each successful fetch, and
     * are read by showUserAttachments and the visibility toggles.
     */
    List<UserCenterAttachmentDTO.UserImgListEntity> userImgList = new ArrayList<UserCenterAttachmentDTO.UserImgListEntity>();
    List<UserCenterAttachmentDTO.UserVoiceListEntity> userVoiceList = new ArrayList<UserCenterAttachmentDTO.UserVoiceListEntity>();
    List<UserCenterAttachmentDTO.UserVideoListEntity> userVideoList = new ArrayList<UserCenterAttachmentDTO.UserVideoListEntity>();

    /**
     * Fetches the login user's attachments and redraws the sections. The reply is expected to be a
     * JSONObject holding a userCenterAttachment object whose list fields are JSON array text; Gson
     * turns each array into typed entities.
     */
    private void getAttacList() {
        UserDataLogic.getInstance().getUserAttachList(AppData.getInstance().getLoginUser()
                .getUserId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                try {
                    // A missing key makes getJSONObject or getString throw JSONException. The
                    // exception is caught below, so some string fields may be updated while the
                    // lists and views stay as they were.
                    JSONObject jsonObject = ((JSONObject) arg).getJSONObject("userCenterAttachment");
                    userImgDates = jsonObject.getString("userImgList");
                    userVoiceDates = jsonObject.getString("userVoiceList");
                    userVideoDates = jsonObject.getString("userVideoList");
                    userPostDates = jsonObject.getString("userPostList");
                    Gson gson = new Gson();
                    userImgList = gson.fromJson(userImgDates, new TypeToken<List<UserCenterAttachmentDTO.UserImgListEntity>>() {
                    }.getType());
                    userVoiceList = gson.fromJson(userVoiceDates, new TypeToken<List<UserCenterAttachmentDTO.UserVoiceListEntity>>() {
                    }.getType());
                    userVideoList = gson.fromJson(userVideoDates, new TypeToken<List<UserCenterAttachmentDTO.UserVideoListEntity>>() {
                    }.getType());
                    showUserAttachments();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String arg) {
            }
        });
    }

    /**
     * Shows the login user's head picture from its stored URL. An empty URL leaves the current
     * image in place.
     */
    public void photoShow() {
        String imagePath = "";
        if (AppData.getInstance().getLoginUser() != null) {
            imagePath = AppData.getInstance().getLoginUser().getHeadPicUrl();
        }
        if (!"".equals(imagePath)) {
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(userHead, imagePath);
        }
    }

    /**
     * 用户展示内容
     */
    private void showUserAttachments() {
        photoShow();
        // Each section is rebuilt only when its list has items. An empty list leaves that section
        // as it was, so its placeholder or earlier rows remain.
        if (userVoiceList.size() > 0) {
            // Old rows are removed first because this runs after every fetch, and onResume fetches
            // each time; without the removal, rows would pile up.
            audioShowContent.removeAllViews();
            noAudioView.setVisibility(View.GONE);
            audioShowContent.setVisibility(View.VISIBLE);
            final LayoutInflater mLayoutInflater = LayoutInflater.from(PersonalMainActivity.this);
            // Only the first voice entry is shown; the more button leads to the full audio list.
            View itemView = mLayoutInflater.inflate(R.layout.personal_audio_show_item, null);
            TextView audiotitle = (TextView) itemView.findViewById(R.id.audio_title);
            if (!TextUtils.isEmpty(userVoiceList.get(0).getTitle())) {
                audiotitle.setText(userVoiceList.get(0).getTitle());
            } else {
                audiotitle.setText("未命名");
            }
            TextView come_resume = (TextView) itemView.findViewById(R.id.come_resume);
            ImageView ispublicImg = (ImageView) itemView.findViewById(R.id.ispublic_img);
            isViocePublic(ispublicImg, userVoiceList);
            String sourceName = "来自帖子";
            // Module types 1 to 6 map to a source label: post, activity, quick publish, company
            // attachment, resume media and moments. Any other value keeps the default label.
            int moduleType = userVoiceList.get(0).getModuleType();
            switch (moduleType) {
                case  1:
                    sourceName = "来自:帖子";
                    break;
                case  2:
                    sourceName = "来自:活动";
                    break;
                case  3:
                    sourceName = "来自:快捷发布";
                    break;
                case  4:
                    sourceName = "来自:公司介绍附件";
                    break;
                case  5:
                    sourceName = "来自:简历音视频";
                    break;
                case  6:
                    sourceName = "来自:动态圈";
                    break;
            }

            come_resume.setText(sourceName);
            TextView time = (TextView) itemView.findViewById(R.id.time);
            time.setText(userVoiceList.get(0).getFileSeconds() + "秒");
            LinearLayout more = (LinearLayout) itemView.findViewById(R.id.more_btn);
            ImageView image_play = (ImageView) itemView.findViewById(R.id.image_play1);
            // The field is pointed at this row's bar, so the timer, the completion listener and
            // controlSeekbar move it.
            seekbar = (SeekBar) itemView.findViewById(R.id.seekBarProgress);
            seekbar.setOnSeekBarChangeListener(new controlSeekbar());
            // One button both starts and stops playback. When the player is idle it is reset,
            // given the first entry's URL and prepared asynchronously, and playback begins in
            // onPrepared. When it is playing, it is stopped. A stopped player needs reset before
            // setDataSource, which is why the next tap resets it first.
            image_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    image_play.setBackgroundResource(R.drawable.pc_audio_pause);
                    // Clearing the flag lets the timer update the bar again after a completion or
                    // a drag set it.
                    isChanging = false;
                    try {

                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.reset();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(userVoiceList.get(0).getClientFileUrl());
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                    // The max is the duration in milliseconds, the same unit as
                                    // getCurrentPosition, so bar positions map straight to time.
                                    // Example: a 30 s clip gives max 30000, and halfway through
                                    // the progress reads 15000.
                                    seekbar.setMax(mp.getDuration());
                                    // Any timer left from an earlier playback is canceled so that
                                    // only one task writes the progress.
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                    }
                                    mTimer = new Timer();
                                    mTimerTask = new TimerTask() {
                                        public void run() {
                                            if (isChanging == true) {
                                                return;
                                            } else {
                                                seekbar.setProgress(mediaPlayer.getCurrentPosition());
                                            }  //设置进度条
                                        }
                                    };
                                    // The task runs at once and then every 10 ms on the Timer's
                                    // own thread, not on the UI thread.
                                    mTimer.schedule(mTimerTask, 0, 10);
                                }
                            });
                            // prepareAsync returns at once and the listener above starts playback
                            // when preparation ends, so the UI thread is not blocked while a
                            // network source loads.
                            mediaPlayer.prepareAsync();
                        } else if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            image_play.setBackgroundResource(R.drawable.pc_audio_play);
                        }
                    } catch (Exception e) {
                        // setDataSource and the state calls can throw IOException or
                        // IllegalStateException. These are only logged, and the button keeps the
                        // pause image.
                        Log.e("音频", e.toString());
                        e.printStackTrace();
                    }
                }
            });
            // Set on the shared player each time the audio row is built. On completion the flag
            // stops the timer's updates, and the bar and button return to their start state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isChanging = true;
                    seekbar.setProgress(0);// 设置进度条归零  
                    image_play.setBackgroundResource(R.drawable.pc_audio_play);
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalAudioShowActivity.class);
                    startActivity(intent);
                }
            });
            audioShowContent.addView(itemView);
        }
        // Builds one row per image, then a trailing more button that opens the full photo list.
        if (userImgList.size() > 0) {
            photoShowContent.removeAllViews();
            noPhotoView.setVisibility(View.GONE);
            photoShowView.setVisibility(View.VISIBLE);
            final LayoutInflater mLayoutInflater = LayoutInflater.from(PersonalMainActivity.this);
            for (int i = 0; i < userImgList.size(); i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_phpto_show_item, null);
                TextView photo_title = (TextView) itemView.findViewById(R.id.photo_title);
                if (!TextUtils.isEmpty(userImgList.get(i).getTitle())) {
                    photo_title.setText(userImgList.get(i).getTitle());
                } else {
                    photo_title.setText("未命名");
                }
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                // The thumbnail is fetched from the file URL with "_thumb.png" appended:
                // ".../a.jpg" becomes ".../a.jpg_thumb.png".
                bitmapUtils.display(imageView, userImgList.get(i).getClientFileUrl() + "_thumb.png");
                // Copied to a final local so that each click listener keeps its own row index.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager gets a one-element list holding only this image's URL, so it
                        // opens on that single image.
                        Intent intent = new Intent(PersonalMainActivity.this, ImagePagerActivity.class);
                        AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                        attachmentListDTO.setClientFileUrl(userImgList.get(finalI).getClientFileUrl());
                        List<AttachmentListDTO> image = new ArrayList<AttachmentListDTO>();
                        image.add(attachmentListDTO);
                        intent.putParcelableArrayListExtra("imageDates", (ArrayList) image);
                        startActivity(intent);
                    }
                });
                ImageView isPublicimg = (ImageView) itemView.findViewById(R.id.ispublic_photo_img);
                ispublicPhoto(isPublicimg, i, userImgList);
                photoShowContent.addView(itemView);
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalPhotoShowActivity.class);
                    startActivity(intent);
                }
            });
            photoShowContent.addView(moreView);
        }


        // Video rows mirror the photo rows: title or the unnamed placeholder, thumbnail, lock
        // icon, length in seconds, then a trailing more button.
        if (userVideoList.size() > 0) {
            videoShowContent.removeAllViews();
            noVideoView.setVisibility(View.GONE);
            videoShowView.setVisibility(View.VISIBLE);
            final LayoutInflater mLayoutInflater = LayoutInflater.from(PersonalMainActivity.this);
            for (int i = 0; i < userVideoList.size(); i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_video_show_item, null);
                TextView video_title = (TextView) itemView.findViewById(R.id.video_title);
                if (!TextUtils.isEmpty(userVideoList.get(i).getTitle())) {
                    video_title.setText(userVideoList.get(i).getTitle());
                } else {
                    video_title.setText("未命名");
                }
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                // Uses the same "_thumb.png" suffix rule as the photo rows.
                bitmapUtils.display(imageView, userVideoList.get(i).getClientFileUrl() + "_thumb.png");
                ImageView ispublicvedio = (ImageView) itemView.findViewById(R.id.ispublic_img);
                isPublicVideo(ispublicvedio, i, userVideoList);
                TextView second = (TextView) itemView.findViewById(R.id.second_text);
                second.setText(userVideoList.get(i).getFileSeconds() + "秒");
                videoShowContent.addView(itemView);
                // Tapping any video thumbnail opens the full video list, not the tapped item.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonalMainActivity.this, PersonalVideoShowActivity.class);
                        startActivity(intent);
                    }
                });
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalVideoShowActivity.class);
                    startActivity(intent);
                }
            });
            videoShowContent.addView(moreView);
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is canceled before the player is released, because its task calls
        // getCurrentPosition, and MediaPlayer throws IllegalStateException for that call once
        // released. stop is called only while playing, then release frees the player.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 语音加公开和私有标识
     */
    private void isViocePublic(final ImageView childeview, final List<UserCenterAttachmentDTO.UserVoiceListEntity> userVoiceList) {

        // The icon follows the first voice entry: isPublic "1" shows pc_lock_private, and anything
        // else shows pc_lock_public. publicStr is then set to the inverse, and each successful
        // update flips both icon and publicStr. Example: isPublic "1" gives publicStr "0". A tap
        // sends 0, and on success the icon becomes pc_lock_public and publicStr becomes "1".
        if ("1".equals(userVoiceList.get(0).getIsPublic())) {//公开

            childeview.setImageResource(R.drawable.pc_lock_private);
        } else {//不公开

            childeview.setImageResource(R.drawable.pc_lock_public);
        }
        publicStr = userVoiceList.get(0).getIsPublic();
        if ("1".equals(publicStr)) {//公开

            publicStr = "0";//未公开
        } else {//不公开

            publicStr = "1";//公开
        }
        childeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's title and remark are sent back unchanged; only the visibility number
                // differs, parsed from the "0" or "1" in publicStr.
                UserDataLogic.getInstance().updateAttachWithId(userVoiceList.get(0).getAttachmentId(),
                        userVoiceList.get(0).getTitle(), userVoiceList.get(0).getRemark(),
                        Integer.parseInt(publicStr), new HttpCallback() {
                            @Override
                            public void onSuccess(Object body) {
                                if ("1".equals(publicStr)) {//公开

                                    childeview.setImageResource(R.drawable.pc_lock_private);
                                    publicStr = "0";//未公开
                                } else {//不公开
                                    childeview.setImageResource(R.drawable.pc_lock_public);
                                    publicStr = "1";//公开
                                }
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
            }
        });
    }

    private void ispublicPhoto(final ImageView isPublicimg, final int i, final List<UserCenterAttachmentDTO.UserImgListEntity> userImgList) {
        // Applies the same icon mapping as the audio row, per photo entry: "1" shows
        // pc_lock_private, and any other value shows pc_lock_public.
        if ("1".equals(userImgList.get(i).getIsPublic())) {//公开

            isPublicimg.setImageResource(R.drawable.pc_lock_private);
        } else {//不公开

            isPublicimg.setImageResource(R.drawable.pc_lock_public);
        }
        isPublicimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sends the inverse of its own item's state, which the item keeps.
                final String publicPhotoStr = "1".equals(userImgList.get(i).getIsPublic()) ? "0" : "1";
                UserDataLogic.getInstance().updateAttachWithId(userImgList.get(i).getAttachmentId(),
                        userImgList.get(i).getTitle(), userImgList.get(i).getRemark(),
                        Integer.parseInt(publicPhotoStr), new HttpCallback() {
                            @Override
                            public void onSuccess(Object body) {
                                // Only a successful reply changes the entry and the icon. On
                                // failure both stay, so a retry sends the same value.
                                userImgList.get(i).setIsPublic(publicPhotoStr);
                                if ("1".equals(publicPhotoStr)) {//公开

                                    isPublicimg.setImageResource(R.drawable.pc_lock_private);
                                } else {//不公开
                                    isPublicimg.setImageResource(R.drawable.pc_lock_public);
                                }
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
            }
        });
    }

    private void isPublicVideo(final ImageView ispublicvedio, final int i, final List<UserCenterAttachmentDTO.UserVideoListEntity> userVideoList) {
        // Video counterpart of ispublicPhoto, using the video list and the row's ispublic_img
        // view. The icon and the entry change only after the server accepts the update.
        if ("1".equals(userVideoList.get(i).getIsPublic())) {//公开

            ispublicvedio.setImageResource(R.drawable.pc_lock_private);
        } else {//不公开

            ispublicvedio.setImageResource(R.drawable.pc_lock_public);
        }
        ispublicvedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sends the inverse of its own item's state, which the item keeps.
                final String publicVideoStr = "1".equals(userVideoList.get(i).getIsPublic()) ? "0" : "1";
                UserDataLogic.getInstance().updateAttachWithId(userVideoList.get(i).getAttachmentId(),
                        userVideoList.get(i).getTitle(), userVideoList.get(i).getRemark(),
                        Integer.parseInt(publicVideoStr), new HttpCallback() {
                            @Override
                            public void onSuccess(Object body) {
                                userVideoList.get(i).setIsPublic(publicVideoStr);
                                if ("1".equals(publicVideoStr)) {//公开

                                    ispublicvedio.setImageResource(R.drawable.pc_lock_private);
                                } else {//不公开
                                    ispublicvedio.setImageResource(R.drawable.pc_lock_public);
                                }
                            }

                            @Override
                            public void onFailed(String error) {
                            }
                        });
            }
        });
    }

    private void showDialog() {
        final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(this, "修改音频标题", "原来的名字");

        modifyNameDialog.show();

        modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                String newName = modifyNameDialog.editText.getText().toString();
                if (!newName.equals("")) {
                    Toast.makeText(PersonalMainActivity.this, newName, Toast.LENGTH_SHORT).show();
                    modifyNameDialog.dismiss();

                } else {
                    Toast.makeText(PersonalMainActivity.this, "请输入文件名称！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void doCancel() {
                modifyNameDialog.dismiss();
            }
        });


    }

    /**
     * 修改个性签名
     */
    private void showModifySignDialog() {
        // The dialog opens prefilled with the current introduction.
        final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(this, "修改个性签名", AppData.getInstance().getLoginUser().getIntroduce());
        modifyNameDialog.show();
        modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                String signStr = modifyNameDialog.editText.getText().toString();
                // Empty input keeps the dialog open with a prompt. Otherwise the dialog closes
                // right after the request is sent, without waiting for its reply, and the new text
                // appears only when modifySign succeeds.
                if (!"".equals(signStr)) {
                    modifySign(signStr);
                    modifyNameDialog.dismiss();
                } else {
                    Toast.makeText(PersonalMainActivity.this, "请输入个性签名！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void doCancel() {
                modifyNameDialog.dismiss();
            }
        });
    }

    private void modifySign(final String sign) {
        // On success the signature is stored in the login user and written to the database, then
        // initView redraws the header with it. Failures leave the old signature shown.
        UserDataLogic.getInstance().updateSignatureWithUserId(AppData.getInstance().getLoginUser().getUserId(),
                sign, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                AppData.getInstance().getLoginUser().setIntroduce(sign);
                Toast.makeText(PersonalMainActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                UserDAO userDAO = new UserDAO(PersonalMainActivity.this);
                userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                initView();
            }

            @Override
            public void onFailed(String arg) {
            }
        });
    }


    /**
     * 点击进入录音页面
     */
    private void recordAudio() {
        // Plain startActivity is used, so no result comes back here; the onResume refetch shows
        // any new recording.
        Intent intent = new Intent(this, RecordActivity.class);
        startActivity(intent);
    }

    //播放音频进度条控制
    class controlSeekbar implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        /**
         * Touching the thumb sets the flag, so the timer task stops writing progress while the
         * user drags.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            isChanging = true;//取消进度条的设置进度
        }

        public void onStopTrackingTouch(SeekBar seekBar) {

            // Progress is in milliseconds because the max was set to the duration, so it passes
            // straight to seekTo. Example: releasing at 12000 of 30000 jumps to the 12 s mark, and
            // then timer updates resume.
            mediaPlayer.seekTo(seekbar.getProgress()); //让MediaPlayer跳到指定的时间这里也就是根据seekBar控制进度
            isChanging = false;
        }
    }


    class testAudio extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            audioShowContent.removeAllViews();
            noAudioView.setVisibility(View.GONE);
            audioShowContent.setVisibility(View.VISIBLE);
            final View itemView = LayoutInflater.from(PersonalMainActivity.this).inflate(R.layout.personal_audio_show_item, null);
            LinearLayout more = (LinearLayout) itemView.findViewById(R.id.more_btn);
            final ImageView image_play = (ImageView) itemView.findViewById(R.id.image_play1);
            image_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    image_play.setBackgroundResource(R.drawable.pc_audio_pause);
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalAudioShowActivity.class);
                    startActivity(intent);
                }
            });
            audioShowContent.addView(itemView);
            super.onPostExecute(aVoid);
        }
    }

    class testPhoto extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            photoShowContent.removeAllViews();
            noPhotoView.setVisibility(View.GONE);
            photoShowView.setVisibility(View.VISIBLE);
            final LayoutInflater mLayoutInflater = LayoutInflater.from(PersonalMainActivity.this);
            for (int i = 0; i < 4; i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_phpto_show_item, null);
                photoShowContent.addView(itemView);
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalPhotoShowActivity.class);
                    startActivity(intent);
                }
            });
            photoShowContent.addView(moreView);
            super.onPostExecute(aVoid);
        }
    }

    class testVideo extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            videoShowContent.removeAllViews();
            noVideoView.setVisibility(View.GONE);
            videoShowView.setVisibility(View.VISIBLE);
            final LayoutInflater mLayoutInflater = LayoutInflater.from(PersonalMainActivity.this);
            for (int i = 0; i < 4; i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_video_show_item, null);
                videoShowContent.addView(itemView);
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalVideoShowActivity.class);
                    startActivity(intent);
                }
            });
            videoShowContent.addView(moreView);
            super.onPostExecute(aVoid);
        }
    }

    class testTalent extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            talentShowContent.removeAllViews();
            noTalentView.setVisibility(View.GONE);
            talentShowView.setVisibility(View.VISIBLE);
            final LayoutInflater mLayoutInflater = LayoutInflater.from(PersonalMainActivity.this);
            View itemView = mLayoutInflater.inflate(R.layout.personal_talent_show_item, null);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels - ScreenUtil.dip2px(PersonalMainActivity.this, 50);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            talentShowContent.addView(itemView);
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalTalentShowActivity.class);
                    startActivity(intent);
                    startActivityForResult(intent, PERSONTALENT);
                }
            });
            talentShowContent.addView(moreView);

            super.onPostExecute(aVoid);
        }
    }
}
