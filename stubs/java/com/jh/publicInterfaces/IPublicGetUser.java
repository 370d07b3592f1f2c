// Stand-in for the platform's public interface: the logged-in user.
package com.jh.publicInterfaces;

public interface IPublicGetUser {
	String getUserId();

	String getUserName();
}
