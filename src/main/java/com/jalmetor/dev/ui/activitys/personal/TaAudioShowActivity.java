/*
 * Shows another user's profile (avatar, gender, position, nickname, introduction, collect count)
 * and a paged list of that user's audio attachments, each of which can be streamed inline.
 * onCreate reads the target id and requests the profile, and only a successful profile response
 * builds the views and then requests the first page of attachments. Each list row owns its own
 * MediaPlayer, but all rows share one Timer, one TimerTask and the isChanging flag that drive
 * seek-bar progress. releasePlayers must run before each adapter rebuild and on destroy so players
 * from the previous list are freed.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.UserData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.LoadAndRefreshView.OnFooterRefreshListener;
import com.jalmetor.dev.views.LoadAndRefreshView.OnHeaderRefreshListener;
import com.jalmetor.dev.views.RoundImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back and collect buttons itself, and acts as the pull-down and pull-up
 * listener of the refresh view.
 */
public class TaAudioShowActivity extends BaseActivity implements OnClickListener, OnHeaderRefreshListener,OnFooterRefreshListener {

    private RoundImageView userHead;
    private ImageView genderView;
    private ImageView back;
    private TextView collectNumTextView;
    private ImageView collectBtn;
    private TextView signTextView, nickName;
    private LoadAndRefreshView loadAndRefreshView;
    /**
     * Backing list of the adapter; refreshes clear or append to it in place, while the first load
     * replaces it with the parser's list.
     */
    private List<AttachmentListDTO> resultList = new ArrayList<AttachmentListDTO>();
    private CommonListView normalAudioList;
    private CommonAdapter<AttachmentListDTO> normalAdapter;
    /**
     * Profile of the viewed user, set from the first successful profile response; every view setup
     * and collect update reads it, so none of them may run before that callback.
     */
    private UserData tainfo;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    /**
     * Decides what the next tap on the collect button requests; showZan keeps it in step with
     * tainfo.getIsCollect().
     */
    private int COLLECT_MODEL = COLLECT;
    private static final int COLLECT = 1;
    private static final int CANCEL_COLLECT = 2;
    /**
     * Last attachment page requested; it starts at 1 and is advanced or rolled back by
     * getUserMrrckAlbum(int).
     */
    private int myPage = 1;
    private TextView positionName;
    private int uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_audio_show);
        // The viewed user's id, with -1 if the intent carries no "uid"; every profile, attachment
        // and collect request uses it.
        uid = getIntent().getIntExtra("uid", -1);
        getUserData();
    }

    private void getUserData() {
        // Sends the viewed user's id together with the logged-in user's id, so the reply can
        // include whether this viewer has already collected the profile.
        UserDataLogic.getInstance().getUserAllInfoWithQueryUserId(uid, AppData.getInstance().getLoginUser().getUserId(), new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                JSONObject userEntity = null;
                try {
                    userEntity = ((JSONObject) body).getJSONObject("userEntity");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a reply without "userEntity" the screen is left without views or
                    // listeners, and initView is never called.
                    return;
                }
                // The profile must be in tainfo before initView, because initView and showZan read
                // it straight away.
                tainfo = JsonUtil.fromJson(userEntity.toString(), UserData.class);
                initView();
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(TaAudioShowActivity.this, error, Toast.LENGTH_SHORT).show();
                // When the profile fails, initView is skipped, so only the back button is wired
                // here to let the user leave the screen.
                back = (ImageView) findViewById(R.id.left_res_title);
                back.setOnClickListener(TaAudioShowActivity.this);
            }

        });

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);
        userHead = (RoundImageView) findViewById(R.id.user_head);
        String imagePath = tainfo.getHeadPicUrl();
        // Only an empty string skips loading; any other value, even an invalid one, is passed to
        // BitmapUtils.
        if (!"".equals(imagePath)) {
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(userHead, imagePath);
        }
        normalAudioList = (CommonListView) findViewById(R.id.normal_audio_list);
        genderView = (ImageView) findViewById(R.id.gender_view);
        String gender = tainfo.getGender();
        // Only "1" picks the boy icon; any other value, including null, shows the girl icon.
        if ("1".equals(gender)) {
            genderView.setImageResource(R.drawable.boy_r);
        } else {
            genderView.setImageResource(R.drawable.girl_r);
        }

        collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
        collectBtn = (ImageView) findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        showZan();
        positionName = (TextView) findViewById(R.id.positionName);
        if(!TextUtils.isEmpty(tainfo.getPositionName())) {
            positionName.setText(tainfo.getPositionName());
        }
        nickName = (TextView) findViewById(R.id.user_nickname);
        nickName.setText(tainfo.getNickName());
        signTextView = (TextView) findViewById(R.id.sign_text);
        String signStr = tainfo.getIntroduce();
        // An empty introduction shows a "not filled in" placeholder instead of a blank line.
        if ("".equals(signStr)) {
            signTextView.setText("未填写");
        } else {
            signTextView.setText(signStr);
        }
        getUserMrrckAlbum();
    }

    private void getUserMrrckAlbum() {
        // The first load always starts from page 1 and replaces resultList outright rather than
        // appending.
        myPage = 1;
        UserDataLogic.getInstance().getAttachDetailListWithUserId(uid, 2, 0, myPage, pageNum, new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                /**
                 * 获取关联表
                 */
                resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) arg);
                initListView();
            }

            @Override
            public void onFailed(String arg) {
            }
        });
    }

    private void getUserMrrckAlbum(final int flag) {
        // The prefix increment raises myPage before the request for a footer load, e.g. myPage 1
        // asks for page 2; a header refresh (flag 0) re-requests the current page.
        UserDataLogic.getInstance().getAttachDetailListWithUserId(uid, 2, 0, flag == 0 ? myPage : ++myPage, pageNum,new HttpCallback() {
            @Override
            public void onSuccess(Object arg) {
                /**
                 * 获取关联表
                 */
                List<AttachmentListDTO> result = HttpDataParser.mrrckAlbum_ParserList((JSONObject) arg);
                // A header refresh replaces the list with the fresh page, while a footer load
                // appends it; each branch stops its own refresh indicator.
                if(flag == 0) {//下拉刷新
                    resultList.clear();
                    resultList.addAll(result);
                    loadAndRefreshView.onHeaderRefreshComplete();
                }else {//上拉加载
                    resultList.addAll(result);
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                // Passes the total count of loaded items to the refresh view after each page.
                loadAndRefreshView.setResultSize(resultList.size());
                initListView();
            }
            @Override
            public void onFailed(String arg) {
                // A failed footer load undoes the earlier ++myPage, e.g. page 2 fails and myPage
                // goes back to 1, so the next pull asks for page 2 again.
                if (flag == 0) {
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    myPage--;
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                Toast.makeText(TaAudioShowActivity.this, arg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListView() {
        if (resultList != null) {
            // The new adapter creates fresh players, so the old ones and the shared progress timer
            // are freed first, otherwise they would keep playing or hold native resources.
            releasePlayers();
            // A whole new adapter is built on each load and refresh, and it binds the shared
            // resultList.
            normalAdapter = new CommonAdapter<AttachmentListDTO>(this, R.layout.normal_audio_list_item, resultList) {
                @Override
                public void convert(final ViewHolder viewHolder, final AttachmentListDTO s) {

                    initAudioItem(viewHolder, s);
                    final ImageView view = (ImageView) viewHolder.getView(R.id.image_play);
                    final SeekBar seekbar = (SeekBar) viewHolder.getView(R.id.seekBarProgress);
                    seekbar.setOnSeekBarChangeListener(new controlSeekbar());
                    // Each call to convert creates one player for that row and records it in
                    // mediaPlayers, the only place releasePlayers can find it to free it.
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayers.add(mediaPlayer);
                    viewHolder.getView(R.id.image_play).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pause icon is set before the state check; the stop branch below
                            // then switches it back to the play icon.
                            viewHolder.getView(R.id.image_play).setBackgroundResource(R.drawable.pc_audio_pause);
                            // Clears any hold set by a drag or by onCompletion, so the timer
                            // updates the seek bar again.
                            isChanging = false;
                            try {
                                // A tap on a row that is not playing (re)starts it from the URL; a
                                // tap while playing stops it. After stop() the next tap goes
                                // through reset() again, so playback restarts from the beginning
                                // rather than resuming.
                                if (!mediaPlayer.isPlaying()) {
                                    // reset() returns the player to the idle state so a new data
                                    // source can be set before playback starts.
                                    mediaPlayer.reset();
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mediaPlayer.setDataSource(s.getClientFileUrl());
                                    // prepareAsync() returns at once and the stream at the URL is
                                    // made ready in the background; getDuration() is only valid
                                    // once onPrepared() is called, hence the order.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mediaPlayer.start();
                                            seekbar.setMax(mediaPlayer.getDuration());
                                            // Only one timer exists for all rows, so starting any
                                            // row cancels the progress updates of the row that was
                                            // playing before, though that row's player is not
                                            // stopped.
                                            if (mTimer != null) {
                                                mTimer.cancel();
                                            }
                                            mTimer = new Timer();
                                            mTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // While the user drags the thumb, or after playback
                                                    // completes, the timer skips the update so it does
                                                    // not fight the drag.
                                                    if (isChanging) {
                                                        return;
                                                    }
                                                    seekbar.setProgress(mediaPlayer.getCurrentPosition());
                                                }
                                            };
                                            // Starts at once and repeats every 10 ms, copying the
                                            // player position in milliseconds onto the seek bar,
                                            // whose max was just set to the duration in the same
                                            // unit.
                                            mTimer.schedule(mTimerTask, 0, 10);
                                        }
                                    });
                                    mediaPlayer.prepareAsync();
                                } else if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                    viewHolder.getView(R.id.image_play).setBackgroundResource(R.drawable.pc_audio_play);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    });

                    // At the end of a track the flag is set so the last timer ticks leave the bar
                    // at 0, and the play icon is restored.
                    mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isChanging = true;
                            seekbar.setProgress(0);
                            viewHolder.getView(R.id.image_play).setBackgroundResource(R.drawable.pc_audio_play);
                        }
                    });
                    // This row layout is shared with other screens, so the resume, update-title
                    // and public-flag parts are hidden here.
                    viewHolder.getView(R.id.set_resume_layout).setVisibility(View.GONE);
                    TextView source = (TextView) viewHolder.getView(R.id.source);
                    String sourceName = "";
                    int moduleType = s.getModuleType();
                    // Module types 1 to 6 each map to a label naming where the attachment came
                    // from; any other value leaves the label empty.
                    switch (moduleType) {
                        case 1:
                            sourceName = "来自帖子";
                            break;
                        case 2:
                            sourceName = "来自活动";
                            break;
                        case 3:
                            sourceName = "来自快捷发布";
                            break;
                        case 4:
                            sourceName = "来自公司介绍附件";
                            break;
                        case 5:
                            sourceName = "来自简历音视频";
                            break;
                        case 6:
                            sourceName = "来自动态圈";
                            break;
                    }
                    source.setText(sourceName);
                    TextView audio_title = (TextView) viewHolder.getView(R.id.audio_title);
                    audio_title.setText(s.getTitle());
                    viewHolder.getView(R.id.updata_title).setVisibility(View.GONE);
                    viewHolder.getView(R.id.ispublic).setVisibility(View.GONE);
                }
            };
            normalAudioList.setAdapter(normalAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(normalAudioList);
            normalAudioList.setOnItemClickListener(listener);
        }
    }

    private OnItemClickListener listener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Builds a separate player for the tapped row and prepares it with the blocking
            // prepare(), on the UI thread.
            final MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(resultList.get(position).getClientFileUrl());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    private void initAudioItem(ViewHolder viewHolder, AttachmentListDTO s) {
        // The length is shown as the raw number of seconds, with no formatting.
        viewHolder.setText(R.id.time, "" + s.getFileSeconds());
        viewHolder.setText(R.id.audio_title, s.getTitle());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(s.getCreateDate()));
            // Calendar.MONTH counts from 0, so a March date gives 2 and shows as "3/" plus the
            // day; if the date fails to parse, the date text is not set.
            viewHolder.setText(R.id.date, (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showZan() {
        collectNumTextView.setText("" + tainfo.getCollectNum());
        // "1" means the viewer has already collected this user, so the button shows the on state
        // and the next tap cancels; any other value shows off and the next tap collects.
        if ("1".equals(tainfo.getIsCollect())) {
            collectBtn.setImageResource(R.drawable.collect_on);
            COLLECT_MODEL = CANCEL_COLLECT;
        } else {
            collectBtn.setImageResource(R.drawable.collect_off);
            COLLECT_MODEL = COLLECT;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_btn:
                collectPersion();
                break;
            case R.id.left_res_title:
                finish();
                break;
            default:
                break;
        }
    }

    private void collectPersion() {
        int userId = AppData.getInstance().getLoginUser().getUserId();
        // The request is chosen from the current mode; on failure nothing changes, so the button
        // keeps its state and a later tap sends the same request.
        switch (COLLECT_MODEL) {
            case COLLECT:
                UserDataLogic.getInstance().collectWithUserId(userId, uid, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        tainfo.setIsCollect("1");
                        // The count is updated locally instead of being reloaded, e.g. 5 not
                        // collected becomes 6 collected, and showZan then switches the mode to
                        // CANCEL_COLLECT.
                        tainfo.setCollectNum(tainfo.getCollectNum() + 1);
                        showZan();
                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });
                break;
            case CANCEL_COLLECT:
                UserDataLogic.getInstance().cancelCollectWithUserId(userId, uid, new HttpCallback() {
                    @Override
                    public void onSuccess(Object arg) {
                        tainfo.setIsCollect("");
                        // Cancelling clears the flag to "" and lowers the local count by one, so
                        // showZan shows the off icon and the next tap collects again.
                        tainfo.setCollectNum(tainfo.getCollectNum() - 1);
                        showZan();
                    }

                    @Override
                    public void onFailed(String arg) {

                    }
                });
                break;
        }
    }

    /**
     * A single progress timer and task shared by every row; only the row started last updates its
     * seek bar.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Every player created in convert, kept so releasePlayers can free them all.
     */
    private List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();

    @Override
    protected void onDestroy() {
        // Players and the timer are freed before the activity is torn down, so no audio or timer
        // thread outlives the screen.
        releasePlayers();
        super.onDestroy();
    }

    private void releasePlayers() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Cancelling the timer first stops the task from reading a player after it has been
        // released.
        for (MediaPlayer player : mediaPlayers) {
            player.release();
        }
        mediaPlayers.clear();
    }
    private boolean isChanging = false;//互斥变量，防止定时器与SeekBar拖动时进度冲突
    /**
     * 用于显示音频文件播放进度的SeekBar控制
     */
    class controlSeekbar implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged( SeekBar seekBar,  int progress,  boolean fromUser) {
        }
        @Override
        public void onStartTrackingTouch( SeekBar seekBar) {
            // Holds the timer off for the whole drag, and onStopTrackingTouch lifts the hold; the
            // dragged value itself is not sent to the player.
            isChanging=true;
        }
        @Override
        public void onStopTrackingTouch( SeekBar seekBar) {
            isChanging=false;
        }
    }

    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        // The reload is held back by 1000 ms before the first page is requested again.
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // myPage is reset before the flag-0 request, so a header refresh always reloads
                // page 1 even after several footer loads.
                myPage = 1;
                getUserMrrckAlbum(0);
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                 // Flag 1 moves to the next page; if it fails, the failure callback rolls myPage
                 // back.
                 getUserMrrckAlbum(1);
            }
        }, 1000);
    }
}
