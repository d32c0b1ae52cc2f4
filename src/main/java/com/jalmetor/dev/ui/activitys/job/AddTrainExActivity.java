/*
 * Shows a form screen for adding a training entry. The left title image closes the screen, and
 * tapping the time row opens a DoubleDatePicker dialog whose chosen start and end year and month
 * are written back into the time text as one range. initView looks up every view once, right after
 * the layout is set, and onClick depends on those fields already being filled.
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
 * 添加培训经历页面
 */
public class AddTrainExActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView submit;
    private LinearLayout trainTimeView;
    private TextView trainTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because each findViewById call there searches
        // this content view and would return null without it.
        setContentView(R.layout.activity_add_train_ex);
        initView();
    }


    private void initView() {

        back = (ImageView) findViewById(R.id.left_res_title);
        back.setOnClickListener(this);

        submit = (TextView) findViewById(R.id.right_txt_title);
        submit.setOnClickListener(this);

        trainTimeView = (LinearLayout) findViewById(R.id.train_time_view);
        trainTimeView.setOnClickListener(this);

        // trainTimeText gets no listener of its own; it is only the target that the date callback
        // writes into.
        trainTimeText = (TextView) findViewById(R.id.train_time_text);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;

            case R.id.train_time_view:
                // The dialog opens on the current year, month and day, read from a Calendar in the
                // device's default time zone.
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
                                        // Picker months count from zero, so one is added to show
                                        // them as 1 to 12.
                                        int startMonth = startMonthOfYear + 1;
                                        int endMonth = endMonthOfYear + 1;
                                        
                                        
                                        // Months below ten get a leading zero so every month shows
                                        // two digits; for example start index 0 and end index 10
                                        // become "01" and "11", giving "Y-01 -- Y-11". The day
                                        // values reach the callback but are not used.
                                        String textString = String.format("%s-%s -- %s-%s",
                                                startYear,
                                                startMonth > 9 ? startMonth : ("0" + startMonth),
                                                endYear,
                                                endMonth > 9 ? endMonth : ("0" + endMonth));

                                        trainTimeText.setText(textString);

                                    }

                                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH), false);
                dialog.show();
                break;
        }
    }
}
