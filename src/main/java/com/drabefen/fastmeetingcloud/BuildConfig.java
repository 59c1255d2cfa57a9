package com.drabefen.fastmeetingcloud;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xuebacoming.cloudmeeting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "neutral";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "3.10.3.1";
}
