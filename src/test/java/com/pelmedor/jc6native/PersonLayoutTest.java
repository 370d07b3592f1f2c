/*
 * Checks the personal layout that tab 3 draws. person() logs in, starts MainActivity, draws tab 3
 * into the office content container and waits for the queued work and one frame. It returns the
 * container's first child as a PersonLayout. Tests check the user card texts and avatar, the type
 * of each tab 3 module, pull-to-refresh, and logout.
 */
package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.View.layout.PersonLayout;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.presenter.ViewPresenterControl;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "w400dp-h1600dp")
public class PersonLayoutTest extends Jc6TestBase {
	private MainActivity main;

	private PersonLayout person() {
		loggedIn("zhangsan");
		main = startMain();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.ll_office_content);
		ViewPresenterControl.getInstance().drawView(content, 3);
		waitIdle();
		frame();
		// The cast fails with ClassCastException if drawView did not put a PersonLayout at child
		// 0.
		return (PersonLayout) content.getChildAt(0);
	}

	@Test
	public void userCardAndTieredModules() {
		PersonLayout person = person();
		List<String> texts = texts(person);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "项目经理", "信息技术部", "我的日程", "通讯录", "关于", "退出登录")));
		assertNotNull(((SimpleDraweeView) person.findViewById(R.id.sdv_person_icon)).getController());
		for (ModuleInfo info : ViewDataCache.getInstance().getShowModule(3)) {
			// A module whose url starts with "appkey-" must have type 9; every other tab 3 module
			// must have type 4.
			assertEquals(info.getModuName(), info.getModuUrl().startsWith("appkey-") ? 9 : 4, info.getType());
		}
	}

	@Test
	public void pullToRefreshReloadsUserCard() {
		PersonLayout person = person();
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) person.findViewById(R.id.ll_person_content);
		refresh.setRefreshing(true);
		person.onRefresh();
		waitIdle();
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void logoutButtonLogsOut() {
		PersonLayout person = person();
		person.findViewById(R.id.btn_person_exit).performClick();
		waitIdle();
		assertTrue(main.isFinishing());
		// Logout must finish the activity and leave the saved access token empty.
		assertEquals("", login.getAccessToken());
	}
}
