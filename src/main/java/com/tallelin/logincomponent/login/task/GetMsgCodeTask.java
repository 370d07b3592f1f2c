/*
 * Sends account, image code and mobile number as a JSON object to the SMS-code endpoint and reads
 * getSMSStatus from the reply. The callback's success receives that status only when it is "1";
 * every other outcome after the network check ends in ERRMSG, either thrown or passed to fail
 * directly. The address uses the cached domain or the c+ipaddress entry of appId.xml, followed by
 * URL.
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

public class GetMsgCodeTask extends ImmediateTask {
	public static final String URL = "JHSoft.WCF/accountsPolicy/sendMobileCode";
	private String userAccounts;
	private String imgCode;
	private String userMobile;
	private static final String ERRMSG = "请求失败";

	private String result;
	private String getSMSStatus;

	private Context mContext;
	private ICPlusLoginCallBack<String> callback;

	public GetMsgCodeTask(Context mContext, String userAccounts, String imgCode, String userMobile,
			ICPlusLoginCallBack<String> callback) {
		this.mContext = mContext;
		this.userAccounts = userAccounts;
		this.imgCode = imgCode;
		this.userMobile = userMobile;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException("无网络连接，请检查网络！");
		}

		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			client.setRetryTimes(1);
			// Rejects the call only when all three values are empty; one non-empty value is enough
			// to send, with the others put as given.
			if (TextUtils.isEmpty(userAccounts) && TextUtils.isEmpty(imgCode) && TextUtils.isEmpty(userMobile)) {
				throw new JHException(ERRMSG);
			}

			String domain = PublicClientConfiguration.getDomainCache();
			if (TextUtils.isEmpty(domain)) {
				domain = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}

			JSONObject json = new JSONObject();
			// JSONObject.put with a null value removes the key, so null inputs are left out of the
			// body instead of sent as null.
			json.put("userAccounts", userAccounts);
			json.put("imgCode", imgCode);
			json.put("userMobile", userMobile);

			// With no domain nothing is sent, result stays null and the check below throws ERRMSG.
			if (!TextUtils.isEmpty(domain)) {
				result = client.request(domain + URL, json.toString());
			}
			if (result == null) {
				throw new JHException(ERRMSG);
			}

			JSONObject info = null;
			try {
				// A body that is not valid JSON is only logged here and then reported through fail
				// below.
				info = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (info == null) {
				fail(ERRMSG);
				// Returns early so getString is never called on a null object.
				return;
			}

			// getString throws JSONException when the key is missing, which the outer catch turns
			// into fail(ERRMSG); a numeric 1 is coerced to the text "1".
			getSMSStatus = info.getString("getSMSStatus");
			// Any status but "1" fails without throwing, leaving getSMSStatus set, so success()
			// skips the callback by the same test.
			if (!getSMSStatus.equals("1")) {
				fail(ERRMSG);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			fail(ERRMSG);
		} catch (JSONException e) {
			e.printStackTrace();
			fail(ERRMSG);
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			if (!TextUtils.isEmpty(getSMSStatus) && getSMSStatus.equals("1")) {
				// The value passed is always the string "1", since the test above admits nothing
				// else.
				callback.success(getSMSStatus, true);
			}
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			// Null or empty messages become ERRMSG so the callback's fail always gets text.
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = ERRMSG;
			}
			callback.fail(errorMessage);
		}
	}

}
