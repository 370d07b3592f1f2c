/*
 * Draws a round icon using the image state kept by AUIView. When isOnlyPic is set, it draws the
 * image through drawOnlyImg with TYPE_CIRCLE and then, if a bitmap is present, a circle with
 * mPaint. Otherwise it fills a centred circle with mPaint and draws the image on top.
 */
package com.pelmedor.jc6native.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 圆形图标：填充背景色并居中绘制图片；只有图片时把图片裁成圆形
 */
public class CircleView extends AUIView {

	public CircleView(Context context) {
		super(context);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side; a 100x60 view gives 30.
		float r = Math.min(getWidth(), getHeight()) / 2f;
		if (isOnlyPic) {
			drawOnlyImg(canvas, TYPE_CIRCLE);
			if (bitmap != null) {
				// This circle is centred at (r, r), so on a non-square view it sits at the left or
				// top edge rather than in the middle.
				canvas.drawCircle(r, r, r, mPaint);
			}
		} else {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
			drawImg(canvas);
		}
	}
}
