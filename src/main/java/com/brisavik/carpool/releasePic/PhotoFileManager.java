package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;

import com.brisavik.carpool.carapp.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 待发布图片的压缩副本：保存在 savePath 下，以原图文件名（去掉扩展名）加 ".JPEG" 命名。
 */
public class PhotoFileManager {

	public static String savePath = AppPaths.imagesDir + "published" + File.separator;

	public static void saveBitmap(Bitmap bitmap, String name) {
		new File(savePath).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(savePath + name + ".JPEG");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** fileName 相对于 savePath。 */
	public static void deleteFile(String fileName) {
		new File(savePath + fileName).delete();
	}

	public static void deleteAll() {
		File[] files = new File(savePath).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
