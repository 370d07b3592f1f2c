// Stand-in for the platform template's widget registry, which a fresh login empties; this app's
// screens register no template widgets, so there is nothing to empty.
package com.jh.placerTemplate.placer;

public class WidgetControler {
	public static void clearAndDes() {
	}
}
