// Stand-in for the platform's title-bar text view; setTextColor() applies the title-bar text colour.
package com.jh.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MTextView extends TextView {
	public MTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setTextColor() {
		setTextColor(Color.WHITE);
	}
}
