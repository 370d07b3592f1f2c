// Stand-in for the platform template's content screen: shows the menu item it was started with.
package com.jh.placerTemplate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

public class RectangleContentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		Object item = getIntent().getSerializableExtra("item");
		if (item instanceof JHMenuItem) {
			JHMenuItem menu = (JHMenuItem) item;
			setTitle(menu.getName());
			text.setText(menu.getName() + "\n" + menu.getURL());
		}
		setContentView(text);
	}
}
