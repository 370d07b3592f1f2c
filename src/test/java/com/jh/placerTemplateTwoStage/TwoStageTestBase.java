/*
 * Shared base for the two-stage tests. open starts the screen for a column id. tap clicks the view
 * whose text matches exactly and returns the intent it started. registerAuthority appends a
 * DenyingAuthority entry straight into Registry's private entries list, and removeAuthority runs
 * after every test to drop any entry naming that class, so a registration cannot reach the next
 * test. lastTap belongs to the test instance and links consecutive taps through the debounce wait.
 */
package com.jh.placerTemplateTwoStage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolio.APP123.AppTestBase;
import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.component.Registry;
import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/** Opens two-stage screens, taps their tiles, and can register an authority component that denies "finance" and "news". */
public abstract class TwoStageTestBase extends AppTestBase {

	/**
	 * getAuthority returns 0 for the two denied names and 1 for any other. showToast returns true
	 * only for a level above zero, so a denied level of 0 gives false.
	 */
	public static class DenyingAuthority implements IGetAuthority {
		@Override
		public boolean showToast(Context context, String key, int level, String note) {
			return level > 0;
		}

		@Override
		public int getAuthority(String authority, String key, Object object) {
			return "finance".equals(authority) || "news".equals(authority) ? 0 : 1;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<String[]> registry() throws Exception {
		// entries("impl") runs before the reflective read so the list has been set up by Registry
		// itself. The object returned is the static field's list, not a copy, so adding or
		// removing here changes later lookups.
		Registry.entries("impl");
		Field field = Registry.class.getDeclaredField("entries");
		field.setAccessible(true);
		return (List<String[]>) field.get(null);
	}

	protected static void registerAuthority() throws Exception {
		// Entry layout as used here: kind, component, interface, implementing class name.
		// removeAuthority matches on the fourth slot.
		registry().add(new String[] {"impl", "authority", "IGetAuthority", DenyingAuthority.class.getName()});
	}

	@After
	public void removeAuthority() throws Exception {
		for (Iterator<String[]> it = registry().iterator(); it.hasNext(); ) {
			String[] entry = it.next();
			// The length check keeps shorter entries from throwing before the class slot is read.
			if (entry.length > 3 && entry[3].equals(DenyingAuthority.class.getName())) {
				it.remove();
			}
		}
	}

	/**
	 * System-clock time of the previous tap. It is 0 before the first tap, so the first wait
	 * computes a negative value that max clamps to 0.
	 */
	private long lastTap;

	protected RectangleTwoStageActivity open(String menuId) {
		Intent intent = new Intent(app, RectangleTwoStageActivity.class).putExtra("oneColum", menuId);
		return (RectangleTwoStageActivity) start(RectangleTwoStageActivity.class, intent);
	}

	/** Taps the view showing text, past the screen's 1 s click debounce (on the real clock), and returns what it started. */
	protected Intent tap(Activity activity, String text) throws InterruptedException {
		// 1002 ms leaves a small margin over the one-second debounce. With lastTap at 10 000 and
		// now at 10 400, the sleep lasts 602 ms.
		Thread.sleep(Math.max(0, lastTap + 1002 - System.currentTimeMillis()));
		// find returns null when no TextView has exactly this text, so performClick would then
		// throw a NullPointerException.
		find(activity.getWindow().getDecorView(), text).performClick();
		lastTap = System.currentTimeMillis();
		waitIdle();
		// Null when the click started nothing, which the denied-tile checks rely on.
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Searches depth first, children in index order, so the first matching TextView in layout
	 * order wins.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
