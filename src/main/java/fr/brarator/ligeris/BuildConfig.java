package fr.brarator.ligeris;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String  APPLICATION_ID = "fr.brarator.ligeris";

  public static final String  BUILD_TYPE = "prod";

  public static final String  FLAVOR = "";

  public static final int     VERSION_CODE = 1005;

  public static final String  VERSION_NAME = "1.0.5";
}
