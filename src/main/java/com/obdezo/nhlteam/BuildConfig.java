package com.obdezo.nhlteam;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belravel.nhl.redwings";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodDET";
  public static final String FLAVOR_environment = "prod";
  public static final String FLAVOR_team = "DET";
  public static final int VERSION_CODE = 17000046;
  public static final String VERSION_NAME = "17.0.0";
  public static final String VERSION_BUILD = "46";
  public static final String APP_CONFIG_VERSION = "1.2.8";
  public static final String BUILD_TIME = "201609291533";
  public static final boolean IS_PROD = Boolean.parseBoolean("false");
  public static final boolean IS_LOGGING = Boolean.parseBoolean("false");
  public static final boolean IS_TEST = Boolean.parseBoolean("false");
  public static final boolean IS_QA = Boolean.parseBoolean("false");
  public static final boolean IS_BETA = Boolean.parseBoolean("false");
  public static final boolean IS_STAGING = Boolean.parseBoolean("true");
  public static final String DEFAULT_USERNAME = "";
  public static final String DEFAULT_PASSWORD = "";
}
