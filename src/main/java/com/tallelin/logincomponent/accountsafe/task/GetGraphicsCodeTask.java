/*
 * Requests an image verification code for the given device info and passes its image address to
 * the callback. doTask checks for a network, serializes the request object with Gson and posts it
 * to the cached domain or the asset fallback. It then parses the reply into DtoInfo and keeps it
 * in a field, which success() reads afterwards. Because of that, doTask and success() both check
 * that "success" equals "ok" before the address goes out; failures end in fail() or in a thrown
 * JHException.
 */
package com.tallelin.logincomponent.accountsafe.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.component.getImpl.ImplerControl;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

/**
 * 获取图形验证码
 */
public class GetGraphicsCodeTask extends ImmediateTask{
	private Context mContext;
	private ICPlusLoginCallBack<String> callback;
	private String result;
	private DtoInfo info;
	private UserDeivceInfo req;
	public static final String URL = "JHSoft.WCF/accountsPolicy/getImgCode";
	private static final String ERRMSG = "请求失败";
	private IPublicClientCache  publicClientCache;
	public GetGraphicsCodeTask(Context context,UserDeivceInfo req,ICPlusLoginCallBack<String> callback) {
		this.mContext = context;
		this.req =req;
		this.callback = callback;

		// Looked up once at construction so that doTask can read the server domain from it.
		publicClientCache = (IPublicClientCache) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
	}

	@Override
	public void doTask() throws JHException {
		if(!NetStatus.hasNet(mContext)){
			throw new JHException("无网络连接，请检查网络！");
		}
		try {
			JHHttpClient httpClient = ContextDTO.getWebClient();
			httpClient.setConnectTimeout(10*1000);//设置超时
			httpClient.setRetryTimes(1);//超时的尝试次数，当TimeOut时可以重试n次
			// A null request is refused before any domain lookup or network call.
			if (req == null){
				throw new JHException(ERRMSG);
			}
			String domain=publicClientCache.getDomain();
			if(TextUtils.isEmpty(domain)){
				// With no cached domain, the address is read from the bundled appId.xml asset
				// instead.
				domain=AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}

			// The path is appended directly, so the domain must end with a slash. If both sources
			// give an empty domain, no request is sent and result stays null, which the next line
			// turns into the generic error.
			if(!TextUtils.isEmpty(domain))
				result = httpClient.request(domain+URL,  GsonUtil.format(req));
			if (result == null) throw new JHException(ERRMSG);
			info = GsonUtil.parseMessage(result,DtoInfo.class);
			// A reply that does not parse, or a missing or empty "success", is a failure too, as
			// success() passes only "ok" on.
			if(info == null || TextUtils.isEmpty(info.getSuccess()) || !info.getSuccess().equals("ok")){
				fail(ERRMSG);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			fail(ERRMSG);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback != null&&info!=null && !TextUtils.isEmpty(info.getSuccess()) && info.getSuccess().equals("ok")){
			callback.success(info.getImageUrl(),true);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback != null){
			if(TextUtils.isEmpty(errorMessage))
				errorMessage = ERRMSG;
			callback.fail(errorMessage);
		}
	}
	/**
	 * Reply shape filled by Gson: imageUrl is what the callback receives, and success must be
	 * exactly "ok".
	 */
	public class DtoInfo{
		private String imageUrl;
		private String success;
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
