/*
 * Screen for entering one education entry (school, degree, major, start and end year-month) and
 * then, depending on the int "type" extra, either posting it to the server or handing it back to
 * the calling screen. initView builds the picker labels and finds the views, and initValue fills
 * the form from the extras for types 3 and 4. onClick opens the wheel pickers and, on save, runs
 * judGement before branching on type. Server calls use request code 100 for create and 200 for
 * edit, and onSuccess and onFailed switch on that same code. The picker callbacks keep the shown
 * text and the year/month ints in step, and judGement compares those ints.
 */
package com.jalmetor.dev.ui.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.NewDialog;
import com.jalmetor.dev.views.WheelSelectDialog;
import com.jalmetor.dev.views.WheelSelectTwoDialogString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddEducationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_arrow;// 返回
    private Button btn_ok;//保存
    private ImageView img_arrow;//返回
    private TextView tv_xueli, tv_enterschooltime, tv_quitschooltime;//学历选择//入学时间//毕业时间
    private EditText et_schoolname, et_zhuanye;//学校名字//专业
    private LinearLayout lin_xueli, lin_enterschooltime, lin_quitschooltime;
    private String educationCode;
    /**
     * Degree options, read once when the activity is created; stringEducation must keep the same
     * order so that a wheel position can index back into this list for the code id.
     */
    private List<DataconfigEntity> education_list = MKDataBase.getInstance().getEdution();
    private String[] stringEducation;
    /**
     * Year labels from 1980 up to and including the current year, so with current year Y it holds
     * Y - 1979 entries.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Wheel indexes of the last start-time choice, passed to the picker the next time it opens;
     * both start at 0, which is the first year and the first month.
     */
    private int yearposition, monthposition;
    private int endyearposition, endmonthposition;
    /**
     * Numeric start and end year and month, used only by the range check in judGement; they are
     * set either from the intent extras or by the picker callbacks.
     */
    private int starttimeyear, starttimemonth;
    private int endtimeyear, endtimemonth;
    private List<String> list1 = new ArrayList<>();
    private String[] strings, strings1;
    /**
     * Comes from the "type" extra and is 0 when absent; it decides what saving does.
     */
    private int type;
    /**
     * Server id of the record being edited; it is read only in type 4 and sent by editWork.
     */
    private int id;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_addeducation;
    }

    @Override
    public void initView() {
        // Copies each option's display value so the wheel shows them in list order.
        stringEducation = new String[education_list.size()];
        for (int i = 0; i < education_list.size(); i++) {
            stringEducation[i] = education_list.get(i).getValue();
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 1980; i < year + 1; i++) {

            list.add(i + "");

        }
        // Month labels carry the 月 suffix, which the picker callbacks strip off again before
        // parsing.
        for (int j = 1; j < 13; j++) {

            list1.add(j + "月");

        }
        strings = new String[list.size()];
        strings1 = new String[list1.size()];
        // Both time pickers use these arrays; index i of strings is year 1980 + i.
        strings = list.toArray(strings);
        strings1 = list1.toArray(strings1);

        lin_arrow = (LinearLayout) findViewById(R.id.lin_arrow);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        tv_enterschooltime = (TextView) findViewById(R.id.tv_enterschooltime);
        tv_quitschooltime = (TextView) findViewById(R.id.tv_quitschooltime);
        lin_xueli = (LinearLayout) findViewById(R.id.lin_xueli);
        lin_enterschooltime = (LinearLayout) findViewById(R.id.lin_enterschooltime);
        lin_quitschooltime = (LinearLayout) findViewById(R.id.lin_quitschooltime);
        et_schoolname = (EditText) findViewById(R.id.et_schoolname);
        et_zhuanye = (EditText) findViewById(R.id.et_zhuanye);
    }

    @Override
    public void initValue() {
        // Writes straight into the views found in initView, so it needs initView to have run
        // first.
        type = getIntent().getIntExtra("type", 0);
        if (type == 3) {
            et_schoolname.setText(getIntent().getStringExtra("schoolName"));
            educationCode = getIntent().getStringExtra("educationCode");
            tv_xueli.setText(getIntent().getStringExtra("educationName"));
            et_zhuanye.setText(getIntent().getStringExtra("majorName"));
            tv_enterschooltime.setText(getIntent().getStringExtra("inStartTime"));
            tv_quitschooltime.setText(getIntent().getStringExtra("outEndTime"));
            // Splits the "year-month" text: the first four characters are the year and everything
            // after the first '-' is the month, so "2010-9" gives 2010 and 9. A missing extra
            // throws NullPointerException, and any text after the month makes parseInt throw. The
            // wheel positions are not restored here, so the pickers still open at index 0.
            starttimeyear = Integer.parseInt(getIntent().getStringExtra("inStartTime").substring(0, 4));
            starttimemonth = Integer.parseInt(getIntent().getStringExtra("inStartTime").substring(getIntent().getStringExtra("inStartTime").indexOf("-") + 1));
            endtimeyear = Integer.parseInt(getIntent().getStringExtra("outEndTime").substring(0, 4));
            endtimemonth = Integer.parseInt(getIntent().getStringExtra("outEndTime").substring(getIntent().getStringExtra("outEndTime").indexOf("-") + 1));
        } else if (type == 4) {
            et_schoolname.setText(getIntent().getStringExtra("schoolName"));
            educationCode = getIntent().getStringExtra("educationCode");
            tv_xueli.setText(getIntent().getStringExtra("educationName"));
            et_zhuanye.setText(getIntent().getStringExtra("majorName"));
            tv_enterschooltime.setText(getIntent().getStringExtra("inStartTime"));
            tv_quitschooltime.setText(getIntent().getStringExtra("outEndTime"));
            // Defaults to 0 when the caller passed no id.
            id = getIntent().getIntExtra("id", 0);
            starttimeyear = Integer.parseInt(getIntent().getStringExtra("inStartTime").substring(0, 4));
            starttimemonth = Integer.parseInt(getIntent().getStringExtra("inStartTime").substring(getIntent().getStringExtra("inStartTime").indexOf("-") + 1));
            endtimeyear = Integer.parseInt(getIntent().getStringExtra("outEndTime").substring(0, 4));
            endtimemonth = Integer.parseInt(getIntent().getStringExtra("outEndTime").substring(getIntent().getStringExtra("outEndTime").indexOf("-") + 1));

            // Writes the parsed end month to the error-level log.
            Log.e("58964", endtimemonth + "");
        }
    }

    @Override
    public void bindListener() {
        img_arrow.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        lin_xueli.setOnClickListener(this);
        lin_enterschooltime.setOnClickListener(this);
        lin_quitschooltime.setOnClickListener(this);
        lin_arrow.setOnClickListener(this);

    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        // Both request codes carry a ReqRSTFulBase whose message is shown before the screen
        // closes.
        ReqRSTFulBase req = (ReqRSTFulBase) arg0;
        switch (requestCode) {
            case 100:
                ToastUtil.showShortToast(req.getMessage());
                // Returns RESULT_OK with no data, so the caller only learns that the server record
                // changed.
                setResult(RESULT_OK);
                finish();
                break;
            case 200:

                ToastUtil.showShortToast(req.getMessage());
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T arg0) {
        switch (requestCode) {
            case 100:

                ReqRSTFulBase req = (ReqRSTFulBase) arg0;
                // A failure with no message shows nothing, and in every failure case the form
                // stays open so the user can try again.
                if (req.getMessage() != null) {
                    final NewDialog newDialog = new NewDialog(AddEducationActivity.this, "提示", req.getMessage(), "确定");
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
            case 200:
                ReqRSTFulBase req1 = (ReqRSTFulBase) arg0;
                if (req1.getMessage() != null) {
                    final NewDialog newDialog = new NewDialog(AddEducationActivity.this, "提示", req1.getMessage(), "确定");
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

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_ok:
                // Validation runs before any branch. Any other type, including 0 when no extra was
                // passed, validates and then does nothing.
                if (judGement()) {
                    // type 1 creates on the server, 2/3 hand the data back to the caller, 4 edits on the server
                    if (type == 1) {
                        addWork();
                    } else if (type == 2 || type == 3) {

                        Intent intentinformation = new Intent();
                        intentinformation.putExtra("schoolName", et_schoolname.getText().toString());
                        intentinformation.putExtra("educationCode", educationCode);
                        intentinformation.putExtra("educationName", tv_xueli.getText().toString());
                        intentinformation.putExtra("majorName", et_zhuanye.getText().toString());
                        // Appends a day of 1, turning "2010-9" into "2010-9-1"; addWork and
                        // editWork send the same form.
                        intentinformation.putExtra("inStartTime", tv_enterschooltime.getText().toString() + "-" + 1);
                        intentinformation.putExtra("outEndTime", tv_quitschooltime.getText().toString() + "-" + 1);
                        setResult(RESULT_OK, intentinformation);
                        finish();

                    } else if (type == 4) {
                        editWork();
                    }
                }

                break;
            case R.id.lin_arrow:
                finish();
                break;
            case R.id.img_arrow:
                finish();
                break;
            case R.id.lin_xueli:

                new WheelSelectDialog(this, new WheelSelectDialog.SelectStrListener() {

                    @Override
                    public void ChooseOneString(int position, String str) {
                        tv_xueli.setText(str);
                        // The chosen position indexes education_list directly, which works because
                        // stringEducation was built from that list in the same order.
                        educationCode = education_list.get(position).getCodeId();

                    }
                }, stringEducation).show();
                break;
            case R.id.lin_enterschooltime:
                new WheelSelectTwoDialogString(this, yearposition, monthposition, new WheelSelectTwoDialogString.SelectStrListener() {

                    @Override
                    public void ChooseOneString(int position1, int position2, String str1, String str2) {
                        // A month label looks like "9月": indexOf gives 1 and substring(0, 1) gives
                        // "9", so the text becomes "2010-9" and the ints become 2010 and 9.
                        int dex1 = str2.indexOf("月");
                        yearposition = position1;
                        monthposition = position2;
                        tv_enterschooltime.setText(str1 + "-" + str2.substring(0, dex1));
                        starttimeyear = Integer.parseInt(str1);
                        starttimemonth = Integer.parseInt(str2.substring(0, dex1));

                    }
                }, strings, strings1).show();

                break;
            case R.id.lin_quitschooltime:

                new WheelSelectTwoDialogString(this, endyearposition, endmonthposition, new WheelSelectTwoDialogString.SelectStrListener() {

                    @Override
                    public void ChooseOneString(int position1, int position2, String str1, String str2) {
                        // Works like the start picker but fills the end fields, which judGement
                        // checks against the start.
                        int dex1 = str2.indexOf("月");
                        endyearposition = position1;
                        endmonthposition = position2;
                        tv_quitschooltime.setText(str1 + "-" + str2.substring(0, dex1));
                        endtimeyear = Integer.parseInt(str1);
                        endtimemonth = Integer.parseInt(str2.substring(0, dex1));

                    }
                }, strings, strings1).show();

                break;

            default:
                break;
        }
    }

    /**
     * Runs the checks in field order and stops at the first failure, showing one toast and
     * returning false.
     */
    public Boolean judGement() {
        if (Tool.isEmpty(et_schoolname.getText().toString())) {
            ToastUtil.showShortToast("请填写学校名称");
            return false;
        }
        if (Tool.isEmpty(tv_xueli.getText().toString())) {
            ToastUtil.showShortToast("选择你的学历");
            return false;
        }
        if (Tool.isEmpty(tv_enterschooltime.getText().toString())) {
            ToastUtil.showShortToast("选择你的入学时间");
            return false;
        }
        if (Tool.isEmpty(tv_quitschooltime.getText().toString())) {
            ToastUtil.showShortToast("选择你的毕业时间");
            return false;
        }

        // Compares the stored ints, not the text. An end year before the start year fails, and an
        // equal year goes on to the month check.
        if ((endtimeyear < starttimeyear)) {
            ToastUtil.showShortToast("选择正确的时间范围");
            return false;
        }
        // A same-year range fails only when the end month is earlier: start 2010-9 with end 2010-6
        // is rejected, while equal months pass.
        if ((endtimeyear == starttimeyear) && (endtimemonth < starttimemonth)) {
            ToastUtil.showShortToast("选择正确的时间范围");
            return false;
        }


        return true;
    }

    /**
     * Creates the entry under the logged-in user's resume id from AppContext; request code 100
     * sends the reply to the 100 cases of onSuccess and onFailed.
     */
    public void addWork() {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("resumeId", AppContext.getInstance().getUserInfo().getResumeId() + "");
        parms.put("schoolName", et_schoolname.getText().toString());
        parms.put("educationCode", educationCode);
        parms.put("majorName", et_zhuanye.getText().toString());
        parms.put("inStartTime", tv_enterschooltime.getText().toString() + "-" + 1);
        parms.put("outEndTime", tv_quitschooltime.getText().toString() + "-" + 1);
        httpPost_restful(100, "/resumeEducationExperience/i/v1/createEducationExperience.action", parms, true);
    }

    /**
     * Sends the same fields as addWork but keyed by the record id instead of the resume id; its
     * replies come back under request code 200.
     */
    public void editWork() {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("id", id + "");
        parms.put("schoolName", et_schoolname.getText().toString());
        parms.put("educationCode", educationCode);
        parms.put("majorName", et_zhuanye.getText().toString());
        parms.put("inStartTime", tv_enterschooltime.getText().toString() + "-" + 1);
        parms.put("outEndTime", tv_quitschooltime.getText().toString() + "-" + 1);
        httpPost_restful(200, "/resumeEducationExperience/i/v1/editEducationExperience.action", parms, true);
    }

}
