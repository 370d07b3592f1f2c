/*
 * Resolves the server domain by asking the component registry for an IPublicClientCache and using
 * its domain, reading appId.xml from assets only as a fallback, with the asset key chosen by
 * whether the cache exists.
 */
package com.pelmedor.jc6native.utils;

import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

public class CommonUtils {
 public static String getDomain(){
      String mDomain = "";
      IPublicClientCache mIPublicClientCache= (IPublicClientCache)
              ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
      if (mIPublicClientCache != null) {
          mDomain = mIPublicClientCache.getDomain();
          // TextUtils.isEmpty treats null and empty alike, so an unset cache domain falls back to
          // the "c+ipaddress" entry; if that is also empty, the cache's own value is returned
          // unchanged.
          if (TextUtils.isEmpty(mDomain)) {
              String promoteUrl = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
              if (!TextUtils.isEmpty(promoteUrl)) {
                  mDomain = promoteUrl;
              }
          }
      } else {
          mDomain = AppSystem.getInstance().readXMLFromAssets("appId.xml", "DomainNameWithCookie");
      }
      return mDomain;
  }
}
