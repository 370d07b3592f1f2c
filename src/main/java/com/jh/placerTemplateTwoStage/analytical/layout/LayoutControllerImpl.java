/*
 * Loads assets/placer_layouts.json once into a lazily created singleton. It turns the array stored
 * under a menu id into a tree of Container and Widget objects. getLayout casts each top-level
 * entry to Container, and element recurses through the elements arrays.
 */
package com.jh.placerTemplateTwoStage.analytical.layout;

import com.jh.common.app.application.AppSystem;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Widget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The layouts of assets/placer_layouts.json: menu id -> containers. An element with an "id" is a
 * widget, any other a container; "elements" holds the children of both.
 */
public class LayoutControllerImpl {

	private static LayoutControllerImpl instance;
	private JSONObject layouts;

	public static synchronized LayoutControllerImpl getInstance() {
		if (instance == null) {
			instance = new LayoutControllerImpl();
		}
		return instance;
	}

	private LayoutControllerImpl() {
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("placer_layouts.json");
			// The \\A delimiter makes Scanner return the whole stream as one token. An empty file
			// throws, and the catch then turns that into an empty layout set.
			layouts = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// After any failure the cached instance keeps an empty object and the file is not read
			// again, so every getLayout returns null.
			layouts = new JSONObject();
		}
	}

	public ArrayList<Container> getLayout(String menuId) {
		JSONArray array = layouts.optJSONArray(menuId);
		if (array == null) {
			return null;
		}
		ArrayList<Container> containers = new ArrayList<Container>();
		try {
			for (int i = 0; i < array.length(); i++) {
				// A top-level entry that has an id becomes a Widget, so the cast throws. The catch
				// below then makes the whole layout null.
				containers.add((Container) element(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return containers;
	}

	private Object element(JSONObject json) throws JSONException {
		ArrayList<Object> elements = new ArrayList<Object>();
		JSONArray array = json.optJSONArray("elements");
		// Children are built first, depth first, so widgets and containers both get their whole
		// subtree. A missing elements array leaves an empty list, never null.
		for (int i = 0; array != null && i < array.length(); i++) {
			elements.add(element(array.getJSONObject(i)));
		}
		if (json.has("id")) {
			Widget widget = new Widget();
			widget.id = json.getString("id");
			widget.elements = elements;
			return widget;
		}
		Container container = new Container();
		// position is null when absent, and Placer sends such containers to the content area.
		container.position = json.optString("position", null);
		container.elements = elements;
		return container;
	}
}
