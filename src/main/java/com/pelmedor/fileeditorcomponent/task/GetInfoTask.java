/*
 * Fetches a download URL for an app id from the server configured as "APPAddress" and hands it to
 * a callback. doTask sends the request, parses the JSON reply into AppInfo and keeps the URL in
 * downloadUrl. success passes that URL to the callback and fail passes the error message, so
 * success expects a doTask that finished without throwing.
 */
package com.pelmedor.fileeditorcomponent.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.login.task.IResultCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 按应用id获取办公软件的下载地址
 */
public class GetInfoTask extends ImmediateTask {
	public static final String URL = "appInfo/getDownloadUrl?appId=";
	private static final String ERRMSG = "获取下载地址失败";
	private String appId;
	private IResultCallBack callBack;
	private String downloadUrl;

	public GetInfoTask(Context context, String appId, IResultCallBack callBack) {
		this.appId = appId;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient httpClient = ContextDTO.getWebClient();
			// The appId is URL-encoded as UTF-8 and appended to the path, and the request is sent
			// with an empty second argument.
			String result = httpClient.request(AddressConfig.getInstance().getAddress("APPAddress") + URL
					+ URLEncoder.encode(appId, "UTF-8"), "");
			AppInfo info = GsonUtil.parseMessage(result, AppInfo.class);
			// Rejects a reply that did not parse, has success false, or has an empty url. For
			// example {"success":true,"url":""} throws with the server's message if there is one,
			// and otherwise with ERRMSG.
			if (info == null || !info.success || TextUtils.isEmpty(info.url)) {
				throw new JHException(info == null || TextUtils.isEmpty(info.message) ? ERRMSG : info.message);
			}
			downloadUrl = info.url;
		} catch (ContextDTO.UnInitiateException | UnsupportedEncodingException e) {
			throw new JHException(ERRMSG, e);
		}
	}

	@Override
	public void success() {
		callBack.success(downloadUrl);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}

	/**
	 * Reply shape filled by Gson, which matches the fields by name; no code here assigns them.
	 */
	private static class AppInfo {
		private boolean success;
		private String url;
		private String message;
	}
}
