// Stand-in for the platform's activity base: loading dialog, toasts and task execution.
package com.jh.app.util;

import android.app.Activity;
import android.os.Bundle;

import com.jh.dialog.DialogProcessor;

public class BaseActivity extends Activity {
	private DialogProcessor dialogProcessor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogProcessor = new DialogProcessor(this);
	}

	public void showLoading(String message) {
		dialogProcessor.showLoading(message);
	}

	public void showLoading(int resId) {
		dialogProcessor.showLoading(resId);
	}

	public void hideLoading() {
		dialogProcessor.hideLoading();
	}

	public void showToast(String message) {
		BaseToastV.getInstance(this).showToastShort(message);
	}

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}

	@Override
	protected void onDestroy() {
		dialogProcessor.destory();
		super.onDestroy();
	}
}
