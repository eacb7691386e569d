/*
 * Builds every app directory path as a fixed string under one root on external storage, with
 * recorderDir nested under audioDir. The strings are computed once when the class loads, and
 * nothing here creates the directories.
 */
package com.sydedor.commonschool.config;

import android.os.Environment;

/**
 * 文件所存放的路径<p>
 */
public class StoragePaths {
  /** The app root dir. */
  public static final String appRoot = Environment.getExternalStorageDirectory() + "/acme/student";

  /** The audioDir. */
  public static final String audioDir = appRoot + "/Audios";

  /** The recorder dir. */
  public static final String recorderDir = audioDir + "/recorders";
  
  /** The cache dir. */
  public static final String cacheDir = appRoot + "/cache";

  /** The download location. */
  public static final String downloadDir = appRoot + "/download";

  /** The resourceDir location. */
  public static final String resourceDir = appRoot + "/resource";

  /** The moreDir location. */
  public static final String moreDir = appRoot + "/more";

  public static final String imageDir = appRoot + "/image";
}
