/*
 * Builds a row of equal-width text tabs from a list of menu items, with a highlight bar that
 * slides under the selected one. When the list has entries, init splits the window width among
 * them, adds one clickable TextView per item name and stores each tab's left offset. Clicks go to
 * SetSelecetedIndex, which calls the listener, moves the bar from the old offset to the new one
 * and then updates currentIndex. The selected tab turns white when the animation ends, while
 * selectDirectlt recolors at once and moves the bar without calling the listener.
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
import com.jalmetor.dev.bean.MkMenu;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleTabsLayout {
	private TranslateAnimation animation;
	private LinearLayout TabGroups;
	private LinearLayout selectBg;
	private int titleTabWidth;
	private View view;
	private List<MkMenu> titletabList = new ArrayList<MkMenu>();
	/**标题tab偏移点的index**/
	private ArrayList<Integer> titletabsIndexs = new ArrayList<Integer>();
	/**当前选中的index**/
	public int currentIndex;
	private Context context;
	public TitleTabsLayout(Context ctx,List<MkMenu> tabsList,TabClickListener tabClickListener){
		this.context = ctx;
		// The list reference is kept as given and must not be null, since init calls size on it.
		this.titletabList = tabsList;
		this.listener = tabClickListener;
		init();
	}
	public View getView(){
		return view;
	}

	/**初始化*/
	private void init(){
		view = LayoutInflater.from(context).inflate(R.layout.view_titletabs, null, false);
		//获取容器对象
		TabGroups = (LinearLayout) view.findViewById(R.id.TabGroups);
		selectBg = (LinearLayout) view.findViewById(R.id.selectBg);
		// An empty list leaves TabGroups without children and titletabsIndexs empty, and it keeps
		// the division below away from zero.
		if(titletabList.size() > 0){
			//计算每个tab宽度
			titleTabWidth = ScreenUtil.getWindowWidth(context)/titletabList.size();
			selectBg.setLayoutParams(new RelativeLayout.LayoutParams(titleTabWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
			//添加标题tabs
			int size = titletabList.size();
			for (int i = 0; i < size; i++) {
				addOneTitleTab(i,titletabList.get(i).getName());
				// Stores offsets 0, 240 and 480 for three 240 px tabs, which startAnim reads as x
				// positions.
				titletabsIndexs.add(titleTabWidth*i);
			}
			SetAllTitleClo(0);//初始选择点
		}
	}

	public interface TabClickListener{
		void onTabClick(int position);
	}
	private TabClickListener listener;

	/**tab切换动画*/
	private void startAnim(int position){
		// Starts from the offset of the old currentIndex; SetSelecetedIndex updates currentIndex
		// only after this returns.
		animation = 
				new TranslateAnimation(
						titletabsIndexs.get(currentIndex),
						titletabsIndexs.get(position),
						0,0);
		// No duration is set, so the move uses Animation's default of 0 ms, and fill-after holds
		// the bar at the target.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// currentIndex already holds the new position here, so the target tab is the one
				// turned white.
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
		tv.setTextColor(context.getResources().getColor(R.color.titletabsclo));
		tv.setGravity(Gravity.CENTER);
		// Each listener captures its own index, in the same order the children are added.
		tv.setOnClickListener(new TitleClick(position));
		LogUtil.d("hl","#addOneTitleTab#_"+position);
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
		// Re-selecting the current tab is ignored, so the listener fires only on a real change.
		if(currentIndex != position){
			setTitleTabTextClo(position, R.color.titletabsclo);
			listener.onTabClick(position);
			startAnim(position);
			// This must follow startAnim, which uses the previous currentIndex as its start
			// offset.
			currentIndex = position;
		}
	}

	/**设置所有的标题颜色*/
	public void SetAllTitleClo(int position){
		int cnt = TabGroups.getChildCount();
		for (int i = 0; i < cnt; i++) {
			if(i == position){
				// The selected tab uses white and all the others use the normal tab color.
				setTitleTabTextClo(i, R.color.white);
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
	 * Recolors immediately and slides the bar with the default zero duration. It neither notifies
	 * the listener nor changes currentIndex, which stays with the caller.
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
