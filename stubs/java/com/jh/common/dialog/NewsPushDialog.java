// Stand-in for the platform's message dialog: a message and a right (confirm) button, an optional left one.
package com.jh.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewsPushDialog extends Dialog {
	private final TextView messageView;
	private final Button leftButton;
	private final Button rightButton;

	public NewsPushDialog(Context context, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		messageView = new TextView(context);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		leftButton = new Button(context);
		leftButton.setText("取消");
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rightButton = new Button(context);
		rightButton.setText("确定");
		buttons.addView(leftButton);
		buttons.addView(rightButton);
		root.addView(buttons);
		setContentView(root);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setRightMsg(String text) {
		rightButton.setText(text);
	}

	public void setRightButtonOnClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setLeftBtVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}
}
