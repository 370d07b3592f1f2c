package com.jh.fileexploreinterface;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f070001;
		/**  Application theme. 
        All customizations that are NOT specific to a particular API-level can go here. 
    */
		public static final int AppTheme = 0x7f070000;
	}

	public static final class string {
		public static final int action_settings = 0x7f080002;
		public static final int app_name = 0x7f080000;
		public static final int hello_world = 0x7f080001;
	}

	public static final class menu {
		public static final int main = 0x7f0f0003;
	}

	public static final class id {
		public static final int action_settings = 0x7f0a091d;
	}

	public static final class dimen {
		/** Default screen margins, per the Android Design guidelines.

    Customize dimensions originally defined in res/values/dimens.xml (such as
    screen margins) for sw600dp devices (e.g., 7" tablets) here.
 
         */
		public static final int activity_horizontal_margin = 0x7f090003;
		public static final int activity_vertical_margin = 0x7f090004;
	}

}
