package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.IResultCallBack;
import com.jh.common.app.application.AppSystem;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.startpage.StartPageActivity;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.task.GetTokenTask;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;
import com.tallelin.logincomponent.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class MainActivityTest extends Jc6TestBase {

	@Test
	public void loginChainLoadsModulesAndBadges() {
		// Only the token is saved here, so the app sign, user id and user name checked below must
		// come from the start chain.
		loggedIn("zhangsan");
		MainActivity main = startMain();
		assertTrue(login.getAppSign().startsWith("zhangsan$"));
		assertEquals("u1001", login.getUserId());
		assertEquals("张三", login.getUserName());
		assertTrue(new File(app.getFilesDir(), "jc6_u10011").exists());
		assertTrue(new File(app.getFilesDir(), "jc6_u10013").exists());
		List<String> texts = texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("办公", "流程审批", "待办流程", "(3)", "待阅文件", "(5)")));
	}

	@Test
	public void programStartLeadsToOfficeHome() {
		CPlusSharePreference.getInstance(app).saveLoginAccount("zhangsan");
		CPlusSharePreference.getInstance(app).saveLoginPassEncrypt("123456");
		PublicClientConfiguration.saveOriginalPsd("123456");
		SharedPreferencesUtils.saveData(app, "auto_login_jc6", true);
		Activity front = start(StartPageActivity.class, new Intent(app, StartPageActivity.class));
		assertTrue(front instanceof MainActivity);
		assertTrue(texts(front.getWindow().getDecorView()).containsAll(Arrays.asList("办公", "待办流程", "(3)")));
	}

	@Test
	public void emptyOaDomainIsUnsupported() throws Exception {
		loggedIn("zhangsan");
		// Load appId.xml first so the map holds its entry before it is patched.
		AppSystem.getInstance().readXMLFromAssets("appId.xml", "DomainNameWithCookie");
		Field files = AppSystem.class.getDeclaredField("files");
		files.setAccessible(true);
		Map<String, String> appId = ((Map<String, Map<String, String>>) files.get(AppSystem.getInstance())).get("appId.xml");
		// put returns the previous domain. The finally block restores it so later tests see the
		// real value.
		String domain = appId.put("DomainNameWithCookie", "");
		try {
			startMain();
			assertEquals("不支持此功能！", ShadowToast.getTextOfLatestToast());
			// The app sign stays empty, so the chain stopped before the OA login step.
			assertEquals("", login.getAppSign());
		} finally {
			appId.put("DomainNameWithCookie", domain);
		}
	}

	@Test
	public void tokenRequestCarriesAnyPasswordAndReportsServerErrors() throws Exception {
		loggedIn("zhangsan");
		final List<String> calls = new ArrayList<String>();
		IResultCallBack<String> callBack = new IResultCallBack<String>() {
			@Override
			public void success(String token) {
				calls.add("token");
			}

			@Override
			public void fail(String message) {
				calls.add(message);
			}
		};
		JsonObject user = server.user("zhangsan");
		Map<String, StubServer.Endpoint> endpoints = endpoints(server);
		StubServer.Endpoint token = endpoints.get("/oauth/token");
		// Characters that are special in form encoding must reach the token request intact.
		user.addProperty("password", "a&b+c%1");
		try {
			// Runs once per saved key setting. Both runs must yield a token, which gives the two
			// "token" entries.
			for (String key : new String[] {"", server.publicKey()}) {
				PublicClientConfiguration.saveServerPublicKey(key);
				login.setAppSign("zhangsan$a&b+c%1");
				JHTaskExecutor.getInstance().addTask(new GetTokenTask(app, callBack));
				waitIdle();
			}
			// A 503 reply must reach fail with the message 请求失败, the third entry.
			endpoints.put("/oauth/token", request -> StubServer.Response.text(503, "busy"));
			JHTaskExecutor.getInstance().addTask(new GetTokenTask(app, callBack));
			waitIdle();
		} finally {
			// Restore the stub's password and endpoint so other tests see the defaults.
			user.addProperty("password", "123456");
			endpoints.put("/oauth/token", token);
		}
		assertEquals("[token, token, 请求失败]", calls.toString());
	}

	@Test
	public void oaRefusalToastsAndClosesWithoutLoading() {
		loggedIn("lisi");
		String token = login.getAccessToken();
		MainActivity main = startMain();
		assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		// The token is left as it was on refusal, and nothing is cached for tab 1.
		assertEquals(token, login.getAccessToken());
		assertNull(ViewDataCache.getInstance().getLocalModule(1));
	}
}
