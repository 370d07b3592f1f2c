// Stand-in for the platform's side-menu item (Gson-parsed from a menu item's extended data).
package com.jh.templateinterface.model;

public class SideiItemDto {
	private String authorityGroup;

	public String getAuthorityGroup() {
		return authorityGroup;
	}
}
