// Stand-in for the message component's constants: set when the socket reports a login elsewhere.
package com.jh.cplusmessagecomponentinterface.constants;

public class JCConstants {
	public static boolean repeatLogin = false;
}
