// Stand-in for the platform's template constants.
package com.jh.templateinterface.constants;

public class TemplateConstants {
	/** business of a menu item that opens the two-stage template */
	public static final String TEMPLATE_STAGETWO_NAME = "TemplateStageTwo";
}
