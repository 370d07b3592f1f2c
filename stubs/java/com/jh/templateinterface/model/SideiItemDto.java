// Stand-in for the platform's side-menu item (Gson-parsed from a menu item's extended data).
package com.jh.templateinterface.model;

import java.io.Serializable;

public class SideiItemDto implements Serializable {
	private String authorityGroup;

	public String getAuthorityGroup() {
		return authorityGroup;
	}
}
