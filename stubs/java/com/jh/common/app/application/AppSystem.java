// Stand-in for the platform's application holder: the context and the values of the asset
// configuration files (appId.xml: <string name="key">value</string> entries).
package com.jh.common.app.application;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AppSystem {
	private static final AppSystem INSTANCE = new AppSystem();
	private final Map<String, Map<String, String>> files = new HashMap<String, Map<String, String>>();
	private Context context;

	public static AppSystem getInstance() {
		return INSTANCE;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public synchronized String readXMLFromAssets(String fileName, String key) {
		Map<String, String> values = files.get(fileName);
		if (values == null) {
			values = new HashMap<String, String>();
			try {
				InputStream in = context.getAssets().open(fileName);
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(in, "UTF-8");
				String name = null;
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e == XmlPullParser.START_TAG) {
						name = parser.getAttributeValue(null, "name");
					} else if (e == XmlPullParser.TEXT && name != null) {
						values.put(name, parser.getText().trim());
					} else if (e == XmlPullParser.END_TAG) {
						if (name != null && !values.containsKey(name)) {
							values.put(name, "");
						}
						name = null;
					}
				}
				in.close();
			} catch (Exception e) {
				return "";
			}
			files.put(fileName, values);
		}
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public String getAppId() {
		return readXMLFromAssets("appId.xml", "appId");
	}

	public String getClientType() {
		return readXMLFromAssets("appId.xml", "clientType");
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getAPPName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
