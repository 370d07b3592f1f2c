/*
 * Reports the logged-in account's online status every minute while the service runs.
 * onStartCommand cancels any earlier schedule, then posts a Runnable to a main-looper Handler;
 * each run queues an UploadOnLineStatusTask on JHTaskExecutor and posts itself again after PERIOD.
 * The Handler and Runnable are static, so stop can cancel the loop without a service instance, and
 * onDestroy calls stop as well.
 */
package com.tallelin.logincomponent.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.utils.CPlusSharePreference;
import com.tallelin.logincomponent.login.task.IResultCallBack;
import com.tallelin.logincomponent.login.task.UploadOnLineStatusTask;

/**
 * 启动后定时上报在线状态
 */
public class TimerService extends Service {
	/**
	 * 60 * 1000 milliseconds, one minute between reports.
	 */
	public static final long PERIOD = 60 * 1000;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable upload;

	public static void stop(Context context) {
		if (upload != null) {
			handler.removeCallbacks(upload);
			upload = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without this, a repeated start command would leave the earlier Runnable posted and
		// double the reports.
		stop(this);
		// The application context outlives this service, so the Runnable does not keep the service
		// itself alive.
		final Context context = getApplicationContext();
		upload = new Runnable() {
			@Override
			public void run() {
				// The account is read on each run, so a change of login shows up in the next
				// report.
				String account = CPlusSharePreference.getInstance(context).getLoginAccount();
				JHTaskExecutor.getInstance().addTask(new UploadOnLineStatusTask(context, account, new IResultCallBack() {
					@Override
					public void success(String access_token) {
					}

					@Override
					public void fail(String errorMsg) {
					}
				}));
				// Re-posting after queueing keeps the loop going until stop removes this callback.
				handler.postDelayed(this, PERIOD);
			}
		};
		handler.post(upload);
		// START_STICKY asks the system to recreate the service after killing it, and the resulting
		// onStartCommand restarts the loop.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stop(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
