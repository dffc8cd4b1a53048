/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.BelbeVo.Warzone.resources;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.BelbeVo.Warzone.permission.C2D_MESSAGE";
    }
}
