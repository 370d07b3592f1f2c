/*
 * Checks NotificationUtils under Robolectric. An offline push parsed with a delay must stay off
 * the notification manager until the main looper has advanced by the full delay, and isShow and
 * isStart are probed after the shadowed manufacturer is changed.
 */
package com.jh.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brirolio.APP123.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

public class NotificationUtilsTest extends AppTestBase {

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void offlinePushIsShownAfterTheDelay() {
		// The JSON's msgid and packId become the tag and id that the notification is looked up by
		// below ("m1", 7), and msg becomes its text. The 2000 is the delay in milliseconds that
		// the looper steps measure against.
		NotificationUtils.parsingOfflineMessagees_ThirdPartyPlatform("{\"msgid\":\"m1\",\"msg\":\"明天九点开会\","
				+ "\"appid\":\"app\",\"msgtype\":\"1\",\"packId\":7,\"oflmsg\":\"1\"}", 2000);

		// 1999 ms is one short of the 2000 ms delay, so nothing may be posted yet. The next single
		// millisecond crosses it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertEquals(0, notifications().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Notification shown = notifications().getNotification("m1", 7);
		assertEquals("明天九点开会", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void withoutVendorPushModulesTheAppShowsEveryPush() {
		// isShow must stay true under either manufacturer value, and isStart reads false.
		ShadowBuild.setManufacturer("HUAWEI");
		assertTrue(NotificationUtils.isShow("1"));
		assertFalse(NotificationUtils.isStart());
		ShadowBuild.setManufacturer("Xiaomi");
		assertTrue(NotificationUtils.isShow("1"));
	}
}
