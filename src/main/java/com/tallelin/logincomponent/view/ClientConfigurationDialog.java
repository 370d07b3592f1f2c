/*
 * Shows a modal dialog that collects a server address, account and password, prefills them from
 * cached configuration and verifies them against the server. The verify button checks the fields,
 * shows a progress dialog and starts an async chain: it fetches a public key, sends a verification
 * request with the password encrypted if a key came back, then may fetch organization info before
 * caching the results and closing. Failures show a message inside the dialog and hide the progress
 * dialog. The dialog registers with EventControler when it is built and unregisters in dismiss,
 * and a VPN connection event restarts the same chain.
 */
package com.tallelin.logincomponent.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.dialog.ProgressDialog;
import com.jh.eventControler.EventControler;
import com.jh.svpncomponentinterface.SVPNConnectEvent;
import com.jh.svpncomponentinterface.interfaces.SVPNInterface;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.callback.IGetOrgIDCallBack;
import com.tallelin.logincomponent.callback.IServiceVerificationCallBack;
import com.tallelin.logincomponent.event.VerificationEvent;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;
import com.tallelin.logincomponent.utils.RSAUtil;
import com.tallelin.logincomponent.verification.dto.GetOrgIdRep;
import com.tallelin.logincomponent.verification.dto.ServiceVerificationRep;
import com.tallelin.logincomponent.verification.dto.ServiceVerificationReq;
import com.tallelin.logincomponent.verification.task.GetOrgIDTask;
import com.tallelin.logincomponent.verification.task.GetPublicKey;
import com.tallelin.logincomponent.verification.task.ServiceVerificationTask;
import com.pelmedor.commonlib.R;

public class ClientConfigurationDialog extends Dialog implements View.OnClickListener{

	private Activity activity;
	private LinearLayout error_message;
	private TextView login_address_editText,
			login_account_editText, login_password_editText;
	private ProgressDialog mProgressDialog;
	private SVPNInterface iSvpnInterface;
	private GetOrgIDTask getOrgIDTask;
	/**
	 * Starts as the plaintext password and is replaced by the encrypted form when encryption
	 * succeeds. This value is what gets passed to saveClientConfiguration.
	 */
	private String password;

	public ClientConfigurationDialog(Activity context) {
		super(context, R.style.CPlus_Theme_Transparent);
		activity = context;
		// initView already calls show, so building an instance is enough to display it.
		initView(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context,
				R.layout.cplus_no_new_version_prompt, null);
		getView(view);
		setContentView(view);
		setClientConfigurationInfo();
		Window window = this.getWindow();
		// Sets the width to 80% of the display width. For example, a 1080-pixel display gives 864
		// pixels.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = (int) (window.getWindowManager().getDefaultDisplay()
				.getWidth() * 0.8);
		this.getWindow().setAttributes(lp);
		// The back key cannot close it, so only the cancel button or a successful verification
		// dismisses it.
		this.setCancelable(false);
		show();
		// This registration is undone only in the overridden dismiss, so every way of closing the
		// dialog needs to go through dismiss.
		EventControler.getDefault().register(this);
	}

	/**
	 * Fills each field only when its cached value is non-empty, and leaves the layout's text
	 * otherwise.
	 */
	private void setClientConfigurationInfo() {
		// 初始化数据
		if(!TextUtils.isEmpty(PublicClientConfiguration.getDomainCache())){
			login_address_editText.setText(PublicClientConfiguration
					.getDomainCache());
		}
		if(!TextUtils.isEmpty(PublicClientConfiguration
				.getCacheLoginAccount())){
			login_account_editText.setText(PublicClientConfiguration
					.getCacheLoginAccount());
		}
		if(!TextUtils.isEmpty(PublicClientConfiguration
				.getCacheLoginPw())){
			login_password_editText.setText(PublicClientConfiguration
					.getCacheLoginPw());
		}
	}

	private void getView(View view) {
		error_message = (LinearLayout) view.findViewById(R.id.error_message);
		login_address_editText = (TextView) view
				.findViewById(R.id.login_address_editText);
		login_account_editText = (TextView) view
				.findViewById(R.id.login_account_editText);
		login_password_editText = (TextView) view
				.findViewById(R.id.login_password_editText);
		view.findViewById(R.id.cancle_finished_tv).setOnClickListener(this);
		view.findViewById(R.id.service_verification_tv).setOnClickListener(this);
	}

	/**
	 * The instance is not kept because the constructor has already shown it.
	 */
	public static void dialog(Activity context) {
		ClientConfigurationDialog dialog = new ClientConfigurationDialog(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancle_finished_tv){
			dismiss();
		}
		if (v.getId() == R.id.service_verification_tv) {
			// The error area is hidden first so an old message disappears on each attempt. The
			// fields are then checked in the order address, account, password, and only the first
			// empty one is reported.
			error_message.setVisibility(View.GONE);
			Context context = AppSystem.getInstance().getContext();
			if ("".equals(login_address_editText.getText().toString().trim())) {
				error_message.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_message_textView))
						.setText(context.getString(R.string.cPlusLogin_Please_enter_your_login_address));
			} else if ("".equals(login_account_editText.getText().toString()
					.trim())) {
				error_message.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_message_textView))
						.setText(context.getString(R.string.cPlusLogin_Please_enter_your_login_account));
			} else if ("".equals(login_password_editText.getText().toString()
					.trim())) {
				error_message.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_message_textView))
						.setText(context.getString(R.string.cPlusLogin_Please_enter_your_login_password));
			} else {
				// The progress dialog stays up until dealFail or dealSuccess hides it.
				initProgressDialog(activity);
					if (!TextUtils.isEmpty(login_address_editText.getText().toString().trim())) {
						// 获取公钥
						getPublicKey(login_address_editText.getText().toString().trim());
					}
		}
		}
	}

	/**
	 * 获取公钥
	 * 
	 * @param server
	 */
	private void getPublicKey(String server) {
		// If the key request fails, verification still goes ahead with an empty key, which means
		// the plain password is sent.
		ICPlusLoginCallBack<String> iCPlusLoginCallBack = new ICPlusLoginCallBack<String>() {
			
			@Override
			public void success(String returnData, boolean isSuccess) {
				if (isSuccess) {
					realVerConfigure(returnData);
				}
			}
			
			@Override
			public void fail(String message) {
				realVerConfigure("");
			}
		};

		GetPublicKey getPublicKeyTask = new GetPublicKey(activity,
				iCPlusLoginCallBack, server);
		// The task runs on JHTaskExecutor, and its callback leads into realVerConfigure.
		JHTaskExecutor.getInstance().addTask(getPublicKeyTask);
	}
	
	/**
	 * 根据服务收到的公钥（如果有）加密密码，
	 */
	private void realVerConfigure(String publicKey) {
		ServiceVerificationTask serviceVerificationTask = new ServiceVerificationTask();
		String domain = login_address_editText.getText().toString().trim();
		// Adds a trailing slash, so abc becomes abc/. An address already ending in a slash is left
		// as it is.
		if (!TextUtils.isEmpty(domain) && !domain.endsWith("/")) {
			domain += "/";
		}
		String account = login_account_editText.getText().toString().trim();
		// The fields are read again here, so any edits made while the key was being fetched are
		// used.
		password = login_password_editText.getText().toString().trim();
		// The current time in milliseconds is appended to the password before encryption. If
		// encryption returns an empty string, the plain password is kept.
		if (!TextUtils.isEmpty(publicKey)) {
			// 根据公钥加密密码
			String encryPw = RSAUtil.publicEncrypt(password
					+ System.currentTimeMillis(), publicKey);
			if (!TextUtils.isEmpty(encryPw)) {
				password = encryPw;
			}
		}
		final ServiceVerificationReq req = new ServiceVerificationReq();
		req.setDomain(domain);
		req.setAccount(account);
		req.setPassword(password);
		serviceVerificationTask.setReq(req);
		serviceVerificationTask.setCallBack(new IServiceVerificationCallBack() {

			@Override
			public void success(ServiceVerificationRep res) {
				// Puts the plaintext password back on the request before caching. The possibly
				// encrypted value in the password field is passed to saveClientConfiguration
				// separately.
				req.setPassword(login_password_editText.getText().toString().trim());
				String appid = res.getAppid();
				// A null appid, or one shorter than 5 characters, counts as failure even though
				// the server answered.
				if (appid == null || appid.length() < 5) {
					dealFail("APPID无效，请检查协同平台后端设置");
				} else {
					// 缓存配置信息
					PublicClientConfiguration.saveClientConfiguration(req, res, password);
					// dispath event
					VerificationEvent event = new VerificationEvent();
					// The configuration has already been cached, and this event is posted before
					// the optional org lookup, so a later org failure undoes neither.
					event.setSuccess(true);
					EventControler.getDefault().post(event);
					String value = AppSystem.getInstance().readXMLFromAssets(
							"appId.xml", "C+UserSync");
					// The C+UserSync value from appId.xml in assets, compared to "1" without
					// regard to case, decides whether organization info is fetched before
					// finishing.
					if ("1".equalsIgnoreCase(value)) {
						getOrgId(res);
					} else {
						dealSuccess();
					}
				}
			}

			@Override
			public void fail(String message) {
				dealFail(message);
			}
		});
		JHTaskExecutor.getInstance().addTask(serviceVerificationTask);
	}

	/**
	 * Reuses any existing progress dialog and resets its message and cancel behavior on each call.
	 */
	public void initProgressDialog(Activity activity) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(activity);
		}
		mProgressDialog.setMessage(activity.getString(R.string.pleaseWait));
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		// Cancelling clears the reference, so the next call creates a fresh progress dialog.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mProgressDialog = null;
			}
		});
		// Shows it only when it is not already showing and the activity is still alive.
		if (!mProgressDialog.isShowing() && activity != null
				&& !activity.isFinishing()) {
			mProgressDialog.show();
		}
	}
	
	/**
	 * Unregistering before closing means SVPNConnectEvent is no longer delivered to this dialog.
	 */
	@Override
	public void dismiss() {
		EventControler.getDefault().unregister(this);
		super.dismiss();
	}

	/**
	 * Hides and drops the progress dialog only while the activity is not finishing. Otherwise the
	 * reference is kept.
	 */
	public void dialogDismiss(Activity activity) {
		if (mProgressDialog != null && activity != null
				&& !activity.isFinishing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * 获取组织信息并缓存
	 * @param res
	 */
	private void getOrgId(ServiceVerificationRep res) {
		// Sends the appid taken from the verification response.
		getOrgIDTask = new GetOrgIDTask();
		getOrgIDTask.setReq(res.getAppid());
		getOrgIDTask.setCallBack(new IGetOrgIDCallBack() {

			@Override
			public void success(GetOrgIdRep res) {
				// A null response still counts as success, and only non-null organization info is
				// cached.
				if (res != null) {
					PublicClientConfiguration.saveClientOrgInfo(res);
				}
				dealSuccess();
			}

			@Override
			public void fail(String message) {
				dealFail(message);
			}
		});
		JHTaskExecutor.getInstance().addTask(getOrgIDTask);
	}

	/**
	 * Leaves the configuration dialog open so the user can correct the fields and try again.
	 */
	private void dealFail(String message) {
		error_message.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.error_message_textView)).setText(message);
		dialogDismiss(activity);
	}

	/**
	 * Hides the progress dialog first, then shows a toast, then calls dismiss, which also
	 * unregisters from events.
	 */
	private void dealSuccess() {
		dialogDismiss(activity);
		Toast.makeText(
				AppSystem.getInstance().getContext(),
				AppSystem.getInstance().getContext()
						.getString(R.string.cPlusLogin_service_verification_success),
				Toast.LENGTH_SHORT).show();
		dismiss();
	}

	/**
	 * Handles a VPN connection result, and does nothing unless this dialog is showing.
	 */
	public void onEventMainThread(SVPNConnectEvent event) {
		if ((this == null) || !this.isShowing()) {
			return;
		} else {
			if (event.isSuccess()) {
				// 设置认证
				initProgressDialog(activity);
				// Unlike the button path, the fields are not validated here, and only an empty
				// address skips the request.
				if (!TextUtils.isEmpty(login_address_editText.getText().toString().trim())) {
					// 获取公钥
					getPublicKey(login_address_editText.getText().toString().trim());
				}
			} else {
				// 隧道连接失败
				dialogDismiss(activity);
			}
		}
	}
	
}
