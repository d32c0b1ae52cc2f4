/*
 * Builds a row of equal-width text tabs over a sliding highlight bar and keeps one tab marked as
 * selected. The constructor inflates the layout and splits the window width evenly among the
 * names. It then adds one clickable TextView per name and records each tab's left x offset in
 * titletabsIndexs. A click goes through SetSelecetedIndex, which notifies the listener, slides
 * selectBg from the old offset to the new one and then stores the new currentIndex; recoloring
 * waits for the animation to end.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ScreenUtil;

import java.util.ArrayList;

public class MyShowTabsLayout {
	private TranslateAnimation animation;
	private LinearLayout TabGroups;
	private LinearLayout selectBg;
	private int titleTabWidth;
	private View view;
	private String[] titleTabsStr;
	/**标题tab偏移点的index**/
	private ArrayList<Integer> titletabsIndexs = new ArrayList<Integer>();
	/**当前选中的index**/
	public int currentIndex;
	private Context context;
	public MyShowTabsLayout(Context ctx,String[] tabsName,TabClickListener tabClickListener){
		this.context = ctx;
		this.titleTabsStr = tabsName;
		this.listener = tabClickListener;
		init();
	}
	public View getView(){
		return view;
	}

	/**初始化*/
	private void init(){
		view = LayoutInflater.from(context).inflate(R.layout.view_myshowtitletabs, null, false);
		//获取容器对象
		TabGroups = (LinearLayout) view.findViewById(R.id.TabGroups);
		selectBg = (LinearLayout) view.findViewById(R.id.selectBg);
		//计算每个tab宽度
		titleTabWidth = ScreenUtil.getWindowWidth(context)/titleTabsStr.length;
		selectBg.setLayoutParams(new RelativeLayout.LayoutParams(titleTabWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
		//添加标题tabs
		int size = titleTabsStr.length;
		for (int i = 0; i < size; i++) {
			addOneTitleTab(i,titleTabsStr[i]);
			// Offset i is titleTabWidth*i, for example 0, 270, 540 and 810 for four 270 px tabs;
			// startAnim uses these as translation x values.
			titletabsIndexs.add(titleTabWidth*i);
		}
		// currentIndex is 0 by field default, so the first tab is colored as selected to match it.
		SetAllTitleClo(0);//初始选择点
	}

	public interface TabClickListener{
		void onTabClick(int position);
	}
	private TabClickListener listener;

	/**tab切换动画*/
	private void startAnim(int position){
		// Runs from the offset of the still-old currentIndex to the target's offset. With 270 px
		// tabs, moving from tab 1 to tab 3 slides from x 270 to x 810.
		animation = 
				new TranslateAnimation(
						titletabsIndexs.get(currentIndex),
						titletabsIndexs.get(position),
						0,0);
		// Fill-after keeps the bar at the end offset once the 200 ms run finishes, instead of
		// snapping back to its untranslated place.
		animation.setFillAfter(true);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// By the time the animation ends, SetSelecetedIndex has already stored the new
				// position, so this highlights the target tab.
				SetAllTitleClo(currentIndex);
			}
		});
		selectBg.startAnimation(animation);
	}

	/**添加一个标题 */
	@SuppressWarnings("deprecation")
	private void addOneTitleTab(int position, String titleName){
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(titleTabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(layParams);
		tv.setText(titleName);
		tv.setTextSize(16);
		tv.setTextColor(context.getResources().getColor(R.color.titletabsclo));
		tv.setGravity(Gravity.CENTER);
		// Each listener captures its own index, which matches the order in which children are
		// added to TabGroups.
		tv.setOnClickListener(new TitleClick(position));
		TabGroups.addView(tv);
	}

	private class TitleClick implements View.OnClickListener{
		private int position;
		public TitleClick(int position){
			this.position = position;
		}
		@Override
		public void onClick(View arg0) {
			SetSelecetedIndex(position);
		}
	}
	
	/**设置要选择的index*/
	public void SetSelecetedIndex(int position){
		// Clicking the tab that is already selected does nothing, so the listener is not called
		// again.
		if(currentIndex != position){
			// The target keeps the normal color for now; the selected color is applied in
			// onAnimationEnd.
			setTitleTabTextClo(position, R.color.titletabsclo);
			listener.onTabClick(position);
			startAnim(position);
			// This must come after startAnim, which reads the old currentIndex as the start of the
			// slide.
			currentIndex = position;
		}
	}

	/**设置所有的标题颜色*/
	public void SetAllTitleClo(int position){
		int cnt = TabGroups.getChildCount();
		for (int i = 0; i < cnt; i++) {
			if(i == position){
				setTitleTabTextClo(i, R.color.mrrck_bg);
			}else{
				setTitleTabTextClo(i, R.color.titletabsclo);
			}
		}
	}

	/**
	 * position must be in 0..childCount-1, or getChildAt yields null.
	 */
	private void setTitleTabTextClo(int position, int colorId){
		((TextView)TabGroups.getChildAt(position)).setTextColor(context.getResources().getColor(colorId));
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * Recolors at once and moves the bar with no duration set, so it lands on the target
	 * immediately and stays there by fill-after. It does not call the listener or change
	 * currentIndex; the caller can use setCurrentIndex for that.
	 */
	public void selectDirectlt(int position){
		SetAllTitleClo(position);
		animation = 
				new TranslateAnimation(
						titletabsIndexs.get(currentIndex),
						titletabsIndexs.get(position),
						0,0);
		animation.setFillAfter(true);
		selectBg.startAnimation(animation);
	}
}
