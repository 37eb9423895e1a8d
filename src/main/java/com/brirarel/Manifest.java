/*
 * Exposes the app's custom permission name as a compile-time string constant under a nested
 * permission class.
 */
package com.brirarel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brirarel.permission.C2D_MESSAGE";
    }
}
