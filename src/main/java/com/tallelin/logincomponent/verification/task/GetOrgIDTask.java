/*
 * Looks up the organisation of an app id by posting {"appId": ...} to the GetOrgId endpoint under
 * HttpUtils.getConfigUrl(). Callers set the id with setReq and the callback with setCallBack
 * before the task runs; with no callback set, success and fail throw NullPointerException. doTask
 * keeps the parsed GetOrgIdRep, success passes it on and fail forwards the message.
 */
package com.tallelin.logincomponent.verification.task;

import com.google.gson.JsonObject;
import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.IGetOrgIDCallBack;
import com.tallelin.logincomponent.utils.HttpUtils;
import com.tallelin.logincomponent.verification.dto.GetOrgIdRep;

/**
 * 根据APPID获取所属组织
 */
public class GetOrgIDTask extends ImmediateTask {
	public static final String URL = "JHSoft.WCF/POSTServiceForOAPlus.svc/GetOrgId";
	private static final String ERRMSG = "获取组织信息失败";
	private String appId;
	private IGetOrgIDCallBack callBack;
	private GetOrgIdRep rep;

	public void setReq(String appId) {
		this.appId = appId;
	}

	public void setCallBack(IGetOrgIDCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		// Uses AppSystem's context because this task holds no context of its own.
		if (!NetStatus.hasNet(AppSystem.getInstance().getContext())) {
			throw new JHException("无网络连接，请检查网络！");
		}
		JsonObject body = new JsonObject();
		// If setReq was never called, appId is null and Gson writes it as a JSON null.
		body.addProperty("appId", appId);
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			rep = GsonUtil.parseMessage(client.request(HttpUtils.getConfigUrl() + URL, body.toString()), GetOrgIdRep.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(ERRMSG);
		}
		// Only a null reply counts as failure here; unlike the JD token task, the fields of the
		// reply are not checked.
		if (rep == null) {
			throw new JHException(ERRMSG);
		}
	}

	@Override
	public void success() {
		callBack.success(rep);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}
}
