// Stand-in for the footmark component's interface (this app has no footmark component).
package com.jh.footmarkinterface.interfaces;

public interface IFootMark {
	void startService();
}
