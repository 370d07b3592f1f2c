/*
 * Exchanges an app id and code for sign-in data from the server named in the app's assets. It
 * stores the app sign, user id and user name in the login preferences and reports the sign through
 * the callback. doTask throws JHException on failure; fail then passes the message and a
 * no-network flag, and success passes mResult.
 */
package com.pelmedor.jc6native.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;

import org.json.JSONObject;

public class GetOaPlusInfoTask extends JHBaseTask{
	private ICallBack<String> mCallback;
	private Context mContext;
	public String OAPLUSLOGIN_URL = "/JHSoft.WCF/login/oaplusLogin?";
	private static final String ERRMSG = "获取OA信息失败";
	private String appid;
	private String code;
	private String mResult;
	private CPlusLoginResultSharePreference cps;
	private boolean mIsNoNetWork = false;
	
	public GetOaPlusInfoTask(ICallBack<String> callBack,Context mContext,String appid,String code) {
		this.mCallback = callBack;
		this.mContext = mContext;
		this.appid = appid;
		this.code = code;
		cps = CPlusLoginResultSharePreference.getInstance(mContext);
	}
	
	@Override
	public void doTask() throws JHException {
		
		// mIsNoNetWork is set before throwing so that fail can tell the caller the cause was
		// missing connectivity.
		if (!NetStatus.hasNet(mContext)) {
			mIsNoNetWork = true;
			throw new JHException("无网络连接，请检查网络！");
		}
		
		boolean noRight = false;
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			String domin = getDomain();
			// With no domain configured, getDomain has already shown a toast and no request is
			// made. doTask then returns normally and success reports a null mResult.
			if(!TextUtils.isEmpty(domin)){
				String result = client.request(domin + OAPLUSLOGIN_URL + "appId=" + appid + "&code=" + code, "");
				JSONObject jsonObj = new JSONObject(result);
				String info = (String) jsonObj.get("key");
				if(!TextUtils.isEmpty(info) && info.contains("appSign")){
					// info is "appSign=...&userName=...&userId=..." style pairs
					String[] pairs = info.split("&");
					// Values are taken by position, not by key. For
					// "appSign=A&userName=B&userId=C", pair one gives sign A, pair two gives user
					// name B and pair three gives user id C. Fewer than three pairs raise an index
					// error, which the catch turns into ERRMSG.
					String appSign = pairs[0].substring(pairs[0].indexOf("=")+1,pairs[0].length());
					cps.setAppSign(appSign);
					cps.saveUserId(pairs[2].substring(pairs[2].indexOf("=")+1,pairs[2].length()));
					cps.saveUserName(pairs[1].substring(pairs[1].indexOf("=")+1,pairs[1].length()));
					mResult = appSign;
				}else{
					// A reply without appSign is flagged here and thrown after the try block, so
					// it reaches fail with its own message instead of ERRMSG.
					noRight = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new JHException(ERRMSG);
		}
		if (noRight) {
			throw new JHException("无权限");
		}
	}
	
	@Override
	public void fail(String strMessage) {
		super.fail(strMessage);
		if(mCallback != null ){
			// The callback never receives an empty message.
			if(TextUtils.isEmpty(strMessage)){
				strMessage = ERRMSG;
			}
			mCallback.fail(strMessage, mIsNoNetWork);
		}
	}
	
	@Override
	public void success() {
		if(mCallback != null ){
			mCallback.success(mResult);
		}
	}
	
	private String getDomain() {
		String stringFromAssets = AppSystem.getInstance().readXMLFromAssets("appId.xml", "DomainNameWithCookie");
		if(!TextUtils.isEmpty(stringFromAssets)){
			return stringFromAssets;
		}else{
			BaseToastV.getInstance(mContext).showToastShort("不支持此功能");
			return "";
		}
	}
	
}
