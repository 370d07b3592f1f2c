/*
 * Exchanges a JD authorisation code for a token by posting {"code": authCode} to the
 * GetJDAccessToken endpoint under HttpUtils.getConfigUrl(). doTask keeps the parsed JDLoginReqDTO
 * in rep; success passes rep to the IGetJDAccessToken callback, and fail passes the error text.
 * Having no network, an uninitialised web client, a null parse result or a reply without
 * access_token all raise JHException.
 */
package com.tallelin.logincomponent.verification.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.IGetJDAccessToken;
import com.tallelin.logincomponent.login.dto.JDLoginReqDTO;
import com.tallelin.logincomponent.utils.HttpUtils;

/**
 * 用京东授权码换取access_token、oauth_consumer_key和openid
 */
public class GetJDAccessTokenTask extends ImmediateTask {
	public static final String URL = "JHSoft.WCF/POSTServiceForOAPlus.svc/GetJDAccessToken";
	private static final String ERRMSG = "京东授权失败";
	private Context mContext;
	private IGetJDAccessToken callback;
	private String authCode;
	private JDLoginReqDTO rep;

	public GetJDAccessTokenTask(Context context, IGetJDAccessToken callback, String authCode) {
		mContext = context;
		this.callback = callback;
		this.authCode = authCode;
	}

	@Override
	public void doTask() throws JHException {
		// Checked before building the request, so no call is attempted while offline.
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException("无网络连接，请检查网络！");
		}
		JsonObject body = new JsonObject();
		body.addProperty("code", authCode);
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			// Gives up connecting after 10 seconds.
			client.setConnectTimeout(10000);
			rep = GsonUtil.parseMessage(client.request(HttpUtils.getConfigUrl() + URL, body.toString()), JDLoginReqDTO.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(ERRMSG);
		}
		// A reply that parses but carries no token still counts as failure rather than reaching
		// the callback's success path.
		if (rep == null || TextUtils.isEmpty(rep.getAccess_token())) {
			throw new JHException(ERRMSG);
		}
	}

	@Override
	public void success() {
		callback.success(rep);
	}

	@Override
	public void fail(String errorMessage) {
		callback.fail(errorMessage);
	}
}
