/*
 * Switches between two resume views that share the resume_info_frame container, using two buttons.
 * initView creates both child fragments once and puts the first one into the frame, so onClick
 * only swaps these same two instances. Each click also restyles both buttons: the chosen one
 * becomes filled with white text, and the other becomes hollow with dark text.
 */
package com.jalmetor.dev.ui.fragments.job;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;

public class ResumeInfoFragment extends Fragment implements View.OnClickListener{

	private View layout_view;

	/** mrrck简历按钮 */
	private TextView mrrckResumeBtn;
	/** 图文简历按钮 */
	private TextView textResumeBtn;

	/** mrrck简历Fragment */
	private MrrckResumeFragment mrrckResumeFragment;
	/** 图文简历Fragment */
	private TextResumeFragment textResumeFragment;
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.fragment_resume_info, container, false);
		initView();
		return layout_view;
	}
	
	private void initView() {
		mrrckResumeBtn = (TextView)layout_view.findViewById(R.id.mrrck_resume_btn);
		mrrckResumeBtn.setOnClickListener(this);
		textResumeBtn = (TextView)layout_view.findViewById(R.id.text_resume_btn);
		textResumeBtn.setOnClickListener(this);

		// Both fragments are kept in fields, so every switch reuses the same object rather than
		// creating a new one.
		mrrckResumeFragment = new MrrckResumeFragment();
		textResumeFragment = new TextResumeFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The first view is shown at startup, but this code sets no button styles then, so the
		// starting look of the buttons depends on the layout.
		ft.replace(R.id.resume_info_frame, mrrckResumeFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {

		// A new transaction is started on each click, and each button case commits it after its
		// replace.
		FragmentManager fm = getFragmentManager();
		// 开启Fragment事务
		FragmentTransaction ft = fm.beginTransaction();
		switch (v.getId()) {
			case R.id.mrrck_resume_btn: {
				// The chosen button gets white text and the solid left-rounded background, and the
				// other gets #3A3F47 text and the hollow right-rounded one; the second case
				// mirrors this.
				mrrckResumeBtn.setTextColor(Color.WHITE);

				mrrckResumeBtn.setBackgroundResource(R.drawable.left_radius_border_mrrck_solid);

				textResumeBtn.setTextColor(Color.parseColor("#3A3F47"));

				textResumeBtn.setBackgroundResource(R.drawable.right_radius_border_mrrck_hollow);

				ft.replace(R.id.resume_info_frame, mrrckResumeFragment);

				ft.commit();
			}
				break;
			case R.id.text_resume_btn: {
				textResumeBtn.setTextColor(Color.WHITE);

				textResumeBtn.setBackgroundResource(R.drawable.right_radius_border_mrrck_solid);

				mrrckResumeBtn.setTextColor(Color.parseColor("#3A3F47"));

				mrrckResumeBtn.setBackgroundResource(R.drawable.left_radius_border_mrrck_hollow);

				ft.replace(R.id.resume_info_frame, textResumeFragment);
				
				ft.commit();

				
			}
				break;
			default:
				break;
		}
		
	}
}
