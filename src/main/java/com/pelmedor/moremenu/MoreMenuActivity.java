/*
 * Shows the children of one menu as rows under that menu's name. StartMoreMenuActivity passes the
 * name and id as extras. onCreate looks the id up in MenuControllerImpl's main menu; if the
 * controller, the menu or its children are missing, it shows a toast and finishes. Otherwise it
 * inflates one TextView per child and lets MenuBinder attach each row's click.
 */
package com.pelmedor.moremenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.pelmedor.commonlib.R;

/**
 * The children of a menu as a list under the menu's name; a tap goes to the menu click handler in use.
 */
public class MoreMenuActivity extends Activity {

	public static void StartMoreMenuActivity(Context context, String name, String id, Class<?> clas) {
		Intent intent = new Intent(context, MoreMenuActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		// A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_menu_activity);
		((TextView) findViewById(R.id.more_menu_title)).setText(getIntent().getStringExtra("name"));
		MenuControllerImpl controller = MenuControllerImpl.getInstance();
		// The id extra is the key into the main menu map; a missing controller is treated like a
		// missing menu.
		JHMenuItem menu = controller == null ? null : controller.getMainMenu().get(getIntent().getStringExtra("id"));
		if (menu == null || menu.getChildren() == null) {
			BaseToastV.getInstance(this).showToastShort("菜单不存在");
			finish();
			// Returning here keeps the list-building code below from running after finish().
			return;
		}
		LinearLayout list = (LinearLayout) findViewById(R.id.more_menu_list);
		for (JHMenuItem child : menu.getChildren()) {
			// Inflated with attachToRoot false so the row takes its layout params from the list;
			// it is added by hand below.
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.more_menu_item, list, false);
			row.setText(child.getName());
			MenuBinder.getInstance(this).setClickListener(row, child);
			list.addView(row);
		}
	}
}
