/*
 * Holds the C2D_MESSAGE permission name string as a constant for use in code.
 */
package com.d6.taal_netgroupofschools;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.d6.taal_netgroupofschools.permission.C2D_MESSAGE";
    }
}
