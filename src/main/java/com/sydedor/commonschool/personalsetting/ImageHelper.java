/*
 * Holds static members only; photoDir is computed once from StoragePaths.appRoot when the class
 * loads.
 */
package com.sydedor.commonschool.personalsetting;

import android.graphics.Bitmap;

import com.sydedor.commonschool.config.StoragePaths;
import com.sydedor.commonschool.util.BitmapUtil;

/**
 * 头像图片的存放位置与读取<p>
 */
public class ImageHelper {
	/** 头像目录，选好的头像存为其中的 photo.jpg */
	public static String photoDir = StoragePaths.appRoot + "/photo";

	/** 按边长 size 采样读取本地图片，文件不存在时为 null */
	public static Bitmap loadBitmap(String path, int size) {
		// The same size is passed as both the target width and the target height.
		return BitmapUtil.decodeBitmap(path, size, size);
	}
}
