/*
 * Contract for domain lookups, a domainReplace step on any object, and a boolean file-server
 * setting.
 */
package com.tallelin.logincomponentinterface.interfaces;

public interface IPublicClientCache {
	String getPublicClientDomainCache();

	void domainReplace(Object object);

	String getDomain();

	boolean getFileServerForJc();
}
