// Stand-in for the platform's interface to the two-stage template's menu data.
package com.jh.templateinterface.interfaces;

import android.view.View;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.ArrayList;

public interface IrectangleTwoStagePlacerData {
	ArrayList<JHMenuItem> getTwoStagePlacerData(String homeId);

	void setClickListener(View v, Object model);
}
