/*
 * Fetches the security settings of the logged-in account and delivers them as an AccountSafeInfo.
 * The account is read from shared preferences when the task is built. doTask posts it to the
 * policy info path on the cached or asset domain and parses the reply with Gson into a field,
 * which success() later hands to the callback. Unlike the code tasks, it does no network check and
 * sets no timeout or retry count.
 */
package com.tallelin.logincomponent.accountsafe.task;

import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.component.getImpl.ImplerControl;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.accountsafe.dto.AccountSafeInfo;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.file.CPlusSharePreference;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账户安全信息
 */
public class JC6AccountSafeInfoTask extends ImmediateTask {
	/** 账户安全信息 **/
	private AccountSafeInfo parseMessage;
	
	/** 回调接口 **/
	private ICPlusLoginCallBack<AccountSafeInfo> callBack;
	
	/** 登录账号 **/
	private String  loginAccount;
	
	/** 公共信息接口 **/
	private IPublicClientCache publicClientCache;
	
	public JC6AccountSafeInfoTask(ICPlusLoginCallBack<AccountSafeInfo> callBack) {
		this.callBack = callBack;
		this.publicClientCache = (IPublicClientCache) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
        // Read once here, so an account that changes before doTask runs is not picked up.
        this.loginAccount = CPlusSharePreference.getInstance(AppSystem.getInstance().getContext()).getLoginAccount();
	}
	
	@Override
	public void doTask() throws JHException {
			String address = publicClientCache.getDomain();
			if(TextUtils.isEmpty(address)){
				address = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			String url = address + "JHSoft.WCF/accountsPolicy/accPolicyInfo";
			try {
				JHHttpClient httpClient = ContextDTO.getWebClient();
				JSONObject info = new JSONObject();
                // With no stored account the body is an empty JSON object, and the request is
                // still sent.
                if (!TextUtils.isEmpty(loginAccount)) {
                    info.put("userAccounts", loginAccount);
                }
				String result = httpClient.request(url, info.toString());
				// A null result from the client leads here and parses to null.
				parseMessage = GsonUtil.parseMessage(result, AccountSafeInfo.class);
				if(parseMessage == null){
					// An unparsed reply is reported through fail() here, while the exception paths
					// below throw instead.
					fail("请求数据失败");
				}
			} catch (ContextDTO.UnInitiateException e) {
				e.printStackTrace();
				throw new JHException("请求数据失败");
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JHException("请求数据失败");
			}
	}

	@Override
	public void success() {
		super.success();
		// A null message means nothing is delivered; doTask has then reported the failure.
		if(callBack != null && parseMessage != null){
			callBack.success(parseMessage, true);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callBack != null){
			if(TextUtils.isEmpty(errorMessage)) errorMessage =  "请求数据失败";
			callBack.fail(errorMessage);
		}
	}


}
