/*
 * Exposes, through IPublicClientCache, the cached public-client domain and the file-server flag
 * kept by PublicClientConfiguration, and rewrites menu item URLs to use that domain.
 */
package com.tallelin.logincomponent.impl;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

public class PublicClientCacheImpl implements IPublicClientCache {

	@Override
	public String getPublicClientDomainCache() {
		return PublicClientConfiguration.getDomainCache();
	}

	@Override
	public void domainReplace(Object item) {
		// Only JHMenuItem objects are changed. The oaserver:jcplusclient placeholder in the URL
		// becomes the cached domain, and an empty domain leaves the URL untouched.
		if(item instanceof JHMenuItem){
			JHMenuItem menuItem = (JHMenuItem)item;
			String domain = PublicClientConfiguration.getDomainCache();
			String url;
			if(!"".equals(domain)){
				url = menuItem.getURL().replace("oaserver:jcplusclient", domain);
				menuItem.setURL(url);
			}
		}
	}

	@Override
	public String getDomain() {
		return PublicClientConfiguration.getDomainCache();
	}
	
	@Override
	public boolean getFileServerForJc() {
		boolean fileServerForJcCache = PublicClientConfiguration.getFileServerForJcCache();
		return fileServerForJcCache;
	}

}
