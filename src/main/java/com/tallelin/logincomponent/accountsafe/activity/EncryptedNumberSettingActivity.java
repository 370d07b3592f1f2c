/*
 * Screen that sets or replaces the account's secure phone number. onCreate binds the views, titles
 * the screen from the title_type extra, reads the login account and requests the first image code.
 * Image codes come from GetGraphicsCodeTask, given a deviceInfo description of this device, and
 * showGraphicsCode then downloads the picture. The message-code button runs GetMsgCodeTask and the
 * submit button runs SetMobileSecurityTask, both with the account, the image code and the phone. A
 * successful submit returns result code 10002 with the phone under "safe_number". deviceId,
 * deviceInfo and showGraphicsCode are static so that CPlusLoginActivity can reuse them.
 */
package com.tallelin.logincomponent.accountsafe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.login.callback.ICallBack;
import com.jh.exception.JHException;
import com.jh.fragment.JHFragmentActivity;
import com.jh.ui.JHTopTitle;
import com.jh.ui.interfaces.IWidget;
import com.tallelin.logincomponent.accountsafe.task.GetGraphicsCodeTask;
import com.tallelin.logincomponent.accountsafe.task.GetMsgCodeTask;
import com.tallelin.logincomponent.accountsafe.task.SetMobileSecurityTask;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;
import com.tallelin.logincomponentinterface.file.CPlusSharePreference;
import com.pelmedor.commonlib.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 加密号码设置
 */
public class EncryptedNumberSettingActivity extends JHFragmentActivity implements View.OnClickListener {
	private JHTopTitle topview;
	private TextView encrypted_number_tv;
	private EditText phone_et, img_code_et, msg_code_et;
	private ImageView img_code_iv;
	/**
	 * Read once in onCreate from CPlusSharePreference; every task on this screen sends this value,
	 * not anything the user types.
	 */
	private String loginAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encryptednumber_setting_activity);
		topview = (JHTopTitle) findViewById(R.id.my_top);
		encrypted_number_tv = (TextView) findViewById(R.id.encrypted_number_tv);
		phone_et = (EditText) findViewById(R.id.phone_et);
		img_code_et = (EditText) findViewById(R.id.img_code_et);
		msg_code_et = (EditText) findViewById(R.id.msg_code_et);
		img_code_iv = (ImageView) findViewById(R.id.img_code_iv);
		final IWidget back = topview.getWidget(1);
		back.setVisible(View.VISIBLE);
		back.setOnDefaultClickListener(0);
		// title_type "1": no number yet; "0": replaces the number in "encrypted_number"
		if ("1".equals(getIntent().getStringExtra("title_type"))) {
			topview.setText(0, "设置加密手机号");
		} else {
			topview.setText(0, "更换加密手机号");
			// Any title_type other than "1", including a missing one, lands here; a missing
			// encrypted_number is shown as the text "null", because string concatenation turns
			// null into "null".
			encrypted_number_tv.setText("当前加密手机号：" + getIntent().getStringExtra("encrypted_number"));
		}
		img_code_iv.setOnClickListener(this);
		findViewById(R.id.get_msg_code_bt).setOnClickListener(this);
		findViewById(R.id.submit_bt).setOnClickListener(this);
		loginAccount = CPlusSharePreference.getInstance(this).getLoginAccount();
		// The first image code is requested at once so the user can type it; tapping the image
		// requests a new one.
		getGraphicsCode();
	}

	/** This phone's device id, or null where the platform refuses it (Android 10 and later). */
	public static String deviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Only SecurityException is caught; a null or empty id that is returned normally is
			// handled by deviceInfo.
			return tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** This device, as the account policy knows it, for the account. */
	public static UserDeivceInfo deviceInfo(Context context, String account) {
		UserDeivceInfo req = new UserDeivceInfo();
		req.setMobileType("1");
		String deviceId = deviceId(context);
		// Without a usable device id the mobile number is left unset; the model and account are
		// still sent.
		if (!TextUtils.isEmpty(deviceId))
			req.setMobileNo(deviceId);
		req.setMobileName(Build.MODEL);
		req.setUserAccounts(account);
		return req;
	}

	private void getGraphicsCode() {
		// A fresh device description is built for each request, so the current account and model
		// are sent every time.
		JHTaskExecutor.getInstance().addTask(new GetGraphicsCodeTask(this, deviceInfo(this, loginAccount), new ICPlusLoginCallBack<String>() {
			@Override
			public void success(String imageUrl, boolean isTY) {
				// Fetching the code only yields a URL; a second task downloads the picture.
				showGraphicsCode(EncryptedNumberSettingActivity.this, img_code_iv, imageUrl);
			}

			@Override
			public void fail(String error) {
				// Goes through showToast, which posts to the UI thread.
				showToast(error);
			}
		}));
	}

	/** Loads the image code's picture into the view. */
	public static void showGraphicsCode(final Activity activity, final ImageView img_code_iv, final String imageUrl) {
		// Static, and given the activity and view explicitly, so another screen can reuse it; the
		// download runs in doTask and the bitmap is applied in success.
		JHTaskExecutor.getInstance().addTask(new ImmediateTask() {
			private Bitmap bitmap;

			@Override
			public void doTask() throws JHException {
				try {
					InputStream in = new URL(imageUrl).openStream();
					// decodeStream returns null for bytes that are not an image, in which case
					// success sets a null bitmap and the view is cleared.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// The IOException's detail is dropped; fail only ever shows this fixed
					// message.
					throw new JHException("图形验证码加载失败");
				}
			}

			@Override
			public void success() {
				img_code_iv.setImageBitmap(bitmap);
			}

			@Override
			public void fail(String errorMessage) {
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both inputs are read on every click, including image refreshes; phone is final so the
		// submit callback can return it.
		final String phone = phone_et.getText().toString().trim();
		String imgCode = img_code_et.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.img_code_iv) {
			getGraphicsCode();
		} else if (id == R.id.get_msg_code_bt) {
			// Empty phone or image code is not checked here; the request is sent as is and the
			// server's reply decides.
			JHTaskExecutor.getInstance().addTask(new GetMsgCodeTask(this, loginAccount, imgCode, phone, new ICallBack<String>() {
				@Override
				public void success(boolean isSuccess) {
					showToast("验证码已发送");
				}

				@Override
				public void fail(String msg) {
					showToast(msg);
				}
			}));
		} else if (id == R.id.submit_bt) {
			String msgCode = msg_code_et.getText().toString().trim();
			JHTaskExecutor.getInstance().addTask(new SetMobileSecurityTask(this, loginAccount, imgCode, phone, msgCode, new ICallBack<String>() {
				@Override
				public void success(boolean isSuccess) {
					// The caller reads result code 10002 and the trimmed phone under
					// "safe_number".
					setResult(10002, new Intent().putExtra("safe_number", phone));
					finish();
				}

				@Override
				public void fail(String msg) {
					showToast(msg);
				}
			}));
		}
	}

	// The tasks report some failures from their worker thread
	private void showToast(final String msg) {
		// Posting to the UI thread lets any thread call this, since a Toast must be shown from the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(EncryptedNumberSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
