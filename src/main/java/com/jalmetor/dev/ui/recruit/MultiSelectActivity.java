/*
 * Multi-choice picker over a dictionary list. onCreate loads the entries for type 1, or else the
 * work skill list, shows their values as checkable rows and pre-checks those whose code id appears
 * in the comma-separated ids extra. Saving walks the same items in order, so row i always matches
 * items.get(i). The result carries the checked ids and values as two comma-joined strings in
 * matching order.
 */
package com.jalmetor.dev.ui.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多选数据字典: type 1 期望福利 (FRINGE_BENEFITS), 2 专业技能 (WORK_SKILL); "ids" 为已选的代码 (逗号分隔).
 * 保存时返回 selectIds 和 selectValues (逗号分隔)
 */
public class MultiSelectActivity extends BaseActivity implements View.OnClickListener {

	private ListView list;
	private List<DataconfigEntity> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_skill);
		// A missing type defaults to 1; any value other than 1 selects the skill list, not only 2.
		int type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.center_txt_title)).setText(type == 1 ? "期望福利" : "专业技能");
		findViewById(R.id.left_res_title).setOnClickListener(this);
		findViewById(R.id.right_txt_title).setOnClickListener(this);
		items = type == 1 ? MKDataBase.getInstance().getDataConfigList("FRINGE_BENEFITS") : MKDataBase.getInstance().getWorkSkill();
		List<String> values = new ArrayList<String>();
		for (DataconfigEntity item : items) {
			values.add(item.getValue());
		}
		list = (ListView) findViewById(R.id.skill_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, values));
		String ids = getIntent().getStringExtra("ids");
		if (!TextUtils.isEmpty(ids)) {
			// Matching is exact string comparison, so spaces around commas stop a match; for ids
			// "3,7" only entries with code id "3" or "7" get checked.
			List<String> selected = Arrays.asList(ids.split(","));
			for (int i = 0; i < items.size(); i++) {
				list.setItemChecked(i, selected.contains(items.get(i).getCodeId()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the right title button saves; the back button finishes without setting a result,
		// which the caller receives as canceled.
		if (v.getId() == R.id.right_txt_title) {
			List<String> ids = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				if (list.isItemChecked(i)) {
					ids.add(items.get(i).getCodeId());
					values.add(items.get(i).getValue());
				}
			}
			// With nothing checked, both extras are empty strings and are still returned with
			// RESULT_OK.
			setResult(RESULT_OK, new Intent().putExtra("selectIds", TextUtils.join(",", ids))
					.putExtra("selectValues", TextUtils.join(",", values)));
		}
		finish();
	}
}
