/*
 * Holds the push message permission name, built from the app package prefix.
 */
package com.welbebex.malaysia;

public final class Manifest {
  public static final class permission {
    /**
     * Push权限
     */
    public static final String C2D_MESSAGE="com.welbebex.malaysia.permission." + "C2D_MESSAGE";
  }
}
