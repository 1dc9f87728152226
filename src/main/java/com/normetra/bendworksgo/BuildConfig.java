package com.normetra.bendworksgo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.normetra.bendworksgo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "greenleeProduction";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.2.3";
  // Fields from product flavor: greenlee
  public static final String FLAVOR_app = "greenlee";
  // Fields from product flavor: production
  public static final String FLAVOR_variant = "production";
}
