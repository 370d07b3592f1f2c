package com.tallelin.logincomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.brirolio.APP123.AppTestBase;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.publicInterfaces.IPublicGetUser;
import com.jh.publicInterfaces.IPublicWebGetUrl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.event.VerificationEvent;
import com.tallelin.logincomponent.login.task.IResultCallBack;
import com.tallelin.logincomponent.login.task.UploadOnLineStatusTask;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginPublicCallsTest extends AppTestBase {
	final List<Object> events = new ArrayList<Object>();

	public void onEventMainThread(VerificationEvent event) {
		events.add(event);
	}

	private Dialog configurationDialog() {
		Robolectric.buildActivity(CPlusLoginActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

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
		assertEquals("请输入登录地址", verify(dialog, "", "zhangsan", "123456"));
		assertEquals("请输入登录账号", verify(dialog, StubServerBase(), " ", "123456"));
		assertEquals("请输入登录密码", verify(dialog, StubServerBase(), "zhangsan", ""));
		assertEquals("账号或密码错误", verify(dialog, StubServerBase(), "zhangsan", "bad"));
		assertTrue(dialog.isShowing());

		EventControler.getDefault().register(this);
		LoginFlowTest.setAppIdValue("C+UserSync", "1");
		try {
			verify(dialog, StubServerBase(), "zhangsan", "123456");
		} finally {
			LoginFlowTest.setAppIdValue("C+UserSync", "0");
			EventControler.getDefault().unregister(this);
		}
		assertFalse(dialog.isShowing());
		assertEquals("服务验证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(((VerificationEvent) events.get(0)).isSuccess());
		SharedPreferences config = app.getSharedPreferences("ClientConfiguration", 0);
		assertEquals(StubServerBase() + "/", config.getString("loginAddres", ""));
		assertEquals("123456", config.getString("password", ""));
		assertEquals(server.checkPassword("zhangsan", config.getString("encryptionpassword", "")) != null, true);
		SharedPreferences owner = app.getSharedPreferences("ClientAppOwnerType", 0);
		assertEquals("org-0001", owner.getString("clientOwnerId", ""));
		assertEquals(1, owner.getInt("clientOwnerType", 0));

		IPublicClientCache cache = (IPublicClientCache) ImplerControl.getInstance()
				.getImpl("CPlusLoginComponent", "IPublicClientCache", null);
		assertEquals(StubServerBase() + "/", cache.getDomain());
		JHMenuItem item = new JHMenuItem();
		item.setURL("oaserver:jcplusclient" + "OAPlus/index.html");
		cache.domainReplace(item);
		assertEquals(StubServerBase() + "/OAPlus/index.html", item.getURL());
	}

	private static String StubServerBase() {
		return "http://127.0.0.1:18765";
	}

	@Test
	public void webUrlGetsUserParametersAndAppSign() {
		CPlusLoginResultSharePreference csp = CPlusLoginResultSharePreference.getInstance(app);
		csp.saveUserId("u1001");
		csp.saveUserName("张三");
		csp.saveAPPSERVER("jc6");
		csp.setAppSign("zhangsan$x");
		IPublicGetUser user = (IPublicGetUser) ImplerControl.getInstance().getImpl("CPlusLoginComponent", "IPublicGetUser", null);
		assertEquals("张三", user.getUserName());

		IPublicWebGetUrl web = (IPublicWebGetUrl) ImplerControl.getInstance().getImpl("CPlusLoginComponent", "IPublicWebGetUrl", null);
		String url = web.getUrl("http://h/a.html?jhParams=[userId|appServer|userName]&userName=given");
		assertTrue(url, url.contains("userId=u1001") && url.contains("appServer=jc6") && url.contains("userName=given"));
		assertFalse(url, url.contains("张三") || url.contains("jhParams=[") && url.indexOf("jhParams") != url.lastIndexOf("jhParams"));
		assertTrue(url, url.endsWith("&appSign=zhangsan$x"));

		app.getSharedPreferences("ClientConfiguration", 0).edit().putString("loginAddres", "http://oa.example/")
				.putString("appId", "brirolio-app123").commit();
		url = web.getUrl("http://h/a.html?serviceUrl=oaserver:jcplusclient");
		assertTrue(url, url.contains("serviceUrl=http://oa.example/"));
	}

	@Test
	public void onlineStatusIsReportedForKnownAccount() {
		final List<String> results = new ArrayList<String>();
		IResultCallBack callBack = new IResultCallBack() {
			@Override
			public void success(String mes) {
				results.add("ok " + mes);
			}

			@Override
			public void fail(String errorMsg) {
				results.add("fail " + errorMsg);
			}
		};
		JHTaskExecutor.getInstance().addTask(new UploadOnLineStatusTask(app, "zhangsan", callBack));
		JHTaskExecutor.getInstance().addTask(new UploadOnLineStatusTask(app, null, callBack));
		waitIdle();
		assertTrue(results.toString(), results.contains("ok 1") && results.contains("fail 请求失败"));
	}
}
