/*
 * Shows every configuration value stored under the code passed in BUNDLE_CODE as a tag, and closes
 * as soon as one tag is tapped. onCreate reads the code before initData uses it to query
 * MKDataBase, and the loaded entities stay in mList. When a tag is tapped, its text is matched
 * back to an entity in mList so the activity can return both "value" and "codeId".
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.dao.MKDataBase;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

/**
 * 点击标签选中一项配置数据
 *
 */
public class DataConfigTagActivity extends BaseActivity implements View.OnClickListener {
	public static final String BUNDLE_CODE = "code";  //传值的标签

	private TextView topTitle;
	private ImageView back;
	private TagGroup mTagGroup;
	private String mCode;
	private List<DataconfigEntity> mList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dataconfig_tag);
		// An empty or missing code leaves the tag group empty, because initData skips the query.
		mCode = getIntent().getStringExtra(BUNDLE_CODE);
		initView();
		initData();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.center_txt_title);
		topTitle.setText("请选择");
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		mTagGroup = (TagGroup) findViewById(R.id.tag_group);
		mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				Intent intent = new Intent();
				intent.putExtra("value", tag);
				intent.putExtra("codeId", getBossCodeId(tag));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initData() {
		if (!TextUtils.isEmpty(mCode)) {
			mList = new ArrayList<>();
			mList.addAll(MKDataBase.getInstance().getDataConfigList(mCode));

			// Tags are plain strings, so only each entity's value is shown, in list order.
			String[] items = new String[mList.size()];
			for (int i = 0; i < mList.size(); i++) {
				items[i] = mList.get(i).getValue();
			}
			mTagGroup.setTags(items);
		}
	}

	private String getBossCodeId(String value) {
		// The match is on the value text, so if two entities share a value, the first one's codeId
		// is returned.
		for (DataconfigEntity temp : mList) {
			if (value.equals(temp.getValue())) {
				return temp.getCodeId();
			}
		}
		// A value that matches nothing returns null, which is then sent back as "codeId".
		return null;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res_title:
			finish();
			break;
		default:
			break;
		}
	}
}
