/*
 * A dialog with two side-by-side wheel pickers, each over one string array, that returns the
 * chosen pair through its nested SelectStrListener. Construction only stores inputs. onCreate
 * inflates the layout, and initView builds adapters, sets half-screen widths and initial items,
 * and wires listeners. Scroll changes update selectedIndex and selectedIndex1, and ok reports both
 * indexes and strings and then dismisses; cancel and the shadow area dismiss without reporting.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ScreenUtil;
import com.wheel.widget.OnWheelChangedListener;
import com.wheel.widget.WheelView;
import com.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelSelectTwoDialogString extends Dialog {

	private String[] showList;
	private ArrayWheelAdapter<String> adapter;
	private WheelView wheel;
	private WheelView wheel1;
	private int defaultIndex = 0;
	private int defaultIndex1 = 0;
	private int selectedIndex;
	private int selectedIndex1;
	/**
	 * Called only from the ok button; cancel and shadow taps bypass it.
	 */
	private SelectStrListener listener;
	private Context context;
	private ArrayWheelAdapter<String> adapter1;
	private String[] showList1;

	public WheelSelectTwoDialogString(Context context) {
		super(context);
	}

	public WheelSelectTwoDialogString(Context context, int defaultSelects1,int defaultSelects2,
			SelectStrListener listener, String[] showList, String[] showList1) {
		super(context, R.style.alertdialog);
		this.context = context;
		this.defaultIndex = defaultSelects1;
		this.defaultIndex1 = defaultSelects2;
		// Selections begin equal to the defaults, so an untouched ok returns the preset pair.
		selectedIndex = defaultSelects1;
		selectedIndex1 = defaultSelects2;
		this.showList = showList;
		this.listener = listener;
		this.showList1 = showList1;
	}
	/**
	 * With no defaults given, both wheels open on item 0 and both selections stay 0 until
	 * scrolled.
	 */
	public WheelSelectTwoDialogString(Context context, 
			SelectStrListener listener, String[] showList, String[] showList1) {
		super(context, R.style.alertdialog);
		this.context = context;
		this.showList = showList;
		this.listener = listener;
		this.showList1 = showList1;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_two_string);
		initView();
	}

	private void initView() {
		wheel = (WheelView) findViewById(R.id.wheel);
		wheel1 = (WheelView) findViewById(R.id.wheel1);
		// Each wheel takes half of ScreenUtil.SCREEN_WIDTH; for 720 that is 360 px per wheel.
		wheel.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.SCREEN_WIDTH/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		wheel1.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.SCREEN_WIDTH/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		adapter = new ArrayWheelAdapter<String>(context,showList);
		adapter1 = new ArrayWheelAdapter<String>(context,showList1);
		wheel.setViewAdapter(adapter);
		wheel1.setViewAdapter(adapter1);
		wheel.setVisibleItems(5);
		wheel1.setVisibleItems(5);
		// These calls run before the change listeners exist, so the starting selections come from
		// the constructor rather than from onChanged.
		wheel.setCurrentItem(defaultIndex);
		wheel1.setCurrentItem(defaultIndex1);
		findViewById(R.id.shadow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		wheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedIndex = newValue;
			}
		});
		wheel1.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedIndex1 = newValue;
			}
		});
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The indexes must be valid for their arrays. For showList1 {X, Y} with the second
				// wheel on 1, the second name reported is Y.
				listener.ChooseOneString(selectedIndex,selectedIndex1,showList[selectedIndex],showList1[selectedIndex1]);
				dismiss();
			}
		});
		findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * Receives the first wheel's index, the second wheel's index, then the strings at those
	 * positions.
	 */
	public interface SelectStrListener{
		void ChooseOneString(int selectedIndex1,int selectedIndex2, String selectedName1,String selectedName2);
	}
	
}
