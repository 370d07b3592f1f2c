/*
 * Checks a server address, account and password by posting the whole ServiceVerificationReq as
 * JSON to that request's own domain. It accepts only a reply whose status is "1". setReq and
 * setCallBack must be called before the task runs. A null reply or any other status becomes a
 * JHException; otherwise success passes the ServiceVerificationRep to the callback, and fail
 * forwards the message.
 */
package com.tallelin.logincomponent.verification.task;

import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.IServiceVerificationCallBack;
import com.tallelin.logincomponent.verification.dto.ServiceVerificationRep;
import com.tallelin.logincomponent.verification.dto.ServiceVerificationReq;

/**
 * 验证服务地址、账号和密码
 */
public class ServiceVerificationTask extends ImmediateTask {
	public static final String URL = "JHSoft.WCF/POSTServiceForOAPlus.svc/ServiceVerification";
	private static final String ERRMSG = "服务验证失败";
	private ServiceVerificationReq req;
	private IServiceVerificationCallBack callBack;
	private ServiceVerificationRep rep;

	public void setReq(ServiceVerificationReq req) {
		this.req = req;
	}

	public void setCallBack(IServiceVerificationCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(AppSystem.getInstance().getContext())) {
			throw new JHException("无网络连接，请检查网络！");
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			// The path is joined to req.getDomain() with no slash added, and the password goes in
			// the body as given.
			String result = client.request(req.getDomain() + URL, GsonUtil.format(req));
			rep = GsonUtil.parseMessage(result, ServiceVerificationRep.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(ERRMSG);
		}
		if (rep == null) {
			throw new JHException(ERRMSG);
		}
		// Calling equals on the literal is null-safe, so a missing status fails the same way as
		// "0" or any other value.
		if (!"1".equals(rep.getStatus())) {
			// The server's own message is preferred; an empty or null message falls back to
			// ERRMSG.
			throw new JHException(TextUtils.isEmpty(rep.getMessage()) ? ERRMSG : rep.getMessage());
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
