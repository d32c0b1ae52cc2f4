/*
 * Lets the user enter or change one training record: institution, course, and a start and end
 * month. The launching intent's type picks the mode: 1 creates the record on the server, 2 and 3
 * hand the values back to the caller in the result intent, and 4 edits on the server the record
 * whose id came in the intent; 3 and 4 prefill the form first. Two year and month wheel dialogs
 * fill the date labels and also the int fields that judGement compares, so labels and fields must
 * always change together. Server replies come back through onSuccess or onFailed, keyed by request
 * code 100 for create and 200 for edit.
 */
package com.jalmetor.dev.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.NewDialog;
import com.jalmetor.dev.views.WheelSelectTwoDialogString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 培训经历
 */
public class AddPeiXunActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_arrow;
    private Button btn_ok;
    private ImageView img_arrow;
    private LinearLayout lin_starttime, lin_endtime;
    private TextView tv_starttime, tv_endtime;
    /**
     * type is the mode read from the intent (see onClick), id is only filled in mode 4, the four
     * time ints mirror the two date labels for the range check, and the position ints remember
     * each wheel's last chosen indexes so a reopened picker starts there.
     */
    private int type, id, starttimeyear, starttimemonth, endtimeyear, endtimemonth, yearposition, monthposition, endyearposition, endmonthposition;
    private EditText et_peixunjigou, et_learncourse;
    /**
     * list holds the year strings and list1 the month labels such as "6月"; both are copied into
     * strings and strings1 for the wheel dialogs.
     */
    private List<String> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();
    private String[] strings;
    private String[] strings1;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_addpeixun;
    }

    @Override
    public void initView() {
        // Years run from 1980 up to and including the current year, so index 35 is 2015.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1980; i < year + 1; i++) {
            list.add(i + "");
        }
        // Twelve labels from "1月" to "12月"; the pickers later cut the text at "月" to get the month
        // number.
        for (int i = 1; i < 13; i++) {
            list1.add(i + "月");
        }
        strings = new String[list.size()];
        strings1 = new String[list1.size()];
        strings = list.toArray(strings);
        strings1 = list1.toArray(strings1);
        lin_arrow = (LinearLayout) findViewById(R.id.lin_arrow);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        lin_starttime = (LinearLayout) findViewById(R.id.lin_starttime);
        lin_endtime = (LinearLayout) findViewById(R.id.lin_endtime);
        et_peixunjigou = (EditText) findViewById(R.id.et_peixunjigou);//培训机构
        et_learncourse = (EditText) findViewById(R.id.et_learncourse);//学习课程
    }

    @Override
    public void initValue() {
        // Any type other than 3 or 4, including the default 0, leaves the form empty.
        type = getIntent().getIntExtra("type", 0);
        if (type == 3) {
            et_peixunjigou.setText(getIntent().getStringExtra("schoolName"));//培训机构
            et_learncourse.setText(getIntent().getStringExtra("className"));//学习课程
            tv_starttime.setText(getIntent().getStringExtra("beginDate"));
            tv_endtime.setText(getIntent().getStringExtra("endDate"));
            // Dates are read as "YYYY-M": the first four characters give the year and everything
            // after the first "-" gives the month, so "2015-6" yields 2015 and 6. The wheel
            // positions are not set from these values and stay 0, so the pickers open on 1980 and
            // 1月.
            starttimeyear = Integer.parseInt(getIntent().getStringExtra("beginDate").substring(0, 4));
            starttimemonth = Integer.parseInt(getIntent().getStringExtra("beginDate").substring(getIntent().getStringExtra("beginDate").indexOf("-") + 1));
            endtimeyear = Integer.parseInt(getIntent().getStringExtra("endDate").substring(0, 4));
            endtimemonth = Integer.parseInt(getIntent().getStringExtra("endDate").substring(getIntent().getStringExtra("endDate").indexOf("-") + 1));
        } else if (type == 4) {
            et_peixunjigou.setText(getIntent().getStringExtra("schoolName"));//培训机构
            et_learncourse.setText(getIntent().getStringExtra("className"));//学习课程
            tv_starttime.setText(getIntent().getStringExtra("beginDate"));
            tv_endtime.setText(getIntent().getStringExtra("endDate"));
            // Only this mode reads id, which editWork sends to name the record being changed.
            id = getIntent().getIntExtra("id", 0);
            starttimeyear = Integer.parseInt(getIntent().getStringExtra("beginDate").substring(0, 4));
            starttimemonth = Integer.parseInt(getIntent().getStringExtra("beginDate").substring(getIntent().getStringExtra("beginDate").indexOf("-") + 1));
            endtimeyear = Integer.parseInt(getIntent().getStringExtra("endDate").substring(0, 4));
            endtimemonth = Integer.parseInt(getIntent().getStringExtra("endDate").substring(getIntent().getStringExtra("endDate").indexOf("-") + 1));

        }
    }

    @Override
    public void bindListener() {
        img_arrow.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        lin_starttime.setOnClickListener(this);
        lin_endtime.setOnClickListener(this);
        lin_arrow.setOnClickListener(this);

    }

    @Override
    public <T> void onSuccess(int requestCode, T t) {
        // Both request codes expect a ReqRSTFulBase whose message is shown as a toast before the
        // screen closes.
        ReqRSTFulBase reqRSTFulBase = (ReqRSTFulBase) t;
        switch (requestCode) {
            case 100:
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());
                // RESULT_OK tells the caller to refresh. The create and edit results are handled the
                // same way.
                setResult(RESULT_OK);
                finish();
                break;
            case 200:
                ToastUtil.showShortToast(reqRSTFulBase.getMessage());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T t) {
        switch (requestCode) {
            case 100:
            case 200:
                // No dialog appears when the message is null, and the screen stays open in every
                // case so the user can correct and resend.
                ReqRSTFulBase reqRSTFulBase = (ReqRSTFulBase) t;
                if (reqRSTFulBase.getMessage() != null) {
                    final NewDialog newDialog = new NewDialog(this, "提示", reqRSTFulBase.getMessage(), "确定");
                    // Both buttons only dismiss the dialog; neither retries the request.
                    newDialog.setClicklistener(new NewDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            newDialog.dismiss();
                        }

                        @Override
                        public void doCancel() {
                            newDialog.dismiss();
                        }
                    });
                    newDialog.show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Validation runs before every mode; a type outside 1 to 4 passes validation and
                // then does nothing.
                if (judGement()) {
                    if (type == 1) {
                        addWork();
                    } else if (type == 2 || type == 3) {
                        // Modes 2 and 3 send no request; the caller receives the texts and both
                        // dates with "-1" appended, so "2015-6" becomes "2015-6-1", the first day
                        // of that month.
                        Intent intentinformation = new Intent();
                        intentinformation.putExtra("schoolName", et_peixunjigou.getText().toString());//培训机构
                        intentinformation.putExtra("className", et_learncourse.getText().toString());//学习课程
                        intentinformation.putExtra("beginDate", tv_starttime.getText().toString() + "-1");
                        intentinformation.putExtra("endDate", tv_endtime.getText().toString() + "-1");
                        setResult(RESULT_OK, intentinformation);
                        finish();
                    } else if (type == 4) {
                        editWork();
                    }
                }
                break;
            // Leaving through either arrow sets no result, so the caller gets RESULT_CANCELED.
            case R.id.lin_arrow:
                finish();
                break;
            case R.id.img_arrow:
                finish();
                break;
            case R.id.lin_starttime:
                // The dialog opens at the last chosen indexes, and its callback receives the
                // chosen indexes plus the strings at them.
                new WheelSelectTwoDialogString(this, yearposition, monthposition, new WheelSelectTwoDialogString.SelectStrListener() {
                    @Override
                    public void ChooseOneString(int index01, int index02, String s01, String s02) {
                        // With index01 35 and index02 5 the strings are "2015" and "6月"; cutting
                        // at "月" gives "6", so the label shows "2015-6" and the ints become 2015
                        // and 6.
                        int dex = s02.indexOf("月");
                        yearposition = index01;
                        monthposition = index02;
                        tv_starttime.setText(s01 + "-" + s02.substring(0, dex));
                        starttimeyear = Integer.parseInt(s01);
                        starttimemonth = Integer.parseInt(s02.substring(0, dex));
                    }
                }, strings, strings1).show();
                break;
            case R.id.lin_endtime:
                // Works like the start picker but writes the end label, the end positions and the
                // end ints.
                new WheelSelectTwoDialogString(this, endyearposition, endmonthposition, new WheelSelectTwoDialogString.SelectStrListener() {
                    @Override
                    public void ChooseOneString(int index01, int index02, String s01, String s02) {
                        int dex = s02.indexOf("月");
                        endyearposition = index01;
                        endmonthposition = index02;
                        tv_endtime.setText(s01 + "-" + s02.substring(0, dex));
                        endtimeyear = Integer.parseInt(s01);
                        endtimemonth = Integer.parseInt(s02.substring(0, dex));
                    }
                }, strings, strings1).show();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The range check
     * uses the int fields, not the label text: an end year before the start year fails, and within
     * one year an earlier end month fails, so start 2015-6 with end 2015-3 is rejected while start
     * and end both 2015-6 pass.
     */
    public Boolean judGement() {
        if (Tool.isEmpty(et_peixunjigou.getText().toString())) {
            ToastUtil.showShortToast("请填写培训机构");
            return false;
        } else if (Tool.isEmpty(et_learncourse.getText().toString())) {
            ToastUtil.showShortToast("请填写学习课程");
            return false;
        } else if (Tool.isEmpty(tv_starttime.getText().toString())) {
            ToastUtil.showShortToast("选择你的开始时间");
            return false;
        } else if (Tool.isEmpty(tv_endtime.getText().toString())) {
            ToastUtil.showShortToast("选择你的结业时间");
            return false;
        } else if (endtimeyear < starttimeyear) {
            ToastUtil.showShortToast("选择正确的时间范围");
            return false;
        } else if (endtimeyear == starttimeyear) {
            if (endtimemonth < starttimemonth) {
                ToastUtil.showShortToast("选择正确的时间范围");
                return false;
            }
        }
        return true;
    }

    public void addWork() {
        // The resume and user ids come from the logged-in user held by AppContext, and the dates
        // get "-1" appended as in onClick. Request code 100 routes the reply to the create
        // branches of onSuccess and onFailed.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("resumeId", AppContext.getInstance().getUserInfo().getResumeId() + "");//简历id
        parms.put("userId", AppContext.getInstance().getUserInfo().getUserId() + "");//用户id
        parms.put("schoolName", et_peixunjigou.getText().toString());//培训机构
        parms.put("className", et_learncourse.getText().toString());//学习课程
        parms.put("beginDate", tv_starttime.getText().toString() + "-1");//开始时间
        parms.put("endDate", tv_endtime.getText().toString() + "-1");//结业时间
        httpPost_restful(100, "/resumeTrainExperience/i/v1/createResumeTrainExperience.action", parms, true);
    }

    public void editWork() {
        // Sends the record id in place of the resume and user ids; request code 200 routes the
        // reply to the edit branches.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", id + "");//培训经历id
        parms.put("schoolName", et_peixunjigou.getText().toString());//培训机构
        parms.put("className", et_learncourse.getText().toString());//学习课程
        parms.put("beginDate", tv_starttime.getText().toString() + "-1");//开始时间
        parms.put("endDate", tv_endtime.getText().toString() + "-1");//结业时间
        httpPost_restful(200, "/resumeTrainExperience/i/v1/editResumeTrainExperience.action", parms, true);
    }

}
