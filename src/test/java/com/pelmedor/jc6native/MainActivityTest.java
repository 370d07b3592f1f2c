package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmedor.jc6native.model.ViewDataCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class MainActivityTest extends Jc6TestBase {

	@Test
	public void loginChainLoadsModulesAndBadges() {
		loggedIn("zhangsan");
		MainActivity main = startMain();
		assertTrue(login.getAppSign().startsWith("zhangsan$"));
		assertEquals("u1001", login.getUserId());
		assertEquals("张三", login.getUserName());
		assertTrue(new File(app.getFilesDir(), "jc6_u10011").exists());
		assertTrue(new File(app.getFilesDir(), "jc6_u10013").exists());
		List<String> texts = texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("办公", "流程审批", "待办流程", "(3)", "待阅文件", "(5)")));
	}

	@Test
	public void oaRefusalToastsAndClosesWithoutLoading() {
		loggedIn("lisi");
		String token = login.getAccessToken();
		MainActivity main = startMain();
		assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		assertEquals(token, login.getAccessToken());
		assertNull(ViewDataCache.getInstance().getLocalModule(1));
	}
}
