/*
 * Reads the two-stage placer data through the ImplerControl lookup and checks the flat list of
 * menu item ids it returns for a column, and the click listener it binds to a plain view. The
 * lists show items of every widget in order with duplicates kept, nested widgets for meeting, and
 * an empty list for an unknown column. They also show the salary item dropped once the denying
 * authority from TwoStageTestBase is registered.
 */
package com.jh.placerTemplateTwoStage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jh.component.getImpl.ImplerControl;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.interfaces.IrectangleTwoStagePlacerData;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlacerDataTest extends TwoStageTestBase {

	/**
	 * Looked up again on each call by component name and interface name, so every assertion goes
	 * through the registry as it stands at that moment.
	 */
	private static IrectangleTwoStagePlacerData data() {
		return (IrectangleTwoStagePlacerData) ImplerControl.getInstance().getImpl(
				"placerTemplateTwoStage", "IrectangleTwoStagePlacerData", null);
	}

	private static List<String> ids(List<JHMenuItem> items) {
		List<String> ids = new ArrayList<String>();
		for (JHMenuItem item : items) {
			ids.add(item.getId());
		}
		return ids;
	}

	@Test
	public void collectsTheItemsOfEveryWidgetAndBindsClicks() {
		// help is listed twice because two widgets of the work column carry it. The list is not
		// de-duplicated.
		assertEquals(asList("home", "notice", "approve", "salary", "more", "help", "help"),
				ids(data().getTwoStagePlacerData("work")));

		WidgetControler.clearAndDes();
		View view = new View(app);
		// mail is taken from the main menu rather than from the work column. A click on a view
		// bound this way starts the content screen with that item in the item extra.
		data().setClickListener(view, MenuControllerImpl.getInstance().getMainMenu().get("mail"));
		view.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(RectangleContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("mail", ((JHMenuItem) opened.getSerializableExtra("item")).getId());
	}

	@Test
	public void nestedWidgetsAndUnknownLayouts() {
		assertEquals(asList("mail", "more", "leave"), ids(data().getTwoStagePlacerData("meeting")));
		assertTrue(data().getTwoStagePlacerData("nope").isEmpty());
	}

	@Test
	public void itemsTheAuthorityComponentDeniesAreLeftOut() throws Exception {
		// The same call before and after registering differs. This shows the authority component
		// is consulted on every call, so a denied item disappears without rebuilding anything
		// else.
		assertTrue(ids(data().getTwoStagePlacerData("work")).contains("salary"));
		registerAuthority();
		assertEquals(asList("home", "notice", "approve", "more", "help", "help"),
				ids(data().getTwoStagePlacerData("work")));
	}
}
