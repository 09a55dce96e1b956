package ar.org.ixsavio.prestadores;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ar.org.ixsavio.prestadores";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10162;
  public static final String VERSION_NAME = "2.5.96";
  public static final String BASE_URL = "https://backend.example";
  public static final String DISRUPTED_VERSION = "disrupted_version_and";
  public static final String LAST_VERSION = "last_version_and";
}
