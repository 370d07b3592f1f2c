// Stand-in for the platform template's menu data: the menus of assets/placer_menus.json by id (children
// included); null while that data cannot be read. It also starts the screen a ClickEvent names.
package com.jh.placerTemplate.analytical.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jh.common.app.application.AppSystem;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuControllerImpl {
	private static MenuControllerImpl instance;
	private final Map<String, JHMenuItem> mainMenu = new LinkedHashMap<String, JHMenuItem>();

	public static synchronized MenuControllerImpl getInstance() {
		if (instance == null) {
			try {
				InputStreamReader reader = new InputStreamReader(AppSystem.getInstance().getContext().getAssets()
						.open("placer_menus.json"), "UTF-8");
				JHMenuItem[] menus = new Gson().fromJson(reader, JHMenuItem[].class);
				reader.close();
				MenuControllerImpl controller = new MenuControllerImpl();
				controller.put(Arrays.asList(menus));
				EventControler.getDefault().register(controller);
				instance = controller;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	private void put(List<JHMenuItem> items) {
		for (JHMenuItem item : items) {
			mainMenu.put(item.getId(), item);
			if (item.getChildren() != null) {
				put(item.getChildren());
			}
		}
	}

	public Map<String, JHMenuItem> getMainMenu() {
		return mainMenu;
	}

	public void onEventMainThread(ClickEvent event) {
		Context context = event.getContext();
		Intent intent = new Intent(context, event.getClas());
		intent.putExtra("item", (Serializable) event.getObject());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
