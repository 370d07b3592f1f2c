/*
 * Singleton that loads module lists for a type in two stages. getViewData reads the cached list on
 * a background executor and delivers it through the handler to the callback. It then requests a
 * token, and only when that succeeds does it queue a Jc6ModuleTask to fetch fresh data for the
 * same type.
 */
package com.pelmedor.jc6native.model;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.IResultCallBack;
import com.jh.app.util.RunnableExecutor;
import com.jh.common.app.application.AppSystem;
import com.pelmedor.jc6native.Interface.ICallBack;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.task.GetTokenTask;
import com.pelmedor.jc6native.task.Jc6ModuleTask;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewDataModel {

	private volatile static ViewDataModel mViewDataModel = null;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, SoftReference<ICallBack>> map = new HashMap<Integer, SoftReference<ICallBack>>();
	/**
	 * A Handler built without a looper binds to the thread that first calls getInstance, so that
	 * thread must have a looper for the posted callbacks to run on it.
	 */
	private Handler handler = new Handler();

	
	private ViewDataModel() {
	}

	public static ViewDataModel getInstance() {
		if (mViewDataModel == null) {
			synchronized (ViewDataModel.class) {
				if (mViewDataModel == null) {
					mViewDataModel = new ViewDataModel();
				}
			}
		}
		return mViewDataModel;

	}
	
	public void getViewData(final int type,final ICallBack mICallBack){
		
		RunnableExecutor.getInstance().executeTask(new Runnable() {
			
			@Override
			public void run() {
				getLocalData(type,mICallBack);
			}
		});
	}
	
	

	public void getLocalData(final int type, final ICallBack mICallBack) {
		// May return null when nothing is cached or on disk; the callback receives that null as it
		// is.
		List<ModuleInfo> list = ViewDataCache.getInstance().getModule(type);
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				mICallBack.success(list);
				// The refresh passes a null callback, so it does not report back to mICallBack.
				getNetData(type, null);
			}
		});

	}

	@SuppressWarnings("unused")
	public void getNetData(int type, ICallBack mICallBack) {
		IResultCallBack<String> iResultCallBack = new IResultCallBack<String>() {

			@Override
			public void success(String accessToken) {
				// The module task is queued only after the token task reports success. A failure
				// is ignored, so neither a refresh nor a callback follows.
				ConcurrenceExcutor.getInstance().addTask(
						new Jc6ModuleTask(type, mICallBack));
			}

			@Override
			public void fail(String errorCode) {
			}
		};
		GetTokenTask task =  new GetTokenTask(AppSystem.getInstance()
				.getContext(), iResultCallBack);
		 JHTaskExecutor.getInstance().addTask(task);
	
	}
}
