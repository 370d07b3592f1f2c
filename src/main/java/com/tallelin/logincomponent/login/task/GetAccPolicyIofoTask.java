/*
 * Posts a UserDeivceInfo to the account-policy endpoint and delivers the parsed AccPolicyIofo to a
 * callback. The address is the cached domain, or the c+ipaddress entry of appId.xml when the cache
 * is empty, followed by URL. Missing input, no reply or an unparsable one throw JHException, while
 * a bad status or an uninitialised client call fail directly from doTask.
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
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;
import com.tallelin.logincomponent.login.dto.AccPolicyIofo;
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;

public class GetAccPolicyIofoTask extends ImmediateTask {
	/**
	 * Relative path appended to the domain, so the domain must end with a separator.
	 */
	public static final String URL = "JHSoft.WCF/accountsPolicy/getAccPolicyInfo";
	private UserDeivceInfo req;
	private static final String ERRMSG = "请求失败";
	
	private String result;
	private AccPolicyIofo info;

	private Context mContext;
	private ICPlusLoginCallBack<AccPolicyIofo> callback;

	public GetAccPolicyIofoTask(Context mContext, UserDeivceInfo req, ICPlusLoginCallBack<AccPolicyIofo> callback) {
		this.mContext = mContext;
		this.req = req;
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
			// Checked after the client is fetched, so an uninitialised client is reported before a
			// missing request.
			if (req == null) {
				throw new JHException(ERRMSG);
			}

			String domain = PublicClientConfiguration.getDomainCache();
			if (TextUtils.isEmpty(domain)) {
				domain = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			// If both the cache and the asset give an empty domain, no request is sent and result
			// stays null, which throws ERRMSG below.
			if (!TextUtils.isEmpty(domain)) {
				result = client.request(domain + URL, GsonUtil.format(req));
			}

			if (result == null) {
				throw new JHException(ERRMSG);
			}

			info = GsonUtil.parseMessage(result, AccPolicyIofo.class);
			if (info == null) {
				throw new JHException(ERRMSG);
			}
			// A status other than "1" is reported through fail without throwing, so success() may
			// still run afterwards; it only calls back when status is "1".
			if (TextUtils.isEmpty(info.getStatus()) || !info.getStatus().equals("1")) {
				if (!TextUtils.isEmpty(info.getMessage())) {
					fail(info.getMessage());
				} else {
					fail(ERRMSG);
				}
			}

		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// Reported without throwing; info has not been parsed on this path, so a later
			// success() finds it null and makes no callback.
			fail(ERRMSG);
		}
	}

	@Override
	public void success() {
		super.success();
		// Both checks are needed because doTask can end normally after already calling fail.
		if (callback != null && info != null) {
			if (!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equals("1")) {
				callback.success(info, true);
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
