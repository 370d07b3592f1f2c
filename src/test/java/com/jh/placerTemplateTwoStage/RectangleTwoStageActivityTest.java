/*
 * Checks how the two-stage screen lays out a column, closes on an unknown menu, and relays pull
 * gestures as events. Each test registers the object on EventControler before it runs and
 * unregisters after, collecting RefreshEvent and RefreshListViewEvent in arrival order. The pull
 * test walks one sequence. Pulling down posts a RefreshEvent, and pulling up at the list's end
 * posts a load-more event. Only a stop event flagged two clears both indicators, after which a
 * further upward pull posts nothing. Without an active network a pull shows a toast instead of
 * posting.
 */
package com.jh.placerTemplateTwoStage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.templateinterface.event.RefreshListViewEvent;
import com.jh.templateinterface.event.StopRefreshListViewEvent;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RectangleTwoStageActivityTest extends TwoStageTestBase {
	/**
	 * Both onEvent overloads append here, and the pull test indexes into it by arrival order.
	 */
	private final List<Object> posted = new ArrayList<Object>();

	public void onEvent(RefreshEvent event) {
		posted.add(event);
	}

	public void onEvent(RefreshListViewEvent event) {
		posted.add(event);
	}

	@Before
	public void listen() {
		EventControler.getDefault().register(this);
	}

	@After
	public void stopListening() {
		EventControler.getDefault().unregister(this);
	}

	@Test
	public void drawsTheColumnIntoItsAreasAndBackCloses() {
		RectangleTwoStageActivity activity = open("work");

		assertEquals("移动办公", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// The work column is split into three areas: five tiles in the grid, help again in the
		// bottom bar, and refresh on the title's right side.
		assertEquals(asList("通知公告", "审批", "工资条", "更多应用", "帮助"), texts(activity.findViewById(R.id.rectangle)));
		assertEquals(asList("帮助"), texts(activity.findViewById(R.id.bottomView)));
		assertEquals(asList("刷新"), texts(activity.findViewById(R.id.ll_title_right)));
		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownMenuClosesTheScreen() {
		RectangleTwoStageActivity activity = open("nope");

		// An unknown column id finishes the screen and shows a toast during open, with no further
		// step needed.
		assertTrue(activity.isFinishing());
		assertEquals("菜单不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullsRelayRefreshesUntilAWidgetStopsThem() {
		RectangleTwoStageActivity activity = open("work");
		PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.enterpriserefreshview);
		// Both flags are set to false so that the pull view reacts to pulls in both directions in
		// this test.
		activity.setNoRefresh(false);
		activity.setNoAddMore(false);

		drag(pull, 300);
		assertEquals(1, posted.size());
		assertTrue(posted.get(0) instanceof RefreshEvent);
		// Scrolling the second child far down puts it at its end, so the upward drag that follows
		// is taken as load more.
		pull.getChildAt(1).scrollTo(0, 10000);
		drag(pull, -300);
		RefreshListViewEvent more = (RefreshListViewEvent) posted.get(1);
		// The load-more event is flagged two and carries refresh type 2, and both the refreshing
		// and the loading texts are now shown.
		assertTrue(more.isTwo());
		assertEquals(2, more.getRefreshType());
		assertTrue(texts(pull).containsAll(asList("正在刷新…", "正在加载…")));

		// A stop event without the two flag is ignored, so the refreshing text stays.
		StopRefreshListViewEvent other = new StopRefreshListViewEvent("", 0);
		EventControler.getDefault().post(other);
		assertTrue(texts(pull).contains("正在刷新…"));
		StopRefreshListViewEvent stop = new StopRefreshListViewEvent("", 0);
		stop.setTwo(true);
		EventControler.getDefault().post(stop);
		assertFalse(texts(pull).contains("正在刷新…"));
		assertFalse(texts(pull).contains("正在加载…"));
		drag(pull, -300);
		assertEquals(2, posted.size());

		// Clearing the active network makes the next downward pull show the network toast, and the
		// event count stays at 2.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		drag(pull, 300);
		assertEquals(2, posted.size());
		assertEquals("当前网络连接不可用", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Simulates one finger gesture from the view's centre: down, a move to half of dy, a move to
	 * dy, then up, 50 ms apart. A positive dy drags downward. waitIdle then lets the posted events
	 * and UI updates run before the caller asserts.
	 */
	private static void drag(PullToRefreshView view, float dy) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
		waitIdle();
	}
}
