package ru.vellanix.playersdk.atv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.vellanix.playersdk.atv";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "PlayerSDK AndroidTV";
  public static final String LIBRARY_VERSION_NAME = "1.4.0";
}
