/*
 * Holds permission name strings as compile-time constants, so code can refer to them without
 * retyping the literals.
 */
package com.brirolio.APP123;

public final class Manifest {
    public static final class permission {
        /**
         * Two of the three names use a package prefix other than this app's own.
         */
        public static final String C2D_MESSAGE="com.meizu.pushdemo.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.brirolio.APP123.permission.JPUSH_MESSAGE";
        public static final String MESSAGE="com.meizu.pushdemo.push.permission.MESSAGE";
    }
}
