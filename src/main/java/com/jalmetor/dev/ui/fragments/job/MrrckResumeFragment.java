/*
 * Builds an editable resume form: the inflated layout gets the logged-in user's avatar, text
 * fields for name and contacts, and rows that open pickers when tapped. This fragment is the
 * shared click listener, and onClick tells the sources apart by view id. Most pickers are other
 * activities started for result under one of the request-code constants, and onActivityResult
 * writes the string they return into that row's TextView; the birthday row uses TimeSelectDialog
 * instead, and audio recording returns a file path kept in soundPath. isDateLegal reads the text
 * the pickers have filled in, so its outcome depends on those results having arrived.
 */
package com.jalmetor.dev.ui.fragments.job;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lidroid.xutils.BitmapUtils;
import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.ui.activitys.common.CommonListSelectActivity;
import com.jalmetor.dev.ui.activitys.common.RecordActivity;
import com.jalmetor.dev.ui.activitys.common.SelectCityActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.activitys.common.ShootVideoActivity;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.views.RoundImageView;
import com.jalmetor.dev.views.TimeSelectDialog;

public class MrrckResumeFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * picker answered, so each value must stay distinct.
     */
    public static final int GENDER = 0;
    public static final int BIRTHDAY = 1;
    public static final int JOB = 2;
    public static final int HOME = 3;
    public static final int EDUCATION = 4;
    public static final int WORKTIME = 5;
    public static final int MARRY = 6;
    public static final int JOB_POSITION = 7;
    public static final int TAKE_VIDEO = 8;
    public static final int TAKE_SOUND = 9;

    private VideoView videoView;
    private FrameLayout addVideoFL;
    private RelativeLayout addAudioRL;
    private Button editAudioBTN;

    /**
     * 录制视频的路径
     */
    private String videoPath;
    /**
     * 录制音频的路径
     */
    private String soundPath;

    private View layout_view;
    private ImageView back;
    private TextView submit;
    private RoundImageView userHead;
    private LinearLayout personalInfo;
    private EditText realNameEdit;
    private TextView genderText;
    private LinearLayout genderView;
    private TextView birthdayText;
    private LinearLayout birthdayView;
    private TextView jobText;
    private LinearLayout jobView;
    private TextView homeText;
    private LinearLayout homeView;
    private TextView educationText;
    private LinearLayout educationView;
    private TextView workTimeText;
    private LinearLayout workTimeView;
    private TextView marryText;
    private LinearLayout marryView;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText qqEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout_view = inflater.inflate(R.layout.fragment_mrrck_resume, container, false);
        // initView needs layout_view assigned first, since every lookup goes through it.
        initView();
        return layout_view;
    }

    private void initView(){

        userHead = (RoundImageView) layout_view.findViewById(R.id.user_head);
        // Assumes AppData already holds a logged-in user; only an empty URL skips the avatar load.
        String imgUrl = AppData.getInstance().getLoginUser().getHeadPicUrl();
        if (!"".equals(imgUrl)){
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            bitmapUtils.display(userHead, imgUrl);
        }

        //个人信息
        personalInfo = (LinearLayout) layout_view.findViewById(R.id.personal_info_view);
        //真实姓名
        realNameEdit = (EditText) personalInfo.findViewById(R.id.real_name_text);
        //性别
        genderView = (LinearLayout) personalInfo.findViewById(R.id.gender_view);
        // Each row registers this fragment itself, so a new clickable row also needs a case in
        // onClick keyed by its view id.
        genderView.setOnClickListener(this);
        genderText = (TextView) personalInfo.findViewById(R.id.gender_text);
        //出生日期
        birthdayView = (LinearLayout) personalInfo.findViewById(R.id.birthday_view);
        birthdayView.setOnClickListener(this);
        birthdayText = (TextView) personalInfo.findViewById(R.id.birthday_text);
        //当前工作
        jobView = (LinearLayout) personalInfo.findViewById(R.id.job_view);
        jobView.setOnClickListener(this);
        jobText = (TextView) personalInfo.findViewById(R.id.job_text);
        //现居地
        homeView = (LinearLayout) personalInfo.findViewById(R.id.home_view);
        homeView.setOnClickListener(this);
        homeText = (TextView) personalInfo.findViewById(R.id.home_text);
        //教育程度
        educationView = (LinearLayout) personalInfo.findViewById(R.id.education_view);
        educationView.setOnClickListener(this);
        educationText = (TextView) personalInfo.findViewById(R.id.education_text);
        //入职时间
        workTimeView = (LinearLayout) personalInfo.findViewById(R.id.work_time_view);
        workTimeView.setOnClickListener(this);
        workTimeText = (TextView) personalInfo.findViewById(R.id.work_time_text);
        //婚否
        marryView = (LinearLayout) personalInfo.findViewById(R.id.marry_view);
        marryView.setOnClickListener(this);
        marryText = (TextView) personalInfo.findViewById(R.id.marry_text);
        //电话号码
        phoneEdit = (EditText) personalInfo.findViewById(R.id.phone_text);
        //邮箱
        emailEdit = (EditText) personalInfo.findViewById(R.id.email_text);
        //QQ
        qqEdit = (EditText) personalInfo.findViewById(R.id.qq_text);

		/*
		 * 视频相关
		 */
        addVideoFL = (FrameLayout) layout_view.findViewById(R.id.addVideoFL);
        // Tapping the video frame opens ShootVideoActivity under the TAKE_VIDEO request code.
        addVideoFL.setOnClickListener(this);
        videoView = (VideoView) layout_view.findViewById(R.id.videoView);

		/*
		 * 音频相关
		 */
        addAudioRL = (RelativeLayout) layout_view.findViewById(R.id.addAudioRL);
        editAudioBTN = (Button) layout_view.findViewById(R.id.editAudioBTN);
        editAudioBTN.setOnClickListener(this);
        addAudioRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One switch serves every view registered with this listener; a click from a view whose id
        // has no case does nothing.
        switch (v.getId()) {
            case R.id.left_res_title:
                getActivity().finish();
                break;
            case R.id.right_txt_title:
                if (isDateLegal()) {
                }
                break;
            case R.id.gender_view:
                // CommonListSelectActivity serves several rows: the "tag" extra picks the list and
                // the request code is also sent as an extra; in onActivityResult the chosen value
                // is read back under a key equal to the tag, here "gender".
                intent = new Intent(getActivity(), CommonListSelectActivity.class);
                intent.putExtra("tag", "gender");
                intent.putExtra("requestCode", GENDER);
                startActivityForResult(intent, GENDER);
                break;
            case R.id.birthday_view:
                // The birthday needs no activity result: the dialog's callback writes the chosen
                // time string straight into birthdayText.
                new TimeSelectDialog(getActivity(), new TimeSelectDialog.CallBackListener() {
                    @Override
                    public void CallBackOfTimeString(String mtime) {
                        birthdayText.setText(mtime);
                    }
                }).show();
                break;
            case R.id.job_view:
                // Started under JOB_POSITION rather than JOB, so its answer is handled by the
                // JOB_POSITION case in onActivityResult.
                startActivityForResult(new Intent(getActivity(), SelectPositionActivity.class), MrrckResumeFragment.JOB_POSITION);
                break;
            case R.id.home_view:
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), HOME);
                break;
            case R.id.education_view:
                intent = new Intent(getActivity(), CommonListSelectActivity.class);
                intent.putExtra("tag", "education");
                intent.putExtra("requestCode", EDUCATION);
                startActivityForResult(intent, EDUCATION);
                break;
            case R.id.work_time_view:
                intent = new Intent(getActivity(), CommonListSelectActivity.class);
                intent.putExtra("tag", "workTime");
                intent.putExtra("requestCode", WORKTIME);
                startActivityForResult(intent, WORKTIME);
                break;
            case R.id.marry_view:
                intent = new Intent(getActivity(), CommonListSelectActivity.class);
                intent.putExtra("tag", "marry");
                intent.putExtra("requestCode", MARRY);
                startActivityForResult(intent, MARRY);
                break;

            case R.id.addVideoFL:
                startActivityForResult(new Intent(getActivity(), ShootVideoActivity.class), TAKE_VIDEO);
                break;

            case R.id.addAudioRL:
			/*
			 * 跳转到音频录制界面
			 */
                intent = new Intent(getActivity(), RecordActivity.class);
                // The flag is sent as the String "1", not as an int, which decides which getter
                // the receiving activity can read it with.
                intent.putExtra("is_publish", "1");
                startActivityForResult(intent, TAKE_SOUND);

                break;
        }
    }

    /**
     * Checks the required fields in a fixed order: real name, gender, birthday, current job, home.
     * The first empty one gets a toast and the method returns false, so one message shows per
     * call; true means all five are non-empty, while education, work time, marriage and the
     * contact fields are not checked. For example, a filled name with no gender selected shows the
     * gender prompt and returns false even when birthday is empty too.
     */
    private boolean isDateLegal(){
        boolean flag = false;
        String checkRealName = realNameEdit.getText().toString();
        String checkGender = genderText.getText().toString();
        String checkBirthday = birthdayText.getText().toString();
        String checkJobText = jobText.getText().toString();
        String checkHome = homeText.getText().toString();
        if ("".equals(checkRealName)){
            Toast.makeText(getActivity(), "请输入真实姓名！", Toast.LENGTH_SHORT).show();
        }else if ("".equals(checkGender)){
            Toast.makeText(getActivity(), "请选择性别！", Toast.LENGTH_SHORT).show();
        }else if ("".equals(checkBirthday)){
            Toast.makeText(getActivity(), "请选择出生日期！", Toast.LENGTH_SHORT).show();
        }else if ("".equals(checkJobText)){
            Toast.makeText(getActivity(), "请选择现在岗位！", Toast.LENGTH_SHORT).show();
        }else if ("".equals(checkHome)){
            Toast.makeText(getActivity(), "请选择现居地！", Toast.LENGTH_SHORT).show();
        }else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picker that returns any code other than RESULT_OK, such as a cancel, leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GENDER:
                    genderText.setText(data.getStringExtra("gender"));
                    break;
                case HOME:
                    homeText.setText(data.getStringExtra("cityName"));
                    break;
                case WORKTIME:
                    workTimeText.setText(data.getStringExtra("workTime"));
                    break;
                case MARRY:
                    marryText.setText(data.getStringExtra("marry"));
                    break;
                case EDUCATION:
                    educationText.setText(data.getStringExtra("education"));
                    break;
                case JOB_POSITION:
                    // The position name is shown in jobText; getIntExtra yields 0 for an id or
                    // group id that is absent.
                    String result_value = data.getStringExtra("name");// 获取岗位的值
                    jobText.setText(result_value);
                    int result_id = data.getIntExtra("id", 0);// 获取岗位的id
                    int group_id = data.getIntExtra("groupId", 0);// 获取职位分组的id
                    String result_type = data.getStringExtra("type");
                    break;
                case TAKE_VIDEO:
                    ToastUtil.showShortToast("aaa");

                    break;
                case TAKE_SOUND:
				/*
				 * 接收音频路径信息
				 */
                    if (data != null) {
                        String file = data.getStringExtra("file");
                        // The path from the "file" extra replaces any earlier recording path, and
                        // editAudioBTN becomes visible once a recording has come back.
                        soundPath = file;
                        editAudioBTN.setVisibility(View.VISIBLE);

                        ToastUtil.showShortToast("bbb"+file);
                    }
                    break;
            }

        }
    }
}
