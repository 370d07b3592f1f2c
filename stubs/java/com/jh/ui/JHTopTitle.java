// Stand-in for the platform's title bar: widget 0 is the title text, widget 1 the back button.
package com.jh.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.ui.interfaces.IWidget;

public class JHTopTitle extends LinearLayout {
	private final TextView titleView;
	private final Button backView;

	public JHTopTitle(Context context) {
		this(context, null);
	}

	public JHTopTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#D32F2F"));
		backView = new Button(context);
		backView.setText("返回");
		backView.setVisibility(GONE);
		addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		titleView.setPadding(pad, pad, pad, pad);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public IWidget getWidget(int index) {
		return new Widget(index == 0 ? titleView : backView);
	}

	public void setText(int index, String text) {
		if (index == 0) {
			titleView.setText(text);
		} else {
			backView.setText(text);
		}
	}

	private class Widget implements IWidget {
		private final View view;

		Widget(View view) {
			this.view = view;
		}

		@Override
		public void setOnJHClickListener(View.OnClickListener listener) {
			view.setVisibility(VISIBLE);
			view.setOnClickListener(listener);
		}

		@Override
		public void setVisible(int visibility) {
			view.setVisibility(visibility);
		}

		@Override
		public void setOnDefaultClickListener(int type) {
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getContext() instanceof Activity) {
						((Activity) getContext()).finish();
					}
				}
			});
		}
	}
}
