/*
 * Runs one activity under Robolectric and prints what ends up on screen. It builds the start
 * intent and lets AppTestBase.start launch it and follow every activity the app starts. It then
 * prints the front activity's visible texts, any dialog still showing and the last toast, and
 * writes a screenshot. Native graphics mode lets the screenshot draw real pixels.
 */
package com.brirolio.APP123;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jh.startpage.StartPageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The run command (see README): starts the launcher, or -Dactivity=<class> with -Dextras=k=v;k=v,
 * follows what the app starts, prints the front screen's texts and saves target/screens/<name>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends AppTestBase {
	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "");
		// An unset or empty activity property falls back to the launcher screen; an unknown class
		// or a non-Activity class fails the run.
		Class<? extends Activity> target = name.isEmpty() ? StartPageActivity.class
				: Class.forName(name).asSubclass(Activity.class);
		Intent intent = new Intent(app, target);
		for (String pair : System.getProperty("extras", "").split(";")) {
			int eq = pair.indexOf('=');
			// Only the first '=' splits, so "id=7;mode=a=b" gives id=7 and mode="a=b"; entries
			// with no '=' or starting with '=' are skipped, so an empty property adds no extras.
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		Activity front = start(target, intent);
		// Flags a front activity that finished itself while still being the last one started.
		System.out.println("== front: " + front.getClass().getName() + (front.isFinishing() ? " (finished)" : ""));
		for (String text : texts(front.getWindow().getDecorView())) {
			System.out.println(text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The screen property overrides the image name, which otherwise is the front activity's
		// simple class name.
		String screen = System.getProperty("screen", front.getClass().getSimpleName());
		System.out.println("== screen: " + screenshot(front.getWindow().getDecorView(), screen));
	}
}
