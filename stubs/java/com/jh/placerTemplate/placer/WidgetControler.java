// Stand-in for the platform's one-stage template widget controller: clearAndDes drops the click
// handling of the screens drawn so far.
package com.jh.placerTemplate.placer;

import com.jh.common.app.application.AppSystem;
import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

public class WidgetControler {
	public static void clearAndDes() {
		MenuBinder.getInstance(AppSystem.getInstance().getContext()).setHandler(new DefaultMenuClickHandler());
	}
}
