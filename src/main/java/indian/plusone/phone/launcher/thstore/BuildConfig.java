package indian.plusone.phone.launcher.thstore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.plusone.launcher.neon.city.theme";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NeonCityTheme";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "3.0";
}
