package com.jh.placerTemplateTwoStage.placer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles Placer drew and their menu items: notifyData shows each item on its tile and binds the
 * tile's click.
 */
public class WidgetControler {

	private static WidgetControler instance;
	private final Context mContext;
	private final List<View> widgets = new ArrayList<View>();
	private final List<JHMenuItem> items = new ArrayList<JHMenuItem>();

	private WidgetControler(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized WidgetControler getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetControler(context);
		}
		return instance;
	}

	public void addWidget(View widget, JHMenuItem item) {
		widgets.add(widget);
		items.add(item);
	}

	public void notifyData() {
		for (int i = 0; i < widgets.size(); i++) {
			if (widgets.get(i) instanceof TextView) {
				((TextView) widgets.get(i)).setText(items.get(i).getName());
			}
			getMenuBinder().setClickListener(widgets.get(i), items.get(i));
		}
	}

	public void clean() {
		widgets.clear();
		items.clear();
	}

	public MenuBinder getMenuBinder() {
		return MenuBinder.getInstance(mContext);
	}
}
