/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.quadevo.hs2emoticon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quadevo.hs2emoticon.permission.C2D_MESSAGE";
    }
}
