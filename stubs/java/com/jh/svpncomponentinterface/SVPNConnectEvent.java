// Stand-in for the SVPN component's event (this app has no SVPN component).
package com.jh.svpncomponentinterface;

public class SVPNConnectEvent {
	private boolean success;

	public SVPNConnectEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
