// Stand-in for the platform's layout container: Containers and Widgets; position names the screen area.
package com.jh.placerTemplate.analytical.layout.model;

import java.util.List;

public class Container {
	public String position;
	public List<Object> elements;
}
