/*
 * Checks the office layout inside MainActivity: the search bar, the list/grid toggle and its saved
 * type, and edit mode with hiding, moving, saving and cancelling, plus pull-to-refresh. office()
 * logs in, starts the activity and returns the first OfficeLayout under its decor view. Each click
 * that changes data is followed by frame(), so the tiles read next are the redrawn ones.
 */
package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.activity.JHCordovaActivity;
import com.pelmedor.jc6native.View.layout.OfficeLayout;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "w400dp-h1600dp")
public class OfficeLayoutTest extends Jc6TestBase {
	private MainActivity main;

	private View office() {
		loggedIn("zhangsan");
		main = startMain();
		// First match in depth-first order; the cast in pullToRefreshStopsSpinner depends on this
		// being an OfficeLayout.
		return find(main.getWindow().getDecorView(), OfficeLayout.class).get(0);
	}

	private static List<String> names(List<ModuleInfo> list) {
		List<String> names = new ArrayList<String>();
		for (ModuleInfo info : list) {
			names.add(info.getModuName());
		}
		return names;
	}

	@Test
	public void searchBarOpensFullTextSearchPage() {
		office().findViewById(R.id.ll_office_sreach).performClick();
		Intent intent = nextStarted();
		String url = intent.getStringExtra(JHCordovaActivity.URL);
		assertEquals("全文检索", intent.getStringExtra(JHCordovaActivity.TITLE));
		// File URL under the cached OA path: the search page with hideShare and newWebView set,
		// the title percent-encoded as UTF-8, then an app sign starting "zhangsan$".
		assertTrue(url, url.startsWith("file:///" + ViewDataCache.getInstance().getOaPlusPath()
				+ "view/lucene/luceneList.html?hideShare=1&newWebView=1&title=%E5%85%A8%E6%96%87%E6%A3%80%E7%B4%A2&appSign=zhangsan$"));
		assertTrue(url, url.contains("&appServer=jc6&isLogin=1&state=tallelin&jhCordova=1&serviceUrl="));
		// Builds the page from the same intent; its WebView must have loaded exactly the URL the
		// intent carried.
		JHCordovaActivity page = Robolectric.buildActivity(JHCordovaActivity.class, intent).setup().get();
		assertTrue(texts(page.getWindow().getDecorView()).contains("全文检索"));
		WebView web = find(page.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void listGridToggleIsSaved() {
		View office = office();
		// Tiles start vertical; the first toggle sets type 2, saves it under "officeType" in the
		// "office_type" preferences and lays tiles out horizontally; a second toggle saves 3.
		assertEquals(LinearLayout.VERTICAL, tile(office, "待办流程").getOrientation());
		office.findViewById(R.id.iv_login_list).performClick();
		frame();
		assertEquals(2, ViewDataCache.getInstance().getOfficeType());
		assertEquals(2, app.getSharedPreferences("office_type", 0).getInt("officeType", 0));
		assertEquals(LinearLayout.HORIZONTAL, tile(office, "待办流程").getOrientation());
		office.findViewById(R.id.iv_login_list).performClick();
		frame();
		assertEquals(3, app.getSharedPreferences("office_type", 0).getInt("officeType", 0));
	}

	@Test
	public void editSaveKeepsHiddenAndMovedModules() throws Exception {
		View office = office();
		office.findViewById(R.id.iv_login_icon_edit).performClick();
		frame();
		assertTrue(ViewDataCache.getInstance().isEdit());
		// The show checkbox appears only in edit mode; unchecking it hides 贸易待办 once the edit is
		// saved.
		CheckBox show = (CheckBox) tile(office, "贸易待办").findViewById(R.id.cb_offcie_show);
		assertEquals(View.VISIBLE, show.getVisibility());
		show.setChecked(false);
		// Moving 待办流程 down swaps it with 贸易待办, so the children become 贸易待办, 待办流程, 投资待办.
		tile(office, "待办流程").findViewById(R.id.iv_office_down).performClick();
		frame();
		office.findViewById(R.id.iv_login_icon_edit).performClick();
		frame();
		assertFalse(ViewDataCache.getInstance().isEdit());
		assertFalse(texts(office).contains("贸易待办"));
		// Nulling the singleton makes the check below read the stored tree, not the one still held
		// in memory.
		clear(ViewDataCache.class, "mViewDataCache");
		List<ModuleInfo> saved = ViewDataCache.getInstance().getLocalModule(1).get(0).getSonModule();
		assertEquals("[贸易待办, 待办流程, 投资待办]", names(saved).toString());
		assertTrue(saved.get(0).isNoShow());
	}

	@Test
	public void editCancelRestoresSavedOrder() {
		View office = office();
		office.findViewById(R.id.iv_login_icon_edit).performClick();
		frame();
		// Moving 投资待办 up puts it before 贸易待办; pressing the list toggle while editing leaves edit
		// mode and brings back the saved order.
		tile(office, "投资待办").findViewById(R.id.iv_office_up).performClick();
		frame();
		assertEquals("[流程审批, 待办流程, 投资待办, 贸易待办]", names(ViewDataCache.getInstance().getShowModule(1)).subList(0, 4).toString());
		office.findViewById(R.id.iv_login_list).performClick();
		frame();
		assertFalse(ViewDataCache.getInstance().isEdit());
		assertEquals("[流程审批, 待办流程, 贸易待办, 投资待办]", names(ViewDataCache.getInstance().getShowModule(1)).subList(0, 4).toString());
	}

	@Test
	public void movesStopAtTitlesAndEnds() {
		View office = office();
		office.findViewById(R.id.iv_login_icon_edit).performClick();
		frame();
		List<String> before = names(ViewDataCache.getInstance().getShowModule(1));
		// Each pair is a tile and a direction that must be refused with the toast 不可操作 while the
		// order stays the same.
		String[][] refused = {{"待办流程", "up"}, {"投资待办", "down"}, {"未读通知", "up"}, {"集团网站", "down"}};
		for (String[] move : refused) {
			// Clears the last toast, so a toast from the previous pair cannot satisfy this pair's
			// check.
			ShadowToast.reset();
			tile(office, move[0]).findViewById("up".equals(move[1]) ? R.id.iv_office_up : R.id.iv_office_down).performClick();
			assertEquals(move[0], "不可操作", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(before, names(ViewDataCache.getInstance().getShowModule(1)));
	}

	@Test
	public void pullToRefreshStopsSpinner() {
		OfficeLayout office = (OfficeLayout) office();
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) office.findViewById(R.id.ll_office_content);
		// The spinner is started by hand first, so the assertion shows that onRefresh and its
		// queued work turn it off.
		refresh.setRefreshing(true);
		office.onRefresh();
		waitIdle();
		assertFalse(refresh.isRefreshing());
	}
}
