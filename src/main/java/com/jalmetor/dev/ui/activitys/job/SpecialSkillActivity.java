/*
 * Shows every WORK_SKILL entry from the local data dictionary as a multi-choice list; the ListView
 * itself tracks which rows are checked. Both title buttons only close the screen.
 */
package com.jalmetor.dev.ui.activitys.job;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊技能: 从数据字典的技能(WORK_SKILL)中多选
 */
public class SpecialSkillActivity extends BaseActivity implements View.OnClickListener {

	private ListView skillList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_skill);
		findViewById(R.id.left_res_title).setOnClickListener(this);
		findViewById(R.id.right_txt_title).setOnClickListener(this);
		List<String> skills = new ArrayList<String>();
		// Only each entry's value text is shown, in the order the database returns the entries.
		for (DataconfigEntity skill : MKDataBase.getInstance().getWorkSkill()) {
			skills.add(skill.getValue());
		}
		skillList = (ListView) findViewById(R.id.skill_list);
		// CHOICE_MODE_MULTIPLE together with the multiple_choice row layout lets the ListView keep
		// the checked state, which can be read back through getCheckedItemPositions.
		skillList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		skillList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, skills));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_res_title:
			case R.id.right_txt_title:
				finish();
				break;
		}
	}
}
