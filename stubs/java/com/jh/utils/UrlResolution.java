// Stand-in for the platform's URL query parser.
package com.jh.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlResolution {
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (url == null) {
			return params;
		}
		int q = url.indexOf('?');
		if (q < 0) {
			return params;
		}
		for (String pair : url.substring(q + 1).split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}
}
