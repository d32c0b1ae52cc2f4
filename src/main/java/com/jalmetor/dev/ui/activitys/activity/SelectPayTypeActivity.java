/*
 * Lists the ACTIVITY_COST entries from the local data-config database. A tap returns that entry's
 * code id and value to the caller with RESULT_OK. Leaving through the title's back button finishes
 * without setting a result.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动的费用方式 (数据字典 ACTIVITY_COST), 返回 "payTypeId" 与 "payType"
 */
public class SelectPayTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay_type);
		findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// types and names are built in the same order, so a list position indexes types directly.
		// An empty config gives an empty list.
		final List<DataconfigEntity> types = MKDataBase.getInstance().getDataConfigList("ACTIVITY_COST");
		List<String> names = new ArrayList<String>();
		for (DataconfigEntity type : types) {
			names.add(type.getValue());
		}
		ListView list = (ListView) findViewById(R.id.pay_type_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.pay_type_list_item, R.id.pay_type_text, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("payTypeId", types.get(position).getCodeId());
				intent.putExtra("payType", types.get(position).getValue());
				// The caller reads "payTypeId" and "payType" from this result intent.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
