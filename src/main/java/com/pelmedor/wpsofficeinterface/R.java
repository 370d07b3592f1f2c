package com.pelmedor.wpsofficeinterface;

public final class R {
    public static final class string {
        public static final int app_name=0x7f080000;

        public static final int hello_world=0x7f080001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070001;

        public static final int AppTheme=0x7f070000;
    }
}
