/*
 * Decides whether the app itself should show a pushed message and replays offline push payloads
 * from a third-party channel into the shared message pipeline. Both check methods probe for vendor
 * push classes with Class.forName on every call and combine the result with the ROM type that
 * DeviceUtils reports. The parsing method posts its work to the main thread and decodes and
 * dispatches only when the delay has passed.
 */
package com.jh.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.model.PackageData;
import com.jh.component.Configuration;
import com.jh.util.DeviceUtils;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

	/**
	 * Public mutable flag; no method in this class reads or writes it.
	 */
	public static boolean initActivityStarted=false;
	/**
	 * 判断当前手机是否接入华为和小米的各种推送机制 如果接入，则使用该软件本身的推送机制 避免消息接收多次
	 */
	public static boolean isShow(String oflmsg) {
		// Each probe fails on its own: a missing class only logs and leaves null. For example,
		// with oflmsg "1", isHWUI true and the first class absent, the first check is skipped, so
		// the result is true unless the second check matches.
		Class<?> clazz_hw = null;
		Class<?> clazz_miui = null;
		try {
			clazz_hw = Class.forName("com.pelmedor.hwpush.HwPushApp");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			clazz_miui = Class.forName("com.pelmedor.mipush.MiPushApp");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Returns false only for an offline message ("1") on a Huawei or Xiaomi ROM with that
		// vendor's push module present, so that channel delivers it instead of a second copy here.
		if ("1".equals(oflmsg) && DeviceUtils.isHWUI() && clazz_hw != null) {
			return false;
		}
		if ("1".equals(oflmsg) && DeviceUtils.isMIUI() && clazz_miui != null) {
			return false;
		}
		return true;
	}
	/**
	 * 判断当前手机是否接入华为和小米的各种推送机制 如果接入，则使用该软件本身的推送机制 避免消息接收多次
	 */
	public static boolean isStart() {
		Class<?> clazz_miui = null;
		// One try covers both lookups, so if the first class is missing the second is never tried
		// and false is returned. True needs both classes present and isHWUI.
		try {
			Class.forName("com.pelmedor.hwpush.HwPushApp");
			clazz_miui = Class.forName("com.pelmedor.mipush.MiPushApp");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		if (DeviceUtils.isHWUI() && clazz_miui != null) {
			return true;
		}
		return false;
	}

	/**
	 * 解析推送的离线消息---第三方平台的推送消息
	 * 
	 * @param content
	 * @param delayMillis
	 */
	public static void parsingOfflineMessagees_ThirdPartyPlatform(final String content, final long delayMillis) {
		// Bound to the main looper, so run() executes on the UI thread whatever thread calls this.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Decoding happens inside run(), so a bad payload fails on the main thread after
				// the delay, not in the caller.
				PackageData packageData = GsonUtil.parseMessage(content, PackageData.class);
				// The single message is wrapped so that msgids and msgs each hold one entry at
				// index 0, the batch shape handleMessage takes.
				List<String> msgids = new ArrayList<String>();
				msgids.add(packageData.getMsgid());
				List<List> msgs = new ArrayList<List>();
				List<String> messages = new ArrayList<String>();
				messages.add(packageData.getMsg());
				msgs.add(messages);
				String appId = packageData.getAppid();
				String msgType = packageData.getMsgtype();
				long packId = packageData.getPackId();
				String reback = packageData.getReback();
				String sXns = packageData.getXns();
				String sCmd = packageData.getCmd();
				String ProductType = packageData.getProductType();
				String ProductSecondType = packageData.getProductSecondType();
				String oflmsg = packageData.getOflmsg();
				com.jh.component.Configuration.getInstance(AppSystem.getInstance().getContext().getApplicationContext())
						.handleMessage(msgids, msgs, appId, msgType, packId, reback, sXns, sCmd, ProductType,
								ProductSecondType, oflmsg, true);
				Log.d(NotificationUtils.class.getName(),"parsingOfflineMessagees_ThirdPartyPlatform 分发了消息：     "
						+packageData.getMsg());
			}
		}, delayMillis);

	}
}
