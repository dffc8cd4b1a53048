/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.BelbeVo.Warzone;

public final class Manifest
{
   public static final class permission
   {
      /**
       * The value is the package name followed by ".permission.C2D_MESSAGE".
       */
      public static final String C2D_MESSAGE="com.BelbeVo.Warzone.permission.C2D_MESSAGE";
   }
}
