/*
 * Keeps one controller per Context in a static map. Each controller holds parallel lists of tiles
 * and menu items, where index i in one matches index i in the other. Placer adds the pairs,
 * notifyData writes item names onto TextView tiles and binds clicks through this controller's
 * MenuBinder, and clean empties the lists and removes the controller from the map.
 */
package com.jh.placerTemplateTwoStage.placer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tiles Placer drew on one screen and their menu items: notifyData shows each item on its tile and
 * binds the tile's click to the screen's own menu binder.
 */
public class WidgetControler {

	/**
	 * Each Context key stays in the map until clean removes its controller.
	 */
	private static final Map<Context, WidgetControler> instances = new HashMap<Context, WidgetControler>();
	private final MenuBinder menuBinder = new MenuBinder();
	private final List<View> widgets = new ArrayList<View>();
	private final List<JHMenuItem> items = new ArrayList<JHMenuItem>();

	public static synchronized WidgetControler getInstance(Context context) {
		WidgetControler instance = instances.get(context);
		if (instance == null) {
			instance = new WidgetControler();
			instances.put(context, instance);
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
		synchronized (WidgetControler.class) {
			// Removing from values() deletes the entry whose value is this controller, key
			// included.
			instances.values().remove(this);
		}
	}

	public MenuBinder getMenuBinder() {
		return menuBinder;
	}
}
