/*
 * Checks the office fragment of MainActivity. After login, starting the main screen copies the
 * bundled web package to the formal SD root and draws the office layout. A fragment rebuilt from
 * its itemString argument draws the personal or the office layout according to its business field.
 * An access token refused on resume logs the user out only on the second refusal. loggedIn,
 * startMain, login and waitIdle belong to Jc6TestBase.
 */
package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.cache.CopyStatusManager;
import com.pelmedor.cordova.common.ComAddressUtil;
import com.pelmedor.jc6native.View.layout.OfficeLayout;
import com.pelmedor.jc6native.View.layout.PersonLayout;
import com.pelmedor.jc6native.fragment.Jc6OfficeFragment;
import com.pelmedor.jc6native.model.ViewDataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class Jc6OfficeFragmentTest extends Jc6TestBase {

	@Test
	public void copiesBundledPackageThenDrawsOfficeView() {
		loggedIn("zhangsan");
		MainActivity main = startMain();
		// The copy status reads 2 after startMain. The login page under the formal root and the
		// cached OAPlus path confirm where the package was copied.
		assertEquals(2, CopyStatusManager.getInstance().getAllComCopyStatus());
		String root = ComAddressUtil.getSDRoot(ComAddressUtil.SD_FORMAL);
		assertTrue(new File(root, "www/OAPlus/view/login/login.html").exists());
		assertTrue(ViewDataCache.getInstance().getOaPlusPath().endsWith("cordova/formal/www/OAPlus/"));
		ViewGroup content = (ViewGroup) main.findViewById(R.id.ll_office_content);
		assertTrue(content.getChildAt(0) instanceof OfficeLayout);
	}

	/** Adds a menu-built office fragment from its arguments, hidden, then shows it, as the menu does. */
	private Fragment showMenuFragment(String itemString) {
		MainActivity main = startMain();
		Bundle args = new Bundle();
		args.putString("itemString", itemString);
		Fragment fragment = Fragment.instantiate(main, Jc6OfficeFragment.class.getName(), args);
		// Each commit is executed at once, so the hidden add completes before the show arrives as
		// a separate change, rather than both merging into one transaction.
		main.getSupportFragmentManager().beginTransaction().add(R.id.ll_content_jc, fragment).hide(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().show(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		waitIdle();
		return fragment;
	}

	@Test
	public void menuFragmentRecreatedFromArgumentsDrawsPersonalView() {
		loggedIn("zhangsan");
		// The itemString JSON gives business, name and a server URL. JoaNativeMyself leads to
		// PersonLayout, with the name shown as text.
		Fragment fragment = showMenuFragment("{\"business\":\"JoaNativeMyself\",\"name\":\"我的\",\"URL\":\"oaserver:jcplusclientOAPlus/view/login/login.html\"}");
		assertTrue(texts(fragment.getView()).contains("我的"));
		ViewGroup content = (ViewGroup) fragment.getView().findViewById(R.id.ll_office_content);
		assertTrue(content.getChildAt(0) instanceof PersonLayout);
	}

	@Test
	public void menuFragmentWithLocalPageWithoutQueryDrawsOfficeView() {
		loggedIn("zhangsan");
		// A localUrl without a query string still leads to OfficeLayout for JoaNativeOffice.
		Fragment fragment = showMenuFragment("{\"business\":\"JoaNativeOffice\",\"name\":\"办公\",\"localUrl\":\"file:///android_asset/www/OAPlus/view/login/login.html\"}");
		ViewGroup content = (ViewGroup) fragment.getView().findViewById(R.id.ll_office_content);
		assertTrue(content.getChildAt(0) instanceof OfficeLayout);
	}

	@Test
	public void tokenRefusedOnSecondResumeLogsOut() {
		loggedIn("zhangsan");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		waitIdle();
		// The app sign is changed after the first start so that the token check on later resumes
		// is refused.
		login.setAppSign("zhangsan$wrong");
		controller.pause().resume();
		waitIdle();
		// The first refused resume leaves the screen open. Only the second one finishes it,
		// empties the access token and shows the re-login toast.
		assertTrue(!controller.get().isFinishing());
		controller.pause().resume();
		waitIdle();
		assertTrue(controller.get().isFinishing());
		assertEquals("", login.getAccessToken());
		assertEquals("密码已修改，请重新验证登录", ShadowToast.getTextOfLatestToast());
	}
}
