/*
 * Holds permission name strings as constants in a nested permission class, so other code can refer
 * to them by field instead of repeating the literal.
 */
package com.pelmedor.commonlib;

/**
 * 权限类, 用于应用附加权限
 */
public final class Manifest {
    public static final class permission {
        /**
         * 小米推送权限设置
         */
        public static final java.lang.String MIPUSH_RECEIVE="com.pelmedor.commonlib.permission.MIPUSH_RECEIVE";
        public static final java.lang.String JPUSH_MESSAGE="com.pelmedor.commonlib.permission.JPUSH_MESSAGE";
        public static final java.lang.String C2D_MESSAGE = "com.meizu.pushdemo.permission.C2D_MESSAGE";
        public static final java.lang.String MESSAGE  = "com.meizu.pushdemo.push.permission.MESSAGE";
    }
}
