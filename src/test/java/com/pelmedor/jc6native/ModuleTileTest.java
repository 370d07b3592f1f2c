/*
 * Checks the module tiles that MainActivity draws, on a 400 by 1600 dp screen. office() logs in,
 * starts the activity and returns its content container. person() redraws that same container as
 * tab 3 and lets the queued work and the next frame finish. Tests click tiles and read the started
 * intent, read count badges before and after a red-dot event, and run the tab 3 actions.
 */
package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.activity.JHCordovaActivity;
import com.pelmedor.jc6native.domain.GetTurnsFigureAndPgCtIcnLnkDto;
import com.pelmedor.jc6native.event.RedDotEvent;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.presenter.ViewPresenterControl;
import com.pelmedor.jc6native.ui.JHAboutDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w400dp-h1600dp")
public class ModuleTileTest extends Jc6TestBase {
	/**
	 * Set by office(), so the activity stays reachable for the test that started it.
	 */
	private MainActivity main;

	private View office() {
		loggedIn("zhangsan");
		main = startMain();
		return main.findViewById(R.id.ll_office_content);
	}

	private View person() {
		View content = office();
		// The waits let the loading work that drawView queues finish and the next frame be drawn
		// before any tile is looked up.
		ViewPresenterControl.getInstance().drawView((ViewGroup) content, 3);
		waitIdle();
		frame();
		return content;
	}

	private static String badge(View root, String name) {
		TextView num = (TextView) tile(root, name).findViewById(R.id.tv_num);
		// A hidden badge reads as "", so "no badge" and "badge not shown" compare equal; a shown
		// one reads like "(3)".
		return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
	}

	@Test
	public void tapOpensModulePageWithLoginParameters() {
		tile(office(), "待阅文件").performClick();
		Intent intent = nextStarted();
		String url = intent.getStringExtra(JHCordovaActivity.URL);
		assertEquals("待阅文件", intent.getStringExtra(JHCordovaActivity.TITLE));
		// The URL is a file URL under the cached OA path with the title percent-encoded as UTF-8,
		// then the app sign; only its "zhangsan$" start is compared, not the hash after it.
		assertTrue(url, url.startsWith("file:///" + ViewDataCache.getInstance().getOaPlusPath()
				+ "view/document/zwaitRead.html?title=%E5%BE%85%E9%98%85%E6%96%87%E4%BB%B6&appSign=zhangsan$"));
		assertTrue(url, url.contains("&isLogin=1&state=tallelin&jhCordova=1&serviceUrl="));
		assertTrue(url, url.contains("&userId=u1001&userName=张三"));
	}

	@Test
	public void httpModuleOpensAsItIs() {
		tile(office(), "集团网站").performClick();
		// A module whose url is an http address is opened with that address unchanged.
		assertEquals("http://127.0.0.1:18765/", nextStarted().getStringExtra(JHCordovaActivity.URL));
	}

	@Test
	public void badgesFollowTheModuleUrl() {
		View office = office();
		// Each pair is a tile name and its expected badge text; "" means no visible badge.
		String[][] expected = {{"待办流程", "(3)"}, {"贸易待办", "(1)"}, {"投资待办", "(0)"}, {"未读通知", "(2)"}, {"待阅文件", "(5)"}, {"集团网站", ""}};
		for (String[] e : expected) {
			assertEquals(e[0], e[1], badge(office, e[0]));
		}
		RedDotEvent event = new RedDotEvent();
		// The payload carries only approveDb; afterwards 待办流程 shows (7) and 待阅文件 falls from (5) to
		// (0), so a count missing from the event becomes zero rather than keeping its old value.
		event.setDto(GsonUtil.parseMessage("{\"pageCount\":{\"approveDb\":7}}", GetTurnsFigureAndPgCtIcnLnkDto.class));
		EventControler.getDefault().post(event);
		waitIdle();
		assertEquals("(7)", badge(office, "待办流程"));
		assertEquals("(0)", badge(office, "待阅文件"));
	}

	@Test
	public void personalActionsRunInPlace() {
		View person = person();
		tile(person, "关于").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof JHAboutDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.0.0"));
		tile(person, "扫一扫").performClick();
		assertEquals("请打二维码组件", ShadowToast.getTextOfLatestToast());
		tile(person, "清除缓存数据").performClick();
		assertEquals("缓存数据已清除", ShadowToast.getTextOfLatestToast());
		tile(person, "账号安全").performClick();
		tile(person, "我的附件").performClick();
		// Drains every intent the clicks started; none may open JHCordovaActivity, so these
		// actions run in the app itself.
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			assertFalse(next.toString(), JHCordovaActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}
}
