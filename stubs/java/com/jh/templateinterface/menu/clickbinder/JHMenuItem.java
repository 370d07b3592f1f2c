// Stand-in for the platform's menu item (Gson-parsed from the menu data).
package com.jh.templateinterface.menu.clickbinder;

import java.io.Serializable;
import java.util.ArrayList;

public class JHMenuItem implements Serializable {
	private String id;
	private String name;
	private String business;
	private String URL;
	private String localUrl;
	private String extended;
	private String type;
	private String authority;
	private String navigateNote;
	private boolean newsCancel;
	private int parentflag;
	private ArrayList<JHMenuItem> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getExtended() {
		return extended;
	}

	public String getType() {
		return type;
	}

	public String getAuthority() {
		return authority;
	}

	public String getNavigateNote() {
		return navigateNote;
	}

	public boolean isNewsCancel() {
		return newsCancel;
	}

	public int getParentflag() {
		return parentflag;
	}

	public ArrayList<JHMenuItem> getChildren() {
		return children;
	}
}
