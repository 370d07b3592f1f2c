/*
 * Base FragmentActivity that connects each screen to app-wide services: theme, usage recording,
 * intent-driven cancel handling, dialogs and loading views, and the foreground flag for forced
 * updates. onCreate builds the cancel and dialog processors, so the methods that delegate to them
 * must not run before it. finish and onDestroy raise the destroyed flag, which stops showDialog1
 * from showing dialogs later. onStop records a time that the next onResume passes to the
 * collector.
 */
package com.jh.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.jh.common.application.PublicActivityChangeManager;
import com.jh.common.application.PublicApplication;
import com.jh.common.appmanager.AppManager;
import com.jh.common.appmanager.CancelProcessor;
import com.jh.common.appmanager.IRootCancel;
import com.jh.common.collect.CollectUtil;
import com.jh.common.collect.LocationRegesiter;
import com.jh.common.image.ImageLoader;
import com.jh.common.update.ForceUpdate;
import com.jh.dialog.DialogProcessor;
import com.jh.dialog.IDialog;
import com.jh.style.ThemeSetting;
import com.jh.utils.StatusBarUtils;

public class JHFragmentActivity extends FragmentActivity implements IDialog, IRootCancel,CollectUtil.IRegisterLocationListener {

	/** 该activity是否销毁 */
	private boolean isDestory = false;

	public boolean isDestory() {
		return isDestory;
	}

	public void setDestory(boolean isDestory) {
		this.isDestory = isDestory;
	}

	/**
	 * Null until onCreate, so the loading and dialog methods fail if called earlier.
	 */
	private DialogProcessor dialogProcessor;

	@Override
	public void showLoading(String loadingString) {
		dialogProcessor.showLoading(loadingString);
	}

	@Override
	public void hideLoading() {
		dialogProcessor.hideLoading();
	}

	/**
	 * Starts at construction time, so the first onResume passes roughly the creation time rather
	 * than a real stop time.
	 */
	private long stopTime = System.currentTimeMillis();
	
	/**
	 * Subclasses set this false before setContentView to skip the status bar call.
	 */
	protected boolean mIsShowActionBar = true;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
			// Refreshed on every focus gain, so the application's current activity follows the
			// focused window.
			if (hasFocus) {
				((PublicApplication) getApplication()).setCurrentActivity(this);
			}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// The processor handles its own ids first; any id it returns null for falls back to the
		// framework.
		Dialog dialog = dialogProcessor.onCreateDialog(id, args);
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		dialogProcessor.onPrepareDialog(id, dialog, args);
	}
	/***
	 * 进行日志分析用
	 */
	private CollectUtil collectUtil;
	
	@Override
	protected void onDestroy() {
		// The flag is raised before teardown so a late showDialog1 becomes a no-op.
		isDestory = true;
		dialogProcessor.destory();
		PublicActivityChangeManager.getInstance().activityChanged(getLocalClassName());
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (processor.process(intent)) {
			return;
		}

	}

	private CancelProcessor processor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme and recording start before super.onCreate, because the window takes its theme
		// when it is created.
		ThemeSetting.setTheme(this);
		collectUtil=CollectUtil.newInstanceFromActivity(this);
		collectUtil.setListener(this);
		collectUtil.beginRecord();
		super.onCreate(savedInstanceState);
		processor = new CancelProcessor(this);
		// Built before the intent check, so dialogProcessor exists even when process() consumes
		// the intent, and finish and onDestroy can still call destory on it.
		dialogProcessor = new DialogProcessor(this);
		if (processor.process(getIntent())) {
			return;
		}
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if(mIsShowActionBar){
			StatusBarUtils.control(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Passes the last onStop time so the collector can take account of the time spent away.
		collectUtil.resetRecord(stopTime);
		// Set true here and false in onPause, so the flag is true only between resume and pause.
		ForceUpdate.getInstance().setRunningForeground(true);
		AppManager.checkforceUpdate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ForceUpdate.getInstance().setRunningForeground(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopTime=System.currentTimeMillis();
	}
	
	@Override
	public void cancel() {
		processor.cancel();
	}

	@Override
	public void showDialog(int dialogCode, String title, String message, DialogInterface.OnClickListener oklistener) {
		dialogProcessor.showDialog(dialogCode, title, message, oklistener);
	}

	@Override
	public void dismissDialog1(int id) {
		dialogProcessor.dismissDialog1(id);
	}

	@Override
	public void registerListener() {
		LocationRegesiter.regesiterListener(this);
	}

	@Override
	public void showLoading(String loadingString, boolean cancelable) {
		dialogProcessor.showLoading(loadingString, cancelable);
	}

	@Override
	public void showLoading() {
		dialogProcessor.showLoading();
	}

	@Override
	public void showLoading(int resId) {
		dialogProcessor.showLoading(resId);
	}

	@Override
	public void showLoading(String title, String loadingString) {
		dialogProcessor.showLoading(title,loadingString);
	}

	@Override
	public void showLoading(String title, String loadingString,
							boolean cancelable) {
		dialogProcessor.showLoading(title,loadingString,cancelable);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ImageLoader.getInstance(this).clearLoad();
	}
	/***
	 * 显示对话框
	 * @param id
	 */
	public void showDialog1(int id) {
		// Skipped after finish or destroy; a BadTokenException from an invalid window token is
		// swallowed, so nothing is shown.
		if (!isDestory()) {
			try {
				showDialog(id);
			} catch (WindowManager.BadTokenException e) {
			}
		}
	}
	/**
	 * 展示dialog
	 * @param id
	 * @param args
	 * @return
	 */
	@SuppressLint("NewApi")
	public boolean showDialog1(int id, Bundle args) {
		if (!isDestory()) {
			try {
				return showDialog(id, args);
			} catch (WindowManager.BadTokenException e) {
			}
		}
		return false;
	}

	@Override
	public void finish() {
		// Raises the flag and releases dialogs at once; onDestroy later calls destory a second
		// time.
		isDestory = true;
		dialogProcessor.destory();
		super.finish();
	}

	public void changeFullScreen(boolean isFullScreen){
		// true asks for portrait and clears FLAG_FULLSCREEN; false asks for landscape and sets it.
		if(isFullScreen){
			// The orientation is changed only when it differs from the target, so no redundant
			// request is made.
			if ((this != null && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			StatusBarUtils.control(this, true);
		}else{
			if ((this != null && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			StatusBarUtils.control(this, false);
		}
	}
}
