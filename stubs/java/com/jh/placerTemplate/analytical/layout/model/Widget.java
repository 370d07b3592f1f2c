// Stand-in for the platform's layout widget: a menu id, or a group of widgets.
package com.jh.placerTemplate.analytical.layout.model;

import java.util.List;

public class Widget {
	public String id;
	public List<Object> elements;
}
