/*
 * Asks the server to send a text message code to a mobile number once the user has entered the
 * image code. doTask checks for a network, builds a JSON body from the account, the image code and
 * the number, posts it, and stores the reply's getSMSStatus in a field. success() reads that field
 * and calls back only when it is "1". Parse errors, a missing key and any other status go to
 * fail() with the generic message.
 */
package com.tallelin.logincomponent.accountsafe.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.callback.ICallBack;
import com.jh.component.getImpl.ImplerControl;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码
 */
public class GetMsgCodeTask extends ImmediateTask{
	private Context mContext;
    private String userAccounts;
    private String imgCode;
    private String userMobile;
	private ICallBack<String> callback;
	private String result,getSMSStatus;
	public static final String URL = "JHSoft.WCF/accountsPolicy/sendMobileCode";
	private static final String ERRMSG = "请求失败";
	private IPublicClientCache publicClientCache;
	public GetMsgCodeTask(Context context,String userAccounts,String imgCode,String userMobile,ICallBack<String> callback) {
		this.mContext = context;
        this.userAccounts = userAccounts;
        this.imgCode=imgCode;
        this.userMobile=userMobile;
		this.callback = callback;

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
			// The request is refused only when all three inputs are empty; if any one is present
			// it goes ahead, and JSONObject.put leaves out a key whose value is null.
			if (TextUtils.isEmpty(userAccounts)&&TextUtils.isEmpty(imgCode)&&TextUtils.isEmpty(userMobile)){
				throw new JHException(ERRMSG);
			}
			String domain=publicClientCache.getDomain();
			if(TextUtils.isEmpty(domain)){
				domain=AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			JSONObject info = new JSONObject();
			info.put("userAccounts", userAccounts);
			info.put("imgCode", imgCode);
			info.put("userMobile", userMobile);

			if(!TextUtils.isEmpty(domain))
				result = httpClient.request(domain+URL, info.toString());
			if (result == null) throw new JHException(ERRMSG);
			// A reply that does not parse is the generic failure.
			JSONObject obj = null;
			try {
				obj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JHException(ERRMSG);
			}
           // getString throws JSONException when the key is missing, and the outer catch turns
           // that into fail with the generic message.
           getSMSStatus=obj.getString("getSMSStatus");
			// Any status but "1", empty too, is a failure, as success() needs exactly "1".
			if(TextUtils.isEmpty(getSMSStatus) || !getSMSStatus.equals("1")){
				fail(ERRMSG);
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			fail(ERRMSG);
		}catch (JSONException e) {
			e.printStackTrace();
			fail(ERRMSG);
		}
	}

	@Override
	public void success() {
		super.success();
		if(callback != null && !TextUtils.isEmpty(getSMSStatus) && getSMSStatus.equals("1")){
			// Only a boolean is passed on, since the status is the one value this task keeps from
			// the reply.
			callback.success(true);
		}
	}
	
	/**
	 * A null or empty message is replaced by the generic one, so the callback always gets some
	 * text.
	 */
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback != null){
			if(TextUtils.isEmpty(errorMessage))
				errorMessage = ERRMSG;
			callback.fail(errorMessage);
		}
	}

}
