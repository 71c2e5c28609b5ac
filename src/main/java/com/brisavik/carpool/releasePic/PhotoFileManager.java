/*
 * Deletes compressed copies kept in the published folder under the app's images directory, either
 * one by name or all at once.
 */
package com.brisavik.carpool.releasePic;

import com.brisavik.carpool.carapp.AppPaths;

import java.io.File;

/**
 * 待发布图片压缩副本的目录 savePath（副本以原图文件名去掉扩展名加 ".JPEG" 命名）：删除其中的副本。
 * 应用不再写入副本：发布时上传的是内存中解码的图片。
 */
public class PhotoFileManager {

	public static String savePath = AppPaths.imagesDir + "published" + File.separator;

	/** fileName 相对于 savePath。 */
	public static void deleteFile(String fileName) {
		new File(savePath + fileName).delete();
	}

	public static void deleteAll() {
		// Null when the folder is missing or unreadable, in which case nothing is deleted.
		File[] files = new File(savePath).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
