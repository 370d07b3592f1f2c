/*
 * Logs in with a request object built by a subclass. doTask posts the object's access token,
 * consumer key, open id and phone model as JSON to the configured URL plus LOGIN_METHOD. It parses
 * the reply into CPlusLoginResDTO and stores any app server domain returned. A success flag of 0
 * becomes a JHException carrying the server's message. success or fail then forward the parsed
 * reply or the error text to the ICPlusLoginCallBack.
 */
package com.tallelin.logincomponent.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.CPlusLoginResDTO;
import com.tallelin.logincomponent.login.dto.JDLoginRepDTO;
import com.tallelin.logincomponent.utils.HttpUtils;
import com.pelmedor.commonlib.R;

/**
 * 
 * JD登录Task
 * 
 */
public abstract class JDLoginTask extends BaseTask {
	
	private Context mContext;
	private JDLoginRepDTO reqDto;
	private ICPlusLoginCallBack<CPlusLoginResDTO> callback;
	private CPlusLoginResDTO returnInfo;
	private static final String LOGIN_METHOD = "JHSoft.WCF/POSTServiceForOAPlus.svc/JNSsoLogin";

	private static final String ERRMSG = "登录失败1";

	public JDLoginTask(Context context, ICPlusLoginCallBack<CPlusLoginResDTO> callback) {
		mContext = context;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException(mContext.getString(R.string.errcode_network_unavailable));
		}
		// initReqDto runs on every doTask call, before the web client is fetched.
		reqDto = initReqDto();
		try {
			JHHttpClient jHttpClient = ContextDTO.getWebClient();
			if (reqDto == null) {
				throw new JHException(ERRMSG);
			}
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("access_token", reqDto.getAccess_token());
			jsonObject.addProperty("oauth_consumer_key", reqDto.getOauth_consumer_key());
			jsonObject.addProperty("openid", reqDto.getOpenid());
			jsonObject.addProperty("phoneModel", reqDto.getPhoneModel());
			String result = jHttpClient.request(HttpUtils.getConfigUrl()+LOGIN_METHOD, jsonObject.toString());
			if (result == null) {
				throw new JHException(ERRMSG);
			}
			
			returnInfo = GsonUtil.parseMessage(result, CPlusLoginResDTO.class);
			// The domain is saved before the success flag is checked, so a reply with success 0
			// still updates the stored app server.
			if(returnInfo != null && !TextUtils.isEmpty(returnInfo.getAppServer())){
				//保存域名
				CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).saveAPPSERVER(returnInfo.getAppServer());
			}
			if (returnInfo == null) {
				throw new JHException(ERRMSG);
			}
			// A flag of 0 with an empty mes throws ERRMSG, and a flag of 0 with a message throws
			// that message. Any other value lets doTask return normally.
			if (returnInfo.getSuccess() == 0) {
				if (!TextUtils.isEmpty(returnInfo.getMes())) {
					throw new JHException(returnInfo.getMes());
				} else {
					throw new JHException(ERRMSG);
				}

			}
			
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			throw new JHException(ERRMSG);
		}

	}

	/**
	 * Builds the request for each run; returning null makes doTask fail with ERRMSG.
	 */
	public abstract JDLoginRepDTO initReqDto();

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			// Passes the reply parsed by doTask together with the flag true.
			callback.success(returnInfo, true);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			// A null or empty message falls back to ERRMSG before the callback is told.
			if(TextUtils.isEmpty(errorMessage)) {
				errorMessage = ERRMSG;
			}
			callback.fail(errorMessage);
		}
	}

}
