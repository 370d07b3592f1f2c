// Stand-in for the platform's message center: handleMessage shows each pushed message as a notification.
package com.jh.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class Configuration {
	private static final String CHANNEL = "push";
	private final Context context;

	private Configuration(Context context) {
		this.context = context;
	}

	public static Configuration getInstance(Context context) {
		return new Configuration(context.getApplicationContext());
	}

	public void handleMessage(List<String> msgids, List<List> msgs, String appId, String msgType, long packId,
			String reback, String xns, String cmd, String productType, String productSecondType, String oflmsg,
			boolean thirdParty) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		for (int i = 0; i < msgids.size() && i < msgs.size(); i++) {
			for (Object msg : msgs.get(i)) {
				Notification.Builder builder = new Notification.Builder(context)
						.setSmallIcon(android.R.drawable.stat_notify_chat)
						.setContentTitle(title)
						.setContentText(String.valueOf(msg))
						.setAutoCancel(true);
				if (Build.VERSION.SDK_INT >= 26) {
					builder.setChannelId(CHANNEL);
				}
				manager.notify(msgids.get(i), (int) packId, builder.build());
			}
		}
	}
}
