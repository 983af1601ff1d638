package com.alsalio.normandie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alsalio.normandie";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20018;
  public static final String VERSION_NAME = "2.1.8";
  // Fields from build type: release
  /**
   * 蓝牙打印机APK的包名
   */
  public static final String PRINT_PLUGIN_PACKAGE = "com.alsalio.print";
  /**
   * 打印机插件返回的数据附带打印机实体的字段名 PrintEntity
   */
  public static final String PRINT_ATTRIBUTE = "print_service_entity";
  /**
   * 打印插件返回的广播action
   */
  public static final String PRINT_CALLBACK_ACTION = "com.alsalio.print.PRINT_CALLBACK";
  /**
   * 打印状态
   */
  public static final String PRINT_RESULT = "print_result";
}
