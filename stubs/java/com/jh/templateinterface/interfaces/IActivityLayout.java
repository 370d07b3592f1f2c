// Stand-in for the platform's interface of a template screen that takes extra views.
package com.jh.templateinterface.interfaces;

import android.view.View;

public interface IActivityLayout {
	void addActivityView(View activityView);
}
