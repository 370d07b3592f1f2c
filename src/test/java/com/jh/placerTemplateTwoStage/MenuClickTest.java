/*
 * Drives the work column of the two-stage screen through TwoStageTestBase.tap and checks where
 * each tile's click goes: the content screen carrying the item, another two-stage screen carrying
 * oneColum, the more-menu screen, or a delayed RefreshEvent. It also checks that a second click
 * inside the one-second debounce starts nothing, and that denied tiles start nothing once the
 * authority component is registered. The test object subscribes itself to EventControler only
 * around the refresh step, and unregisters in finally so a failing assertion cannot leave it
 * subscribed.
 */
package com.jh.placerTemplateTwoStage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.pelmedor.commonlib.R;
import com.pelmedor.moremenu.MoreMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MenuClickTest extends TwoStageTestBase {
	/**
	 * Collects RefreshEvent instances only while this test is registered on EventControler. A
	 * fresh list exists per test instance.
	 */
	private final List<RefreshEvent> refreshes = new ArrayList<RefreshEvent>();

	public void onEvent(RefreshEvent event) {
		refreshes.add(event);
	}

	@Test
	public void clicksRouteByBusinessAndParentflag() throws Exception {
		RectangleTwoStageActivity activity = open("work");

		Intent content = tap(activity, "通知公告");
		assertEquals(RectangleContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("notice", ((JHMenuItem) content.getSerializableExtra("item")).getId());

		Intent stageTwo = tap(activity, "审批");
		assertEquals(RectangleTwoStageActivity.class.getName(), stageTwo.getComponent().getClassName());
		assertEquals("approve", stageTwo.getStringExtra("oneColum"));
		// The second-stage intent is launched for real to check that its back button works. It is
		// then paused, stopped and destroyed so the extra activity does not outlive the step.
		ActivityController<RectangleTwoStageActivity> approve = Robolectric.buildActivity(RectangleTwoStageActivity.class, stageTwo).setup();
		approve.get().findViewById(R.id.btnBack).performClick();
		approve.pause().stop().destroy();

		Intent defaultOpen = tap(activity, "帮助");
		assertEquals(RectangleContentActivity.class.getName(), defaultOpen.getComponent().getClassName());
		assertEquals("help", ((JHMenuItem) defaultOpen.getSerializableExtra("item")).getId());

		Intent more = tap(activity, "更多应用");
		assertEquals(MoreMenuActivity.class.getName(), more.getComponent().getClassName());
		Activity moreMenu = Robolectric.buildActivity(MoreMenuActivity.class, more).setup().get();
		// The more menu lists its title text followed by two items, and tapping the last one opens
		// another two-stage screen for meeting.
		assertEquals(asList("更多应用", "邮件", "会议"), texts(moreMenu.getWindow().getDecorView()));
		Intent fromMore = tap(moreMenu, "会议");
		assertEquals("meeting", fromMore.getStringExtra("oneColum"));

		EventControler.getDefault().register(this);
		try {
			// The refresh tile posts its event later. None is seen at once, and one arrives after
			// the main looper runs 300 ms, by which time the pull view shows its refreshing text.
			tap(activity, "刷新");
			assertEquals(0, refreshes.size());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(1, refreshes.size());
			assertTrue(texts(activity.getWindow().getDecorView()).contains("正在刷新…"));
		} finally {
			EventControler.getDefault().unregister(this);
		}
	}

	@Test
	public void aSecondClickWithinASecondIsDropped() throws Exception {
		RectangleTwoStageActivity activity = open("work");

		// tap waits out the debounce before this first click. The raw performClick right after it,
		// on the first touchable of the bottom bar, lands inside the one-second window, so no
		// activity may be started.
		assertTrue(tap(activity, "帮助") != null);
		activity.findViewById(com.pelmedor.commonlib.R.id.bottomView).getTouchables().get(0).performClick();
		waitIdle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void deniedAuthorityOpensNothing() throws Exception {
		// Registered before open, so the screen is built with the denying component in the
		// registry. Two tiles then start nothing, while help still opens its content screen.
		registerAuthority();
		RectangleTwoStageActivity activity = open("work");

		assertNull(tap(activity, "工资条"));
		assertNull(tap(activity, "通知公告"));
		assertEquals("help", ((JHMenuItem) tap(activity, "帮助").getSerializableExtra("item")).getId());
	}
}
