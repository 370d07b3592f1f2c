/*
 * Reports the user's online state to refreshMobileMsg on the cached or appId.xml domain. doTask
 * serialises a reqDto with an empty logout, type "app" and the account as userCode through
 * GsonUtil, posts it, and keeps the reply's "mes" value. success passes that value to the
 * IResultCallBack only when it equals "1".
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
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 描述:通知服务器在线状态
 *
 */
public class UploadOnLineStatusTask extends ImmediateTask {
	public static final String URL = "JHSoft.WCF/refreshMobileMsg";
	private static final String ERRMSG = "请求失败";
	private Context mContext;
	private String mAccount;
	private IResultCallBack callback;
	private String isOk;
	private String result;
	
	public UploadOnLineStatusTask(Context mContext, String userAccounts,
			IResultCallBack callback) {
		super();
		this.mContext = mContext;
		this.mAccount = userAccounts;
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
			// Only null is rejected here; an empty account is still sent as userCode.
			if (mAccount == null) {
				throw new JHException(ERRMSG);
			} else {
				String domainCache = PublicClientConfiguration
						.getDomainCache();
				if (TextUtils.isEmpty(domainCache)) {
					domainCache = AppSystem.getInstance()
							.readXMLFromAssets("appId.xml",
									"c+ipaddress");
				}

				
				reqDto reqDto = new reqDto();
				// logout is sent as an empty string rather than left out of the JSON.
				reqDto.setLogout("");
				reqDto.setType("app");
				reqDto.setUserCode(mAccount);

				// With no domain nothing is sent, result stays null and the check below throws
				// ERRMSG.
				if ((!TextUtils.isEmpty(domainCache))) {
					String url = domainCache + URL;
					result = jHttpClient.request(url,
							GsonUtil.format(reqDto));
				}
			}
			if (result == null) {
				throw new JHException(ERRMSG);
			}

			JSONObject json = null;
			try {
				json = new JSONObject(result);
				// A reply that is not JSON or has no "mes" becomes a thrown JHException carrying
				// ERRMSG.
				isOk = json.getString("mes");
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JHException(ERRMSG);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// This error is reported directly through fail, whereas the other errors in doTask are
			// thrown.
			fail(ERRMSG);
		}

	}

	
	
	@Override
	public void success() {
		super.success();
		 // Any "mes" other than "1" ends the task without a callback call from success.
		 if ((callback != null)&&"1".equals(isOk)) {
			 callback.success(isOk);
			 }
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			// A null or empty message falls back to ERRMSG.
			if(TextUtils.isEmpty(errorMessage)) {
				errorMessage = ERRMSG;
			}
			callback.fail(errorMessage);
		}
	}
	 /**
	  * Request body model; GsonUtil.format writes its field names as the JSON keys logout, type
	  * and userCode.
	  */
	 public class reqDto{
		 private String logout;
		 private String type;
		 private String userCode;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getLogout() {
			return logout;
		}
		public void setLogout(String logout) {
			this.logout = logout;
		}
		public String getUserCode() {
			return userCode;
		}
		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}
		 
	 }
	
}
