/*
 * Fetches an OAuth access token with a password-grant request to the domain held by
 * PublicClientConfiguration, or to the c+ipaddress entry of appId.xml when that domain is empty.
 * doTask chooses one of three request forms. The choice depends on the saved app service type and
 * on whether a server public key is set. It parses the reply into CPlusLoginTokenDto, keeps
 * access_token and saves the token type in CPlusLoginResultSharePreference. success and fail then
 * pass the kept token, or an error text, to the IResultCallBack given to the constructor.
 */
package com.tallelin.logincomponent.login.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.BaseEncrypt;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;
import com.pelmedor.jc6native.domain.CPlusLoginTokenDto;
import com.tallelin.logincomponent.utils.RSAUtil;

import java.security.NoSuchAlgorithmException;

/**
 * 
 * 根据用户名与密码获取access_token
 * 
 */
public class GetTokenTask extends ImmediateTask {
	
	
	
	private static final String ERRMSG = "请求失败";
	/**
	 * Ends with "username=", so the account (or signed account) is appended directly, then the
	 * password and URL_REQ.
	 */
	public static final String URL_TOKEN = "oauth/token?grant_type=password&username=";
	public static final String URL_TOKEN1 = "oauth/token";
	public static final String URL_REQ = "&client_id=m1&client_secret=s1";
	private Context mContext;
	private String mAccount;
	private String mPsw;
	private String result;
	private String access_token;
	private IResultCallBack callback;

	public GetTokenTask(Context context, String account, String psw,
			IResultCallBack callback) {
		mContext = context;
		mAccount = account;
		mPsw = psw;
		this.callback = callback;
	}

	@Override
	public void doTask() throws JHException {
		if(!NetStatus.hasNet(mContext)) {
			throw new JHException("无网络连接，请检查网络！");
		}
		try{
			JHHttpClient jHttpClient = ContextDTO.getWebClient();
			jHttpClient.setConnectTimeout(10000);
			jHttpClient.setRetryTimes(1);
			// The constructor password only takes part in this null check; the value sent is
			// rebuilt from PublicClientConfiguration just below.
			if (mAccount != null || mPsw != null) {
				String domainCache = PublicClientConfiguration.getDomainCache();
				if (TextUtils.isEmpty(domainCache)) {
					domainCache = AppSystem.getInstance().readXMLFromAssets(
							"appId.xml", "c+ipaddress");
				}
				// When neither source yields a domain, no request is made, result stays null and
				// the null check after this block throws ERRMSG.
				if (TextUtils.isEmpty(domainCache)) {
					;
				} else {
					// 密码加密
					mPsw = BaseEncrypt.byteTohex(BaseEncrypt
							.encryptSHA(PublicClientConfiguration.getOriginalPsd().getBytes())) + "";
	
					// At this point mPsw holds the hex text from byteTohex over
					// BaseEncrypt.encryptSHA of the original password's bytes, and all three
					// request forms send it as the password.
					String appServiceType = CPlusLoginResultSharePreference.getInstance(
							AppSystem.getInstance().getContext()).getAppServiceType();
	
					String serverPublicKey = PublicClientConfiguration.getServerPublicKey();
					if (appServiceType.equals("jc6")) {
						if (!TextUtils.isEmpty(serverPublicKey)) {
							String originalPsd = PublicClientConfiguration.getOriginalPsd();
							String currentTime = System.currentTimeMillis() + "";
							// The RSA plaintext is the original password followed by the current
							// time in milliseconds, so "pw" at time 12345 gives "pw12345" and each
							// login encrypts a different string.
							String passEncrypt_ras = RSAUtil.publicEncrypt(originalPsd + currentTime, serverPublicKey);
							// Account and ciphertext are joined with "$", and each '+' in the
							// result becomes %2B so the query string does not read it as a space.
							String appSign = (Uri.encode(mAccount) + "$" + passEncrypt_ras).replaceAll("\\+", "%2B");
							String url_jc6 = domainCache + URL_TOKEN + appSign + "&password=" + mPsw + URL_REQ;
							result = jHttpClient.request(url_jc6, "");
						
						} else {
							// Without a public key, only the URL-encoded account is sent as
							// username, with the same hashed password.
							String url_jc6 = domainCache + URL_TOKEN + Uri.encode(mAccount) + "&password=" + mPsw + URL_REQ;
							result = jHttpClient.request(url_jc6, "");
						}
					} else {
						String client_id_1 = "m1";
						String client_secret_1 = "s1";
						// Other service types send the same fields as a form-encoded body to
						// oauth/token instead of in the query string, using the client values that
						// URL_REQ also carries.
						String url = domainCache + URL_TOKEN1;
						String urlc6 = "grant_type=password&username="
								+ Uri.encode(mAccount) + "&password=" + mPsw
								+ "&client_id=" + client_id_1
								+ "&client_secret=" + client_secret_1;
						result = jHttpClient.request(url, urlc6.trim().toString());
					}
				}
	
			} else {
				throw new JHException(ERRMSG);
			}
			if (result == null) {
				throw new JHException(ERRMSG);
			}
			// A reply that parses to null leaves access_token null without throwing, so success
			// then passes null to the callback.
			CPlusLoginTokenDto info = GsonUtil.parseMessage(result, CPlusLoginTokenDto.class);
			if (info != null) {
				access_token = info.getAccess_token();
				CPlusLoginResultSharePreference.getInstance(mContext).saveAccessTokenType(info.getToken_type());
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			throw new JHException(ERRMSG);
		} catch (NoSuchAlgorithmException e) {
			// A missing digest algorithm is only logged, and doTask returns normally with
			// access_token unset.
			e.printStackTrace();
		}
	
	}

	@Override
	public void success() {
		super.success();
		if (callback != null) {
			// Hands over the token kept by doTask, which may be null as noted above.
			callback.success(access_token);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callback != null) {
			// A null or empty message is replaced by ERRMSG, so the callback always receives some
			// text.
			if(TextUtils.isEmpty(errorMessage)) {
				errorMessage = ERRMSG;
			}
			callback.fail(errorMessage);
		}
	}

}
