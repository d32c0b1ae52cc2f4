/*
 * Holds the push-message permission name string as a constant.
 */
package com.jalmetor.dev;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.jalmetor.dev.permission.JPUSH_MESSAGE";

    }

}
