package com.zalbezo.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.zalbezo.common";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "6.1.1.5";
  public static final int VERSION_CODE = 6;
}
