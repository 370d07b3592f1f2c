/*
 * Runs the login component end to end against the stub server. It covers splash start, auto-login,
 * the account policy outcomes, form login, code sign-on through JDLoginActivity, device checks by
 * SMS, CBC user sync, logout and the login broadcast. The test registers itself with
 * EventControler, so socket init and close events are recorded in events, which assertMainOpened
 * and the logout checks read. started() waits for all work, then drains every intent started since
 * its last call. setUp grants the phone state permission and resets repeatLogin; tearDown
 * unregisters.
 */
package com.tallelin.logincomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolio.APP123.AppTestBase;
import com.jh.common.app.application.AppSystem;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.cplusmessagecomponentinterface.constants.JCConstants;
import com.jh.cplusmessagecomponentinterface.event.CloseSocketEvent;
import com.jh.cplusmessagecomponentinterface.event.InitSocketEvent;
import com.jh.eventControler.EventControler;
import com.jh.startpage.StartPageActivity;
import com.jh.svpncomponentinterface.SVPNConnectEvent;
import com.tallelin.logincomponent.activity.ActivationActivity;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.activity.JDLoginActivity;
import com.tallelin.logincomponent.impl.CbcServiceImpl;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;
import com.tallelin.logincomponent.utils.SharedPreferencesUtils;
import com.tallelin.logincomponentinterface.interfaces.ICPlusLogout;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.AccountSafeEndpoints;
import stubserver.StubServer;

public class LoginFlowTest extends AppTestBase {
	/**
	 * A class name string, looked up with Class.forName; if that lookup fails, assertMainOpened
	 * checks only the socket event.
	 */
	static final String MAIN = "com.pelmedor.jc6native.MainActivity";

	/**
	 * Socket events in arrival order; nothing clears it between steps, so tests that count or read
	 * it clear it first.
	 */
	final List<Object> events = new ArrayList<Object>();

	/**
	 * Records each socket init event delivered while the test is registered.
	 */
	public void onEventMainThread(InitSocketEvent event) {
		events.add(event);
	}

	public void onEventMainThread(CloseSocketEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Logout tests depend on this flag; reset here so only the test that sets it true sees the
		// repeat-login message.
		JCConstants.repeatLogin = false;
		EventControler.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventControler.getDefault().unregister(this);
	}

	/** The activities the app asked for since the last call, after all work is done. */
	List<Intent> started() {
		// Waiting first includes intents from asynchronous tasks; the loop pops until null, so a
		// later call sees only newer starts.
		waitIdle();
		List<Intent> out = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			out.add(i);
		}
		return out;
	}

	static Intent only(List<Intent> intents, Class<?> target) {
		for (Intent i : intents) {
			// Intents without a component are skipped; the first matching one is returned and the
			// rest are ignored.
			if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + target.getName() + " in " + intents);
	}

	/** The main screen was opened: its socket event, and its intent where the main activity is compiled. */
	void assertMainOpened(List<Intent> intents) {
		// The last recorded event must be a socket init; an empty list fails too.
		assertTrue("socket event", events.size() > 0 && events.get(events.size() - 1) instanceof InitSocketEvent);
		try {
			only(intents, Class.forName(MAIN));
		} catch (ClassNotFoundException e) {
			// the main format activity is joined in another part
		}
	}

	void saveAutoLogin(String account, String password) {
		// The same values a successful form login leaves behind: account, password in both stores,
		// and auto_login_jc6 set to true.
		CPlusSharePreference.getInstance(app).saveLoginAccount(account);
		CPlusSharePreference.getInstance(app).saveLoginPassEncrypt(password);
		PublicClientConfiguration.saveOriginalPsd(password);
		SharedPreferencesUtils.saveData(app, "auto_login_jc6", true);
	}

	static void setAppIdValue(String key, String value) throws Exception {
		// Reading the key first loads appId.xml into AppSystem's private files map, so the get
		// below finds that file's map before the value is replaced.
		AppSystem.getInstance().readXMLFromAssets("appId.xml", key);
		Field files = AppSystem.class.getDeclaredField("files");
		files.setAccessible(true);
		((Map<String, Map<String, String>>) files.get(AppSystem.getInstance())).get("appId.xml").put(key, value);
	}

	@Test
	public void startWithoutSavedAccountOpensLoginForm() {
		Robolectric.buildActivity(StartPageActivity.class).setup();
		// With no saved account the form opens with auto_login false; its default of true makes a
		// missing extra fail.
		Intent form = only(started(), CPlusLoginActivity.class);
		assertFalse(form.getBooleanExtra("auto_login", true));
	}

	@Test
	public void autoLoginOpensMainScreen() {
		saveAutoLogin("zhangsan", "123456");
		Activity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertMainOpened(started());
		assertTrue(splash.isFinishing());
		assertTrue(CPlusLoginResultSharePreference.getInstance(app).getAppSign().startsWith("zhangsan$"));
		assertEquals("jc6", CPlusLoginResultSharePreference.getInstance(app).getAPPSERVER());
		// A successful auto-login leaves the auto-login flag set.
		assertTrue(SharedPreferencesUtils.getData(app, "auto_login_jc6", false));
	}

	@Test
	public void autoLoginWithoutDeviceIdOpensMainScreenAndStopsListening() {
		// The phone state cannot be read, so the login runs without a device id.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		saveAutoLogin("zhangsan", "123456");
		Robolectric.buildActivity(StartPageActivity.class).setup();
		assertMainOpened(started());
		// Once the main screen is open, a disconnect event must start no further activity.
		EventControler.getDefault().post(new SVPNConnectEvent(false));
		assertTrue(started().isEmpty());
	}

	@Test
	public void refusedAutoLoginFallsBackToLoginForm() {
		saveAutoLogin("zhangsan", "wrong");
		Robolectric.buildActivity(StartPageActivity.class).setup();
		// A refused password reopens the form with auto_login true and sends no socket event.
		assertTrue(only(started(), CPlusLoginActivity.class).getBooleanExtra("auto_login", false));
		assertTrue(events.isEmpty());
	}

	@Test
	public void accountPolicyDecidesBetweenLoginFormAndLogin() throws Exception {
		Map<String, StubServer.Endpoint> endpoints = endpoints(server);
		String path = "/jhsoft.wcf/accountspolicy/getaccpolicyinfo";
		StubServer.Endpoint original = endpoints.get(path);
		// Each case holds the policy JSON, the expected outcome and, for "form" only, the message
		// the form must show; the device check panel must be visible only when the JSON contains
		// encryptedPhone.
		String[][] cases = {
				{"{\"status\":\"1\",\"clearData\":\"1\"}", "form", ""},
				{"{\"status\":\"1\",\"clearData\":\"0\",\"equipmentValidation\":\"1\",\"isValidLogin\":\"0\",\"messageAuthentication\":\"0\"}", "form", "本设备不是该账号的信任设备，无法登录"},
				{"{\"status\":\"1\",\"clearData\":\"0\",\"equipmentValidation\":\"1\",\"isValidLogin\":\"0\",\"messageAuthentication\":\"1\",\"encryptedPhone\":\"1\"}", "form", ""},
				{"{\"status\":\"1\",\"clearData\":\"0\",\"equipmentValidation\":\"1\",\"isValidLogin\":\"0\",\"messageAuthentication\":\"\"}", "form", ""},
				{"{\"status\":\"1\",\"clearData\":\"0\",\"equipmentValidation\":\"1\",\"isValidLogin\":\"1\"}", "login"},
				{"{\"status\":\"0\",\"message\":\"策略查询失败\"}", "login"},
				{"{\"status\":\"\"}", "login"},
		};
		try {
			for (final String[] c : cases) {
				// Each case serves its own policy JSON; events is cleared so the socket check sees
				// only this run.
				endpoints.put(path, r -> StubServer.Response.json(c[0]));
				events.clear();
				saveAutoLogin("zhangsan", "123456");
				Robolectric.buildActivity(StartPageActivity.class).setup();
				List<Intent> intents = started();
				if (c[1].equals("form")) {
					Activity form = Robolectric.buildActivity(CPlusLoginActivity.class, only(intents, CPlusLoginActivity.class)).setup().get();
					waitIdle();
					assertEquals(c[0], c[2], ((TextView) form.findViewById(R.id.login_message_tv)).getText().toString());
					assertEquals(c[0], c[0].contains("encryptedPhone") ? View.VISIBLE : View.GONE,
							form.findViewById(R.id.login_device_check_ll).getVisibility());
					assertTrue(c[0], events.isEmpty());
				} else {
					assertMainOpened(intents);
				}
			}
		} finally {
			// Restore the route as it was: removed again if none existed, otherwise the saved
			// endpoint.
			if (original == null) {
				endpoints.remove(path);
			} else {
				endpoints.put(path, original);
			}
		}
	}

	/**
	 * Fills both fields and clicks login, returning the form so tests can read its message or
	 * whether it finished.
	 */
	static Activity logInOnForm(String account, String password) {
		Activity form = Robolectric.buildActivity(CPlusLoginActivity.class).setup().get();
		((EditText) form.findViewById(R.id.login_account_et)).setText(account);
		((EditText) form.findViewById(R.id.login_password_et)).setText(password);
		form.findViewById(R.id.login_bt).performClick();
		return form;
	}

	@Test
	public void loginFormLogsInAndKeepsWhatAutoLoginReads() {
		Activity form = logInOnForm("zhangsan", "123456");
		assertMainOpened(started());
		assertEquals("zhangsan", CPlusSharePreference.getInstance(app).getLoginAccount());
		assertEquals("123456", PublicClientConfiguration.getOriginalPsd());
		// Besides what saveAutoLogin writes, a form login also keeps the server's public key.
		assertEquals(server.publicKey(), PublicClientConfiguration.getServerPublicKey());
		assertTrue(SharedPreferencesUtils.getData(app, "auto_login_jc6", false));
		assertTrue(form.isFinishing());
	}

	@Test
	public void refusedLoginStaysOnFormWithServerMessage() {
		Activity form = logInOnForm("zhangsan", "nope");
		assertTrue(started().isEmpty());
		assertEquals("用户名或密码错误", ((TextView) form.findViewById(R.id.login_message_tv)).getText().toString());
		assertFalse(SharedPreferencesUtils.getData(app, "auto_login_jc6", false));
		assertFalse(form.isFinishing());
	}

	private JDLoginActivity startJD(String code) {
		// The splash reads this code and starts JDLoginActivity with it as the authCode extra.
		app.getSharedPreferences("jh_login_session", 0).edit().putString("JDAUTHCODE", code).commit();
		Robolectric.buildActivity(StartPageActivity.class).setup();
		Intent jd = only(started(), JDLoginActivity.class);
		assertEquals(code, jd.getStringExtra("authCode"));
		return Robolectric.buildActivity(JDLoginActivity.class, jd).setup().get();
	}

	private static WebView clearStoreView(JDLoginActivity jd) throws Exception {
		// Waiting first lets the activity's queued work load its page before the private WebView
		// is read.
		waitIdle();
		Field f = JDLoginActivity.class.getDeclaredField("web_cplus_deltoken");
		f.setAccessible(true);
		return (WebView) f.get(jd);
	}

	@Test
	public void jdSignOnLoadsClearStorePageAndOpensMainScreen() throws Exception {
		// This cookie must be gone after the sign-on.
		CookieManager.getInstance().setCookie(StubServer.BASE, "previous=lisi");
		JDLoginActivity jd = startJD("jd-code-zhangsan");
		WebView web = clearStoreView(jd);
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetches the loaded URL straight from the stub server to check it answers 200 and that
		// its page clears localStorage.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		InputStream in = page.getInputStream();
		assertTrue(new String(StubServer.readAll(in), "UTF-8").contains("localStorage.clear"));
		// Robolectric WebViews do not run pages, so the test calls onPageFinished itself to drive
		// the next step.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// A code sign-on stores the app sign as the account twice around "$".
		assertEquals("zhangsan$zhangsan", CPlusLoginResultSharePreference.getInstance(app).getAppSign());
		assertFalse(CookieManager.getInstance().hasCookies());
		Activity main = follow(jd);
		assertEquals(MAIN, main.getClass().getName());
		assertFalse(main.isFinishing());
		assertTrue(texts(main.getWindow().getDecorView()).contains("待办流程"));
		assertTrue(events.get(events.size() - 1) instanceof InitSocketEvent);
		// The password-changed logout toast must not have been shown during sign-on.
		assertFalse("密码已修改，请重新验证登录".equals(ShadowToast.getTextOfLatestToast()));
		CPlusSharePreference sp = CPlusSharePreference.getInstance(app);
		assertEquals("zhangsan", sp.getLoginAccount());
		assertTrue(sp.isLogin());
		assertEquals("u1001", CPlusLoginResultSharePreference.getInstance(app).getUserId());
	}

	@Test
	public void failedClearStorePageGoesToLoginForm() throws Exception {
		JDLoginActivity jd = startJD("jd-code-zhangsan");
		WebView web = clearStoreView(jd);
		// Error -2 for the loaded URL must send the user to the form, finish the activity and
		// close its dialog.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", shadowOf(web).getLastLoadedUrl());
		only(started(), CPlusLoginActivity.class);
		assertTrue(jd.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedJdCodeGoesToLoginFormWherePasswordLoginWorks() {
		startJD("jd-code-unknown");
		// An unknown code leads to the form; a password login there opens the main screen without
		// starting JDLoginActivity again.
		only(started(), CPlusLoginActivity.class);
		logInOnForm("zhangsan", "123456");
		List<Intent> intents = started();
		assertMainOpened(intents);
		assertFalse(intents.toString(), intents.toString().contains(JDLoginActivity.class.getName()));
	}

	/** The form's login on a device of its own; the account policy reopens the form, which shows the device check. */
	private CPlusLoginActivity deviceCheck(String account, String password, String deviceId) {
		// Each test gives its own device id before the login.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
		logInOnForm(account, password);
		// The policy reopens the form with auto_login true; the device check panel replaces the
		// login button, and the image code is filled from the stub server's record.
		Intent again = only(started(), CPlusLoginActivity.class);
		assertTrue(again.getBooleanExtra("auto_login", false));
		CPlusLoginActivity step = Robolectric.buildActivity(CPlusLoginActivity.class, again).setup().get();
		waitIdle();
		assertEquals(View.VISIBLE, step.findViewById(R.id.login_device_check_ll).getVisibility());
		assertEquals(View.GONE, step.findViewById(R.id.login_bt).getVisibility());
		((EditText) step.findViewById(R.id.login_img_code_et)).setText(AccountSafeEndpoints.imgCode(server, account));
		return step;
	}

	private void submitSmsCode(Activity step, String code) {
		((EditText) step.findViewById(R.id.login_msg_code_et)).setText(code);
		step.findViewById(R.id.login_device_submit_bt).performClick();
	}

	@Test
	public void deviceCheckSetsTheSecurePhoneThenLogsIn() {
		CPlusLoginActivity step = deviceCheck("lisi", "654321", "860000000000021");
		((EditText) step.findViewById(R.id.login_phone_et)).setText("13600136000");
		step.findViewById(R.id.login_get_msg_code_bt).performClick();
		waitIdle();
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		submitSmsCode(step, AccountSafeEndpoints.sentCode(server, "lisi"));
		assertMainOpened(started());
		assertEquals("13600136000", server.data().getAsJsonObject("accountSafe").getAsJsonObject("lisi").get("encryptedPhone").getAsString());
	}

	@Test
	public void deviceCheckBySmsToTheSecurePhoneStaysOnARefusedCode() {
		CPlusLoginActivity step = deviceCheck("wangwu", "112233", "860000000000022");
		// This account already has a secure phone: no entry field, the number shown as text. A
		// wrong code keeps the panel with an error, then the sent code opens the main screen.
		assertEquals(View.GONE, step.findViewById(R.id.login_phone_et).getVisibility());
		assertTrue(texts(step.getWindow().getDecorView()).toString().contains("13700137000"));
		step.findViewById(R.id.login_get_msg_code_bt).performClick();
		waitIdle();
		submitSmsCode(step, "000000");
		assertTrue(started().isEmpty());
		assertEquals("短信验证码错误", ((TextView) step.findViewById(R.id.login_message_tv)).getText().toString());
		assertEquals(View.VISIBLE, step.findViewById(R.id.login_device_check_ll).getVisibility());
		submitSmsCode(step, AccountSafeEndpoints.sentCode(server, "wangwu"));
		assertMainOpened(started());
	}

	@Test
	public void userSyncFollowsCbcStatus() throws Exception {
		// Turns user sync on for this test only; finally turns it off again.
		setAppIdValue("C+UserSync", "1");
		try {
			CPlusLoginResultSharePreference csp = CPlusLoginResultSharePreference.getInstance(app);
			CPlusSharePreference sp = CPlusSharePreference.getInstance(app);
			ActivationActivity host = Robolectric.buildActivity(ActivationActivity.class).setup().get();

			// First run: this iwcode with user u1001 opens the main screen and marks that user
			// activated.
			csp.saveIwcode("10086");
			sp.saveLoginAccount("zhangsan");
			new CbcServiceImpl().Sync(host, "u1001");
			assertMainOpened(started());
			assertTrue(csp.getIsActivation("u1001"));

			// Second run: another iwcode and an unknown user start nothing and show 登录失败.
			csp.saveIwcode("99999");
			new CbcServiceImpl().Sync(host, "u1001x");
			assertTrue(started().isEmpty());
			assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

			csp.saveIwcode("10086");
			sp.saveLoginAccount("lisi");
			csp.saveUserId("u1002");
			// Cleared so assertMainOpened sees only events of the third run, which goes through
			// ActivationActivity.
			events.clear();
			new CbcServiceImpl().Sync(host, "u1002");
			ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class,
					only(started(), ActivationActivity.class)).setup().get();
			EditText phone = (EditText) activation.findViewById(R.id.activation_phone_et);
			phone.setText("13800138000");
			activation.findViewById(R.id.activation_bt).performClick();
			assertTrue(started().isEmpty());
			// A phone number already in use is refused with this toast; a new number then opens
			// the main screen and activates u1002.
			assertEquals("输入的手机号已经使用，请更换.", ShadowToast.getTextOfLatestToast());
			phone.setText("13900001111");
			activation.findViewById(R.id.activation_bt).performClick();
			assertMainOpened(started());
			assertTrue(csp.getIsActivation("u1002"));
		} finally {
			setAppIdValue("C+UserSync", "0");
		}
	}

	@Test
	public void logoutClearsStoresAndReturnsToLoginForm() {
		saveAutoLogin("zhangsan", "123456");
		// Set so the check below can show that logout empties it.
		CPlusLoginResultSharePreference.getInstance(app).setAppSign("zhangsan$123456");
		ICPlusLogout logout = (ICPlusLogout) ImplerControl.getInstance().getImpl("CPlusLoginComponent", "ICPlusLogout", null);
		// The given message appears as a toast and is not passed to the form as showmessage.
		logout.cplusLogout(app, "密码已修改，请重新验证登录");
		assertEquals("密码已修改，请重新验证登录", ShadowToast.getTextOfLatestToast());
		assertFalse(only(started(), CPlusLoginActivity.class).hasExtra("showmessage"));
		assertEquals("", CPlusSharePreference.getInstance(app).getLoginPassEncrypt());
		assertEquals("", CPlusLoginResultSharePreference.getInstance(app).getAppSign());
		assertFalse(SharedPreferencesUtils.getData(app, "auto_login_jc6", true));
		assertTrue(events.get(events.size() - 1) instanceof CloseSocketEvent);

		JCConstants.repeatLogin = true;
		// With repeatLogin true, the one-argument logout passes the repeat-login message to the
		// form as showmessage.
		logout.cplusLogout(app);
		assertEquals("账户异地登录请重新登录", only(started(), CPlusLoginActivity.class).getStringExtra("showmessage"));
	}

	@Test
	public void loginBroadcastOpensLoginOrLogsOut() throws Exception {
		// a fresh process: the broadcast manager of this test's application, with CPlusAPP's receiver
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// Nulling the static singleton makes the next getInstance build a manager for this
		// application, and initApp registers its receiver there.
		instance.set(null, null);
		new CPlusAPP().initApp(app, AppSystem.getInstance().getAppId());
		saveAutoLogin("zhangsan", "123456");
		// Content 5 opens the form without logging out, so no event is recorded; content 2 logs
		// out, so a close event is recorded and the saved password is emptied.
		Intent open = new Intent("com.jh.login.broadcast").putExtra("login_content", 5);
		LocalBroadcastManager.getInstance(app).sendBroadcast(open);
		only(started(), CPlusLoginActivity.class);
		assertTrue(events.isEmpty());

		Intent out = new Intent("com.jh.login.broadcast").putExtra("login_content", 2);
		LocalBroadcastManager.getInstance(app).sendBroadcast(out);
		only(started(), CPlusLoginActivity.class);
		assertTrue(events.get(0) instanceof CloseSocketEvent);
		assertEquals("", CPlusSharePreference.getInstance(app).getLoginPassEncrypt());
	}
}
