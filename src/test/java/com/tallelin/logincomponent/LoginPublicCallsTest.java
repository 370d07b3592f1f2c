/*
 * Tests the login component's public entry points in Robolectric against a local stub server. The
 * areas covered are the server-configuration dialog, the user and web-URL providers looked up
 * through ImplerControl, the online-status timer service, and the account-security tasks. Each
 * test drives work through the UI or a task executor, then calls waitIdle so the request and its
 * main-thread callbacks finish before the asserts run. Tests that swap stub endpoints or edit stub
 * data put the originals back in finally blocks, so later tests see the normal replies.
 */
package com.tallelin.logincomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.brirolio.APP123.AppTestBase;
import com.google.gson.JsonObject;
import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.publicInterfaces.IPublicGetUser;
import com.jh.publicInterfaces.IPublicWebGetUrl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.event.VerificationEvent;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;
import com.tallelin.logincomponent.login.task.AdvanceUserTask;
import com.tallelin.logincomponent.login.task.GetAccPolicyIofoTask;
import com.tallelin.logincomponent.login.task.GetGraphicsCodeTask;
import com.tallelin.logincomponent.login.task.GetMsgCodeTask;
import com.tallelin.logincomponent.login.task.IResultCallBack;
import com.tallelin.logincomponent.login.task.MobileSecurityTask;
import com.tallelin.logincomponent.login.task.SetMobileSecurityTask;
import com.tallelin.logincomponent.login.task.ValidMoibleTask;
import com.tallelin.logincomponent.login.task.UploadOnLineStatusTask;
import com.tallelin.logincomponent.service.TimerService;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.AccountSafeEndpoints;
import stubserver.StubServer;

public class LoginPublicCallsTest extends AppTestBase {
	/**
	 * Address typed into the dialog. The test expects the saved loginAddres to equal
	 * StubServer.BASE, not this string as typed.
	 */
	static final String ADDRESS = "http://127.0.0.1:18765";
	/**
	 * Filled by onEventMainThread only while the test is registered with EventControler.
	 */
	final List<Object> events = new ArrayList<Object>();

	/**
	 * Subscriber method found by EventControler after register(this). It receives the verification
	 * result event.
	 */
	public void onEventMainThread(VerificationEvent event) {
		events.add(event);
	}

	/**
	 * Setting up CPlusLoginActivity makes it show the configuration dialog, which is then the
	 * latest shadow dialog.
	 */
	private Dialog configurationDialog() {
		Robolectric.buildActivity(CPlusLoginActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Fills the three fields and clicks the verification label. It waits for the request, then
	 * returns whatever the dialog's error label shows.
	 */
	private static String verify(Dialog dialog, String address, String account, String password) {
		((TextView) dialog.findViewById(R.id.login_address_editText)).setText(address);
		((TextView) dialog.findViewById(R.id.login_account_editText)).setText(account);
		((TextView) dialog.findViewById(R.id.login_password_editText)).setText(password);
		dialog.findViewById(R.id.service_verification_tv).performClick();
		waitIdle();
		return ((TextView) dialog.findViewById(R.id.error_message_textView)).getText().toString();
	}

	@Test
	public void configurationDialogChecksFieldsAndSavesVerifiedServer() throws Exception {
		Dialog dialog = configurationDialog();
		// Each missing field gives its own message. The next line shows that an account of a
		// single space counts as missing.
		assertEquals("请输入登录地址", verify(dialog, "", "zhangsan", "123456"));
		assertEquals("请输入登录账号", verify(dialog, ADDRESS, " ", "123456"));
		assertEquals("请输入登录密码", verify(dialog, ADDRESS, "zhangsan", ""));
		// A wrong password reaches the stub server and comes back as the wrong-credentials
		// message.
		assertEquals("账号或密码错误", verify(dialog, ADDRESS, "zhangsan", "bad"));
		Map<String, StubServer.Endpoint> endpoints = endpoints(server);
		String path = "/jhsoft.wcf/postserviceforoaplus.svc/serviceverification";
		// Map.put returns the previous handler, which is kept so finally can restore it. A reply
		// with status "1" makes the dialog show the APPID message.
		StubServer.Endpoint original = endpoints.put(path, r -> StubServer.Response.json("{\"status\":\"1\"}"));
		try {
			assertEquals("APPID无效，请检查协同平台后端设置", verify(dialog, ADDRESS, "zhangsan", "123456"));
		} finally {
			endpoints.put(path, original);
		}
		// Every failed verification above leaves the dialog open.
		assertTrue(dialog.isShowing());

		// Registering routes the VerificationEvent into events. C+UserSync is set to "1" only for
		// this verification and reset to "0" in finally.
		EventControler.getDefault().register(this);
		LoginFlowTest.setAppIdValue("C+UserSync", "1");
		try {
			verify(dialog, ADDRESS, "zhangsan", "123456");
		} finally {
			LoginFlowTest.setAppIdValue("C+UserSync", "0");
			EventControler.getDefault().unregister(this);
		}
		// A successful verification closes the dialog, shows a toast and posts a successful event.
		assertFalse(dialog.isShowing());
		assertEquals("服务验证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((VerificationEvent) events.get(0)).isSuccess());
		// The address, the plain password, and an encrypted password that the stub's checkPassword
		// accepts for the account are all stored.
		SharedPreferences config = app.getSharedPreferences("ClientConfiguration", 0);
		assertEquals(StubServer.BASE, config.getString("loginAddres", ""));
		assertEquals("123456", config.getString("password", ""));
		assertTrue(server.checkPassword("zhangsan", config.getString("encryptionpassword", "")) != null);
		// Owner id and type from the verification reply go into a separate preferences file.
		SharedPreferences owner = app.getSharedPreferences("ClientAppOwnerType", 0);
		assertEquals("org-0001", owner.getString("clientOwnerId", ""));
		assertEquals(1, owner.getInt("clientOwnerType", 0));

		// The cache reads the saved domain. domainReplace swaps the oaserver:jcplusclient prefix,
		// so "oaserver:jcplusclient" + "OAPlus/index.html" becomes ADDRESS + "/OAPlus/index.html".
		IPublicClientCache cache = (IPublicClientCache) ImplerControl.getInstance()
				.getImpl("CPlusLoginComponent", "IPublicClientCache", null);
		assertEquals(StubServer.BASE, cache.getDomain());
		JHMenuItem item = new JHMenuItem();
		item.setURL("oaserver:jcplusclient" + "OAPlus/index.html");
		cache.domainReplace(item);
		assertEquals(ADDRESS + "/OAPlus/index.html", item.getURL());
	}

	@Test
	public void webUrlGetsUserParametersAndAppSign() {
		// The user and URL providers read these values from the login-result preferences.
		CPlusLoginResultSharePreference csp = CPlusLoginResultSharePreference.getInstance(app);
		csp.saveUserId("u1001");
		csp.saveUserName("张三");
		csp.saveAPPSERVER("jc6");
		csp.setAppSign("zhangsan$x");
		IPublicGetUser user = (IPublicGetUser) ImplerControl.getInstance().getImpl("CPlusLoginComponent", "IPublicGetUser", null);
		assertEquals("张三", user.getUserName());

		IPublicWebGetUrl web = (IPublicWebGetUrl) ImplerControl.getInstance().getImpl("CPlusLoginComponent", "IPublicWebGetUrl", null);
		// jhParams lists pipe-separated names in brackets, and each name is filled from the saved
		// user data. userName=given is already in the URL, so the saved name is not added. appSign
		// is appended last.
		String url = web.getUrl("http://h/a.html?jhParams=[userId|appServer|userName]&userName=given");
		assertTrue(url, url.contains("userId=u1001") && url.contains("appServer=jc6") && url.contains("userName=given"));
		assertFalse(url, url.contains("张三"));
		assertTrue(url, url.endsWith("&appSign=zhangsan$x"));
		// An empty or unbracketed jhParams value must still keep the URL's other parameters.
		assertTrue(web.getUrl("http://h/a.html?jhParams=&a=1").contains("a=1"));
		assertTrue(web.getUrl("http://h/a.html?jhParams=x&a=1").contains("a=1"));

		// A serviceUrl holding the placeholder is replaced with the saved loginAddres.
		app.getSharedPreferences("ClientConfiguration", 0).edit().putString("loginAddres", "http://oa.example/")
				.putString("appId", "brirolio-app123").commit();
		url = web.getUrl("http://h/a.html?serviceUrl=oaserver:jcplusclient");
		assertTrue(url, url.contains("serviceUrl=http://oa.example/"));
	}

	@Test
	public void timerServiceReportsOnlineStatusUntilStopped() throws Exception {
		Map<String, StubServer.Endpoint> endpoints = endpoints(server);
		final String path = "/jhsoft.wcf/refreshmobilemsg";
		final StubServer.Endpoint original = endpoints.get(path);
		final List<String> answers = new ArrayList<String>();
		// Wraps the real handler so each reply body is recorded while the same response is still
		// returned.
		endpoints.put(path, r -> {
			StubServer.Response response = original.handle(r);
			answers.add(new String(response.body, "UTF-8"));
			return response;
		});
		try {
			CPlusSharePreference.getInstance(app).saveLoginAccount("zhangsan");
			// Starting the command sends the first report, and idling one PERIOD sends the second.
			// After stop, another PERIOD sends nothing, so exactly two replies are recorded.
			Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
			waitIdle();
			ShadowLooper.idleMainLooper(TimerService.PERIOD, TimeUnit.MILLISECONDS);
			waitIdle();
			TimerService.stop(app);
			ShadowLooper.idleMainLooper(TimerService.PERIOD, TimeUnit.MILLISECONDS);
			waitIdle();
			assertEquals(Arrays.asList("{\"mes\":\"1\"}", "{\"mes\":\"1\"}"), answers);
		} finally {
			endpoints.put(path, original);
		}
		final List<String> results = new ArrayList<String>();
		// With the real endpoint restored, the task is run directly with null as its second
		// argument and is expected to report the request-failed message.
		JHTaskExecutor.getInstance().addTask(new UploadOnLineStatusTask(app, null, new IResultCallBack() {
			@Override
			public void success(String mes) {
				results.add(mes);
			}

			@Override
			public void fail(String errorMsg) {
				results.add(errorMsg);
			}
		}));
		waitIdle();
		assertEquals(Arrays.asList("请求失败"), results);
	}

	/**
	 * Written by recorder and read by run(). It is synchronized so callbacks may add to it from
	 * any thread.
	 */
	final List<String> results = java.util.Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Formats every outcome as "ok <value>" or "fail <error>". The isTY flag is ignored.
	 */
	final ICPlusLoginCallBack recorder = new ICPlusLoginCallBack<Object>() {
		@Override
		public void success(Object value, boolean isTY) {
			results.add("ok " + value);
		}

		@Override
		public void fail(String error) {
			results.add("fail " + error);
		}
	};

	/**
	 * Clears earlier results, queues the task and waits for it. It returns the list text, for
	 * example "[ok 1]" after one success.
	 */
	private String run(JHBaseTask task) {
		results.clear();
		JHTaskExecutor.getInstance().addTask(task);
		waitIdle();
		return results.toString();
	}

	/**
	 * Requests an image code for lisi with a made-up device. The success value holds an image URL
	 * with an id. The code the stub generated is then read back.
	 */
	private String imageCode() {
		UserDeivceInfo device = new UserDeivceInfo();
		device.setMobileType("1");
		device.setMobileNo("860000000000009");
		device.setMobileName("Robolectric");
		device.setUserAccounts("lisi");
		assertTrue(run(new GetGraphicsCodeTask(app, device, recorder)).contains("imgCodeImage?id="));
		return AccountSafeEndpoints.imgCode(server, "lisi");
	}

	@Test
	public void phoneChecksSetTheSecurePhoneAndValidateTheDevice() {
		// The tasks change lisi's secure phone on the stub, so a deep copy is taken and put back
		// in finally.
		JsonObject accountSafe = server.data().getAsJsonObject("accountSafe");
		JsonObject saved = accountSafe.getAsJsonObject("lisi").deepCopy();
		try {
			checkPhone();
		} finally {
			accountSafe.add("lisi", saved);
		}
	}

	private void checkPhone() {
		String phone = "13900003333";
		String img = imageCode();
		// Image code "x" is refused before any SMS is sent. The generated image code succeeds with
		// value 1.
		assertEquals("[fail 请求失败]", run(new GetMsgCodeTask(app, "lisi", "x", phone, recorder)));
		assertEquals("[ok 1]", run(new GetMsgCodeTask(app, "lisi", img, phone, recorder)));
		// A wrong SMS code is refused. The code the stub actually sent is then read from it and
		// accepted.
		assertEquals("[fail 短信验证码错误]", run(new MobileSecurityTask(app, "lisi", img, phone, "000000x", recorder)));
		String sms = AccountSafeEndpoints.sentCode(server, "lisi");
		assertEquals("[ok 1]", run(new MobileSecurityTask(app, "lisi", img, phone, sms, recorder)));

		// Each later step fetches a fresh image code and SMS code before calling its task.
		img = imageCode();
		run(new GetMsgCodeTask(app, "lisi", img, phone, recorder));
		sms = AccountSafeEndpoints.sentCode(server, "lisi");
		assertEquals("[ok 1]", run(new ValidMoibleTask(app, "lisi", img, phone, sms, recorder)));

		// A different number is used to move the secure phone with SetMobileSecurityTask.
		String other = "13900004444";
		img = imageCode();
		run(new GetMsgCodeTask(app, "lisi", img, other, recorder));
		sms = AccountSafeEndpoints.sentCode(server, "lisi");
		assertEquals("[ok 1]", run(new SetMobileSecurityTask(app, "lisi", img, other, sms, recorder)));
	}

	@Test
	public void emptyRepliesFailWithTheTasksMessage() throws Exception {
		Map<String, StubServer.Endpoint> endpoints = endpoints(server);
		// A copy of the whole endpoint map lets putAll in finally restore all four replaced
		// handlers at once.
		Map<String, StubServer.Endpoint> saved = new HashMap<String, StubServer.Endpoint>(endpoints);
		for (String path : new String[] {"/jhsoft.wcf/accountspolicy/setmobilesecurity", "/jhsoft.wcf/accountspolicy/validmoible",
				"/jhsoft.wcf/accountspolicy/getaccpolicyinfo", "/pelmedor.amp.cbc.sv.usermanagersv.svc/isvalcpreuser"}) {
			endpoints.put(path, r -> StubServer.Response.text(200, ""));
		}
		try {
			String phone = "13900003333";
			// An empty 200 reply makes each task report the request-failed message.
			// AdvanceUserTask runs on ConcurrenceExcutor and reports the login-failed message
			// instead.
			assertEquals("[fail 请求失败]", run(new MobileSecurityTask(app, "lisi", "1", phone, "1", recorder)));
			assertEquals("[fail 请求失败]", run(new SetMobileSecurityTask(app, "lisi", "1", phone, "1", recorder)));
			assertEquals("[fail 请求失败]", run(new ValidMoibleTask(app, "lisi", "1", phone, "1", recorder)));
			assertEquals("[fail 请求失败]", run(new GetAccPolicyIofoTask(app, new UserDeivceInfo(), recorder)));
			results.clear();
			ConcurrenceExcutor.getInstance().addTask(new AdvanceUserTask(recorder));
			waitIdle();
			assertEquals("[fail 登录失败]", results.toString());
		} finally {
			endpoints.putAll(saved);
		}
	}
}
