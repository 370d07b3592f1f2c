package com.tallelin.logincomponentinterface;

public final class R {
	public static final class drawable {
        public static final int ic_action_search=2130838764;
        public static final int letter_bg=2130839297;
        public static final int search=2130840012;
        public static final int search_click=2130840026;
        public static final int search_select=2130840033;
        public static final int head_image=2130838756;
    }
	
	public static final class style {
	    public static final int AppTheme=2131165184;
	    public static final int AppBaseTheme=2131165185;
	}
	
	public static final class layout {
        public static final int image_urlview=2130903387;
        public static final int multi_select_item=2130903496;
        public static final int dialog_system_activity=2130903296;
    }

	public static final class string {
		public static final int app_name=2131230720;
	}
	
	public static final class id {
	       public static final int ll_dialog=2131362808;
	       public static final int ll_dialog_content=2131362809;
	       public static final int progress=2131363184;
	       public static final int image_src=2131363183;
	   }
	
}
