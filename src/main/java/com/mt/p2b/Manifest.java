/*
 * Constants for the app's permission name strings, grouped under a nested permission class.
 */
package com.mt.p2b;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.mt.p2b.permission.C2D_MESSAGE";
        public static final String p2b="com.mt.p2b";
    }
}
