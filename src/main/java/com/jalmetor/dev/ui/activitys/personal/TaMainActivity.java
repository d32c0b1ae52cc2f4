/*
 * Shows another user's profile page. onCreate binds the title, collect and section views. Each
 * onResume requests the profile and the attachment lists from UserDataLogic, and the callbacks
 * fill the header and the photo, audio and video strips. The collect button acts on COLLECT_MODEL,
 * which showHead sets from the server's isCollect flag; each successful toggle asks for the
 * profile again. One MediaPlayer, created in initView, plays the first voice attachment while a
 * Timer copies its position into a SeekBar, and onDestroy cancels the timer and releases the
 * player.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.dto.UserCenterAttachmentDTO;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.activity.ImagePagerActivity;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ScreenUtil;
import com.jalmetor.dev.views.ModifyNameDialog;
import com.jalmetor.dev.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TA的主页
 */
public class TaMainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    // 标题后退按钮
    private RoundImageView userHead;
    // 个人头像
    private TextView nickName;
    // 用户名
    private TextView signTextView;// 签名

    private ImageView genderView;
    // 性别
    private TextView positionName;
    // 职业
    private ImageView collectBtn;
    // 收藏按钮
    private boolean isChanging = false;
    // seekbar的拖动条监听
    private MediaPlayer mediaPlayer = null;
    // 播放的音频mediaPlayer
    private Timer mTimer;
    /**
     * Created anew in every onPrepared and run by mTimer every 10 ms. It skips its update while
     * isChanging is true, so a drag or a finished track is not overwritten by the player position.
     */
    private TimerTask mTimerTask;
    /**
     * Bound only when the voice list is non-empty in showUserAttachments. Its max is set to the
     * track duration in milliseconds, so progress values are player positions that can go straight
     * into seekTo.
     */
    private SeekBar seekbar;
    /**
     * Registered with this activity as click listener, but onClick has no case for
     * right_res_title, so a tap on it reaches the default branch.
     */
    private ImageView edit;
    /**
     * Shows tainfo's collect count; showHead rewrites it on every profile response.
     */
    private TextView collectNumTextView;
    // 照片展示的总布局
    private ImageView photoShow;
    /**
     * The code here only ever hides this hint, and only when the image list has at least one
     * entry.
     */
    private LinearLayout noPhotoView;
    // 没有内容时显示的提示
    private HorizontalScrollView photoShowView;
    // 内容显示时显示的view
    private LinearLayout photoShowContent;
    // 音频展示的总的布局
    private ImageView audioShow;
    /**
     * Hidden only when the voice list is non-empty; the audio content layout is shown in its
     * place.
     */
    private LinearLayout noAudioView;
    // 没有内容时显示的提示
    private LinearLayout audioShowContent;
    // 视频展示的总的布局
    private ImageView videoShow;
    /**
     * Hidden only when the video list is non-empty, at the same time videoShowView is made
     * visible.
     */
    private LinearLayout noVideoView;
    // 没有内容时显示的提示
    private HorizontalScrollView videoShowView;
    /**
     * Emptied and refilled on each showUserAttachments call that has videos, so repeated resumes
     * do not stack duplicate items.
     */
    private LinearLayout videoShowContent;
    // 才艺展示
    private ImageView talentShow;
    /**
     * In the shown code only testTalent hides this hint and fills the talent strip.
     */
    private LinearLayout noTalentView;
    // 没有才艺的展示
    private HorizontalScrollView talentShowView;
    // 才艺展示的view
    private LinearLayout talentShowContent;
    // 才艺的展示布局
    private int uid;
    // 传递过来的参数

    private UserData tainfo;

    // 收藏 / 取消收藏
    // 操作标记
    private static final int COLLECT = 1;
    /**
     * Means the viewed user is already collected, so the next tap on collectBtn sends a cancel
     * request instead of a collect request.
     */
    private static final int CANCEL_COLLECT = 2;
    // 上一次的操作标记
    private int COLLECT_MODEL = COLLECT;

    /**
     * Starts as an empty list so the size checks in showUserAttachments hold before any response
     * arrives; getAttacList replaces the whole list with the parsed result.
     */
    List<UserCenterAttachmentDTO.UserImgListEntity> userImgList = new ArrayList<>();
    /**
     * Only the element at index 0 is drawn and played on this screen; the rest are reached through
     * TaAudioShowActivity.
     */
    List<UserCenterAttachmentDTO.UserVoiceListEntity> userVoiceList = new ArrayList<>();
    /**
     * Every entry becomes one thumbnail item in the video strip.
     */
    List<UserCenterAttachmentDTO.UserVideoListEntity> userVideoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_main);
        // Falls back to the logged-in user's id when the intent has no "TaInfo" extra, so the page
        // then shows the viewer's own profile.
        uid = getIntent().getIntExtra("TaInfo", AppData.getInstance().getLoginUser().getUserId());
        // Views must be bound here before onResume, because the network callbacks write straight
        // into these fields.
        initView();
    }

    private void initView() {
        // One player serves the whole activity. Each play tap calls reset on it before a new data
        // source is set, and onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        edit = (ImageView) findViewById(R.id.right_res_title);
        edit.setOnClickListener(this);

        // Also bound again in showHead; both lookups return the same view, and setting the
        // listener twice just replaces it.
        collectBtn = (ImageView) findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        audioShow = (ImageView) findViewById(R.id.audio_show);
        audioShow.setOnClickListener(this);

        noAudioView = (LinearLayout) findViewById(R.id.no_audio_view);
        audioShowContent = (LinearLayout) findViewById(R.id.audio_show_content);
        photoShow = (ImageView) findViewById(R.id.photo_show);
        photoShow.setOnClickListener(this);
        noPhotoView = (LinearLayout) findViewById(R.id.no_photo_view);
        photoShowView = (HorizontalScrollView) findViewById(R.id.photo_show_view);
        photoShowContent = (LinearLayout) findViewById(R.id.photo_show_content);
        videoShow = (ImageView) findViewById(R.id.video_show);
        videoShow.setOnClickListener(this);
        noVideoView = (LinearLayout) findViewById(R.id.no_video_view);
        videoShowView = (HorizontalScrollView) findViewById(R.id.video_show_view);
        videoShowContent = (LinearLayout) findViewById(R.id.video_show_content);
        talentShow = (ImageView) findViewById(R.id.talent_show);
        talentShow.setOnClickListener(this);
        noTalentView = (LinearLayout) findViewById(R.id.no_talent_view);
        talentShowView = (HorizontalScrollView) findViewById(R.id.talent_show_view);
        talentShowContent = (LinearLayout) findViewById(R.id.talent_show_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so coming back from the list screens or after a
        // collect shows fresh data. The two callbacks are independent and may arrive in either
        // order.
        getUserData();
        getAttacList();
    }

    private void getUserData() {
        // Passes uid as the profile to load and the logged-in id as the viewer; the response's
        // isCollect flag, read in showHead, is relative to that viewer.
        UserDataLogic.getInstance().getUserAllInfoWithQueryUserId(uid, AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                JSONObject userEntity = null;
                try {
                    // If the body has no "userEntity" object, the method returns early and leaves
                    // tainfo and the header as they were.
                    userEntity = ((JSONObject) body).getJSONObject("userEntity");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The whole entity is re-parsed into a new UserData, replacing any local edits
                // that collectPersion made to the old object.
                tainfo = JsonUtil.fromJson(userEntity.toString(), UserData.class);
                showHead();
            }

            // Failures are ignored, so the header keeps whatever it last showed.
            @Override
            public void onFailed(String error) {
            }
        });
    }

    private void getAttacList() {
        // The second argument is passed as 0 for this page.
        UserDataLogic.getInstance().getUserAttachList(uid, 0, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                try {
                    // All three getString calls run before any list is replaced, so a missing key
                    // throws here and leaves all three lists and the views unchanged.
                    JSONObject jsonObject = ((JSONObject) body).getJSONObject("userCenterAttachment");
                    String userImgDates = jsonObject.getString("userImgList");
                    String userVoiceDates = jsonObject.getString("userVoiceList");
                    String userVideoDates = jsonObject.getString("userVideoList");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // which Gson needs to build a typed list rather than raw maps.
                    userImgList = gson.fromJson(userImgDates, new TypeToken<List<UserCenterAttachmentDTO.UserImgListEntity>>() {
                    }.getType());
                    userVoiceList = gson.fromJson(userVoiceDates, new TypeToken<List<UserCenterAttachmentDTO.UserVoiceListEntity>>() {
                    }.getType());
                    userVideoList = gson.fromJson(userVideoDates, new TypeToken<List<UserCenterAttachmentDTO.UserVideoListEntity>>() {
                    }.getType());
                    // Runs only after all three lists parsed; showUserAttachments reads these
                    // fields directly.
                    showUserAttachments();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request leaves the previous attachment views in place.
            @Override
            public void onFailed(String body) {
            }
        });
    }


    /**
     * 显示数据上的个人信息
     */
    private void showHead() {
        // With no parsed profile yet, nothing in the header is touched.
        if (tainfo != null) {
            userHead = (RoundImageView) findViewById(R.id.user_head);
            String imagePath = tainfo.getHeadPicUrl();
            // Only the empty string skips loading; any other value is handed to BitmapUtils to
            // fetch into the round avatar.
            if (!"".equals(imagePath)) {
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(userHead, imagePath);
            }
            nickName = (TextView) findViewById(R.id.user_nickname);
            genderView = (ImageView) findViewById(R.id.gender_view);

            nickName.setText(tainfo.getNickName());
            String gender = tainfo.getGender();
            // Exactly "1" selects the boy icon; any other value, including null, falls to the girl
            // icon.
            if ("1".equals(gender)) {
                genderView.setImageResource(R.drawable.boy_r);
            } else {
                genderView.setImageResource(R.drawable.girl_r);
            }
            positionName = (TextView) findViewById(R.id.position_name);
            positionName.setText(tainfo.getPositionName());
            collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
            // Appending "" turns the int into text; passing the int alone to setText would look it
            // up as a string resource id.
            collectNumTextView.setText(tainfo.getCollectNum() + "");
            collectBtn = (ImageView) findViewById(R.id.collect_btn);
            collectBtn.setOnClickListener(this);
            // A "1" shows the filled icon and arms the next tap to cancel; any other value shows
            // the empty icon and arms it to collect.
            if ("1".equals(tainfo.getIsCollect())) {
                collectBtn.setImageResource(R.drawable.collect_on);
                COLLECT_MODEL = CANCEL_COLLECT;
            } else {
                collectBtn.setImageResource(R.drawable.collect_off);
                COLLECT_MODEL = COLLECT;
            }
            signTextView = (TextView) findViewById(R.id.sign_text);
            String signStr = tainfo.getIntroduce();
            // An empty introduction leaves the text view's existing content in place instead of
            // clearing it.
            if (!"".equals(signStr)) {
                signTextView.setText(signStr);
            }
        }
    }

    /**
     * 显示数据上个附件信息 动态填充附件
     */
    private void showUserAttachments() {
        // An empty list leaves the photo section exactly as it was, including items drawn by an
        // earlier call.
        if (userImgList.size() > 0) {
            // Cleared first because this method runs after every resume's response; without it
            // items would pile up.
            photoShowContent.removeAllViews();
            noPhotoView.setVisibility(View.GONE);
            photoShowView.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            for (int i = 0; i < userImgList.size(); i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_phpto_show_item, null);
                itemView.findViewById(R.id.ispublic_photo_img).setVisibility(View.GONE);
                TextView photo_title = (TextView) itemView.findViewById(R.id.photo_title);
                // An empty or null title shows a fixed placeholder label.
                if (!TextUtils.isEmpty(userImgList.get(i).getTitle())) {
                    photo_title.setText(userImgList.get(i).getTitle());
                } else {
                    photo_title.setText("未命名");
                }
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                // The thumbnail URL is the file URL plus a suffix, e.g. ".../a.jpg" becomes
                // ".../a.jpg_thumb.png".
                bitmapUtils.display(imageView, userImgList.get(i).getClientFileUrl() + "_thumb.png");
                // Copied into a final local so the click listener captures this item's index
                // rather than the loop variable.
                final int finalI = i;
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TaMainActivity.this, ImagePagerActivity.class);
                        AttachmentListDTO attachmentListDTO = new AttachmentListDTO();
                        // Only this one image's URL is copied into the DTO; the pager receives a
                        // single-element list, not the whole gallery.
                        attachmentListDTO.setClientFileUrl(userImgList.get(finalI).getClientFileUrl());
                        List<AttachmentListDTO> image = new ArrayList<>();
                        image.add(attachmentListDTO);
                        // The cast holds because image is created as an ArrayList; the list
                        // travels under the key "imageDates".
                        intent.putParcelableArrayListExtra("imageDates", (ArrayList<? extends Parcelable>) image);
                        startActivity(intent);
                    }
                });

                photoShowContent.addView(itemView);
            }
            // The "more" button is appended after the last photo and opens the full photo list for
            // uid.
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaMainActivity.this, TaPhotoShowActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });
            photoShowContent.addView(moreView);
        }
        if (userVoiceList.size() > 0) {
            audioShowContent.removeAllViews();
            noAudioView.setVisibility(View.GONE);
            // Unlike the photo and video sections, the content layout itself is made visible,
            // since audio has no scroll container.
            audioShowContent.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            View itemView = mLayoutInflater.inflate(R.layout.personal_audio_show_item, null);
            itemView.findViewById(R.id.ispublic_img).setVisibility(View.GONE);
            TextView audiotitle = (TextView) itemView.findViewById(R.id.audio_title);
            if (!TextUtils.isEmpty(userVoiceList.get(0).getTitle())) {
                audiotitle.setText(userVoiceList.get(0).getTitle());
            } else {
                audiotitle.setText("未命名");
            }
            TextView come_resume = (TextView) itemView.findViewById(R.id.come_resume);
            String sourceName = "来自帖子";
            // Module types 1 to 6 pick a source label; any other value keeps the default set just
            // above, e.g. type 7 shows the default text.
            switch (userVoiceList.get(0).getModuleType()) {
                case 1:
                    sourceName = "来自:帖子";
                    break;
                case 2:
                    sourceName = "来自:活动";
                    break;
                case 3:
                    sourceName = "来自:快捷发布";
                    break;
                case 4:
                    sourceName = "来自:公司介绍附件";
                    break;
                case 5:
                    sourceName = "来自:简历音视频";
                    break;
                case 6:
                    sourceName = "来自:动态圈";
                    break;
            }
            come_resume.setText(sourceName);
            TextView time = (TextView) itemView.findViewById(R.id.time);
            // fileSeconds is shown as-is with a seconds suffix; no minutes conversion happens.
            time.setText(userVoiceList.get(0).getFileSeconds() + "秒");
            LinearLayout more = (LinearLayout) itemView.findViewById(R.id.more_btn);
            final ImageView image_play = (ImageView) itemView.findViewById(R.id.image_play1);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekBarProgress);
            // The listener pauses timer updates during a drag and seeks on release.
            seekbar.setOnSeekBarChangeListener(new controlSeekbar());
            image_play.setOnClickListener(new OnClickListener() {
                // 音频的点击事件
                @Override
                public void onClick(View v) {
                    // The pause icon is set before the branch is known; the stop branch below sets
                    // it back to play.
                    image_play.setBackgroundResource(R.drawable.pc_audio_pause);
                    try {
                        // When idle, the old timer is cancelled so two tasks never drive the bar.
                        // reset brings the player back to a state that accepts a new data source,
                        // and isChanging is cleared because onCompletion sets it to true.
                        if (!mediaPlayer.isPlaying()) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mediaPlayer.reset();
                            isChanging = false;
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(userVoiceList.get(0).getClientFileUrl());
                            // prepareAsync buffers the network audio off the UI thread; start is
                            // called once the player reports it is prepared.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Runs only once preparation finishes, so getDuration and
                                    // getCurrentPosition read a ready player.
                                    mediaPlayer.start();
                                    seekbar.setMax(mediaPlayer.getDuration());
                                    mTimer = new Timer();
                                    mTimerTask = new TimerTask() {

                                        @Override
                                        public void run() {
                                            if (isChanging == true) {
                                                return;
                                            }
                                            seekbar.setProgress(mediaPlayer.getCurrentPosition());
                                        }
                                    };
                                    // No initial delay and a 10 ms period. The task runs on the
                                    // Timer's own thread, not the UI thread.
                                    mTimer.schedule(mTimerTask, 0, 10);
                                }
                            });
                            mediaPlayer.prepareAsync();
                        } else if (mediaPlayer.isPlaying()) {
                            // After stop the player needs reset before it can play again, which
                            // the idle branch does on the next tap.
                            mediaPlayer.stop();
                            image_play.setBackgroundResource(R.drawable.pc_audio_play);
                        }
                    } catch (Exception e) {
                        Log.e("音频", e.toString());
                        e.printStackTrace();
                    }
                }
            });
            // Registered once per drawing of the audio row; it is the same player, so the newest
            // listener replaces the previous one.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Setting isChanging stops the still-running timer from pushing the end
                    // position back over the reset to 0.
                    isChanging = true;
                    seekbar.setProgress(0);
                    image_play.setBackgroundResource(R.drawable.pc_audio_play);
                }
            });
            // Opens the full audio list for the same uid.
            more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// 更多的点击事件
                    Intent intent = new Intent(TaMainActivity.this, TaAudioShowActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });
            audioShowContent.addView(itemView);

        }
        // Built like the photo strip, but every thumbnail opens the video list for uid rather than
        // a single video.
        if (userVideoList.size() > 0) {
            videoShowContent.removeAllViews();
            noVideoView.setVisibility(View.GONE);
            videoShowView.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(this);
            for (int i = 0; i < userVideoList.size(); i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_video_show_item, null);
                itemView.findViewById(R.id.ispublic_img).setVisibility(View.GONE);
                TextView video_title = (TextView) itemView.findViewById(R.id.video_title);
                if (!TextUtils.isEmpty(userVideoList.get(i).getTitle())) {
                    video_title.setText(userVideoList.get(i).getTitle());
                } else {
                    video_title.setText("未命名");
                }
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                BitmapUtils bitmapUtils = new BitmapUtils(this);
                bitmapUtils.display(imageView, userVideoList.get(i).getClientFileUrl() + "_thumb.png");
                TextView second = (TextView) itemView.findViewById(R.id.second_text);
                // Duration label built the same way as the audio row's.
                second.setText(userVideoList.get(i).getFileSeconds() + "秒");
                // The item is added before its listener is set; the order does not matter, since
                // clicks can only come after this method returns.
                videoShowContent.addView(itemView);
                imageView.setOnClickListener(new OnClickListener() {///视频的点击事件
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TaMainActivity.this, TaVideoShowActivity.class);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    }
                });
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaMainActivity.this, TaVideoShowActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            });
            videoShowContent.addView(moreView);
        }
    }

    @Override
    protected void onDestroy() {
        // 停止进度更新，避免在释放后访问mediaPlayer
        if (mTimer != null) {
            // Cancelled first so no timer tick calls getCurrentPosition on a released player.
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            // stop is called only while playing; release alone frees the player in every other
            // state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view that registered this activity as listener.
        switch (v.getId()) {
            case R.id.collect_btn:// 收藏按钮
                collectPersion();
                break;
            case R.id.audio_show:// 音频的布局点击事件
                Intent intent = new Intent(TaMainActivity.this, TaAudioShowActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            case R.id.photo_show:// 照片的布局点击事件
                Intent intent2 = new Intent(TaMainActivity.this, TaPhotoShowActivity.class);
                intent2.putExtra("uid", uid);
                startActivity(intent2);
                break;
            case R.id.video_show:// 视频的点击事件
                Intent intent3 = new Intent(TaMainActivity.this, TaVideoShowActivity.class);
                intent3.putExtra("uid", uid);
                startActivity(intent3);
                break;
            // Unlike the other sections, this intent carries no uid extra.
            case R.id.talent_show:// 才艺的点击事件
                Intent intent4 = new Intent(TaMainActivity.this, TaTalentShowActivity.class);
                startActivity(intent4);
                break;
            // The title's back button just closes this screen.
            case R.id.left_res_title:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏按钮的点击事件
     */
    private void collectPersion() {
        // 获取当前的用户信息
        int userId = AppData.getInstance().getLoginUser().getUserId();

        // COLLECT_MODEL is set only by showHead, so before the first profile response it holds its
        // initial COLLECT value.
        switch (COLLECT_MODEL) {
            case COLLECT:// 收藏用户
                // The logged-in user is the one collecting and uid is the profile being collected.
                UserDataLogic.getInstance().collectWithUserId(userId, uid, new HttpCallback() {
                    @Override
                    public void onSuccess(Object body) {
                        // The local change is not drawn by itself; getUserData then replaces
                        // tainfo and showHead redraws the count, the icon and COLLECT_MODEL from
                        // the response.
                        if (tainfo != null) {
                            tainfo.setIsCollect("1");
                            tainfo.setCollectNum(tainfo.getCollectNum() + 1);
                        }
                        getUserData();
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
                break;
            case CANCEL_COLLECT:// 取消收藏用户
                // Same flow as collecting, with the flag cleared and the count lowered by one
                // before the refresh.
                UserDataLogic.getInstance().cancelCollectWithUserId(userId, uid, new HttpCallback() {
                    @Override
                    public void onSuccess(Object body) {
                        if (tainfo != null) {
                            tainfo.setIsCollect("");
                            tainfo.setCollectNum(tainfo.getCollectNum() - 1);
                        }
                        getUserData();
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
                break;
        }
    }

    /**
     * 对话框
     */
    private void showDialog() {
        // Opens a rename dialog with fixed title and default text. Confirm shows a toast and
        // closes it, cancel just closes it; neither sends anything to the server.
        final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(this, "修改音频标题", "原来的名字");
        modifyNameDialog.show();
        // The listener is attached after show; the buttons can only be tapped once the dialog is
        // drawn, so the order works.
        modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                Toast.makeText(TaMainActivity.this, "修改~", Toast.LENGTH_SHORT)
                        .show();
                modifyNameDialog.dismiss();
            }

            @Override
            public void doCancel() {
                modifyNameDialog.dismiss();
            }
        });
    }

    /**
     * 音频进度条拖动监听
     */
    class controlSeekbar implements SeekBar.OnSeekBarChangeListener {

        /**
         * Progress changes are not applied while dragging; the player seeks only once the drag
         * ends.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the timer task from moving the thumb while the user holds it.
            isChanging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads the field seekbar, the same bar this listener was attached to, whose progress
            // is a position in milliseconds.
            mediaPlayer.seekTo(seekbar.getProgress());
            isChanging = false;
        }

    }

    /**
     * 测试音频
     */
    class testAudio extends AsyncTask<Void, Void, Void> {

        /**
         * Does no background work, so onPostExecute runs on the UI thread as soon as the task is
         * executed.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Fills the audio section with one bare item layout without data; its more button
            // opens the audio list without a uid extra.
            audioShowContent.removeAllViews();
            noAudioView.setVisibility(View.GONE);
            audioShowContent.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(TaMainActivity.this);
            View itemView = mLayoutInflater.inflate(R.layout.personal_audio_show_item, null);
            LinearLayout more = (LinearLayout) itemView.findViewById(R.id.more_btn);
            more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaMainActivity.this, TaAudioShowActivity.class);
                    startActivity(intent);
                }
            });
            audioShowContent.addView(itemView);
            super.onPostExecute(result);
        }

    }

    /**
     * 测试照片
     */
    class testPhoto extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Adds four empty photo item layouts and a more button that opens the photo list
            // without a uid extra.
            photoShowContent.removeAllViews();
            noPhotoView.setVisibility(View.GONE);
            photoShowView.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(TaMainActivity.this);
            for (int i = 0; i < 4; i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_phpto_show_item, null);
                photoShowContent.addView(itemView);
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaMainActivity.this, TaPhotoShowActivity.class);
                    startActivity(intent);
                }
            });
            photoShowContent.addView(moreView);
            super.onPostExecute(result);
        }

    }

    /**
     * 测试视频
     */
    class testVideo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Adds four empty video item layouts and a more button that opens the video list
            // without a uid extra.
            videoShowContent.removeAllViews();
            noVideoView.setVisibility(View.GONE);
            videoShowView.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(TaMainActivity.this);
            for (int i = 0; i < 4; i++) {
                View itemView = mLayoutInflater.inflate(R.layout.personal_video_show_item, null);
                videoShowContent.addView(itemView);
            }
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaMainActivity.this, TaVideoShowActivity.class);
                    startActivity(intent);
                }
            });
            videoShowContent.addView(moreView);
            super.onPostExecute(result);
        }

    }

    /**
     * 测试才艺
     */
    class testTalent extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            talentShowContent.removeAllViews();
            noTalentView.setVisibility(View.GONE);
            talentShowView.setVisibility(View.VISIBLE);
            LayoutInflater mLayoutInflater = LayoutInflater.from(TaMainActivity.this);
            View itemView = mLayoutInflater.inflate(R.layout.personal_talent_show_item, null);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            TaMainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The item width is the screen width minus 50dp; if 50dp converts to 150px, a
            // 1080px-wide screen gives 930px, so the item fits the strip and leaves room for the
            // more button.
            int width = displayMetrics.widthPixels - ScreenUtil.dip2px(TaMainActivity.this, 50);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            talentShowContent.addView(itemView);
            View moreView = mLayoutInflater.inflate(R.layout.look_more_show_btn, null);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaMainActivity.this, TaTalentShowActivity.class);
                    startActivity(intent);
                }
            });
            talentShowContent.addView(moreView);
            super.onPostExecute(result);
        }

    }
}
