// Stand-in for the platform's public interface: a web URL completed with the user's parameters.
package com.jh.publicInterfaces;

public interface IPublicWebGetUrl {
	String getUrl(String url);
}
