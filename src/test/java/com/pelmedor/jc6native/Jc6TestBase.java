/*
 * Resets shared app state before each module-screen test and gives the tests helpers for login
 * state, screens and view lookup. Before each test, freshSingletons waits for pending work and
 * nulls four static singleton fields by reflection. It then zeroes the copy statuses, empties the
 * copy-control callback list, and takes the login preference object that the helpers write into.
 * The helpers seed login data from the stub server's accounts, start MainActivity, and advance the
 * main looper. They also walk a view tree depth-first to find views of a type or a module tile by
 * its title.
 */
package com.pelmedor.jc6native;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.brirolio.APP123.AppTestBase;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.cache.CopyStatusManager;
import com.pelmedor.cordova.common.ComFilesCopyControl;
import com.pelmedor.jc6native.View.HorizontalView;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.model.ViewDataModel;
import com.pelmedor.jc6native.presenter.ViewPresenterControl;
import com.pelmedor.jc6native.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Fresh app singletons for each test, and the state the login component leaves behind. */
public abstract class Jc6TestBase extends AppTestBase {
	/**
	 * Login preference store for the test application, taken after the resets; loggedIn and
	 * oaLoggedIn write into it and tests read it back.
	 */
	protected CPlusLoginResultSharePreference login;

	@Before
	public void freshSingletons() throws Exception {
		// Drain work queued by the previous test first, so a late task cannot write into the
		// singletons after they are reset.
		waitIdle();
		// Each call nulls a private static field found by its exact name; a renamed field makes
		// getDeclaredField throw NoSuchFieldException and every test fails in setup.
		clear(ViewDataCache.class, "mViewDataCache");
		clear(ViewDataModel.class, "mViewDataModel");
		clear(ViewPresenterControl.class, "mViewPresenterControl");
		clear(SharedPreferencesUtils.class, "sharedPreferencesUtils");
		// Both the overall status and the "www" entry go back to 0, so copy state from one test
		// never reaches the next.
		CopyStatusManager.getInstance().setAllComCopyStatus(0);
		CopyStatusManager.getInstance().setComCopyStatus("www", 0);
		// The callback list is private, so reflection is needed; emptying it drops callbacks that
		// activities of earlier tests registered on the shared instance.
		Field callBacks = ComFilesCopyControl.class.getDeclaredField("callBacks");
		callBacks.setAccessible(true);
		((List<?>) callBacks.get(ComFilesCopyControl.getInstance())).clear();
		login = CPlusLoginResultSharePreference.getInstance(app);
	}

	@After
	public void settle() {
		// Waiting after the test lets its asynchronous tasks finish inside that test instead of
		// running during the next test's setup.
		waitIdle();
	}

	/**
	 * Passing null as the target object works only for static fields; an instance field name would
	 * make set throw.
	 */
	protected static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** What the login component saves after a C+ login of the account. */
	protected void loggedIn(String account) {
		// The token comes from the stub server for this account, so requests made with it are
		// accepted; type "bearer" and server "jc6" complete the saved login.
		login.saveAccessToken(server.issueToken(account));
		login.saveAccessTokenType("bearer");
		login.saveAPPSERVER("jc6");
	}

	/** What the OA login saves for the account (GetOaPlusInfoTask). */
	protected void oaLoggedIn(String account) {
		// Builds on loggedIn and adds the OA data: the app sign is the account, "$", and the SHA-1
		// of the account's stub password, for example the account "zhangsan" gives "zhangsan$"
		// followed by that hash.
		loggedIn(account);
		String password = server.user(account).get("password").getAsString();
		login.setAppSign(account + "$" + StubServer.sha1(password));
		login.saveUserId(server.user(account).get("userId").getAsString());
		login.saveUserName(server.user(account).get("userName").getAsString());
	}

	protected MainActivity startMain() {
		return (MainActivity) start(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/** The module tile (list row or grid cell) showing the module name. */
	protected static HorizontalView tile(View root, String name) {
		// The first tile in depth-first order whose tv_title text equals name exactly wins; on no
		// match, the error lists every text under root to show what was drawn.
		for (HorizontalView tile : find(root, HorizontalView.class)) {
			if (name.equals(((TextView) tile.findViewById(R.id.tv_title)).getText().toString())) {
				return tile;
			}
		}
		throw new AssertionError("no tile " + name + " in " + texts(root));
	}

	/** Lets the main looper draw the next frame after a data change. */
	protected static void frame() {
		// Moves the main looper clock 50 ms forward so delayed redraw runnables run, then drains
		// whatever they queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		waitIdle();
	}

	protected Intent nextStarted() {
		// Pops the next recorded start from the application's queue, so each intent is returned
		// once; null when none are left.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The views of a type under root, in order. */
	protected static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		collect(root, type, out);
		return out;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
		// A view is added before its children are visited, so the list is in depth-first
		// pre-order; a matching ViewGroup is added and still searched.
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, out);
			}
		}
	}
}
