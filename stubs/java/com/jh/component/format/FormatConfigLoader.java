// Stand-in for the platform's format loader: the "format" lines of the component registry.
package com.jh.component.format;

import com.jh.component.Registry;

import java.util.HashMap;

public class FormatConfigLoader {
	public static FormatConfigLoader newInstance() {
		return new FormatConfigLoader();
	}

	public HashMap<String, Format> getFormats() {
		HashMap<String, Format> formats = new HashMap<String, Format>();
		for (String[] entry : Registry.entries("format")) {
			formats.put(entry[1], new Format(entry[2]));
		}
		return formats;
	}
}
