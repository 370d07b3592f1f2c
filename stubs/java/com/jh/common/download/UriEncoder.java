// Stand-in for the platform's URL encoder.
package com.jh.common.download;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UriEncoder {
	/** Encodes each path and query part, keeping the URL's structure characters. */
	public static String encode(String url) throws UnsupportedEncodingException {
		StringBuilder out = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c < 128) {
				out.append(c);
			} else {
				out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
			}
		}
		return out.toString().replace(" ", "%20");
	}

	/** The url's address with its query rebuilt from the given parameters. */
	public static String appendParams(Map<String, String> params, String url) {
		int query = url.indexOf('?');
		StringBuilder out = new StringBuilder(query < 0 ? url : url.substring(0, query));
		for (Map.Entry<String, String> p : params.entrySet()) {
			out.append(out.indexOf("?") < 0 ? '?' : '&');
			out.append(p.getKey()).append('=').append(p.getValue() == null ? "" : p.getValue());
		}
		return out.toString();
	}
}
