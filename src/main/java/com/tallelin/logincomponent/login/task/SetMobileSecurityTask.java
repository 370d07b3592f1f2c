/*
 * Submits the phone-change verification (account, picture code, new number and SMS code) as JSON
 * to setMobileSecurity on the cached or appId.xml domain. It accepts the change only when
 * replaceEncryptedPhoneStatus is "1". Missing input, a missing domain or an unparsable reply throw
 * JHException. Server refusals and any other status are reported by doTask through fail. success
 * forwards the status to the ICPlusLoginCallBack only in the accepted case.
 */
package com.tallelin.logincomponent.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *　－－－－－－－－－－－－－－－
 *描述: 更换手机 → 更换手机验证 
 *
 */

public class SetMobileSecurityTask extends ImmediateTask {

	private static final String ERRMSG = "请求失败";
	public static final String URL = "JHSoft.WCF/accountsPolicy/setMobileSecurity";
	private Context mContext;
	private String userAccounts;
	private String mobileCode;
	private String userMobile;
	private String imgCode;
	private String result;
	private String phoneStatus;
	private String success;
	private String msg;

	private ICPlusLoginCallBack<String> callback;

	public SetMobileSecurityTask(Context context, String userAccounts,
			String picCode, String userMobile, String mobileCode,
			ICPlusLoginCallBack<String> callback) {
		mContext = context;
		this.userAccounts = userAccounts;
		this.imgCode = picCode;
		this.userMobile = userMobile;
		this.mobileCode = mobileCode;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException("无网络连接，请检查网络！");
		}
		try {
			JHHttpClient jHttpClient = ContextDTO.getWebClient();
			jHttpClient.setConnectTimeout(10000);
			jHttpClient.setRetryTimes(1);
			// Any empty input ends the task with ERRMSG before a request is built.
			if (TextUtils.isEmpty(userAccounts)
					|| TextUtils.isEmpty(imgCode)
					|| TextUtils.isEmpty(userMobile)
					|| TextUtils.isEmpty(mobileCode)) {
				throw new JHException(ERRMSG);
			} else {
				String domainCache = PublicClientConfiguration
						.getDomainCache();
				if (TextUtils.isEmpty(domainCache)) {
					domainCache = AppSystem.getInstance().readXMLFromAssets(
							"appId.xml", "c+ipaddress");
				}

				JSONObject input = new JSONObject();
				input.put("userAccounts", userAccounts);//用户的账号
				input.put("imgCode", imgCode);//图形验证码
				input.put("mobileCode", mobileCode);//移动手机收到的验证码
				input.put("userMobile", userMobile);//手机号码
				// With no domain nothing is sent, result stays null and the following check throws
				// ERRMSG.
				if (!TextUtils.isEmpty(domainCache)) {
					String url = domainCache + URL;
					result = jHttpClient.request(url, input.toString());
				}
			}
			if (result == null) {
				throw new JHException(ERRMSG);
			}
			JSONObject json = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JHException(ERRMSG);
			}

			// A reply without "success" throws JSONException, which the outer catch turns into
			// fail(ERRMSG).
			success = json.getString("success");
			if (!(TextUtils.isEmpty(success))) {
				if(!success.equals("ok")){
					 msg = json.getString("msg");
					 // The server's msg is reported as is; if it is empty, fail replaces it with
					 // ERRMSG.
					 fail(msg);
				}else{
					// Unlike MobileSecurityTask, there is no fallback key: a reply without this
					// field ends in fail(ERRMSG) through the outer catch.
					phoneStatus = json.getString("replaceEncryptedPhoneStatus");
					if (!(TextUtils.isEmpty(phoneStatus))) {
						if (!phoneStatus.equals("1")) {
							 // msg is still null on this branch, so a status such as "0" reaches
							 // the callback as ERRMSG.
							 fail(msg);
						}
					} else {
						fail(msg);
					}
				}

			} else {
				fail(ERRMSG);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			fail(ERRMSG);
		} catch (JSONException e1) {
			e1.printStackTrace();
			fail(ERRMSG);
		}
	}

	@Override
	public void success() {
		super.success();
		// Status "1" is the only outcome forwarded as success; every other result was already sent
		// through fail.
		if ((callback != null) && (!TextUtils.isEmpty(phoneStatus))
				&& (phoneStatus.equals("1"))) {
			callback.success(phoneStatus, true);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			// A null or empty message falls back to ERRMSG.
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = ERRMSG;
			}
			callback.fail(errorMessage);
		}
	}

}
