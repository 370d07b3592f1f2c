// Stand-in for the platform's title-bar widget.
package com.jh.ui.interfaces;

import android.view.View;

public interface IWidget {
	void setOnJHClickListener(View.OnClickListener listener);

	void setVisible(int visibility);

	/** 0: the default action, closing the activity. */
	void setOnDefaultClickListener(int type);
}
