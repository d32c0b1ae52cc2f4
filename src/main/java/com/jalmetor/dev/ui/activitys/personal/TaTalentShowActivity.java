/*
 * Screen with a back button and a list adapter filled with five fixed strings, 临时数据1 to 临时数据5; its
 * convert sets nothing, so each row shows the item layout as inflated.
 */
package com.jalmetor.dev.ui.activitys.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-人才秀
 */
public class TaTalentShowActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 返回键
     */
    private ImageView back;
    /**
     * 人才列表
     */
    private CommonListView talentList;
    /**
     * 人才数据
     */
    private CommonAdapter<String> talentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_talent_show);
        initView();
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        talentList = (CommonListView) findViewById(R.id.talent_list);
        List<String> list = new ArrayList<String>();
        // Builds exactly five entries, numbered from 1 because of i + 1.
        for(int i = 0; i < 5; i++) {
            list.add("临时数据" + (i + 1));
        }
        talentAdapter = new CommonAdapter<String>(this,R.layout.normal_talent_list_item,list) {
            @Override
            public void convert(ViewHolder viewHolder, String s) {

            }
        };
        // The adapter's row count follows this list, so the talent list always shows five rows.
        talentList.setAdapter(talentAdapter);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered here; any other view id is ignored.
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;
        }
    }

}
