/*
 * Requests a graphic verification code for a UserDeivceInfo and returns its image URL through the
 * callback. It builds the address the same way as the account-policy task, with the cached domain
 * or the c+ipaddress asset entry followed by URL. The reply is read into the inner DtoInfo; a
 * missing reply throws, while a bad success value or an uninitialised client calls fail from
 * doTask directly.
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
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;

public class GetGraphicsCodeTask extends ImmediateTask {
	/**
	 * Appended to the domain as is, so the domain must end with a separator.
	 */
	public static final String URL = "JHSoft.WCF/accountsPolicy/getImgCode";
	private UserDeivceInfo req;
	private static final String ERRMSG = "请求失败";

	private String result;
	/**
	 * Set only after a non-null reply; success() reads it to decide whether to call back.
	 */
	private DtoInfo info;

	private Context mContext;
	private ICPlusLoginCallBack<String> callback;

	public GetGraphicsCodeTask(Context mContext, UserDeivceInfo req, ICPlusLoginCallBack<String> callback) {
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
			if (req == null) {
				throw new JHException(ERRMSG);
			}

			String domain = PublicClientConfiguration.getDomainCache();
			if (TextUtils.isEmpty(domain)) {
				domain = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			// With no domain from either source nothing is sent and result stays null, which
			// throws ERRMSG below.
			if (!TextUtils.isEmpty(domain)) {
				result = client.request(domain + URL, GsonUtil.format(req));
			}

			if (result == null) {
				throw new JHException(ERRMSG);
			}
			info = GsonUtil.parseMessage(result, DtoInfo.class);
			// Any value other than "ok", an empty or missing one too, is a failure.
			if (info == null || !"ok".equals(info.getSuccess())) {
				// fail is called without throwing, so doTask ends normally; success() then repeats
				// the "ok" test and skips the callback.
				fail(ERRMSG);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			// Reported without throwing, before info is parsed, so success() finds info null and
			// stays silent.
			fail(ERRMSG);
		}
	}

	@Override
	public void success() {
		super.success();
		if (callback != null && info != null) {
			if (!TextUtils.isEmpty(info.getSuccess()) && info.getSuccess().equals("ok")) {
				// Only the image URL string reaches the callback, passed unchanged even when it is
				// null.
				callback.success(info.getImageUrl(), true);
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

	/**
	 * Reply shape for this endpoint: success must equal "ok" and imageUrl carries the code image
	 * address. As a non-static inner class, each instance is tied to an enclosing
	 * GetGraphicsCodeTask.
	 */
	public class DtoInfo {
		private String success;
		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getSuccess() {
			return success;
		}

		public void setSuccess(String success) {
			this.success = success;
		}
	}

}
