/*
 * Declares the package's custom TT_PANGOLIN permission name as a string constant.
 */
package com.ixtatec.mszcmygdt;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="com.ixtatec.mszcmygdt.openadsdk.permission.TT_PANGOLIN";
    }

}
