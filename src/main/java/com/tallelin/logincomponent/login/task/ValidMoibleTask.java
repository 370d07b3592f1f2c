/*
 * Checks a mobile number and its SMS and image codes against the account service, and reports the
 * outcome through an ICPlusLoginCallBack. doTask checks connectivity and the required fields,
 * posts the four values as JSON to the domain plus URL, and parses the reply. It stores the
 * server's setEquipmentValidation flag in validationStatus, which success() later reads. Failures
 * either go through fail(), which substitutes ERRMSG for an empty message, or leave doTask as a
 * thrown JHException.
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
 * 验证手机有效性和 验证码是否正确
 */
public class ValidMoibleTask extends ImmediateTask {
	
	private static final String ERRMSG = "请求失败";
	public static final String URL = "JHSoft.WCF/accountsPolicy/validMoible";
	private String result;

	private String userAccounts;
	private String validationStatus;
	private String imgCode;
	private String mobileNo;
	private String mobileCode;
	private ICPlusLoginCallBack<String> callback;
	private Context mContext;
	
	/**
	 * validationStatus is not taken here; it is filled only from the server reply in doTask.
	 */
	public ValidMoibleTask( Context context,String userAccounts , String imgCode,
			 String mobileNo,String mobileCode, ICPlusLoginCallBack<String> callback) {
		mContext = context;
		this.userAccounts = userAccounts;
		this.imgCode = imgCode;
		this.mobileNo = mobileNo;
		this.mobileCode = mobileCode;
		this.callback = callback;
	}

	private String success;
	private String msg;

	@Override
	public void doTask() throws JHException {
		
		// Connectivity is checked before the client is configured, so an offline device fails with
		// its own message rather than ERRMSG.
		if(!NetStatus.hasNet(mContext)){
			throw new JHException("无网络连接，请检查网络！");
		}
		
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			client.setRetryTimes(1);
			
			// All four inputs are required; a null or empty one aborts before any request is
			// built.
			if(TextUtils.isEmpty(userAccounts) || TextUtils.isEmpty(imgCode)
					|| TextUtils.isEmpty(mobileNo) || TextUtils.isEmpty(mobileCode)){
				throw new JHException(ERRMSG);
			}
			
			// A cached domain wins and the assets file is read only when the cache is empty; if
			// both are empty, no request is sent, result stays null and ERRMSG is thrown below.
			String domain = PublicClientConfiguration.getDomainCache();
			if (TextUtils.isEmpty(domain)) {
				domain = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userAccounts", userAccounts);
			jsonObject.put("imgCode", imgCode);
			jsonObject.put("mobileCode", mobileCode);
			jsonObject.put("mobileNo", mobileNo);
			
			if (!TextUtils.isEmpty(domain)) {
				result = client.request(domain + URL, jsonObject.toString());
			}
			
			if (result == null) {
				throw new JHException(ERRMSG);
			}
			
			JSONObject json = null;
			// A malformed body is rethrown as JHException, which the outer catch clauses do not
			// handle, so it leaves doTask instead of calling fail.
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JHException(ERRMSG);
			}
			
			// getString throws JSONException for a missing key, and the outer catch turns that
			// into fail(ERRMSG); the same holds for setEquipmentValidation and msg below.
			success = json.getString("success");
			// An empty "success" fails with ERRMSG.
			if (!TextUtils.isEmpty(success)) {
				if (success.equals("ok")) {
					validationStatus = json.getString("setEquipmentValidation");
					// Only "1" leads to a successful callback; any other value fails.
					// msg is never set on this path, so fail falls back to ERRMSG.
					if (TextUtils.isEmpty(validationStatus) || !validationStatus.equals("1")) {
						fail(msg);
					}
				} else {
					msg = json.getString("msg");
					fail(msg);
				}
			} else {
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
			// With this guard, a reply that already reached fail inside doTask, where
			// validationStatus is null or not "1", never also yields a success callback.
			if (!TextUtils.isEmpty(validationStatus) && validationStatus.equals("1")) {
				callback.success(validationStatus, true);
			}
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			if(TextUtils.isEmpty(errorMessage)) {
				errorMessage = ERRMSG;
			}
			callback.fail(errorMessage);
		}
	}
	
}
