/*
 * Checks the entry points other components reach through ImplerControl by component and interface
 * name. These are the office and person views, the call that reopens the main screen, and the
 * office fragment. It also checks that the socket init event preloads the modules of both tabs.
 */
package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jh.component.getImpl.ImplerControl;
import com.jh.cplusmessagecomponentinterface.event.InitSocketEvent;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.pelmedor.componentInterface.IJC6GetView;
import com.pelmedor.jc6native.View.layout.OfficeLayout;
import com.pelmedor.jc6native.View.layout.PersonLayout;
import com.pelmedor.jc6native.fragment.Jc6OfficeFragment;
import com.pelmedor.jc6native.model.ViewDataCache;

import org.junit.Test;

import java.io.File;

public class PublicCallsTest extends Jc6TestBase {

	@Test
	public void registeredViewsAndMainScreen() {
		loggedIn("zhangsan");
		MainActivity main = startMain();
		// Looked up by the names "jc6native" and "IJC6GetView"; the cast fails if the registered
		// object does not implement that interface.
		IJC6GetView views = (IJC6GetView) ImplerControl.getInstance().getImpl("jc6native", "IJC6GetView", null);
		assertTrue(views.getJc6OfficeView(main) instanceof OfficeLayout);
		assertTrue(views.getJc6PersonView(main) instanceof PersonLayout);
		views.gotoJc6PersonView(main);
		Intent intent = nextStarted();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Masks the flags so only the single-top bit is compared; other flags on the intent are
		// allowed.
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	@Test
	public void showFragmentBuildsTheOfficeFragment() {
		IShowFragment show = (IShowFragment) ImplerControl.getInstance().getImpl("jc6native", "IShowFragment", null);
		String item = "{\"business\":\"JoaNativeOffice\",\"name\":\"办公\"}";
		Fragment fragment = show.getFragment(item);
		assertTrue(fragment instanceof Jc6OfficeFragment);
		// The item JSON reaches the fragment unchanged as its "itemString" argument; the
		// two-argument overload returns null.
		assertEquals(item, fragment.getArguments().getString("itemString"));
		assertNull(show.getFragment(item, null));
	}

	@Test
	public void socketReadyPreloadsAllModules() {
		oaLoggedIn("zhangsan");
		EventControler.getDefault().post(new InitSocketEvent());
		waitIdle();
		assertNotNull(ViewDataCache.getInstance().getLocalModule(1));
		assertNotNull(ViewDataCache.getInstance().getLocalModule(3));
		// The preload must also leave this file in the application's files directory.
		assertTrue(new File(app.getFilesDir(), "jc6_u10011").exists());
	}
}
