/*
 * Presents the sections of a text resume as five tappable rows, each opening its own screen.
 * initView finds the rows in the inflated layout and registers this fragment as their click
 * listener, and onClick picks the screen from the id of the tapped view. No data is passed to the
 * started screens, and no result is awaited from them.
 */
package com.jalmetor.dev.ui.fragments.job;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.job.ApplyIntentActivity;
import com.jalmetor.dev.ui.activitys.job.PersonalInfoActivity;
import com.jalmetor.dev.ui.activitys.job.SpecialSkillActivity;
import com.jalmetor.dev.ui.activitys.job.TrainExperienceActivity;
import com.jalmetor.dev.ui.activitys.job.WorkExperienceActivity;

public class TextResumeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView before initView runs, because every row lookup goes through this view.
	 */
	private View layout_view;

	// 个人信息
	private LinearLayout personalInfo;
	// 应聘意向
	private LinearLayout applyIntent;
	// 特殊技能
	private LinearLayout specialSkill;
	// 工作经验
	private LinearLayout workEx;
	// 培训经验
	private LinearLayout trainEx;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.fragment_text_resume, container, false);

		initView();

		return layout_view;
	}

	/**
	 * All five rows share one listener, this fragment, so a new row needs both a lookup here and a
	 * matching case in onClick.
	 */
	private void initView() {
		personalInfo = (LinearLayout)layout_view.findViewById(R.id.personal_info_view);
		personalInfo.setOnClickListener(this);
		applyIntent = (LinearLayout)layout_view.findViewById(R.id.apply_intent_view); 
		applyIntent.setOnClickListener(this);
		specialSkill = (LinearLayout)layout_view.findViewById(R.id.special_skill_view);
		specialSkill.setOnClickListener(this);
		workEx = (LinearLayout)layout_view.findViewById(R.id.work_ex_view);
		workEx.setOnClickListener(this);
		trainEx = (LinearLayout)layout_view.findViewById(R.id.train_ex_view); 
		trainEx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; any id without a case falls to default and does nothing.
		switch (v.getId()) {
			case R.id.personal_info_view: {
				// Each case uses startActivity rather than starting for a result, so nothing in
				// this fragment updates when the started screen closes.
				Intent intent = new Intent(getActivity(),PersonalInfoActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.apply_intent_view: {
				Intent intent = new Intent(getActivity(),ApplyIntentActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.special_skill_view: {
				Intent intent = new Intent(getActivity(),SpecialSkillActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.work_ex_view: {
				Intent intent = new Intent(getActivity(),WorkExperienceActivity.class);
				startActivity(intent);
			}
				break; 
			case R.id.train_ex_view: {
				Intent intent = new Intent(getActivity(),TrainExperienceActivity.class);
				startActivity(intent);
			}
				break;
			default:
				break;
		}

	}

	/**
	 * These only call through to the framework, and the fragment keeps no reference to the
	 * activity it is attached to.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
