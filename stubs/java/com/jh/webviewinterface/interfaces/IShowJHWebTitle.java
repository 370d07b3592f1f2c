// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;


public interface IShowJHWebTitle {
	void setRetunBtVisibility(int visibility);

	void setAllTitleVisibility(int visibility);

	void setLeftCloseBtVisibility(int visibility);

	void setRightViewVisibility(int visibility);

	void setTitleVisibility(int visibility);

	void setRightCloseBtVisibility(int visibility);
}
