package com.quadanix.UnicornMod;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadanix.UnicornMod";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1239;
  public static final String VERSION_NAME = "v.1.2.39";
}
