/*
 * Filters menu items through the authority component, which ImplerControl looks up again on every
 * call.
 */
package com.jh.placerTemplateTwoStage.utils;

import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.component.getImpl.ImplerControl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.ArrayList;

/**
 * Keeps the menu items the authority component grants (level above 0); without that component
 * every item is kept.
 */
public class CheckAuthorityUtil {

	private static final CheckAuthorityUtil instance = new CheckAuthorityUtil();

	public static CheckAuthorityUtil getInstance() {
		return instance;
	}

	public ArrayList<JHMenuItem> checkJHMenuItemAuthorityList(ArrayList<JHMenuItem> items) {
		IGetAuthority authority = (IGetAuthority) ImplerControl.getInstance().getImpl(
				"authority", "IGetAuthority", null);
		ArrayList<JHMenuItem> result = new ArrayList<JHMenuItem>();
		for (JHMenuItem item : items) {
			// An item is kept when no authority implementation is found or when getAuthority
			// returns more than 0 for it under PlacerAuthority. A new list is returned in input
			// order.
			if (authority == null || authority.getAuthority(item.getAuthority(), "PlacerAuthority", null) > 0) {
				result.add(item);
			}
		}
		return result;
	}
}
