package com.brirolio.APP123;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.app.taskcontrol.TaskThreads;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** What the host does for the app in tests and the run command: the server, native dir, idling, starting activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected Application app;

	@Before
	public void setUpHost() throws IOException {
		server = StubServer.get();
		app = RuntimeEnvironment.getApplication();
		// Points nativeLibraryDir at a directory that exists, so code that reads it gets a real
		// path.
		File libs = new File(app.getFilesDir(), "native-libs");
		libs.mkdirs();
		app.getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
	}

	/** The server's endpoints by lower-case path, for a test to stand in for one and put it back. */
	@SuppressWarnings("unchecked")
	public static Map<String, StubServer.Endpoint> endpoints(StubServer server) throws Exception {
		// Reads the private field "endpoints" by reflection, so renaming it in StubServer fails
		// only at run time. The map returned is the server's own, so a test that changes it must
		// put it back.
		Field f = StubServer.class.getDeclaredField("endpoints");
		f.setAccessible(true);
		return (Map<String, StubServer.Endpoint>) f.get(server);
	}

	/** Runs the main looper and the task threads until both are idle. */
	public static void waitIdle() {
		// Capped at 30 seconds. On timeout it returns silently, so callers must check their own
		// condition.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Runs the looper once more after both are idle and checks the tasks again, since a
			// looper message may have queued a new task.
			if (TaskThreads.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (TaskThreads.isIdle()) {
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and does not restore the interrupt flag.
				return;
			}
		}
	}

	/** Starts each activity the app asked for, as the system would, and returns the last one. */
	public static Activity follow(Activity front) {
		while (true) {
			waitIdle();
			// Each call takes the next started intent off the queue, so the loop handles them one
			// at a time, in order.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				return front;
			}
			ComponentName component = next.getComponent();
			Class<? extends Activity> target = null;
			try {
				// Intents with no component, or naming a class that is not on the classpath, are
				// logged and skipped.
				if (component != null) {
					target = Class.forName(component.getClassName()).asSubclass(Activity.class);
				}
			} catch (ClassNotFoundException e) {
				target = null;
			}
			if (target == null) {
				System.out.println("started outside the app: " + next);
				continue;
			}
			// setup() creates, starts and resumes the new activity. The previous front is not
			// paused or destroyed.
			front = Robolectric.buildActivity(target, next).setup().get();
		}
	}

	public static Activity start(Class<? extends Activity> activity, Intent intent) {
		return follow(Robolectric.buildActivity(activity, intent).setup().get());
	}

	/** The texts of the visible TextViews (buttons and fields too) under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Skips the whole subtree of a view that is INVISIBLE or GONE, even its visible children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out. The order is depth-first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static File screenshot(View root, String name) throws IOException {
		// Raised to at least 1x1, because createBitmap rejects zero width or height on a view that
		// was never laid out.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
