// Stand-in for the footmark component's constants (this app has no footmark component).
package com.jh.footmarkinterface.constants;

public class FootMarkConstants {
	public static final String FOOTMARK_COMPONENT_NAME = "footmark";
}
