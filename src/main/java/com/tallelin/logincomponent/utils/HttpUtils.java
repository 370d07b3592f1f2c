/*
 * Builds server URLs for login, store clearing, the workflow transit page and the advanced-user
 * check. Most builders start from getConfigUrl, which uses the cached domain and falls back to an
 * asset setting. getNewDomain makes sure that base ends in a slash before a fixed path is
 * appended. Each builder returns "" when no base address is available.
 */
package com.tallelin.logincomponent.utils;

import android.text.TextUtils;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class HttpUtils
{
	private static final String CBC_ADDRESS = "CBCAddress";
	private static final String LOGIN_METHOD = "JHSoft.WCF/POSTServiceForOAPlus.svc/LoginPLus";
	private static final String CLEAR_STORE = "OAPlus/view/login/clearstore.html";
	private static final String MESSAGE_TRANSIT = "OAPlus/view/workFlow/messageTransit.html";
	private static final String ADVANCEUSER = "Pelmedor.AMP.CBC.SV.UserManagerSV.svc/IsValCPreUser";

	public static String getAdvanceuserUrl()
	{
		// The CBC address comes from a separate address configuration, not from getConfigUrl. Its
		// value is joined to the path without a slash check.
		String cbcDomain = AddressConfig.getInstance().
				getAddress(CBC_ADDRESS);
		if (TextUtils.isEmpty(cbcDomain))
		{
			return "";
		}

		return cbcDomain + ADVANCEUSER;
	}

	public static String getConfigUrl()
	{
		String url = PublicClientConfiguration.getDomainCache();
		// Only an empty-string cache triggers the fallback to the "c+ipaddress" entry in
		// appId.xml; a null cache value is returned as it is.
		if ("".equals(url)) {
			url = AppSystem.getInstance().readXMLFromAssets("appId.xml","c+ipaddress");
		}
		return url;
	}

	public static String getClearStoreUrl()
	{
		String storeUrl = "";
		String configUrl = getConfigUrl();
		if (TextUtils.isEmpty(configUrl))
		{
			return storeUrl;
		}
		String newDomain = getNewDomain(configUrl);
		Random ra =new Random();
		int i = ra.nextInt(10000);
		String t="";
		t="?"+i;

		storeUrl = newDomain + CLEAR_STORE + t;
		return storeUrl;
	}

	public static String getLoginUrl()
	{
		String loginUrl = "";
		String loginConfigUrl = getConfigUrl();
		if (TextUtils.isEmpty(loginConfigUrl))
		{
			return loginUrl;
		}
		loginUrl = getNewDomain(loginConfigUrl) + LOGIN_METHOD;
		return loginUrl;
	}

	/**
	 * 返回新的domain
	 * @param loginConfigUrl
	 * @return
	 */
	private static String getNewDomain(String loginConfigUrl)
	{
		String newDomain = loginConfigUrl;
		if (!loginConfigUrl.endsWith("/"))
		{
			newDomain = loginConfigUrl + "/";
		}
		return newDomain;
	}

	/**
	 * 打开工作流中间页
	 * @param otherParams
	 * @return
	 */
	public static String getMessageTransitUrl(String otherParams)
	{
		String configUrl = getConfigUrl();
		if (TextUtils.isEmpty(configUrl))
		{
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(getNewDomain(configUrl));
		builder.append(MESSAGE_TRANSIT);
		builder.append("?JsonOtherParams=");
		try {
			// The parameters are UTF-8 form-encoded. If the encoding is rejected, the value is
			// left out and the URL continues with an empty JsonOtherParams.
			builder.append(URLEncoder.encode(otherParams, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		CPlusLoginResultSharePreference sp = CPlusLoginResultSharePreference.
				getInstance(AppSystem.getInstance().getContext());
		// The user id and app service type are read from the stored login result when the URL is
		// built, so they reflect the login state at that moment.
		builder.append("&toUserId=").append(sp.getUserId());
		builder.append("&Client=").append("2");

		builder.append("&cplusAppSign");

		builder.append("&appServer=");
		CPlusLoginResultSharePreference cSp = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
		builder.append(cSp.getAppServiceType());
		return builder.toString();
	}
	
}
