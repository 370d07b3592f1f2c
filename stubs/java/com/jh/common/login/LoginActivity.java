// Stand-in for the platform's login screen; only its after-login hook is used, which starts the
// platform's message socket (this app has none).
package com.jh.common.login;

public class LoginActivity {
	public static void loginSuccessInitSocket() {
	}
}
