/*
 * Tests the account-safety screens in Robolectric against the stub server. The screens are reached
 * through the IStartActivityForAccSafe implementation. The tests cover the trusted-device list,
 * deleting devices, setting the secure phone on the encrypted-number screen with image and SMS
 * codes, and replies that are not JSON. setUp reloads the accountSafe data from the stub's data
 * file before each test, so deletes and phone changes don't carry over. It also sets the telephony
 * device id that the list recognises as this device.
 */
package com.tallelin.logincomponent.accountsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolio.APP123.AppTestBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.login.callback.ICallBack;
import com.jh.component.getImpl.ImplerControl;
import com.pelmedor.commonlib.R;
import com.tallelin.logincomponent.accountsafe.activity.AccountSafetyManagerActivity;
import com.tallelin.logincomponent.accountsafe.activity.EncryptedNumberSettingActivity;
import com.tallelin.logincomponent.accountsafe.task.GetMsgCodeTask;
import com.tallelin.logincomponent.accountsafe.task.JC6DelectSafeDeciceTask;
import com.tallelin.logincomponent.accountsafe.task.SetMobileSecurityTask;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.file.CPlusSharePreference;
import com.tallelin.logincomponentinterface.interfaces.IStartActivityForAccSafe;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import stubserver.AccountSafeEndpoints;
import stubserver.StubServer;

public class AccountSafeTest extends AppTestBase {
	/**
	 * Device id reported by the shadow TelephonyManager. The list entry with this identifier is
	 * shown first and marked as this device.
	 */
	private static final String THIS_DEVICE = "860000000000001";

	@Before
	public void setUp() throws IOException {
		// Relative path, resolved against the test's working directory.
		Reader reader = new FileReader("stubs/server/data.json");
		server.data().add("accountSafe", JsonParser.parseReader(reader).getAsJsonObject().get("accountSafe"));
		reader.close();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(THIS_DEVICE);
	}

	/**
	 * Saves the account the screen reads, then asks the component to start the screen from a plain
	 * host activity. The activity that follow returns for it is cast to the manager screen.
	 */
	private AccountSafetyManagerActivity openSafety(String account) {
		CPlusSharePreference.getInstance(app).saveLoginAccount(account);
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		((IStartActivityForAccSafe) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME,
				"IStartActivityForAccSafe", null)).startActivityForAccSafe(home);
		return (AccountSafetyManagerActivity) follow(home);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view with no recycled view passed in.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void safetyScreenShowsStatesMaskedPhoneAndThisDeviceFirst() {
		AccountSafetyManagerActivity a = openSafety("zhangsan");
		// Switch labels come from the stub data. The phone is masked to its first three and last
		// two digits, so 13800138000 is shown as 138******00.
		assertEquals("未开启", text(a, R.id.verification_swtich_tv));
		assertEquals("已开启", text(a, R.id.msg_swtich_tv));
		assertEquals("138******00", text(a, R.id.phonenumber_tv));
		ListView list = (ListView) a.findViewById(R.id.accountmanager_lv);
		// Row 0 is this device, showing its name plus the this-device marker. Row 2 has no name
		// and shows the unknown label.
		assertEquals(3, list.getAdapter().getCount());
		View self = row(list, 0);
		assertEquals("[Robolectric, 本机]", texts(self).toString());
		assertEquals("[华为 Mate 20]", texts(row(list, 1)).toString());
		assertEquals("[未知]", texts(row(list, 2)).toString());
		// a recycled row of this device no longer says 本机 for another one
		View recycled = list.getAdapter().getView(1, self, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.mobileSelf_tv).getVisibility());
	}

	@Test
	public void deletingATrustedDeviceRemovesItsRow() {
		AccountSafetyManagerActivity a = openSafety("zhangsan");
		ListView list = (ListView) a.findViewById(R.id.accountmanager_lv);
		// Clicking row 1 opens a confirm dialog. Deleting closes it, drops the row, and removes
		// device d1001 from the stub data.
		list.performItemClick(row(list, 1), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.device_delect_tv).performClick();
		waitIdle();
		assertFalse(dialog.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[未知]", texts(row(list, 1)).toString());
		assertFalse(server.data().getAsJsonObject("accountSafe").toString().contains("d1001"));
	}

	@Test
	public void thisDeviceAndUnknownDevicesAreNotDeleted() {
		AccountSafetyManagerActivity a = openSafety("zhangsan");
		ListView list = (ListView) a.findViewById(R.id.accountmanager_lv);
		// Clicking this device's row only shows a toast, with no confirm dialog.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("本机不能删除", ShadowToast.getTextOfLatestToast());
		// the server no longer knows the device shown in row 2
		server.data().getAsJsonObject("accountSafe").getAsJsonObject("zhangsan").getAsJsonArray("devices").remove(2);
		// Deleting a device the server no longer has shows the delete-failed toast and keeps all
		// three rows.
		list.performItemClick(row(list, 2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.device_delect_tv).performClick();
		waitIdle();
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list.getAdapter().getCount());
		// the server refuses the delete with its status
		server.on("/JHSoft.WCF/accountsPolicy/deleteDevice", r -> StubServer.Response.json("{\"deleteDeviceStatus\":\"0\"}"));
		try {
			// Cleared so the assertion below sees only the toast from this delete.
			ShadowToast.reset();
			list.performItemClick(row(list, 1), 1, 1);
			ShadowDialog.getLatestDialog().findViewById(R.id.device_delect_tv).performClick();
			// Grabbed right after the click, while the delete request runs. It must be dismissed
			// once the refusal arrives.
			Dialog progress = ShadowDialog.getLatestDialog();
			waitIdle();
			assertFalse(progress.isShowing());
			assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
			assertEquals(3, list.getAdapter().getCount());
		} finally {
			AccountSafeEndpoints.register(server);
		}
	}

	/**
	 * Clicking the secure-number row starts the setting screen for a result. That intent is used
	 * to build it, and waitIdle lets its image code load.
	 */
	private EncryptedNumberSettingActivity openSetting(AccountSafetyManagerActivity safety) {
		safety.findViewById(R.id.secrecy_number_rl).performClick();
		Intent next = shadowOf(safety).getNextStartedActivityForResult().intent;
		EncryptedNumberSettingActivity s = Robolectric.buildActivity(EncryptedNumberSettingActivity.class, next).setup().get();
		waitIdle();
		return s;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void settingTheSecurePhoneShowsItMasked() {
		// lisi has no secure phone yet, so the label is empty and title_type is "1". zhangsan, who
		// has one, gets "0" below.
		AccountSafetyManagerActivity safety = openSafety("lisi");
		assertEquals("", text(safety, R.id.phonenumber_tv));
		EncryptedNumberSettingActivity s = openSetting(safety);
		assertEquals("1", s.getIntent().getStringExtra("title_type"));
		assertNotNull(((ImageView) s.findViewById(R.id.img_code_iv)).getDrawable());
		type(s, R.id.phone_et, "13912345601");
		type(s, R.id.img_code_et, AccountSafeEndpoints.imgCode(server, "lisi"));
		s.findViewById(R.id.get_msg_code_bt).performClick();
		waitIdle();
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		type(s, R.id.msg_code_et, AccountSafeEndpoints.sentCode(server, "lisi"));
		s.findViewById(R.id.submit_bt).performClick();
		waitIdle();
		assertTrue(s.isFinishing());
		// The screen finishes with result 10002 and the number in safe_number. Passing that back
		// to the manager screen updates the label to 139******01.
		assertEquals(10002, shadowOf(s).getResultCode());
		Intent result = shadowOf(s).getResultIntent();
		assertEquals("13912345601", result.getStringExtra("safe_number"));
		shadowOf(safety).receiveResult(s.getIntent(), 10002, result);
		assertEquals("139******01", text(safety, R.id.phonenumber_tv));
		JsonObject lisi = server.data().getAsJsonObject("accountSafe").getAsJsonObject("lisi");
		assertEquals("13912345601", lisi.get("encryptedPhone").getAsString());
	}

	@Test
	public void wrongImageOrSmsCodeIsRefused() {
		// With phone-state permission denied, the setting screen still opens and checks the codes.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		EncryptedNumberSettingActivity s = openSetting(openSafety("zhangsan"));
		assertEquals("0", s.getIntent().getStringExtra("title_type"));
		type(s, R.id.phone_et, "13700000000");
		// The "x" prefix makes the image code wrong, so the request fails and the stub records no
		// SMS code.
		type(s, R.id.img_code_et, "x" + AccountSafeEndpoints.imgCode(server, "zhangsan"));
		s.findViewById(R.id.get_msg_code_bt).performClick();
		waitIdle();
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
		assertNull(AccountSafeEndpoints.sentCode(server, "zhangsan"));

		type(s, R.id.img_code_et, AccountSafeEndpoints.imgCode(server, "zhangsan"));
		s.findViewById(R.id.get_msg_code_bt).performClick();
		waitIdle();
		// A wrong SMS code is refused, the screen stays open, and the stub keeps zhangsan's old
		// phone.
		type(s, R.id.msg_code_et, "x" + AccountSafeEndpoints.sentCode(server, "zhangsan"));
		s.findViewById(R.id.submit_bt).performClick();
		waitIdle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		JsonObject zhangsan = server.data().getAsJsonObject("accountSafe").getAsJsonObject("zhangsan");
		assertEquals("13800138000", zhangsan.get("encryptedPhone").getAsString());
	}

	@Test
	public void deviceWithoutIdentifierAndUnreadableRepliesAreHandled() {
		String p = "/JHSoft.WCF/accountsPolicy/";
		// The first entry has no identifier, and the second carries THIS_DEVICE with no name. The
		// screen puts this device first and shows it with the unknown name.
		server.on(p + "accPolicyInfo", r -> StubServer.Response.json("{\"commonlyUsedEquipmentList\":[{\"policyId\":\"d1009\","
				+ "\"deviceName\":\"iPad\"},{\"policyId\":\"d1002\",\"deviceIdentifier\":\"" + THIS_DEVICE + "\"}]}"));
		for (String path : new String[] {"deleteDevice", "sendMobileCode", "setMobileSecurity"}) {
			// Plain-text bodies that are not JSON, for the three requests the tasks below make.
			server.on(p + path, r -> StubServer.Response.text(200, "服务器维护中"));
		}
		try {
			ListView list = (ListView) openSafety("zhangsan").findViewById(R.id.accountmanager_lv);
			assertEquals("[未知, 本机]", texts(row(list, 0)).toString());
			assertEquals("[iPad]", texts(row(list, 1)).toString());

			final List<String> results = new ArrayList<String>();
			ICallBack<String> recorder = new ICallBack<String>() {
				@Override
				public void success(boolean isSuccess) {
					results.add("ok");
				}

				@Override
				public void fail(String msg) {
					results.add(msg);
				}
			};
			JHTaskExecutor.getInstance().addTask(new JC6DelectSafeDeciceTask(recorder, "d1009"));
			waitIdle();
			JHTaskExecutor.getInstance().addTask(new GetMsgCodeTask(app, "zhangsan", "1234", "13700000000", recorder));
			waitIdle();
			JHTaskExecutor.getInstance().addTask(new SetMobileSecurityTask(app, "zhangsan", "1234", "13700000000", "123456", recorder));
			waitIdle();
			// The delete task reports its own failure message. The SMS-code and set-phone tasks
			// report the request-failed message.
			assertEquals("[请求数据失败, 请求失败, 请求失败]", results.toString());
		} finally {
			AccountSafeEndpoints.register(server);
		}
	}
}
