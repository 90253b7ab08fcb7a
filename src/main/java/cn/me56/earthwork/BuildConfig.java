package cn.me56.earthwork;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.me56.earthwork";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4002;
  public static final String VERSION_NAME = "1.0.3";
}
