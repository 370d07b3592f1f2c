/*
 * Requests an OAuth password-grant access token and stores it, with its type, in the login
 * preferences for later API calls. doTask splits the stored app sign into account and password and
 * picks the request form from the service type and public key. It posts to the domain's
 * oauth/token endpoint and parses the reply. success hands the token on only when one was
 * obtained, and fail substitutes ERRMSG for an empty message.
 */
package com.pelmedor.jc6native.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.app.util.IResultCallBack;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.pelmedor.jc6native.domain.CPlusLoginTokenDto;
import com.pelmedor.jc6native.utils.CommonUtils;

public class GetTokenTask extends ImmediateTask {
	private Context mContext;
	private String access_token;
	private String result;
	public static final String URL_TOKEN = "oauth/token?grant_type=password&username=";
	public static final String URL_REQ = "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
	public static final String URL_TOKEN1 = "oauth/token";

	private static final String ERRMSG = "请求失败";
	private String mAccount;
	private String mPsw;
	private String mDomain;
	private IResultCallBack<String> callback;
	private String appSign;

	public GetTokenTask(Context context,IResultCallBack<String> callback) {
		this.mContext = context;
		this.callback = callback;
		// The app sign is read once, at construction, so a sign saved later is not seen by this
		// task.
		appSign = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAppSign();
	}

	@Override
	public void doTask() throws JHException {
		if (!NetStatus.hasNet(mContext)) {
			throw new JHException("无网络连接，请检查网络！");
		}
		if (!TextUtils.isEmpty(appSign)) {
			// appSign holds "account$password"
			String[] account = appSign.split("\\$");
			mAccount = account[0];
			mPsw = account[1];
			mDomain = CommonUtils.getDomain();
		}
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			client.setConnectTimeout(10000);
			client.setRetryTimes(1);
			// An empty stored sign leaves both fields null, which ends the task with a failure
			// before any request is sent.
			if (mAccount == null && mPsw == null) {
				throw new JHException("请求失败");
			}
			String tokenUrl = "";
			if(!TextUtils.isEmpty(mDomain)){
				// For the jc6 service type with a public key, the whole encoded app sign is sent
				// as the username with an empty password. Without a key, the split account and
				// password are sent.
				if (CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAppServiceType().equals("jc6")) {
					String publicKey = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getPublicKey();
					String tokenParams = "";
					if(!TextUtils.isEmpty(publicKey)){
						String appSign = Uri.encode(CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAppSign());
						if(!TextUtils.isEmpty(appSign)){
							tokenUrl = mDomain + URL_TOKEN1;
							tokenParams = "grant_type=password&username=" + appSign + "&password=" + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
						}

					}else{
						tokenUrl = mDomain + URL_TOKEN1;
						tokenParams = "grant_type=password&username=" + Uri.encode(mAccount) + "&password=" + Uri.encode(mPsw) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
					}

					result = client.request(tokenUrl, tokenParams);
				}else{
					tokenUrl = mDomain + URL_TOKEN1;
					String params = "grant_type=password&username=" + Uri.encode(mAccount) + "&password=" + Uri.encode(mPsw) + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
					result = client.request(tokenUrl, params.trim().toString());

				}
			}

			// result is also null when no domain was found, because then no request was made.
			if (result == null) {
				throw new JHException("请求失败");
			}

			CPlusLoginTokenDto accessDto = GsonUtil.parseMessage(result, CPlusLoginTokenDto.class);
			if (accessDto != null) {
				access_token = accessDto.getAccess_token();
				if (!TextUtils.isEmpty(access_token)) {
					CPlusLoginResultSharePreference.getInstance(mContext).saveAccessToken(access_token);
					CPlusLoginResultSharePreference.getInstance(mContext).saveAccessTokenType(accessDto.getToken_type());
				}
			}

		} catch (JHHttpClient.ResponseErrorException e) {
			// A 400 reply is reported with the message "400" so callers can tell it apart from
			// other response errors, which all get ERRMSG.
			if(e.getErrorCode() == 400){
				throw new JHException("400");
			}
			throw new JHException(ERRMSG);
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			fail(ERRMSG);
		}

	}

	@Override
	public void success() {
		super.success();
		// A reply without an access token completes the task without calling the callback.
		if(callback != null && !TextUtils.isEmpty(access_token)){
			callback.success(access_token);
		}
	}

	@Override
	public void fail(String strMessage) {
		super.fail(strMessage);
		if(callback != null){
			if(TextUtils.isEmpty(strMessage)){
				strMessage = ERRMSG;
			}
			callback.fail(strMessage);
		}
	}

}
