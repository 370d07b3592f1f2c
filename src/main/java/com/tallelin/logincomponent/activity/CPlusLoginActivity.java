/*
 * Password login screen that can switch into a device check. onCreate binds the login views and
 * the device-check views, fills the account from preferences, and, when the auto_login extra is
 * true, asks GetAccPolicyIofoTask for the account's policy. If the policy requires device
 * validation and reports the device as not yet valid, the screen either shows an untrusted-device
 * message or hides the login fields and shows the check. The check sends an SMS code to the stored
 * secure phone, or takes a new phone when none is stored. Password login first fetches a server
 * public key, encrypts the password with it when one arrives, and runs CPlusLoginTask. A passed
 * check and a successful login both end in handOver, which starts the next page and then finishes
 * this one.
 */
package com.tallelin.logincomponent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.dialog.NewsPushDialog;
import com.jh.common.login.callback.ICallBack;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.tallelin.logincomponent.accountsafe.activity.EncryptedNumberSettingActivity;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.impl.AfterStartpageImpl;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;
import com.tallelin.logincomponent.login.dto.AccPolicyIofo;
import com.tallelin.logincomponent.login.dto.CPlusLoginReqDTO;
import com.tallelin.logincomponent.login.dto.CPlusLoginResDTO;
import com.tallelin.logincomponent.login.dto.LoginReq;
import com.tallelin.logincomponent.login.dto.TelPhoneInfo;
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;
import com.tallelin.logincomponent.login.task.CPlusLoginTask;
import com.tallelin.logincomponent.login.task.GetAccPolicyIofoTask;
import com.tallelin.logincomponent.login.task.GetGraphicsCodeTask;
import com.tallelin.logincomponent.login.task.GetMsgCodeTask;
import com.tallelin.logincomponent.login.task.MobileSecurityTask;
import com.tallelin.logincomponent.login.task.ValidMoibleTask;
import com.tallelin.logincomponent.utils.HttpUtils;
import com.tallelin.logincomponent.utils.RSAUtil;
import com.tallelin.logincomponent.utils.SharedPreferencesUtils;
import com.tallelin.logincomponent.verification.task.GetPublicKey;
import com.tallelin.logincomponent.view.ClientConfigurationDialog;
import com.pelmedor.commonlib.R;

/**
 * 账号密码登录；账号策略要验证本设备时（auto_login），在此验证（图形码、短信）后再登录
 */
public class CPlusLoginActivity extends BaseCollectActivity implements View.OnClickListener {

	private EditText account_et, password_et;
	private TextView message_tv;
	/**
	 * Text from the "showmessage" extra; onResume shows it in a dialog once and then clears it.
	 */
	private String message_show;
	private EditText phone_et, img_code_et, msg_code_et;
	private ImageView img_code_iv;
	/**
	 * Read from preferences once in onCreate; the device-check tasks use it, not the text in
	 * account_et.
	 */
	private String loginAccount;
	/** The secure phone the device check's SMS goes to; empty while the account sets one in the step. */
	private String securePhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cplus_login_activity);
		// Registers this activity as the app context; startCplusLoginActivity prefers that context
		// when it is an Activity.
		AppSystem.getInstance().setContext(this);
		account_et = (EditText) findViewById(R.id.login_account_et);
		password_et = (EditText) findViewById(R.id.login_password_et);
		message_tv = (TextView) findViewById(R.id.login_message_tv);
		account_et.setText(CPlusSharePreference.getInstance(this).getLoginAccount());
		findViewById(R.id.login_bt).setOnClickListener(this);
		findViewById(R.id.configuration).setOnClickListener(this);
		message_show = getIntent().getStringExtra("showmessage");
		PublicClientConfiguration.configuration(this);
		phone_et = (EditText) findViewById(R.id.login_phone_et);
		img_code_et = (EditText) findViewById(R.id.login_img_code_et);
		msg_code_et = (EditText) findViewById(R.id.login_msg_code_et);
		img_code_iv = (ImageView) findViewById(R.id.login_img_code_iv);
		img_code_iv.setOnClickListener(this);
		findViewById(R.id.login_get_msg_code_bt).setOnClickListener(this);
		findViewById(R.id.login_device_submit_bt).setOnClickListener(this);
		loginAccount = CPlusSharePreference.getInstance(this).getLoginAccount();
		// Without auto_login the device check never starts and only password login is offered.
		if (getIntent().getBooleanExtra("auto_login", false)) {
			checkDevice();
		}
	}

	private void checkDevice() {
		// Describes the device the same way the secure-phone screen does.
		UserDeivceInfo req = EncryptedNumberSettingActivity.deviceInfo(this, loginAccount);
		JHTaskExecutor.getInstance().addTask(new GetAccPolicyIofoTask(this, req, new ICPlusLoginCallBack<AccPolicyIofo>() {
			@Override
			public void success(AccPolicyIofo data, boolean isTY) {
				// Goes on only when EquipmentValidation is "1" and IsValidLogin is "0"; any other
				// pair, null fields included, leaves the normal login screen as it is. For example
				// "1" and "1" returns here.
				if (!"1".equals(data.getEquipmentValidation()) || !"0".equals(data.getIsValidLogin())) {
					return;
				}
				// MessageAuthentication "0" only shows a message, "1" opens the check, and any
				// other value does nothing.
				if ("0".equals(data.getMessageAuthentication())) {
					message_tv.setText(R.string.login_device_not_trusted);
				} else if ("1".equals(data.getMessageAuthentication())) {
					// With EncryptedPhone "1" the code goes to UserMobile; otherwise securePhone
					// is empty and the user types a phone.
					securePhone = "1".equals(data.getEncryptedPhone()) ? data.getUserMobile() : "";
					showDeviceCheck();
				}
			}

			// A failed policy lookup is ignored, so the normal login screen remains.
			@Override
			public void fail(String error) {
			}
		}));
	}

	private void showDeviceCheck() {
		account_et.setVisibility(View.GONE);
		password_et.setVisibility(View.GONE);
		findViewById(R.id.login_bt).setVisibility(View.GONE);
		findViewById(R.id.login_device_check_ll).setVisibility(View.VISIBLE);
		// Whether a secure phone is known decides both the prompt text and whether the phone field
		// is shown.
		boolean hasPhone = !TextUtils.isEmpty(securePhone);
		((TextView) findViewById(R.id.login_device_check_tv)).setText(hasPhone
				? getString(R.string.login_device_sms, securePhone) : getString(R.string.login_device_set_phone));
		phone_et.setVisibility(hasPhone ? View.GONE : View.VISIBLE);
		// The first image code is fetched as soon as the check appears.
		getGraphicsCode();
	}

	private void getGraphicsCode() {
		UserDeivceInfo req = EncryptedNumberSettingActivity.deviceInfo(this, loginAccount);
		JHTaskExecutor.getInstance().addTask(new GetGraphicsCodeTask(this, req, new ICPlusLoginCallBack<String>() {
			@Override
			public void success(String imageUrl, boolean isTY) {
				EncryptedNumberSettingActivity.showGraphicsCode(CPlusLoginActivity.this, img_code_iv, imageUrl);
			}

			@Override
			public void fail(String error) {
				showMessage(error);
			}
		}));
	}

	/** The device check's tasks report some refusals from their worker thread. */
	private void showMessage(final String msg) {
		// The message view can only be changed on the UI thread, and the callers may be on a
		// worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				message_tv.setText(msg);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(message_show)) {
			final NewsPushDialog dia = new NewsPushDialog(this, false);
			dia.setTitle("提示");
			dia.setRightMsg("确定");
			dia.setMessage(message_show);
			dia.setRightButtonOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
			dia.setLeftBtVisibility(View.GONE);
			dia.show();
			// Cleared after showing so that later resumes do not show the dialog again.
			message_show = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Every button computes the same phone: the known secure phone, or else the typed field.
		String phone = TextUtils.isEmpty(securePhone) ? phone_et.getText().toString().trim() : securePhone;
		String imgCode = img_code_et.getText().toString().trim();
		if (v.getId() == R.id.configuration) {
			ClientConfigurationDialog.dialog(this);
		} else if (v.getId() == R.id.login_img_code_iv) {
			getGraphicsCode();
		} else if (v.getId() == R.id.login_get_msg_code_bt) {
			// Clears any earlier message before the new request.
			message_tv.setText("");
			JHTaskExecutor.getInstance().addTask(new GetMsgCodeTask(this, loginAccount, imgCode, phone, new ICPlusLoginCallBack<String>() {
				@Override
				public void success(String status, boolean isTY) {
					Toast.makeText(CPlusLoginActivity.this, R.string.login_device_code_sent, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void fail(String error) {
					showMessage(error);
				}
			}));
		} else if (v.getId() == R.id.login_device_submit_bt) {
			message_tv.setText("");
			String msgCode = msg_code_et.getText().toString().trim();
			ICPlusLoginCallBack<String> verified = new ICPlusLoginCallBack<String>() {
				@Override
				public void success(String status, boolean isTY) {
					handOver();
				}

				@Override
				public void fail(String error) {
					showMessage(error);
				}
			};
			// With no secure phone, MobileSecurityTask sets the typed phone; otherwise
			// ValidMoibleTask checks the code sent to the secure phone. Both report to the same
			// callback, which hands over on success.
			JHTaskExecutor.getInstance().addTask(TextUtils.isEmpty(securePhone)
					? new MobileSecurityTask(this, loginAccount, imgCode, phone, msgCode, verified)
					: new ValidMoibleTask(this, loginAccount, imgCode, phone, msgCode, verified));
		} else if (v.getId() == R.id.login_bt) {
			message_tv.setText("");
			showLoading(R.string.progress_login);
			// Login goes ahead whether or not a key arrives; on failure the saved key is cleared
			// and login runs with "", so the password is sent unencrypted.
			ICPlusLoginCallBack<String> keyCallBack = new ICPlusLoginCallBack<String>() {
				@Override
				public void success(String publicKey, boolean isTY) {
					PublicClientConfiguration.saveServerPublicKey(publicKey);
					login(publicKey);
				}

				@Override
				public void fail(String error) {
					PublicClientConfiguration.saveServerPublicKey("");
					login("");
				}
			};
			JHTaskExecutor.getInstance().addTask(new GetPublicKey(this, keyCallBack, HttpUtils.getConfigUrl()));
		}
	}

	private void login(String publicKey) {
		final String account = account_et.getText().toString().trim();
		// The password is not trimmed, so its spaces are kept, unlike the account.
		final String password = password_et.getText().toString();
		// With a key, the password is encrypted together with the current time in milliseconds
		// appended; for example "abc" at 5000 ms becomes "abc5000" before encryption.
		final String passEncrypt = TextUtils.isEmpty(publicKey) ? password
				: RSAUtil.publicEncrypt(password + System.currentTimeMillis(), publicKey);
		// The sign joins the account and the encrypted password with "$", for example "user01$"
		// followed by the cipher text.
		final String sign = account + "$" + passEncrypt;
		ICPlusLoginCallBack<CPlusLoginResDTO> callBack = new ICPlusLoginCallBack<CPlusLoginResDTO>() {
			@Override
			public void success(CPlusLoginResDTO result, boolean isTY) {
				// On success it stores the account, the encrypted password, the plain password,
				// the account info, the iwcode and the auto_login_jc6 flag, all before handing
				// over.
				CPlusSharePreference sp = CPlusSharePreference.getInstance(CPlusLoginActivity.this);
				sp.saveLoginAccount(account);
				sp.saveLoginPassEncrypt(passEncrypt);
				PublicClientConfiguration.saveOriginalPsd(password);
				CPlusLoginResultSharePreference csp = CPlusLoginResultSharePreference.getInstance(CPlusLoginActivity.this);
				csp.saveAccountInfo(result.getAccountInfo());
				csp.saveIwcode(result.getIwcode());
				SharedPreferencesUtils.saveData(CPlusLoginActivity.this, "auto_login_jc6", true);
				handOver();
			}

			@Override
			public void fail(String error) {
				// Hides the loading indicator and shows the server's error under the form.
				hideLoading();
				message_tv.setText(error);
			}
		};
		JHTaskExecutor.getInstance().addTask(new CPlusLoginTask(this, callBack) {
			@Override
			public CPlusLoginReqDTO initReqDto() {
				// The request is built when the task asks for it; the device id is sent empty and
				// the model is sent as is.
				CPlusLoginReqDTO req = new CPlusLoginReqDTO();
				req.setSign(sign);
				LoginReq loginReq = new LoginReq();
				TelPhoneInfo telPhoneInfo = new TelPhoneInfo();
				telPhoneInfo.setPhoneDeviceId("");
				telPhoneInfo.setPhoneModel(android.os.Build.MODEL);
				loginReq.setTelPhoneInfo(telPhoneInfo);
				req.setLoginReq(loginReq);
				return req;
			}
		});
	}

	/**
	 * This screen finishes only when startAfterStartpage reports success; on failure it stays
	 * open.
	 */
	private void handOver() {
		new AfterStartpageImpl().startAfterStartpage(this, new ICallBack<String>() {
			@Override
			public void success(boolean isSuccess) {
				finish();
			}

			@Override
			public void fail(String msg) {
			}
		});
	}

	public static void startCplusLoginActivity(Context context, String showMessage) {
		try {
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(showMessage)) {
				// Any non-empty showMessage is replaced by a fixed remote-login notice; the
				// argument's own text is never shown.
				intent.putExtra("showmessage", "账户异地登录请重新登录");
			}
			intent.setClass(context, CPlusLoginActivity.class);
			intent.setPackage(context.getPackageName());
			// Starts from the app's current context if that is an Activity, otherwise from the
			// caller if it is an Activity, and otherwise with NEW_TASK.
			Context context_ = AppSystem.getInstance().getContext();
			if (context_ instanceof Activity) {
				// setFlags replaces any earlier flags; CLEAR_TOP brings back an existing instance
				// and removes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) context_).startActivity(intent);
			} else if (context instanceof Activity) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the caller is not told that the start
			// failed.
			e.printStackTrace();
		}
	}

	public static void startActivity(Context context) {
		Intent i = new Intent(context, CPlusLoginActivity.class);
		// NEW_TASK lets any Context start it, and CLEAR_TOP removes whatever is above an existing
		// instance; no message extra is passed.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}
}
