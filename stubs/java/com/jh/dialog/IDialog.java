// Stand-in for the platform's dialog interface.
package com.jh.dialog;

import android.content.DialogInterface;

public interface IDialog {
	void showLoading(String loadingString);

	void showLoading(String loadingString, boolean cancelable);

	void showLoading();

	void showLoading(int resId);

	void showLoading(String title, String loadingString);

	void showLoading(String title, String loadingString, boolean cancelable);

	void hideLoading();

	void showDialog(int dialogCode, String title, String message, DialogInterface.OnClickListener oklistener);

	void dismissDialog1(int id);
}
