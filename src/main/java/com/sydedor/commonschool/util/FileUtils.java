/*
 * File helpers; scanFile asks the media scanner to index one file so media apps can find it.
 */
package com.sydedor.commonschool.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 文件工具<p>
 */
public class FileUtils {

    /** 通知媒体库扫描文件 */
    public static void scanFile(File file, Context context) {
        // No MIME type or completion callback is given, so the scanner infers the type and the
        // caller is not told when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
