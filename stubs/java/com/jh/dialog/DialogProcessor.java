// Stand-in for the platform's dialog processor: a loading dialog and message dialogs for an activity.
package com.jh.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;

import com.jh.common.dialog.ProgressDialog;

public class DialogProcessor implements IDialog {
	private final Activity activity;
	private final SparseArray<Dialog> dialogs = new SparseArray<Dialog>();
	private ProgressDialog loading;

	public DialogProcessor(Activity activity) {
		this.activity = activity;
	}

	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

	public void onPrepareDialog(int id, Dialog dialog, Bundle args) {
	}

	@Override
	public void showLoading(String loadingString) {
		showLoading(null, loadingString, true);
	}

	@Override
	public void showLoading(String loadingString, boolean cancelable) {
		showLoading(null, loadingString, cancelable);
	}

	@Override
	public void showLoading() {
		showLoading(null, "加载中...", true);
	}

	@Override
	public void showLoading(int resId) {
		showLoading(null, activity.getString(resId), true);
	}

	@Override
	public void showLoading(String title, String loadingString) {
		showLoading(title, loadingString, true);
	}

	@Override
	public void showLoading(String title, String loadingString, boolean cancelable) {
		if (activity.isFinishing()) {
			return;
		}
		if (loading == null) {
			loading = new ProgressDialog(activity);
		}
		loading.setTitle(title);
		loading.setMessage(loadingString);
		loading.setCancelable(cancelable);
		loading.show();
	}

	@Override
	public void hideLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	@Override
	public void showDialog(int dialogCode, String title, String message, DialogInterface.OnClickListener oklistener) {
		dismissDialog1(dialogCode);
		Dialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", oklistener).create();
		dialogs.put(dialogCode, dialog);
		dialog.show();
	}

	@Override
	public void dismissDialog1(int id) {
		Dialog dialog = dialogs.get(id);
		if (dialog != null) {
			dialog.dismiss();
			dialogs.remove(id);
		}
	}

	public void destory() {
		hideLoading();
		for (int i = 0; i < dialogs.size(); i++) {
			dialogs.valueAt(i).dismiss();
		}
		dialogs.clear();
	}
}
