// Stand-in for the platform's cancel interface.
package com.jh.common.appmanager;

public interface IRootCancel {
	void cancel();
}
