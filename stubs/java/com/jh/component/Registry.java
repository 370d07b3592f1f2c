// Stand-in for the platform's component registry: the asset component_registry.txt, one entry a line:
// "impl <component> <interface> <class>", "init <AppInit class>", "format <layoutType> <activity class>".
package com.jh.component;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Registry {
	private static List<String[]> entries;

	private Registry() {
	}

	public static synchronized List<String[]> entries(String kind) {
		if (entries == null) {
			entries = new ArrayList<String[]>();
			Context context = AppSystem.getInstance().getContext();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open("component_registry.txt"), "UTF-8"));
				for (String line; (line = reader.readLine()) != null; ) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						entries.add(line.split("\\s+"));
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<String[]> result = new ArrayList<String[]>();
		for (String[] entry : entries) {
			if (entry[0].equals(kind)) {
				result.add(entry);
			}
		}
		return result;
	}
}
