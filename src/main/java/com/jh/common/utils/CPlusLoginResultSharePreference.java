/*
 * Persists login results in the cplus_login_result preferences file: tokens, app sign, user
 * fields, a device GUID, account and security objects serialized with GsonUtil.format, and
 * per-user activation flags. Each getInstance call makes a new wrapper over the same file, so
 * instances share state only through the preferences. Every write uses commit, which blocks until
 * the data is saved. clear removes login data but keeps the GUID and activation_ keys. The server
 * public key is read from a separate preferences file.
 */
package com.jh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.login.bean.AccountInfo;
import com.jh.common.login.bean.SecurityOther;
import com.jh.util.GsonUtil;

import java.util.UUID;

/**
 * 登录结果存储：令牌、OA 签名、用户信息、激活状态
 */
public class CPlusLoginResultSharePreference {
	private static final String FILE_NAME = "cplus_login_result";
	/** PublicClientConfiguration 保存服务器公钥的存储 */
	private static final String SERVER_RSA_PUBLICKEY = "server_rsa_publickey";
	/**
	 * This key lives in the separate server_rsa_publickey file, not in this class's file.
	 */
	private static final String RSA_PUBLICKEY = "rsa_publickey";

	private static final String ACCESS_TOKEN = "accessToken";
	private static final String ACCESS_TOKEN_TYPE = "accessTokenType";
	private static final String APP_SIGN = "appSign";
	private static final String USER_ID = "userId";
	private static final String USER_NAME = "userName";
	private static final String DEPT_NAME = "deptName";
	private static final String APPSERVER = "APPSERVER";
	private static final String IWCODE = "iwcode";
	private static final String GUID = "guid";
	private static final String ACCOUNT_INFO = "accountInfo";
	private static final String SECURITY_OTHER = "securityOther";
	/**
	 * A prefix; the full key is activation_ followed by the user id, such as activation_42.
	 */
	private static final String ACTIVATION = "activation_";

	private final Context context;
	private final SharedPreferences sp;

	private CPlusLoginResultSharePreference(Context context) {
		// Keeps the application context so that an activity passed in is not held after it ends.
		this.context = context.getApplicationContext();
		sp = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static CPlusLoginResultSharePreference getInstance(Context context) {
		return new CPlusLoginResultSharePreference(context);
	}

	private void put(String key, String value) {
		// commit writes synchronously, so a caller on the main thread waits for disk.
		sp.edit().putString(key, value).commit();
	}

	public String getAccessToken() {
		return sp.getString(ACCESS_TOKEN, "");
	}

	public void saveAccessToken(String accessToken) {
		put(ACCESS_TOKEN, accessToken);
	}

	public String getAccessTokenType() {
		return sp.getString(ACCESS_TOKEN_TYPE, "");
	}

	public void saveAccessTokenType(String accessTokenType) {
		put(ACCESS_TOKEN_TYPE, accessTokenType);
	}

	public String getAppSign() {
		return sp.getString(APP_SIGN, "");
	}

	public void setAppSign(String appSign) {
		put(APP_SIGN, appSign);
	}

	public String getUserId() {
		return sp.getString(USER_ID, "");
	}

	public void saveUserId(String userId) {
		put(USER_ID, userId);
	}

	public String getUserName() {
		return sp.getString(USER_NAME, "");
	}

	public void saveUserName(String userName) {
		put(USER_NAME, userName);
	}

	/**
	 * There is no matching setter; DEPT_NAME is written only by saveAccountInfo.
	 */
	public String getDEPT_NAME() {
		return sp.getString(DEPT_NAME, "");
	}

	/** 服务类型（jc6 / c6），登录时由 saveAPPSERVER 保存 */
	public String getAppServiceType() {
		return sp.getString(APPSERVER, "");
	}

	/** 同 getAppServiceType，未保存时为 null */
	public String getAppServiceTypeValue() {
		return sp.getString(APPSERVER, null);
	}

	public String getAPPSERVER() {
		return sp.getString(APPSERVER, "");
	}

	public void saveAPPSERVER(String appServer) {
		put(APPSERVER, appServer);
	}

	public String getPublicKey() {
		// Reads a different file than sp, so clear never removes the key.
		return context.getSharedPreferences(SERVER_RSA_PUBLICKEY, Context.MODE_PRIVATE).getString(RSA_PUBLICKEY, "");
	}

	public String getIwcode() {
		return sp.getString(IWCODE, "");
	}

	public void saveIwcode(String iwcode) {
		put(IWCODE, iwcode);
	}

	/** 本机标识，首次读取时生成 */
	public String getGUID() {
		String guid = sp.getString(GUID, "");
		// An empty stored value counts as missing, so the first read creates and saves a random
		// UUID. Later reads return that same value until the data is wiped.
		if (guid.length() == 0) {
			guid = UUID.randomUUID().toString();
			put(GUID, guid);
		}
		return guid;
	}

	public void saveAccountInfo(AccountInfo accountInfo) {
		if (accountInfo == null) {
			return;
		}
		// The JSON and the copied user fields go into one editor and one commit, so they are saved
		// together. A null field keeps its previously stored value.
		SharedPreferences.Editor editor = sp.edit().putString(ACCOUNT_INFO, GsonUtil.format(accountInfo));
		if (accountInfo.getUserId() != null) {
			editor.putString(USER_ID, accountInfo.getUserId());
		}
		if (accountInfo.getUserName() != null) {
			editor.putString(USER_NAME, accountInfo.getUserName());
		}
		if (accountInfo.getDeptName() != null) {
			editor.putString(DEPT_NAME, accountInfo.getDeptName());
		}
		editor.commit();
	}

	public void saveSecurityOther(SecurityOther securityOther) {
		put(SECURITY_OTHER, GsonUtil.format(securityOther));
	}

	public boolean getIsActivation(String userId) {
		// Users with no stored flag read as false. A null userId forms the key activation_null.
		return sp.getBoolean(ACTIVATION + userId, false);
	}

	public void saveActivationStatus(String userId, boolean activated) {
		sp.edit().putBoolean(ACTIVATION + userId, activated).commit();
	}

	/** 退出登录：清除登录结果，保留本机标识和激活状态 */
	public void clear() {
		// The GUID is read before the loop because the loop removes it too; it is written back in
		// the same commit. If no GUID was stored, "" is written, which getGUID treats as missing.
		String guid = sp.getString(GUID, "");
		SharedPreferences.Editor editor = sp.edit();
		for (String key : sp.getAll().keySet()) {
			// Activation keys are skipped, so a user's activation status survives logout.
			if (!key.startsWith(ACTIVATION)) {
				editor.remove(key);
			}
		}
		editor.putString(GUID, guid).commit();
	}
}
