package com.belvevia.formaintenance_shell;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvevia.formaintenance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "formaintenance";
  public static final int VERSION_CODE = 202200831;
  public static final String VERSION_NAME = "V5.7.7";
  public static final String CLIENT_ID = "019021";
}
