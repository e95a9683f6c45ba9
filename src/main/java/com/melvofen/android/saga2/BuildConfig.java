package com.melvofen.android.saga2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvofen.android.saga2";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.4";
  // Field from default config.
  public static final int VERSION_CODE = 30;
}
