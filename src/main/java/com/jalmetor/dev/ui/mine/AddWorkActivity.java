/*
 * Collects one work-experience entry (company, position, knowledge tags, start and end month,
 * description) and acts on it according to the integer "type" extra. Depending on that value it
 * posts the entry as new, posts it as an edit, or hands it back to the caller in result extras.
 * initValue prefills the form for types 3 and 4 and turns the passed times into year and month
 * ints. The two wheel dialogs rewrite those same ints, and judGement compares them before anything
 * is sent. Picker results land in onActivityResult, and server replies arrive in onSuccess or
 * onFailed under request codes 100 and 200.
 */
package com.jalmetor.dev.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.recruit.MultiSelectActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.views.NewDialog;
import com.jalmetor.dev.views.WheelSelectTwoDialogString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddWorkActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_arrow;
    private LinearLayout lin_zhuanyeSkill;
    private TextView tv_lin_zhuanyeSkill, tv_yourposition;
    private LinearLayout lin_yourposition;
    private EditText et_companyname;
    /**
     * The start and end year and month ints mirror the chosen times for the range check. An end of
     * "至今" is stored as year 3000, month 13, so it sorts after any real month. The *position
     * fields keep the wheel indices so a dialog reopens at the last pick; they start at 0.
     */
    private int yearposition, monthposition, starttimeyear, starttimemonth, endtimeyear, endtimemonth, endyearposition, endmonthposition, id;
    /**
     * These are the wheel labels. strings holds the start years, strings1 the twelve month labels
     * shared by both dialogs, and strings2 the end years plus the extra "至今" entry.
     */
    private String[] strings, strings1, strings2;
    private TextView tv_starttime, tv_endtime;
    private LinearLayout lin_starttime, lin_endtime;
    private Button btn_ok;
    private LinearLayout lin_arrow;
    private EditText et_workcontent;
    /**
     * Mode from the launching intent: 1 adds through the server, 2 and 3 return the form to the
     * caller, and 4 edits an existing entry through the server. Types 3 and 4 also prefill the
     * form.
     */
    private int type;
    /**
     * Request codes for the two child pickers, matched in onActivityResult.
     */
    public static final int INTENTPOS = 11;
    public static final int PROFESSION_KNOWLEDGE = 15;
    /**
     * Position id from the position picker or from the type 3/4 extras; it stays 0 while none is
     * set.
     */
    private int intentcodeId;
    /**
     * Selected knowledge codes as one string from the multi-select screen. It is sent as
     * knowledgeCode and passed back as "ids" when that picker reopens.
     */
    private String proSkillcode = "";
    private String Knowledge = "";
    private TextView tv_text;
    private String intentPostype = "";
    private String positionName = "";
    private List<String> list = new ArrayList<>(); //年的数组
    private List<String> list1 = new ArrayList<>(); //月的数组
    /**
     * Holds the same years as list plus a final "至今" entry for an ongoing job; only the end-time
     * wheel uses it.
     */
    private List<String> list2 = new ArrayList<>();

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_addwork;
    }

    @Override
    public void initView() {
        //获取到当前所在年
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 1980 through the current year inclusive, so the list has (year − 1979)
        // entries and a year's wheel index is (year − 1980).
        for (int i = 1980; i < year + 1; i++) {
            list.add(i + "");
        }
        // Month labels run from "1月" to "12月". The dialog callbacks cut at "月" to get the number
        // back, so "7月" gives 7.
        for (int i = 1; i < 13; i++) {
            list1.add(i + "月");
        }
        for (int i = 1980; i < year + 1; i++) {
            list2.add(i + "");
        }
        list2.add("至今");
        // toArray fills these presized arrays, which the dialogs then take as their wheel
        // contents.
        strings = new String[list.size()];
        strings1 = new String[list1.size()];
        strings2 = new String[list2.size()];
        strings = list.toArray(strings);
        strings1 = list1.toArray(strings1);
        strings2 = list2.toArray(strings2);
        lin_arrow = (LinearLayout) findViewById(R.id.lin_arrow);
        et_companyname = (EditText) findViewById(R.id.et_companyname);
        tv_lin_zhuanyeSkill = (TextView) findViewById(R.id.tv_lin_zhuanyeSkill);
        lin_zhuanyeSkill = (LinearLayout) findViewById(R.id.lin_zhuanyeSkill);
        tv_yourposition = (TextView) findViewById(R.id.tv_yourposition);
        lin_yourposition = (LinearLayout) findViewById(R.id.lin_yourposition);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        lin_endtime = (LinearLayout) findViewById(R.id.lin_endtime);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        lin_starttime = (LinearLayout) findViewById(R.id.lin_starttime);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_workcontent = (EditText) findViewById(R.id.et_workcontent);
        tv_text = (TextView) findViewById(R.id.tv_text);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        et_workcontent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live character count of the work description, refreshed after every change to
                // the text.
                tv_text.setText(et_workcontent.getText().toString().length() + "");

            }
        });
    }

    @Override
    public void initValue() {
        // Defaults to 0 when the extra is absent, and 0 matches no branch here or in onClick.
        type = getIntent().getIntExtra("type", 0);
        if (type == 3) {
            et_companyname.setText(getIntent().getStringExtra("companyName"));
            tv_starttime.setText(getIntent().getStringExtra("startTime"));
            tv_endtime.setText(getIntent().getStringExtra("endTime"));
            et_workcontent.setText(getIntent().getStringExtra("workContent"));
            tv_yourposition.setText(getIntent().getStringExtra("positionName"));
            intentcodeId = getIntent().getIntExtra("positionId", 0);
            proSkillcode = getIntent().getStringExtra("knowledgeCode");
            tv_lin_zhuanyeSkill.setText(getIntent().getStringExtra("knowledge"));
            // Times arrive as "year-month". The first four characters are the year and everything
            // after the first dash is the month, so a four-digit year followed by "-9" gives month
            // 9.
            starttimeyear = Integer.parseInt(getIntent().getStringExtra("startTime").substring(0, 4));
            starttimemonth = Integer.parseInt(getIntent().getStringExtra("startTime").substring(getIntent().getStringExtra("startTime").indexOf("-") + 1));
            // Uses the same 3000/13 sentinel as the end-time dialog, so judGement treats an
            // ongoing job as later than any start.
            if (getIntent().getStringExtra("endTime").equals("至今")) {
                endtimeyear = 3000;
                endtimemonth = 13;
            } else {
                endtimeyear = Integer.parseInt(getIntent().getStringExtra("endTime").substring(0, 4));
                endtimemonth = Integer.parseInt(getIntent().getStringExtra("endTime").substring(getIntent().getStringExtra("endTime").indexOf("-") + 1));
            }
        } else if (type == 4) {
            et_companyname.setText(getIntent().getStringExtra("companyName"));
            tv_starttime.setText(getIntent().getStringExtra("startTime"));
            tv_endtime.setText(getIntent().getStringExtra("endTime"));
            et_workcontent.setText(getIntent().getStringExtra("workContent"));
            tv_yourposition.setText(getIntent().getStringExtra("positionName"));
            intentcodeId = getIntent().getIntExtra("positionId", 0);
            proSkillcode = getIntent().getStringExtra("knowledgeCode");
            tv_lin_zhuanyeSkill.setText(getIntent().getStringExtra("knowledge"));
            // Only edits carry the record id, which editWork sends to identify the entry being
            // changed.
            id = getIntent().getIntExtra("id", 0);
            starttimeyear = Integer.parseInt(getIntent().getStringExtra("startTime").substring(0, 4));
            starttimemonth = Integer.parseInt(getIntent().getStringExtra("startTime").substring(getIntent().getStringExtra("startTime").indexOf("-") + 1));
            if (getIntent().getStringExtra("endTime").equals("至今")) {
                endtimeyear = 3000;
                endtimemonth = 13;
            } else {
                endtimeyear = Integer.parseInt(getIntent().getStringExtra("endTime").substring(0, 4));
                endtimemonth = Integer.parseInt(getIntent().getStringExtra("endTime").substring(getIntent().getStringExtra("endTime").indexOf("-") + 1));
            }
        }
    }

    @Override
    public void bindListener() {
        img_arrow.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        lin_starttime.setOnClickListener(this);
        lin_endtime.setOnClickListener(this);
        lin_yourposition.setOnClickListener(this);
        lin_zhuanyeSkill.setOnClickListener(this);
        lin_arrow.setOnClickListener(this);
    }

    /**
     * Both server posts end the same way: show the header's message, report RESULT_OK and close.
     * Any other request code is ignored once the body has been logged.
     */
    @Override
    public <T> void onSuccess(int requestCode, T response) {
        ReqBase obj = (ReqBase) response;
        Log.e("devlog", obj.getBody().toString());
        switch (requestCode) {
            case 100:
                ToastUtil.showShortToast(obj.getHeader().getRetMessage());
                setResult(RESULT_OK);
                finish();
                break;
            case 200:
                ToastUtil.showShortToast(obj.getHeader().getRetMessage());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public <T> void onFailed(int requestCode, T resultCodeBean) {
        // A failed add or edit shows the server's message in a one-button dialog and leaves the
        // form open for correction. If there is no response or no header, nothing is shown.
        switch (requestCode) {
            case 100:
            case 200:
                final ReqBase resp = (ReqBase) resultCodeBean;
                if (resp != null && resp.getHeader() != null) {
                    String msg = resp.getHeader().getRetMessage();

                    final NewDialog newDialog = new NewDialog(this, "提示", msg, "确定");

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
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_ok:
                // Validation runs first; an invalid form shows a toast, and nothing is sent or
                // returned.
                if (judGement()) {
                    if (type == 1) {
                        //添加工作经验
                        addWork();
                    } else if (type == 2 || type == 3) {
                        //将填写的工作经验返回给上一页面
                        Intent intentinformation = new Intent();
                        intentinformation.putExtra("companyName", et_companyname.getText().toString());
                        // Appending "-1" as a day gives the caller year-month-day text, the same
                        // shape addWork and editWork send.
                        intentinformation.putExtra("startTime", tv_starttime.getText().toString() + "-1");
                        intentinformation.putExtra("endTime", tv_endtime.getText().toString() + "-1");
                        intentinformation.putExtra("workContent", et_workcontent.getText().toString());
                        intentinformation.putExtra("positionName", tv_yourposition.getText().toString());
                        intentinformation.putExtra("knowledge", tv_lin_zhuanyeSkill.getText().toString());
                        intentinformation.putExtra("positionId", intentcodeId);
                        intentinformation.putExtra("knowledgeCode", proSkillcode);
                        //如果是用户点击确定按钮，所设置的code值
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
            case R.id.lin_starttime:
                // The dialog opens at the last picked indices. A pick writes the label as
                // year-dash-month and updates the ints that judGement compares.
                new WheelSelectTwoDialogString(this, yearposition, monthposition, new WheelSelectTwoDialogString.SelectStrListener() {
                    @Override
                    public void ChooseOneString(int poss, int pps, String onestr, String towstr) {
                        // Index of the "月" suffix, so substring(0, dex) is the bare month number.
                        int dex = towstr.indexOf("月");
                        //选择时间开始时间
                        AddWorkActivity.this.yearposition = poss;
                        AddWorkActivity.this.monthposition = pps;
                        tv_starttime.setText(onestr + "-" + towstr.substring(0, dex));
                        starttimeyear = Integer.parseInt(onestr);
                        starttimemonth = Integer.parseInt(towstr.substring(0, dex));
                    }
                }, strings, strings1).show();
                break;
            case R.id.lin_endtime:
                new WheelSelectTwoDialogString(this, endyearposition, endmonthposition, new WheelSelectTwoDialogString.SelectStrListener() {
                    @Override
                    public void ChooseOneString(int poss, int pps, String onestr, String towstr) {
                        AddWorkActivity.this.endyearposition = poss;
                        AddWorkActivity.this.endmonthposition = pps;
                        // Choosing "至今" ignores the month wheel and stores the 3000/13 sentinel,
                        // so any start year and month then passes the range check.
                        if (onestr.equals("至今")) {
                            tv_endtime.setText(onestr);
                            endtimeyear = 3000;
                            endtimemonth = 13;
                        } else {
                            int dex = towstr.indexOf("月");
                            tv_endtime.setText(onestr + "-" + towstr.substring(0, dex));
                            endtimeyear = Integer.parseInt(onestr);
                            endtimemonth = Integer.parseInt(towstr.substring(0, dex));
                        }
                    }
                }, strings2, strings1).show();
                break;
            case R.id.lin_yourposition:
                // The chosen position comes back in onActivityResult under INTENTPOS, carrying its
                // name, id and type.
                startActivityForResult(new Intent(this, SelectPositionActivity.class).putExtra("hasJobFlag", true), INTENTPOS);
                break;
            case R.id.lin_zhuanyeSkill:
                // 跳转到选择专业知识界面
                intent = new Intent(this, MultiSelectActivity.class);
                intent.putExtra("type", 2);
                // The current codes go along as "ids", so the picker receives the existing
                // selection. Its reply arrives under PROFESSION_KNOWLEDGE.
                intent.putExtra("ids", proSkillcode);
                startActivityForResult(intent, PROFESSION_KNOWLEDGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PROFESSION_KNOWLEDGE:
                    // Codes and display values are kept apart: the codes go out as knowledgeCode,
                    // and the text shown here goes out as knowledgeName.
                    proSkillcode = data.getStringExtra("selectIds");
                    Knowledge = data.getStringExtra("selectValues");
                    tv_lin_zhuanyeSkill.setText(Knowledge);
                    break;
                case INTENTPOS: // 意向职位
                    positionName = data.getStringExtra("name");
                    tv_yourposition.setText(positionName);
                    intentcodeId = data.getIntExtra("id", 0);
                    intentPostype = data.getStringExtra("type");
                    break;
            }
        }
    }

    //校验输入内容及时间范围
    public Boolean judGement() {
        // Checks run in order and stop at the first failure, so only one toast shows. The range
        // checks run only once all four fields are filled.
        Boolean isBoolean = true;
        if (Tool.isEmpty(et_companyname.getText().toString())) {
            isBoolean = false;
            ToastUtil.showShortToast("请填写公司名称");
        } else if (Tool.isEmpty(tv_yourposition.getText().toString())) {
            isBoolean = false;
            ToastUtil.showShortToast("选择你的职位");
        } else if (Tool.isEmpty(tv_starttime.getText().toString())) {
            isBoolean = false;
            ToastUtil.showShortToast("选择你的工作开始时间");
        } else if (Tool.isEmpty(tv_endtime.getText().toString())) {
            isBoolean = false;
            ToastUtil.showShortToast("选择你的工作结束时间");
        } else if (endtimeyear < starttimeyear) {
            isBoolean = false;
            ToastUtil.showShortToast("选择正确的时间范围");
        } else if (endtimeyear == starttimeyear) {
            if (endtimemonth < starttimemonth) {
                isBoolean = false;
                ToastUtil.showShortToast("选择正确的时间范围");
            }
        }
        return isBoolean;
    }

    //添加工作经验
    public void addWork() {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        // An add ties the entry to the current user's resume id; editWork sends the entry's own id
        // instead.
        map.put("resumeId", AppContext.getInstance().getUserInfo().getResumeId());
        map.put("companyName", et_companyname.getText().toString());
        map.put("positionId", intentcodeId);
        map.put("knowledgeCode", proSkillcode);
        map.put("knowledgeName", tv_lin_zhuanyeSkill.getText().toString());
        map.put("startTime", tv_starttime.getText().toString() + "-1");
        map.put("endTime", tv_endtime.getText().toString() + "-1");
        map.put("workContent", et_workcontent.getText().toString());
        // The header code picks the server operation on the shared apiResume.action endpoint.
        // Request code 100 routes the reply to the add branches of onSuccess and onFailed.
        req.setHeader(new ReqHead("80067"));
        // The map is serialized to JSON and parsed back into an object before it is set as the
        // request body.
        req.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));
        httpPost(100, "apiResume.action", req, true);

    }

    //编辑工作经验
    public void editWork() {
        ReqBase req = new ReqBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("companyName", et_companyname.getText().toString());
        map.put("positionId", intentcodeId);
        map.put("knowledgeCode", proSkillcode);
        map.put("knowledgeName", tv_lin_zhuanyeSkill.getText().toString());
        map.put("startTime", tv_starttime.getText().toString() + "-1");
        map.put("endTime", tv_endtime.getText().toString() + "-1");
        map.put("workContent", et_workcontent.getText().toString());
        // A distinct header code and request code 200 keep edit replies apart from add replies.
        req.setHeader(new ReqHead("80068"));
        req.setBody(JsonUtil.String2Object(JsonUtil.hashMapToJson(map)));
        httpPost(200, "apiResume.action", req, true);
    }


}
