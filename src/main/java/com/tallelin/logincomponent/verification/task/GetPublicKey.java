/*
 * Fetches the server's RSA public key from the GetPublicKey endpoint of an address the caller
 * passes in, not the configured one. doTask normalises the address, posts an empty body, reads the
 * publicKey field of the JSON reply and keeps it. success hands the key to the ICPlusLoginCallBack
 * with true as the second argument, and fail forwards the error text.
 */
package com.tallelin.logincomponent.verification.task;

import android.app.Activity;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器的RSA公钥
 */
public class GetPublicKey extends ImmediateTask {
	public static final String URL = "JHSoft.WCF/POSTServiceForOAPlus.svc/GetPublicKey";
	private static final String ERRMSG = "获取公钥失败";
	private Activity mContext;
	private ICPlusLoginCallBack<String> callback;
	private String server;
	private String publicKey;

	public GetPublicKey(Activity context, ICPlusLoginCallBack<String> callback, String server) {
		mContext = context;
		this.callback = callback;
		this.server = server;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException("无网络连接，请检查网络！");
		}
		String domain = server;
		// Adds a slash only when missing, so "a" and "a/" both become "a/" before the path is
		// appended; a null server throws NullPointerException here.
		if (!domain.endsWith("/")) {
			domain += "/";
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			String result = client.request(domain + URL, "");
			// optString returns an empty string when the key is absent, which the emptiness check
			// below treats as failure.
			publicKey = new JSONObject(result).optString("publicKey");
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(ERRMSG);
		} catch (JSONException e) {
			// A reply that is not valid JSON gets the same generic message.
			throw new JHException(ERRMSG);
		}
		if (TextUtils.isEmpty(publicKey)) {
			throw new JHException(ERRMSG);
		}
	}

	@Override
	public void success() {
		callback.success(publicKey, true);
	}

	@Override
	public void fail(String errorMessage) {
		callback.fail(errorMessage);
	}
}
