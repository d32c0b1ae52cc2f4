/*
 * Shows a form screen for adding a work entry. The left title image closes it, and tapping the
 * work time row opens a DoubleDatePicker dialog whose start and end year and month are written
 * into the work time text as a single range. The views are found once in initView after the layout
 * is set, and the click and date callbacks use those fields.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.views.DoubleDatePicker;

import java.util.Calendar;

/**
 * 添加工作经历页面
 */
public class AddWorkExActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView submit;
    private LinearLayout workTimeView;
    private TextView workTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come first, since initView finds its views inside this layout.
        setContentView(R.layout.activity_add_work_ex);
        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        submit = (TextView) findViewById(R.id.right_txt_title);
        submit.setOnClickListener(this);

        workTimeView = (LinearLayout) findViewById(R.id.work_time_view);
        workTimeView.setOnClickListener(this);
        
        // workTimeText is display only: the date callback below writes the chosen range into it.
        workTimeText = (TextView) findViewById(R.id.work_time_text);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;

            case R.id.work_time_view:
               // The picker starts at today's date, taken from a Calendar for the default time
               // zone.
               Calendar c = Calendar.getInstance();
                DoubleDatePicker dialog =
                        new DoubleDatePicker(this, 0,
                                new DoubleDatePicker.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker startDatePicker,
                                            int startYear, int startMonthOfYear,
                                            int startDayOfMonth,
                                          DatePicker endDatePicker,
                                          int endYear, int endMonthOfYear,
                                          int endDayofMonth) {
                                      
                                      // The month arguments are zero-based, as with Calendar, so
                                      // one is added to get 1 to 12.
                                      int startMonth = startMonthOfYear + 1;
                                      int endMonth = endMonthOfYear + 1;
                                      
                                      
                                      
                                      // Single-digit months get a leading "0": start index 8 and
                                      // end index 11 give 9 and 12, shown as "Y-09 -- Y-12". Days
                                      // are ignored, so the text holds only year and month.
                                      String textString = String.format("%s-%s -- %s-%s",
                                              startYear,
                                              startMonth > 9 ? startMonth : ("0" + startMonth),
                                              endYear,
                                              endMonth > 9 ? endMonth : ("0" + endMonth));
                                      
                                      workTimeText.setText(textString);

                                    }
                                  
                                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
                break;
        }

    }
}
