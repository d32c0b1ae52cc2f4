/*
 * Screen for entering one honor, a name and a year-month, and then, depending on the int "type"
 * extra, either posting it to the server or handing it back to the calling screen. initView builds
 * the year and month picker labels and finds the views, initValue prefills the form for types 3
 * and 4, and onClick validates on save and then branches on type. Server requests use request code
 * 100 for create and 200 for edit, and onSuccess and onFailed handle the replies by that code.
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

public class AddHornorActivity extends BaseActivity implements View.OnClickListener  {

    private LinearLayout lin_arrow;// 返回
    private Button btn_ok;//保存
    private ImageView img_arrow;//返回
    private TextView tv_time;
    private EditText et_personhornor;//个人荣誉
    private LinearLayout  lin_time;
    /**
     * Year labels from 1980 to the current year inclusive; index i is year 1980 + i.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Wheel indexes of the last time choice, passed to the picker when it next opens; they are 0
     * before any choice and are not restored from the extras.
     */
    private int yearposition,monthposition;
    private List<String> list1 = new ArrayList<>();
    private String[] strings,strings1;
    /**
     * Comes from the "type" extra and is 0 when absent; only the values 1 to 4 lead to any action
     * on save.
     */
    private int type;
    /**
     * Record id sent by editWork; it is set only in type 4.
     */
    private int id;

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_addhornor;
    }

    @Override
    public void initView() {
        int year = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 1980; i < year+1; i++) {

            list.add(i+"");

        }
        for(int j=1;j<13;j++) {

            // The picker callback removes the 月 suffix again.
            list1.add(j+"月");

        }
        strings = new String[list.size()];
        strings1 = new String[list1.size()];
        strings= list.toArray(strings);
        strings1=list1.toArray(strings1);

        lin_arrow = (LinearLayout) findViewById(R.id.lin_arrow);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        tv_time=(TextView)findViewById(R.id.tv_time);
        lin_time=(LinearLayout)findViewById(R.id.lin_time);
        et_personhornor=(EditText)findViewById(R.id.et_personhornor);
    }

    @Override
    public void initValue() {
        type=getIntent().getIntExtra("type",0);
        if(type==3){
            et_personhornor.setText(getIntent().getStringExtra("honorName"));
            // The time text is shown as given and is not parsed here, so its format is never
            // checked.
            tv_time.setText(getIntent().getStringExtra("honorTime"));

        }else if(type==4){
            et_personhornor.setText(getIntent().getStringExtra("honorName"));
            tv_time.setText(getIntent().getStringExtra("honorTime"));
            id = getIntent().getIntExtra("id", 0);

        }
    }

    @Override
    public void bindListener() {
        img_arrow.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        lin_time.setOnClickListener(this);
        lin_arrow.setOnClickListener(this);

    }

    @Override
    public <T> void onSuccess(int requestCode, T arg0) {
        // Replies to both request codes are shown as a toast, and then the screen closes with
        // RESULT_OK and no data.
        ReqRSTFulBase req=(ReqRSTFulBase)arg0;
        switch (requestCode){
            case 100:
                ToastUtil.showShortToast(req.getMessage());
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
        switch (requestCode){
            case 100:

                ReqRSTFulBase req=(ReqRSTFulBase)arg0;
                // With no message no dialog appears, and in every failure case the form stays
                // open.
                if(req.getMessage()!=null) {
                    final NewDialog newDialog = new NewDialog(AddHornorActivity.this, "提示", req.getMessage(), "确定");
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
                ReqRSTFulBase req1=(ReqRSTFulBase)arg0;
                if(req1.getMessage()!=null) {
                    final NewDialog newDialog = new NewDialog(AddHornorActivity.this, "提示", req1.getMessage(), "确定");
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
        switch (v.getId()){

            case R.id.btn_ok:
                if(judGement()){
                    // type 1 creates on the server, 2/3 hand the data back to the caller, 4 edits on the server
                    if(type==1){
                        addWork();
                    }else if (type==2||type==3){

                        Intent intentinformation = new Intent();
                        intentinformation.putExtra("honorName", et_personhornor.getText().toString());
                        // Adds day 1, so "2010-9" is returned as "2010-9-1", the same form addWork
                        // and editWork send.
                        intentinformation.putExtra("honorTime", tv_time.getText().toString()+"-"+1);
                        setResult(RESULT_OK, intentinformation);
                        finish();

                    }else if (type==4){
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
            case R.id.lin_time:
                new WheelSelectTwoDialogString(this, yearposition, monthposition,  new WheelSelectTwoDialogString.SelectStrListener(){

                    @Override
                    public void ChooseOneString(int position1,int position2, String str1,String str2) {
                        // A label such as "12月" has 月 at index 2, so substring(0, 2) gives "12"
                        // and the text reads "2010-12". Unlike the education screen, no numeric
                        // year or month is kept.
                        int dex1=str2.indexOf("月");
                        yearposition=position1;
                        monthposition=position2;

                        tv_time.setText(str1+"-"+str2.substring(0,dex1));

                    }
                },strings,strings1).show();

                break;
            default:
                break;
        }}

    /**
     * Only checks that both fields are filled; there is no date range to compare.
     */
    public Boolean judGement(){
        if(Tool.isEmpty(et_personhornor.getText().toString())){
            ToastUtil.showShortToast("请填写个人荣誉");
            return false;
        }

        if(Tool.isEmpty(tv_time.getText().toString())){
            ToastUtil.showShortToast("请选择时间");
            return false;
        }


        return true;
    }

    public void addWork(){
        HashMap<String, String> parms = new HashMap<String, String>();
        // The resume id comes from the user info in AppContext, and code 100 sends the reply to
        // the 100 cases.
        parms.put("resumeId", AppContext.getInstance().getUserInfo().getResumeId() + "");
        parms.put("honorName",   et_personhornor.getText().toString());
        parms.put("honorTime", tv_time.getText().toString()+"-"+1);

        httpPost_restful(100, "/resumeHonorExperience/i/v1/createResumeHonorExperience.action", parms,true);

    }
    /**
     * Keyed by the record id rather than the resume id; its replies come back under code 200.
     */
    public void editWork(){
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("id", id+"");
        parms.put("honorName",   et_personhornor.getText().toString());
        parms.put("honorTime", tv_time.getText().toString()+"-"+1);


        httpPost_restful(200, "/resumeHonorExperience/i/v1/editResumeHonorExperience.action", parms,true);

    }

}
