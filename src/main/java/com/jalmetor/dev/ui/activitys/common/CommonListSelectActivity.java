/*
 * Single-choice list screen where the "tag" string extra picks both the title from title() and the
 * entries from items(). gender and marry use fixed pairs; education, workTime and salary are read
 * from MKDataBase dictionary entries. Tapping an entry returns its text under the tag as the extra
 * key with RESULT_OK and closes; back closes with no result.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.MKDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用单选列表: "tag" 指定选哪一类(gender 性别, marry 婚否, education 学历, workTime 工作年限, salary 期望薪资;
 * 后三类取自数据字典), 选中后以 tag 为键返回所选文字
 */
public class CommonListSelectActivity extends BaseActivity {

	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list_select);
		tag = getIntent().getStringExtra("tag");

		findViewById(R.id.left_res_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.center_txt_title)).setText(title());

		// Final so the click listener indexes the same list the adapter shows, letting the
		// position map straight to an item.
		final List<String> items = items();
		ListView listView = (ListView) findViewById(R.id.common_list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.common_list_select_item, R.id.text, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra(tag, items.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private String title() {
		if ("gender".equals(tag)) {
			return "性别";
		} else if ("marry".equals(tag)) {
			return "婚否";
		} else if ("education".equals(tag)) {
			return "教育程度";
		} else if ("workTime".equals(tag)) {
			return "工作年限";
		} else if ("salary".equals(tag)) {
			return "期望薪资";
		}
		// Fallback title for a missing or unknown tag.
		return "请选择";
	}

	private List<String> items() {
		if ("gender".equals(tag)) {
			return Arrays.asList("男", "女");
		} else if ("marry".equals(tag)) {
			return Arrays.asList("未婚", "已婚");
		}
		// Starts empty so that an unknown or missing tag yields an empty list without any database
		// call.
		List<DataconfigEntity> configs = new ArrayList<DataconfigEntity>();
		if ("education".equals(tag)) {
			configs = MKDataBase.getInstance().getEdution();
		} else if ("workTime".equals(tag)) {
			configs = MKDataBase.getInstance().getWorkAge();
		} else if ("salary".equals(tag)) {
			configs = MKDataBase.getInstance().getSalary();
		}
		List<String> items = new ArrayList<String>();
		// Only each entry's value text is kept, so the result carries the displayed text and not
		// an id.
		for (DataconfigEntity config : configs) {
			items.add(config.getValue());
		}
		return items;
	}
}
