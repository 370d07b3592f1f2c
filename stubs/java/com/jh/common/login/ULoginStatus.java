// Stand-in for the platform's login kinds.
package com.jh.common.login;

public enum ULoginStatus {
	orglogin, userlogin, anonymous
}
