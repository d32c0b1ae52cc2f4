/*
 * Shows the login user's profile header and a paged list of their audio attachments, with
 * playback, resume selection, visibility and title edits, and deletion. onCreate reads the resume
 * id and calls initView, which fills the header from the login user in AppData and loads page one.
 * Each load stores rows in resultList, and initListView rebuilds a normal-mode adapter and an
 * edit-mode adapter over that same list. Pull-to-refresh, row edits, deletions, resume changes and
 * returning from the recorder all go back to the server for fresh rows. A single mediaPlayer field
 * serves every row's play button, and a successful collect change is written to AppData and the
 * local user store before the header is rebuilt.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.dao.UserDAO;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ResumeDataLogic;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.RecordActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.ListViewUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.CommonListView;
import com.jalmetor.dev.views.LoadAndRefreshView;
import com.jalmetor.dev.views.ModifyNameDialog;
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
 * Acts as its own click listener and as both refresh listeners of the pull view, so button, header
 * and footer callbacks all land in this one instance and share its fields.
 */
public class PersonalAudioShowActivity extends BaseActivity implements View.OnClickListener, LoadAndRefreshView.OnHeaderRefreshListener, LoadAndRefreshView.OnFooterRefreshListener {

    private RoundImageView userHead;
    private TextView addAudioBtn;
    private ImageView back;
    private TextView edit;
    private LinearLayout normalModelView;
    private LinearLayout editModelView;
    private CommonListView normalAudioList;
    private CommonListView editAudioList;
    private CommonAdapter<AttachmentListDTO> normalAdapter;
    private CommonAdapter<AttachmentListDTO> editAdapter;
    private LinearLayout tabBtn;
    private TextView selectAllBtn;
    private TextView deleteAllBtn;
    /**
     * Check boxes of edit-mode rows, with one entry added each time the edit adapter binds a row;
     * selectAll and cancelSelect walk this list.
     */
    private List<CheckBox> audioCheckBoxs = new ArrayList<CheckBox>();
    private TextView nickName;
    private TextView signTextView;
    private TextView positionName;
    private List<AttachmentListDTO> deleteLists = new ArrayList<AttachmentListDTO>();
    private TextView collectNumTextView;
    /**
     * Rows currently shown, null until the first successful load. Both adapters are built over
     * this same list object, so when a loader replaces it, initListView must rebuild them.
     */
    private List<AttachmentListDTO> resultList = null;
    /**
     * Pattern for createDate values holding date, time and a fractional-seconds part;
     * initAudioItem turns the parsed value into month/day text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    private ImageView collectBtn;
    private static final int COLLECT = 1;
    private static final int CANCEL_COLLECT = 2;
    /**
     * Picks the server call the collect button makes: COLLECT while not collected, CANCEL_COLLECT
     * once collected. initView sets it from the login user's isCollect flag.
     */
    private int COLLECT_MODEL = COLLECT;

    /**
     * Next page number to request; loaders pass myPage++, so once a request is sent it already
     * points at the following page.
     */
    private int myPage = 1;
    private LoadAndRefreshView loadAndRefreshView;
    /**
     * Resume id of the login user; updateResume treats 0 or -1 as having no resume and sends
     * nothing.
     */
    private int mResumeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_audio_show);
        // The resume id is read before any row exists, so a resume tap on a row always has a value
        // to check.
        mResumeId = AppData.getInstance().getLoginUser().getResumeId();
        initView();
    }

    /**
     * Binds views, fills the header from the login user, then starts a page-one load.
     * collectPersion calls it again after a successful change, which rereads the count and flag,
     * registers the listeners again and reloads the list.
     */
    private void initView() {
        loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
        loadAndRefreshView.setOnHeaderRefreshListener(this);
        loadAndRefreshView.setOnFooterRefreshListener(this);

        userHead = (RoundImageView) findViewById(R.id.user_head);
        String imagePath = AppData.getInstance().getLoginUser().getHeadPicUrl();
        // An empty head picture URL skips BitmapUtils, so the image view keeps whatever the layout
        // gives it.
        if (!"".equals(imagePath)) {
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(userHead, imagePath);
        }
        addAudioBtn = (TextView) findViewById(R.id.add_audio_btn);
        addAudioBtn.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        edit = (TextView) findViewById(R.id.right_txt_title);
        edit.setOnClickListener(this);
        normalModelView = (LinearLayout) findViewById(R.id.normal_model);
        editModelView = (LinearLayout) findViewById(R.id.edit_model);
        normalAudioList = (CommonListView) findViewById(R.id.normal_audio_list);
        editAudioList = (CommonListView) findViewById(R.id.edit_audio_list);

        tabBtn = (LinearLayout) findViewById(R.id.tab_btn);
        selectAllBtn = (TextView) findViewById(R.id.select_all_btn);
        selectAllBtn.setOnClickListener(this);

        deleteAllBtn = (TextView) findViewById(R.id.delete_all_btn);
        deleteAllBtn.setOnClickListener(this);

        collectNumTextView = (TextView) findViewById(R.id.tv_collect_count);
        // Joining with an empty string turns the int count into text; passing a bare int to
        // setText would be read as a string resource id.
        collectNumTextView.setText("" + AppData.getInstance().getLoginUser().getCollectNum());

        collectBtn = (ImageView) findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);

        // Any non-empty isCollect value counts as collected, giving the filled icon and a cancel
        // on the next press; an empty value gives the outline icon and a collect on the next
        // press.
        if (!"".equals(AppData.getInstance().getLoginUser().getIsCollect())) {
            collectBtn.setImageResource(R.drawable.collect_on);
            COLLECT_MODEL = CANCEL_COLLECT;
        } else {
            collectBtn.setImageResource(R.drawable.collect_off);
            COLLECT_MODEL = COLLECT;
        }

        nickName = (TextView) findViewById(R.id.user_nickname);
        nickName.setText(AppData.getInstance().getLoginUser().getNickName());

        signTextView = (TextView) findViewById(R.id.sign_text);
        String signStr = AppData.getInstance().getLoginUser().getIntroduce();
        // An empty introduction shows a fixed placeholder text instead of a blank line.
        if ("".equals(signStr)) {
            signTextView.setText("未填写");
        } else {
            signTextView.setText(signStr);
        }

        positionName = (TextView) findViewById(R.id.position_name);
        positionName.setText(AppData.getInstance().getLoginUser().getPositionName());

        // The first load uses the no-argument loader, which replaces resultList with the parsed
        // page instead of appending.
        getUserMrrckAlbum();
    }

    @Override
    public void onFooterRefresh(LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserMrrckAlbum(AppData.getInstance().getLoginUser().getUserId(), 1);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(LoadAndRefreshView view) {
        loadAndRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                myPage = 1;
                getUserMrrckAlbum(AppData.getInstance().getLoginUser().getUserId(), 0);
            }
        }, 1000);
    }

    /**
     * 得到个人名片相册
     */
    private void getUserMrrckAlbum(int userId, final int flag) {
        // The page number is read and then incremented in the same call. If this request fails,
        // the counter is stepped back so the same page is asked for again. A header refresh
        // resets myPage to 1 before calling in, so the first page is requested again.
        UserDataLogic.getInstance().getAttachDetailListWithUserId(AppData.getInstance().getLoginUser().getUserId(), 2, 1, myPage++, pageNum, new HttpCallback() {
            public void onSuccess(Object response) {
                List<AttachmentListDTO> result = HttpDataParser.mrrckAlbum_ParserList((JSONObject) response);
                // When flag is 0 (header pull), the list is replaced. Any other flag (footer pull)
                // appends the new page. In both cases an empty list is created first if no load
                // has assigned resultList yet.
                if (resultList == null) {
                    resultList = new ArrayList<AttachmentListDTO>();
                }
                if (flag == 0) {
                    resultList.clear();
                    resultList.addAll(result);
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    resultList.addAll(result);
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                // The pull view is given the total after merging, for example 20 rows from page
                // one plus 7 from page two gives 27.
                loadAndRefreshView.setResultSize(resultList.size());
                // The adapters are rebuilt from scratch over the merged list rather than notified
                // of the change.
                initListView();
            }

            @Override
            public void onFailed(String errorMsg) {
                if (flag == 0) {
                    loadAndRefreshView.onHeaderRefreshComplete();
                } else {
                    myPage--;
                    loadAndRefreshView.onFooterRefreshComplete();
                }
                // The server's error text is shown unchanged in a short toast for both pull
                // directions.
                Toast.makeText(PersonalAudioShowActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 得到个人名片相册
     */
    private void getUserMrrckAlbum() {
        // Paging restarts on every call, so each caller (first show, title or visibility edits,
        // deletions, resume changes, return from the recorder) gets page one and leaves myPage at
        // 2.
        myPage = 1;
        UserDataLogic.getInstance().getAttachDetailListWithUserId(AppData.getInstance().getLoginUser().getUserId(), 2, 1, myPage++, pageNum, new  HttpCallback() {
            public void onSuccess(Object response) {
                // The parsed page replaces resultList outright, which drops any further pages
                // added by footer pulls.
                resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) response);
                initListView();
            }

            // A failed request leaves the current rows and adapters as they were, with no message.
            @Override
            public void onFailed(String errorMsg) {
            }

        });
    }


    /**
     * Rebuilds both adapters over resultList and attaches them to the two list views; while
     * resultList is null it does nothing, so a failed first load leaves both lists without rows.
     */
    private void initListView() {
        // The box list is emptied because the new edit adapter adds a box again for each row it
        // binds.
        audioCheckBoxs.clear();
        // The stream type is set on the shared player on each rebuild; Android reads it when the
        // player is prepared, so it must come before prepareAsync.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 个人名片相册数据
        if (resultList != null) {
            // Normal-mode rows: play button, resume setting, source label, visibility lock and
            // title editing.
            normalAdapter = new CommonAdapter<AttachmentListDTO>(this, R.layout.normal_audio_list_item, resultList) {

                @Override
                public void convert(final ViewHolder viewHolder, final AttachmentListDTO s) {
                    initAudioItem(viewHolder, s);
                    final SeekBar view1 = (SeekBar) viewHolder.getView(R.id.seekBar);
                    final ImageView view2 = (ImageView) viewHolder.getView(R.id.image_play);
                    viewHolder.getView(R.id.image_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon changes to pause on every press; only the stop branch below
                            // sets it back to play.
                            viewHolder.getView(R.id.image_play).setBackgroundResource(R.drawable.pc_audio_pause);
                            try {
                                // One press toggles playback. If nothing is playing, the player is
                                // reset, loaded with this row's file and started once it has been
                                // prepared in the background. If something is already playing,
                                // it is stopped and the play icon is restored, whichever row
                                // started it.
                                if (!mediaPlayer.isPlaying()) {
                                    mediaPlayer.reset();
                                    //设置数据源路径
                                    mediaPlayer.setDataSource(s.getClientFileUrl());
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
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

                    // A tap on the resume area passes this row, its icon and its label to
                    // updateResume, which changes the label only after the server accepts it.
                    viewHolder.getView(R.id.set_resume_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateResume(s, viewHolder.getView(R.id.set_resume_imageview), (TextView) viewHolder.getView(R.id.set_resume_textview));
                        }
                    });
                    TextView source = (TextView) viewHolder.getView(R.id.source);
                    String sourceName = "";
                    int moduleType = s.getModuleType();
                    // moduleType picks a source label, from 1 for posts through 6 for the moments
                    // feed; any other value leaves the label empty.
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
                        default:
                            break;
                    }
                    source.setText(sourceName);
                    TextView set_resume_textview = (TextView) viewHolder.getView(R.id.set_resume_textview);
                    // Only the string 1 marks the row as the current resume; anything else, null
                    // included, shows the set-as-resume label.
                    if ("1".equals(s.getIsResume())) {
                        set_resume_textview.setText("已设为简历");

                    } else {
                        set_resume_textview.setText("设简历");
                    }

                    TextView audio_title = (TextView) viewHolder.getView(R.id.audio_title);
                    audio_title.setText(s.getTitle());

                    ImageView updata_title = (ImageView) viewHolder.getView(R.id.updata_title);
                    ImageView ispublic = (ImageView) viewHolder.getView(R.id.ispublic);

                    // An isPublic value of 1 shows the private-lock drawable; every other value
                    // shows the public one.
                    if ("1".equals(s.getIsPublic())) {
                        ispublic.setBackgroundResource(R.drawable.pc_lock_private);
                    } else {
                        ispublic.setBackgroundResource(R.drawable.pc_lock_public);
                    }
                    final int attachmentId = s.getAttachmentId();
                    // The string is parsed once at bind time; a null or non-numeric isPublic makes
                    // parseInt throw NumberFormatException while the row is bound.
                    final int isPublic = Integer.parseInt(s.getIsPublic());
                    ispublic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The lock press flips visibility: a row at 1 is sent as 0 and any
                            // other value as 1, and the title is sent back unchanged.
                            if (isPublic == 1) {
                                modifySign(s.getTitle(), attachmentId, 0);
                            } else {
                                modifySign(s.getTitle(), attachmentId, 1);

                            }
                        }
                    });
                    updata_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The title editor passes the row's current visibility value, so only
                            // the title changes.
                            showModifySignDialog(attachmentId, isPublic, s.getTitle());
                        }
                    });
                }

            };

            // Edit-mode rows: a check box recorded for the bulk buttons and a delete button for
            // the single row.
            editAdapter = new CommonAdapter<AttachmentListDTO>(this, R.layout.edit_audio_list_item, resultList) {

                @Override
                public void convert(final ViewHolder viewHolder, final AttachmentListDTO s) {
                    audioCheckBoxs.add((CheckBox) viewHolder.getView(R.id.checkbox));
                    initAudioItem(viewHolder, s);
                    viewHolder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows marked as resume are refused with a toast before any request is
                            // sent.
                            if ("1".equals(s.getIsResume())) {
                                ToastUtil.showShortToast("该条已经被设置为简历，不能删除");
                            } else {
                                // The row's id field, turned into text, is the id list sent for
                                // deletion.
                                UserDataLogic.getInstance().deleteAttachWithIds("" + s.getId(), new  HttpCallback() {
                                    @Override
                                    public void onSuccess(Object body) {
                                        Toast.makeText(PersonalAudioShowActivity.this, getResources().getString(R.string.contact_deleteSucceed), Toast.LENGTH_SHORT).show();
                                        // On success the list reloads from page one and the screen
                                        // returns to normal mode with boxes unchecked, the same
                                        // steps as the cancel branch of onClick.
                                        getUserMrrckAlbum();
                                        edit.setText("编辑");
                                        normalModelView.setVisibility(View.VISIBLE);
                                        editModelView.setVisibility(View.GONE);
                                        tabBtn.setVisibility(View.GONE);
                                        cancelSelect();
                                    }

                                    @Override
                                    public void onFailed(String errorMsg) {
                                    }

                                });
                            }
                        }
                    });
                }

            };

            normalAudioList.setAdapter(normalAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(normalAudioList);
            editAudioList.setAdapter(editAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(editAudioList);
            // Item clicks are registered only on the normal list; edit rows act through their own
            // buttons.
            normalAudioList.setOnItemClickListener(listener);
        }
    }

    /**
     * Opens a title editor filled with the current title. Confirming with non-empty text sends it
     * through modifySign with the unchanged visibility value and closes the dialog; empty text
     * shows a toast and keeps the dialog open.
     */
    public void showModifySignDialog(final int attachmentId, final int isPublic, String title) {
        final ModifyNameDialog modifyNameDialog = new ModifyNameDialog(this, "修改简历标题", title);
        modifyNameDialog.show();
        // The keyboard is requested half a second later on a Timer thread, after show has been
        // called, so the edit field is on screen when it asks for input.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) modifyNameDialog.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(modifyNameDialog.editText, 0);
            }

        }, 500);
        modifyNameDialog.setClicklistener(new ModifyNameDialog.ClickListenerInterface() {
            public void doConfirm() {
                String signStr = modifyNameDialog.editText.getText().toString();
                if (!"".equals(signStr)) {
                    modifySign(signStr, attachmentId, isPublic);
                    modifyNameDialog.dismiss();
                } else {
                    Toast.makeText(PersonalAudioShowActivity.this, "请输入个性签名！", Toast.LENGTH_SHORT).show();
                }
            }

            public void doCancel() {
                modifyNameDialog.dismiss();
            }
        });
    }

    /**
     * Sends the new title and visibility for one attachment, with the string -1 as the third
     * argument, then reloads page one on success; failures show nothing.
     */
    private void modifySign(final String sign, int attachmentId, int isPublic) {
        UserDataLogic.getInstance().updateAttachWithId(attachmentId, sign, "-1", isPublic, new  HttpCallback() {
            public void onSuccess(Object response) {
                Toast.makeText(PersonalAudioShowActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                getUserMrrckAlbum();
            }

            @Override
            public void onFailed(String errorMsg) {
            }

        });
    }

    /**
     * Sets this row as the voice part of the login user's resume: it builds a body with the voice
     * URL, seconds and id, fills the video fields with empty strings and -1, and sends it while a
     * spinner is shown.
     */
    private void updateResume(AttachmentListDTO data, final View imageView, final TextView textview) {
        JSONObject paramObj = new JSONObject();

        if (mResumeId == 0 || mResumeId == -1) {
            ToastUtil.showShortToast("简历为空，请先设置简历！");
        } else {
            try {
                paramObj.put("mrrckResumeId", mResumeId + "");
                paramObj.put("voiceResume", data.clientFileUrl);
                paramObj.put("voiceSeconds", data.fileSeconds);
                paramObj.put("voiceId", data.id);
                paramObj.put("videoPhoto", "");
                paramObj.put("videoResume", "");
                paramObj.put("videoSeconds", "-1");
                paramObj.put("videoId", "-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The spinner is dismissed in both the success and the failure callback, so it closes
            // whichever way the request ends.
            final ProgressDialog dialog = showSpinnerDialog();
            ResumeDataLogic.getInstance().updateMKResumeWithBodyDict(paramObj, new  HttpCallback() {
                @Override
                public void onSuccess(Object body) {
                    dialog.dismiss();
                    ToastUtil.showShortToast("设置简历成功");
                    // The tapped row's label changes at once and its icon is disabled; the
                    // page-one reload that follows then rebuilds all rows from the server's
                    // answer.
                    textview.setText("已设为简历");
                    getUserMrrckAlbum();
                    imageView.setEnabled(false);
                }

                @Override
                public void onFailed(String errorMsg) {
                    dialog.dismiss();
                    ToastUtil.showShortToast(errorMsg);
                }

            });
        }
    }


    /**
     * Fills the fields both row layouts share: seconds, title and a month/day date. A parsed month
     * index of 2 with day 5 shows 3/5, since Calendar.MONTH counts from 0. A createDate that
     * dateFormat cannot parse leaves the date text as the layout or a recycled row had it.
     */
    private void initAudioItem(ViewHolder viewHolder, AttachmentListDTO s) {
        viewHolder.setText(R.id.time, s.getFileSeconds() + "");
        viewHolder.setText(R.id.audio_title, s.getTitle());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(s.getCreateDate()));
            viewHolder.setText(R.id.date, ((calendar.get(Calendar.MONTH) + 1) + "/" + (calendar.get(Calendar.DATE))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * One player shared by every row's play button; initListView sets its stream type and
     * onDestroy resets it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaPlayer mediaPlayer = new MediaPlayer();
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

    /**
     * Dispatches the header, toolbar and bottom-tab buttons; for the right title button its
     * current label decides which way the mode switches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_btn:
                selectAll();
                break;
            case R.id.delete_all_btn:
                deleteAll();
                break;
            case R.id.collect_btn://收藏
                collectPersion();
                break;
            case R.id.add_audio_btn:
                // Opens the recorder with request code 1; onActivityResult reloads page one
                // whatever comes back.
                Intent intent = new Intent(this, RecordActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.left_res_title:
                finish();
                break;
            case R.id.right_txt_title:
                String flag = edit.getText().toString();
                // While the label reads the edit text, a press shows the edit panel and bottom
                // tabs and changes the label to cancel; otherwise it goes back to normal mode and
                // unchecks the recorded boxes before emptying the list.
                if ("编辑".equals(flag)) {
                    edit.setText("取消");
                    normalModelView.setVisibility(View.GONE);
                    editModelView.setVisibility(View.VISIBLE);
                    tabBtn.setVisibility(View.VISIBLE);

                    audioCheckBoxs.clear();
                } else {
                    edit.setText("编辑");
                    normalModelView.setVisibility(View.VISIBLE);
                    editModelView.setVisibility(View.GONE);
                    tabBtn.setVisibility(View.GONE);
                    cancelSelect();
                    audioCheckBoxs.clear();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting puts the shared player back to idle, which stops any playback a row started.
        mediaPlayer.reset();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return from the recorder, whatever the request or result code, triggers a reload
        // from page one.
        getUserMrrckAlbum();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a collect or a cancel according to COLLECT_MODEL. On success it sets isCollect, moves
     * collectNum by one in AppData, writes the login user to the local store through UserDAO and
     * reruns initView so icon, count and mode are read again. On failure nothing changes.
     */
    private void collectPersion() {
        final int userId = AppData.getInstance().getLoginUser().getUserId();
        switch (COLLECT_MODEL) {
            case COLLECT:
                UserDataLogic.getInstance().collectWithUserId(userId, userId, new  HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // Setting isCollect to 1 makes initView's non-empty check choose the
                        // filled icon and CANCEL_COLLECT; the count rises by one, for example 4 to
                        // 5.
                        AppData.getInstance().getLoginUser().setIsCollect("1");
                        AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum() + 1);
                        UserDAO userDAO = new UserDAO(PersonalAudioShowActivity.this);
                        userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                        initView();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }

                });
                break;
            case CANCEL_COLLECT:
                UserDataLogic.getInstance().cancelCollectWithUserId(userId, userId, new HttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        // An empty isCollect sends initView back to the outline icon and COLLECT;
                        // the count drops by one, for example 5 to 4.
                        AppData.getInstance().getLoginUser().setIsCollect("");
                        AppData.getInstance().getLoginUser().setCollectNum(AppData.getInstance().getLoginUser().getCollectNum() - 1);
                        UserDAO userDAO = new UserDAO(PersonalAudioShowActivity.this);
                        userDAO.updateLoginUser(userDAO.convertDataToEntity(AppData.getInstance().getLoginUser()));
                        initView();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Checks every box recorded so far; rows the edit adapter has not yet bound are not affected.
     */
    private void selectAll() {
        for (int i = 0; i < audioCheckBoxs.size(); i++) {
            CheckBox checkBox = audioCheckBoxs.get(i);
            checkBox.setChecked(true);
        }
    }

    /**
     * Unchecks every recorded box; it runs when leaving edit mode and after a single-row delete
     * succeeds.
     */
    private void cancelSelect() {
        for (int i = 0; i < audioCheckBoxs.size(); i++) {
            CheckBox checkBox = audioCheckBoxs.get(i);
            checkBox.setChecked(false);
        }
    }

    /**
     * Sends one delete request per checked row that is not a resume, each using the row's
     * attachmentId. A checked resume row is skipped with a toast that gives its position counted
     * from 1, so the third row is reported as row 3.
     */
    private void deleteAll() {
        // This loop pairs row i of resultList with the check box of the laid-out edit row at the
        // same position. That pairing needs every row of the edit list to be laid out. Entering
        // or leaving edit mode clears the box list, and so does initListView.
        for (int i = 0; i < resultList.size(); i++) {
            // The child index adds the header count and subtracts the first visible position; with
            // one header and the first visible position at 0, row 2 maps to child 3.
            CheckBox checkBox = (CheckBox) editAudioList.getChildAt(i + editAudioList.getHeaderViewsCount() - editAudioList.getFirstVisiblePosition()).findViewById(R.id.checkbox);
            if (checkBox.isChecked()) {
                if ("1".equals(resultList.get(i).getIsResume())) {
                    ToastUtil.showShortToast("第" + (i + 1) + "条已经被设置简历，不能删除");
                } else {
                    UserDataLogic.getInstance().deleteAttachWithIds("" + resultList.get(i).getAttachmentId(), new  HttpCallback() {
                        @Override
                        public void onSuccess(Object body) {
                            Toast.makeText(PersonalAudioShowActivity.this, getResources().getString(R.string.contact_deleteSucceed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                        }

                    });
                }
            }
        }
        // The reload and the return to normal mode run as soon as the requests are sent, not from
        // their callbacks.
        getUserMrrckAlbum();
        edit.setText("编辑");
        normalModelView.setVisibility(View.VISIBLE);
        editModelView.setVisibility(View.GONE);
        tabBtn.setVisibility(View.GONE);

    }

}
