package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmedor.jc6native.model.ViewDataCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends Jc6TestBase {

	@Test
	public void loginChainLoadsModulesAndBadges() {
		loggedIn("zhangsan");
		MainActivity main = startMain();
		try { screenshot(main.getWindow().getDecorView(), "jc6main"); } catch (Exception e) { }
		assertTrue(login.getAppSign().startsWith("zhangsan$"));
		assertEquals("u1001", login.getUserId());
		assertEquals(3, ViewDataCache.getInstance().getRedDto().getPageCount().getApproveDb());
	}
}
