/*
 * Expands a web URL with the current user's login data before it is opened. The instance getUrl
 * reads a jhParams placeholder naming the wanted values and fills them from the stored login
 * result and the app. It merges those values with the URL's other query parameters and appends
 * them through UriEncoder. The static getUrl adds user id, name and department unconditionally,
 * plus an optional title. Both append appSign last.
 */
package com.tallelin.logincomponent.utils;

import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.download.UriEncoder;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.publicInterfaces.IPublicWebGetUrl;
import com.jh.utils.UrlResolution;
import com.tallelin.logincomponent.impl.PublicClientConfiguration;

import java.util.HashMap;
import java.util.Map;

public class PublicWebGetUrl implements IPublicWebGetUrl {
    @Override
    public String getUrl(String Url){
        CPlusLoginResultSharePreference cSp = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
        CPlusSharePreference csp = CPlusSharePreference.getInstance(AppSystem.getInstance().getContext());

        // Existing query parameters are parsed into a map so that jhParams can be inspected and
        // the rest can be re-appended.
        Map<String, String> urlMap = UrlResolution.URLRequest(Url);

        Map<String, String> map = new HashMap<String, String>();
        if (urlMap.containsKey("jhParams")) {
            String value = urlMap.get("jhParams");
            // The first and last characters of the value are dropped, so "[userId|userName]"
            // yields "userId|userName"; a shorter value is left as it is.
            if (value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }

            // Only a list containing "|" is expanded. A single key such as "[userId]" becomes
            // "userId", which has no bar, so it adds nothing. Unknown keys are ignored.
            if (value.contains("|")) {
                String[] keys = value.split("\\|");
                for (int i = 0; i < keys.length; i++) {
                    if ("userId".equals(keys[i])) {
                        map.put("userId", cSp.getUserId());
                    } else if ("userName".equals(keys[i])) {
                        map.put("userName", cSp.getUserName());
                    } else if ("deptName".equals(keys[i])) {
                        map.put("deptName", cSp.getDEPT_NAME());
                    } else if ("appId".equals(keys[i])) {
                        map.put("appId", AppSystem.getInstance().getAppId());
                    }  else if ("appServer".equals(keys[i])) {
                        map.put("appServer", CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAppServiceType());
                    }
          
                }
            }
            // The placeholder itself is dropped so it is not passed on with the other parameters.
            urlMap.remove("jhParams");
        }
        // putAll runs after the jhParams values are set, so a query parameter with the same name,
        // such as an existing userId, replaces the stored value.
        map.putAll(urlMap);

        String clientType = AppSystem.getInstance().getClientType();
        // For client type "0", a URL naming the oaserver:jcplusclient service gets serviceUrl
        // replaced by the cached domain.
        if (Url.contains("serviceUrl=oaserver:jcplusclient") && "0".equals(clientType)) {
            String value = PublicClientConfiguration.getDomainCache();
            map.put("serviceUrl", value);
        }
        String url = UriEncoder.appendParams(map, Url);
        // appSign is joined with "&", which assumes the URL already has a query after
        // appendParams.
        url = url + "&appSign=" + cSp.getAppSign();
        return url;
    }

    public static String getUrl(String Url, String title){
        CPlusLoginResultSharePreference cSp = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
        CPlusSharePreference csp = CPlusSharePreference.getInstance(AppSystem.getInstance().getContext());

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", cSp.getUserId());
        map.put("userName", cSp.getUserName());
        map.put("deptName", cSp.getDEPT_NAME());
        // An empty or null title is left out, so no empty title parameter is sent.
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        String url = UriEncoder.appendParams(map, Url);
        url = url + "&appSign=" + cSp.getAppSign();
        return url;
    }

}
