/*
 * Copies each bundled H5 component out of the app's assets into its working directory and records
 * a copy status per component as it goes. doTask copies the components one by one. success then
 * sets every status to 2 and reports each component to ComFilesCopyControl as failed or completed,
 * choosing by the errors map, before calling onAllCompleted. fail sets every status to 0 and only
 * calls onAllCompleted.
 */
package com.pelmedor.cordova.task;

import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.exception.JHException;
import com.pelmedor.cordova.cache.CopyStatusManager;
import com.pelmedor.cordova.common.ComFilesCopyControl;
import com.pelmedor.cordova.common.CordovaFileUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把安装包内置的 H5 组件（assets 下的组件目录）拷贝到正式目录
 */
public class ResourcesTask extends JHBaseTask {
	private static final String[] COMPONENTS = {"www"};
	/**
	 * Holds the error text for each component whose copy threw, keyed by component name, in
	 * insertion order; success() reads it to decide between onFaild and onCompleted.
	 */
	private final Map<String, String> errors = new LinkedHashMap<String, String>();

	/**
	 * Private, so instances come only from newInstance(); every status is set to 1 at
	 * construction, before doTask runs.
	 */
	private ResourcesTask() {
		CopyStatusManager.getInstance().setAllComCopyStatus(1);
	}

	public static ResourcesTask newInstance() {
		return new ResourcesTask();
	}

	@Override
	public void doTask() throws JHException {
		for (String com : COMPONENTS) {
			CopyStatusManager.getInstance().setComCopyStatus(com, 1);
			try {
				CordovaFileUtil.copyComFromAssets(com);
				CopyStatusManager.getInstance().setComCopyStatus(com, 2);
			} catch (IOException e) {
				CopyStatusManager.getInstance().setComCopyStatus(com, 0);
				errors.put(com, "资源拷贝失败");
			}
		}
	}

	@Override
	public void success() {
		CopyStatusManager.getInstance().setAllComCopyStatus(2);
		for (String com : COMPONENTS) {
			if (errors.containsKey(com)) {
				ComFilesCopyControl.getInstance().onFaild(com, errors.get(com), false);
			} else {
				ComFilesCopyControl.getInstance().onCompleted(com, false);
			}
		}
		ComFilesCopyControl.getInstance().onAllCompleted();
	}

	@Override
	public void fail(String errorMessage) {
		CopyStatusManager.getInstance().setAllComCopyStatus(0);
		ComFilesCopyControl.getInstance().onAllCompleted();
	}
}
