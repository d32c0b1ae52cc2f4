/*
 * Shows activity type tags from the server as checkboxes in a grid, lets the user check up to six,
 * and returns the checked types as comma-separated id and name strings. The type list is loaded
 * once in onCreate, kept in list and bound by initDate. Each tag's checked flag lives on its bean,
 * so reused grid cells rebuild their state from the beans, while checkedCount tracks the total
 * across all tags. On submit the checked beans are joined in list order.
 */
package com.jalmetor.dev.ui.activitys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.model.ActivityTypeBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.ActivityDataLogic;
import com.jalmetor.dev.ui.activitys.common.BaseActivity;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectTypeActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView back;
	private TextView submit;
	private Button add;
	private GridView tagList;
	
	/**
	 * Changed only by the checkbox listener, which refuses a check once the count reaches 6.
	 */
	private int checkedCount = 0;
	private List<ActivityTypeBean> list = new ArrayList<ActivityTypeBean>();
	/**
	 * Built by prefixing each checked value with a comma, so the first character is stripped
	 * before returning.
	 */
	private String typeIds = "";
	private String typeNames = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);
		
		initView();
		getActvityTypes();
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.right_txt_title);
		submit.setOnClickListener(this);
		tagList = (GridView) findViewById(R.id.tag_list);
	}
	
	private void initDate(final List<ActivityTypeBean> date) {
		tagList.setAdapter(new CommonAdapter<ActivityTypeBean>(this, R.layout.gridview_item_chexkbox, date) {

			@Override
			public void convert(ViewHolder viewHolder, final ActivityTypeBean bean) {
				final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.text_item);
				checkBox.setText(bean.getActiveValue());
				// Detaching the listener before setChecked keeps a recycled view from firing the
				// previous tag's listener and changing checkedCount while its state is restored
				// from the bean.
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(bean.isChecked());
				checkBox.setTextColor(bean.isChecked() ? Color.WHITE : Color.parseColor("#3A3F47"));
				checkBox.setBackgroundResource(bean.isChecked() ? R.drawable.radius_border_mrrck_solid : R.drawable.radius_border_mrrck_hollow);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The 7th check is refused. The else branch unchecks the box with the
						// listener detached, so checkedCount is not decremented for a check that was
						// never counted.
						if (isChecked && checkedCount != 6) {
							bean.setIsCecked(true);
							checkBox.setTextColor(Color.WHITE);
							checkBox.setBackgroundResource(R.drawable.radius_border_mrrck_solid);
							checkedCount++;
						} else if(!isChecked) {
							bean.setIsCecked(false);
							checkBox.setTextColor(Color.parseColor("#3A3F47"));
							checkBox.setBackgroundResource(R.drawable.radius_border_mrrck_hollow);
							checkedCount--;
						} else {
							bean.setIsCecked(false);
							// Undo the check without counting it as a deselection
							checkBox.setOnCheckedChangeListener(null);
							checkBox.setChecked(false);
							checkBox.setOnCheckedChangeListener(this);
							Toast.makeText(SelectTypeActivity.this, "最多只能选择6个标签", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.left_res_title:
				finish();
				break;
				
			case R.id.right_txt_title:
				Intent intent = new Intent();
				// Example: checked tags with ids 3 and 7 build ",3,7", which is returned as "3,7";
				// names are joined the same way.
				for(int i=0; i<list.size(); i++) {
					if(list.get(i).isChecked()) {
						typeIds += ","+list.get(i).getId();
						typeNames += ","+list.get(i).getActiveValue();
					}
				}
				// With nothing checked, the result still carries RESULT_OK, just without the
				// typeIds and typeNames extras.
				if(!"".equals(typeIds) && !"".equals(typeNames)) {
					intent.putExtra("typeIds", typeIds.substring(1, typeIds.length()));
					intent.putExtra("typeNames", typeNames.substring(1, typeNames.length()));
				}
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
	
	private void getActvityTypes() {
		ActivityDataLogic.getInstance().queryActivityType(new HttpCallback() {
			
			@Override
			public void onSuccess(Object body) {
				try {
					// Clears before parsing; a JSONException skips initDate, so on the first load
					// the grid is left without an adapter.
					list.clear();
					JSONObject jsonObject = (JSONObject) body;
					String userList = jsonObject.getString("typeList");
					Gson gson = new Gson();
					// typeList holds a JSON array string that Gson maps straight into
					// ActivityTypeBean objects.
					List<ActivityTypeBean> result = gson.fromJson(userList, new TypeToken<List<ActivityTypeBean>>(){}.getType());
					list.addAll(result);
					initDate(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailed(String error) {
				// Failure only toasts and logs; the grid stays empty, so submit returns no extras.
				Toast.makeText(SelectTypeActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
				LogUtil.e("getActvityTypes", error);
			}
		});
	}
}
