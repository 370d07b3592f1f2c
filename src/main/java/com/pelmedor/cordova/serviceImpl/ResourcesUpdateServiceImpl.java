/*
 * Schedules a background copy of a component from assets into the formal directory. On success it
 * records status 2 and notifies ComFilesCopyControl with fromUpdate true; a failure is reported
 * the same way.
 */
package com.pelmedor.cordova.serviceImpl;

import android.app.Activity;

import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.exception.JHException;
import com.pelmedor.cordova.cache.CopyStatusManager;
import com.pelmedor.cordova.common.ComAddressUtil;
import com.pelmedor.cordova.common.ComFilesCopyControl;
import com.pelmedor.cordova.common.CordovaFileUtil;
import com.pelmedor.cordova.common.CordovaVersionUtil;

import java.io.IOException;

/**
 * 组件资源更新：本地包与安装包内置版本不同或本地页面缺失时，用内置包重新安装，结果以 fromUpdate=true 回调
 */
public class ResourcesUpdateServiceImpl {

	public void updateWithH5Exist(Activity activity, String comName, Object callBack) {
		// Any difference triggers the copy, not only a newer asset version. A missing local
		// version.txt reads as "", so it differs unless the asset version is also missing.
		if (!CordovaVersionUtil.getAssetsVersion(comName).equals(CordovaVersionUtil.getVersion(comName, ComAddressUtil.SD_FORMAL))) {
			update(comName);
		}
	}

	public void updateWithH5NotExist(Activity activity, String comName, String url, Object callBack) {
		// Copies unconditionally, with no version check.
		update(comName);
	}

	private void update(final String comName) {
		JHTaskExecutor.getInstance().addTask(new JHBaseTask() {
			@Override
			public void doTask() throws JHException {
				try {
					CordovaFileUtil.copyComFromAssets(comName);
				} catch (IOException e) {
					throw new JHException("资源更新失败");
				}
			}

			@Override
			public void success() {
				// The status is set to 2 before listeners are told, so they already read the new
				// state.
				CopyStatusManager.getInstance().setComCopyStatus(comName, 2);
				ComFilesCopyControl.getInstance().onCompleted(comName, true);
			}

			@Override
			public void fail(String errorMessage) {
				// A failure leaves the stored copy status unchanged.
				ComFilesCopyControl.getInstance().onFaild(comName, errorMessage, true);
			}
		});
	}
}
