/*
 * Custom view that paints a fixed "进入" (enter) badge in one caller-supplied color: two overlapping
 * triangles and a rounded square, with white outlined text on top.
 */
package com.jalmetor.dev.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class CardEnterButton extends View {
	private String mColor;

	public CardEnterButton(Context context,String color) {
		super(context);
		// Kept as a string and parsed on every draw; Color.parseColor throws for a value such as
		// "red1" that it cannot parse.
		this.mColor = color;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint() ;
		p.setColor(Color.parseColor(mColor));
		p.setAntiAlias(true);

		//三角
		Path path1=  new Path();
		// Coordinates are raw pixels, so the shape spans 0 to 150 on both axes whatever the view's
		// size or the screen density.
		path1.moveTo(0,150);
		path1.lineTo(100,150);
		path1.lineTo(100,50);
		path1.close();
		canvas.drawPath(path1, p);
		//三角
		Path path2 = new Path();
		path2.moveTo(50,100);
		path2.lineTo(150,100);
		path2.lineTo(150,0);
		path2.close();
		canvas.drawPath(path2, p);
		//圆角矩形
		RectF oval = new RectF(80,80,150,150);
		canvas.drawRoundRect(oval, 20, 20, p);
		//填充文字
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.WHITE);
		p.setTextSize(35);
		canvas.drawText("进入", 72, 110, p);
	}
}
