/*
 * Inflates the title bar layout into this view and copies the android:text attribute from its XML
 * tag onto the centre title. The other parts are reached by their ids.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;

/**
 * 标题栏: 左侧返回(left_res_title), 中间标题(center_txt_title, 取布局里的 android:text),
 * 右侧文字(right_txt_title)与菜单按钮(right_res_title); 页面用 findViewById 找到各部分
 */
public class TopTitle extends RelativeLayout {

	private final TextView rightText;

	public TopTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_top_title, this, true);
		rightText = (TextView) findViewById(R.id.right_txt_title);
		// The attribute array holds only android:text, so index 0 is that attribute. The array is
		// read before it is recycled.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		((TextView) findViewById(R.id.center_txt_title)).setText(a.getText(0));
		a.recycle();
	}

	public void setRightText(String text) {
		rightText.setText(text);
	}
}
