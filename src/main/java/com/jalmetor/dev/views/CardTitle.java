/*
 * Compound title bar for the expanded state of a channel home block. It inflates card_title into
 * itself, keeps the icon and title children, and fills the icon, text and text color from XML
 * attributes or from the setters. Every constructor goes through init, which must run before any
 * setter because the setters use the fields it fills.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetor.dev.R;

/**
 * 频道首页点击更多时，展开状态的标题块
 */
public class CardTitle extends RelativeLayout{

	private ImageView icon;
	private TextView title;
	private LayoutInflater inflater;
	/**
	 * Inflating with attachToRoot true returns the root, so this is the CardTitle itself, and the
	 * background setters style the whole bar.
	 */
	private View view;

	public CardTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public CardTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CardTitle(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * 设置标题值
	 * @param text
	 */
	public void setTitle(String text) {
		if(title != null) {
			title.setText(text);
		}
	}

	/**
	 * 设置标题左侧icon
	 * @param iconRes
	 */
	public void setIcon(int iconRes) {
		icon.setImageResource(iconRes);
	}

	/**
	 * 设置此标题块背景
	 * @param res
	 */
	public void setTitleBg(int res){
		view.setBackgroundResource(res);
	}

	/**
	 * 设置此标题块背景颜色
	 * @param color
	 */
	public void setTitleBgColor(int color){
		view.setBackgroundColor(color);
	}

	private void init(Context context, AttributeSet attrs){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.card_title, this, true);
		icon = (ImageView)view.findViewById(R.id.icon);
		title = (TextView)findViewById(R.id.title);
		// Only the one-argument constructor passes null, so titles created in code skip attribute
		// parsing and rely on the setters.
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardTitle);
			// Counts only attributes actually set in XML, so unset ones keep the values from the
			// layout.
			int indexCount = typedArray.getIndexCount();

			for (int k = 0; k < indexCount; k++) {
				// attr is a position within R.styleable.CardTitle, and the case labels are matched
				// against that position.
				int attr = typedArray.getIndex(k);
				switch (attr) {

					// 左侧图标
					case 1:
						Drawable drawLeft = typedArray.getDrawable(attr);
						if (drawLeft != null) {
							// The drawable must be a BitmapDrawable; other drawable types fail
							// this cast.
							icon.setImageBitmap(((BitmapDrawable) drawLeft).getBitmap());
						}
						break;

					// 标题文字
					case 2:
						String titleCenter = typedArray.getString(attr);
						if (!TextUtils.isEmpty(titleCenter)) {
							title.setText(titleCenter);
						}
						break;

					// 标题文字颜色
					case 3:
						ColorStateList colorStateList = typedArray.getColorStateList(attr);
						if (colorStateList != null) {
							title.setTextColor(colorStateList);
						}
						break;

					default:
						break;
				}
			}
		}
		
	}
}
