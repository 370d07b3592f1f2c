/*
 * Stores and reads client configuration in private SharedPreferences files. One file holds the
 * login domain, app id, account, passwords and server settings; a second holds the owner org id
 * and type; a third holds the server RSA public key and the original password. From the client
 * type given by AppSystem, it also decides whether a public client without a cached login must
 * show the configuration dialog, or an independent client hides the configuration view. Readers
 * return empty strings or false when nothing is stored, and writers use commit, which writes
 * synchronously.
 */
package com.tallelin.logincomponent.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.jh.common.app.application.AppSystem;
import com.tallelin.logincomponent.verification.dto.GetOrgIdRep;
import com.tallelin.logincomponent.verification.dto.ServiceVerificationRep;
import com.tallelin.logincomponent.verification.dto.ServiceVerificationReq;
import com.tallelin.logincomponent.view.ClientConfigurationDialog;
import com.pelmedor.commonlib.R;

public class PublicClientConfiguration {

	private static String XML_NAME = "appId.xml";
	private static String CLIENT_TYPE = "clientType";

	/**
	 * Client type values as returned by AppSystem.getClientType: 0 is a public client and 1 an
	 * independent one.
	 */
	private static String PUBLIC_CLIENT = "0"; // 公共
	private static String INDEPENDENT_CLIENT = "1"; // 独立

	/**
	 * Preference file names. SERVER_RSA_PUBLICKEY also holds the original password under the
	 * ORIGINAL_PSD key.
	 */
	private static final String CLIENT_CONFIGURATION = "ClientConfiguration";
	private static final String CLIENT_APPOWNERTYPE = "ClientAppOwnerType";
	private static final String SERVER_RSA_PUBLICKEY = "server_rsa_publickey";
	private static final String RSA_PUBLICKEY = "rsa_publickey";
	private static final String ORIGINAL_PSD = "original_psd";

	/**
	 * Keys inside the CLIENT_CONFIGURATION file, except the two owner keys, which live in the
	 * CLIENT_APPOWNERTYPE file.
	 */
	private static String CACHE_LOGINADDRES = "loginAddres";
	private static String CACHE_APPID = "appId";
	private static String CACHE_ACCOUNT = "account";
	private static String CACHE_PASSWORD = "password";
	private static String CACHE_ENCRYPTIONPASSWORD = "encryptionpassword";
	private static String CACHE_ORGID = "clientOwnerId";
	private static String CACHE_ORGTYPE = "clientOwnerType";
	private static String CACHE_WECHATPORT = "jc_weChatPort";
	private static String CACHE_FILESERVER = "jc_fileServer";
	private static String CACHE_CCPSERVER = "jc_ccpServer";
	private static String CACHE_JINHETONGDEPLOYTYPE = "jc_jinhetongDeployType";
	private static String CACHE_WECHATHOST = "jc_weChatHost";

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private PublicClientConfiguration() {
	}

	public static void configuration(Activity context) {
		init(context);
	}

	private static void init(Activity context) {
		String type = AppSystem.getInstance().getClientType();
		// A public client with no complete cached login, meaning domain and app id, gets the
		// configuration dialog. An independent client hides the view with id R.id.configuration,
		// which must exist in the activity's layout. Any other type does nothing.
		if (PUBLIC_CLIENT.equals(type) && "".equals(getCacheLoginDomain())) {
			ClientConfigurationDialog.dialog(context);
		} else if (INDEPENDENT_CLIENT.equals(type)) {
			context.findViewById(R.id.configuration).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 配置弹窗提示
	 * @param context
	 * @return
	 */
	public static boolean dialogPrompt(Activity context) {
		// Same check as init, but returns true when the dialog was shown so the caller can stop
		// its own flow, and false otherwise.
		String type = AppSystem.getInstance().getClientType();
		if (PUBLIC_CLIENT.equals(type) && "".equals(getCacheLoginDomain())) {
			ClientConfigurationDialog.dialog(context);
			return true;
		}
		else if (INDEPENDENT_CLIENT.equals(type)) {
			context.findViewById(R.id.configuration).setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * 获取缓存的登录域名
	 * 
	 * @return
	 */
	private static String getCacheLoginDomain() {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_CONFIGURATION, Context.MODE_PRIVATE);
		String loginAddres = "";
		String appId = "";
		if (sharedata != null) {
			loginAddres = sharedata.getString(CACHE_LOGINADDRES, "");
			appId = sharedata.getString(CACHE_APPID, "");
		}
		// The domain counts only together with an app id; for example, a stored domain with no app
		// id yields an empty string.
		if ("".equals(loginAddres) || "".equals(appId)) {
			loginAddres = "";
		}
		return loginAddres;
	}

	/**
	 * 获取缓存的登录账号
	 * 
	 * @return
	 */
	public static String getCacheLoginAccount() {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_CONFIGURATION, Context.MODE_PRIVATE);
		String account = "";
		if (sharedata != null) {
			// Returns the stored account, or an empty string when none is saved.
			account = sharedata.getString(CACHE_ACCOUNT, "");
		}
		if ("".equals(account)) {
			account = "";
		}
		return account;
	}

	/**
	 * 获取缓存的登录密码
	 * 
	 * @return
	 */
	public static String getCacheLoginPw() {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_CONFIGURATION, Context.MODE_PRIVATE);
		String password = "";
		if (sharedata != null) {
			password = sharedata.getString(CACHE_PASSWORD, "");
		}
		if ("".equals(password)) {
			password = "";
		}
		return password;
	}

	/**
	 * 获取缓存的加密密码
	 * 
	 * @return
	 */
	public static String getEncryptionPasswordCache() {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_CONFIGURATION, Context.MODE_PRIVATE);
		String password = "";
		if (sharedata != null) {
			password = sharedata.getString(CACHE_ENCRYPTIONPASSWORD, "");
		}

		if ("".equals(password)) {
			password = "";
		}

		return password;
	}

	/**
	 * 获取缓存的登录域名
	 * 
	 * @return
	 */
	public static String getDomainCache() {
		// Only a public client gets the cached domain. An independent or other client always gets
		// an empty string, as does a public client without a complete cached login.
		String type = AppSystem.getInstance().getClientType();
		String loginDomain = getCacheLoginDomain();
		if (PUBLIC_CLIENT.equals(type) && ("".equals(loginDomain))) {
			loginDomain = "";
		} else if (!PUBLIC_CLIENT.equals(type) || ("".equals(loginDomain))) {
			loginDomain = "";
		}
		return loginDomain;
	}

	/**
	 * 根据缓存的部署类型判断是否使用文件服务器
	 * 
	 * @return
	 */
	public static boolean getFileServerForJcCache() {
		boolean isFileServerForJc = false;
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_CONFIGURATION, Context.MODE_PRIVATE);
		String jc_jinhetongDeployType = "";
		if (sharedata != null) {
			jc_jinhetongDeployType = sharedata.getString(CACHE_JINHETONGDEPLOYTYPE, "");
		}
		if (!TextUtils.isEmpty(jc_jinhetongDeployType)) {
			// The second character of the deploy type decides the result: 01 gives true and 10
			// gives false. A non-empty stored value is expected to have at least two characters.
			char charAt = jc_jinhetongDeployType.charAt(1);
			isFileServerForJc = String.valueOf(charAt).equals("1") ? true : false;
		}
		return isFileServerForJc;
	}

	/**
	 * 保存C+登录账号，密码、域名
	 * 
	 */
	@SuppressLint("CommitPrefEdits")
	public static void saveClientConfiguration(ServiceVerificationReq serviceRequestReq, ServiceVerificationRep serviceRequestRep, String encryptionPassword) {
		// Nothing is saved without a response. The request supplies domain, account and password,
		// and the response supplies the app id and server settings.
		if (serviceRequestRep != null) {
			SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_CONFIGURATION, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedata.edit();

			String loginAddres = serviceRequestReq.getDomain();
			String appId = serviceRequestRep.getAppid();
			String account = serviceRequestReq.getAccount();
			String password = serviceRequestReq.getPassword();
			String jc_ccpServer = serviceRequestRep.getCcpServer();
			String jc_fileServer = serviceRequestRep.getFileServer();
			String jc_jinhetongDeployType = serviceRequestRep.getJinhetongDeployType();
			String jc_weChatHost = serviceRequestRep.getWeChatHost();
			String jc_weChatPort = serviceRequestRep.getWeChatPort();

			editor.putString(CACHE_LOGINADDRES, loginAddres);
			editor.putString(CACHE_APPID, appId);
			editor.putString(CACHE_ACCOUNT, account);
			editor.putString(CACHE_PASSWORD, password);
			editor.putString(CACHE_WECHATPORT, jc_weChatPort);
			editor.putString(CACHE_FILESERVER, jc_fileServer);
			editor.putString(CACHE_CCPSERVER, jc_ccpServer);
			editor.putString(CACHE_JINHETONGDEPLOYTYPE, jc_jinhetongDeployType);
			editor.putString(CACHE_WECHATHOST, jc_weChatHost);
			editor.putString(CACHE_ENCRYPTIONPASSWORD, encryptionPassword);
			// Because commit is synchronous, getCacheLoginDomain sees the new domain and app id as
			// soon as this returns.
			editor.commit();
		}
	}

	/**
	 * 保存C+登录的认证企业ID和类型
	 * 
	 */
	public static void saveClientOrgInfo(GetOrgIdRep res) {
		if (res != null) {
			// Owner id and type go to their own preference file, with the type stored as an int.
			SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(CLIENT_APPOWNERTYPE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedata.edit();

			String orgId = res.getOwnerId();
			int orgType = res.getOwnerType();

			editor.putString(CACHE_ORGID, orgId);
			editor.putInt(CACHE_ORGTYPE, orgType);
			editor.commit();
		}
	}

	/**
	 * 保存C+的rsa公钥
	 * 
	 * @param servicePublicKey
	 */
	public static void saveServerPublicKey(String servicePublicKey) {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(SERVER_RSA_PUBLICKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();

		// Overwrites any key saved before; getServerPublicKey returns an empty string until this
		// has been called.
		editor.putString(RSA_PUBLICKEY, servicePublicKey);
		editor.commit();
	}

	/**
	 * 获取C+的rsa公钥
	 * 
	 * @return
	 */
	public static String getServerPublicKey() {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(SERVER_RSA_PUBLICKEY, Context.MODE_PRIVATE);
		String servicePublicKey = sharedata.getString(RSA_PUBLICKEY, "");
		return servicePublicKey;
	}

	/**
	 * 保存C+的password 明文密码
	 * 
	 * @param original_psd
	 */
	public static void saveOriginalPsd(String original_psd) {
		// Kept in the same file as the public key, under its own key.
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(SERVER_RSA_PUBLICKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();

		editor.putString(ORIGINAL_PSD, original_psd);
		editor.commit();
	}

	/**
	 * 获取C+的明文密码
	 * 
	 * @return
	 */
	public static String getOriginalPsd() {
		SharedPreferences sharedata = AppSystem.getInstance().getContext().getSharedPreferences(SERVER_RSA_PUBLICKEY, Context.MODE_PRIVATE);
		String original_psd = sharedata.getString(ORIGINAL_PSD, "");
		return original_psd;
	}
}
