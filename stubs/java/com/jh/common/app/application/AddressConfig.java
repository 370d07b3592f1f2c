// Stand-in for the platform's address configuration; the addresses are kept in appId.xml.
package com.jh.common.app.application;

public class AddressConfig {
	private static final AddressConfig INSTANCE = new AddressConfig();

	public static AddressConfig getInstance() {
		return INSTANCE;
	}

	public String getAddress(String key) {
		return AppSystem.getInstance().readXMLFromAssets("appId.xml", key);
	}
}
