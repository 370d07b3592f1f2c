/*
 * Binds or replaces the account's security mobile number once the user has both the image code and
 * the text message code. doTask requires all four inputs, posts them as JSON, and reads "success"
 * and one of two status keys from the reply into fields. success() calls back true only when that
 * status is "1". A "success" other than "ok" passes the server's own msg to fail(), while other
 * failures carry the generic message.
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
 * 设置安全手机
 */
public class SetMobileSecurityTask extends ImmediateTask{
	private Context mContext;
    private String userAccounts;
    private String imgCode;
    private String mobileCode;
    private String userMobile;
	private ICallBack<String> callback;
	private String result,phoneStatus,msg,success;
	public static final String URL = "JHSoft.WCF/accountsPolicy/setMobileSecurity";
	private static final String ERRMSG = "请求失败";
	private IPublicClientCache publicClientCache;
	public SetMobileSecurityTask(Context context, String userAccounts, String imgCode, String userMobile, String mobileCode, ICallBack<String> callback) {
		this.mContext = context;
        this.userAccounts = userAccounts;
        this.imgCode=imgCode;
        this.mobileCode=mobileCode;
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
			// Unlike the text message task, a single empty input is enough to refuse the request.
			if (TextUtils.isEmpty(userAccounts)||TextUtils.isEmpty(imgCode)||TextUtils.isEmpty(userMobile)||TextUtils.isEmpty(mobileCode)){
				throw new JHException(ERRMSG);
			}
			String domain=publicClientCache.getDomain();
			if(TextUtils.isEmpty(domain)){
				domain=AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			JSONObject info = new JSONObject();
			info.put("userAccounts", userAccounts);
			info.put("imgCode", imgCode);
			info.put("mobileCode", mobileCode);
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
			success = obj.getString("success");
			// An empty "success" is the generic failure.
			if(!TextUtils.isEmpty(success)){
				if(!success.equals("ok")){
					// getString throws when the reply has no msg key, and the catch below then
					// reports the generic message instead.
					msg= obj.getString("msg");
					fail(msg);
				}else{
					// The replace status is read when the reply has that key, else the set status.
					if(obj.has("replaceEncryptedPhoneStatus")){
						// When both keys are present the replace status is the one used; when
						// neither is present, getString throws and the generic message is
						// reported.
						phoneStatus=obj.getString("replaceEncryptedPhoneStatus");
					}else{
						phoneStatus=obj.getString("setEncryptedPhoneStatus");
					}
					if(TextUtils.isEmpty(phoneStatus) || !phoneStatus.equals("1")){
						// On a first run msg is still null here, because only the branch above
						// sets it, so fail() substitutes the generic text. For example, success
						// "ok" with status "0" reports the generic message.
						fail(msg);
					}
				}
			}else{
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
		// phoneStatus stays null whenever "success" was not "ok", so this guard keeps a refused
		// reply from calling back true.
		if(callback != null && !TextUtils.isEmpty(phoneStatus) && phoneStatus.equals("1")){
			callback.success(true);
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

}
