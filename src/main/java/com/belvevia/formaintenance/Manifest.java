/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package com.belvevia.formaintenance;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.belvevia.formaintenance.permission.JPUSH_MESSAGE";
  }
}
