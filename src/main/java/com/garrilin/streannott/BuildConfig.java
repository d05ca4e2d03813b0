package com.garrilin.streannott;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garrilin.step1tv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "step1tv";
  public static final int VERSION_CODE = 2020022101;
  public static final String VERSION_NAME = "3.8.19";
}
