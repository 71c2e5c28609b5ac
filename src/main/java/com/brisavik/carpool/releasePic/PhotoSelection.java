package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选择图片/拍摄
 * */
public class PhotoSelection {
	
	/** 发布模式。值为 2 时发布秀车。 */
	public static int mode = 1;
	/** 已选择图片。 */
	public static List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();
	/** 已选择图片文件路径。 */
	public static List<String> selectedPaths = new ArrayList<String>();
	/** 已选择图片数量。 */
	public static int selectedCount = 0;
	public static boolean DEBUG = true;

	/**
	 * Decodes the file downsampled by a power of two so neither side exceeds 1000 pixels; throws
	 * IOException if the file cannot be opened.
	 */
	public static Bitmap decodeSampledBitmap(String path) throws IOException {
		return decodeSampledBitmap(path, 1000);
	}

	/**
	 * Decodes the file downsampled by a power of two so neither side exceeds maxSide pixels;
	 * throws IOException if the file cannot be opened.
	 */
	public static Bitmap decodeSampledBitmap(String path, int maxSide) throws IOException {
		BufferedInputStream inputStream=new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options opt=new BitmapFactory.Options();
		opt.inJustDecodeBounds=true;
		BitmapFactory.decodeStream(inputStream, null, opt);
		inputStream.close();

		// 求使长宽都不超过maxSide的二的次幂
		int hnum=0;
		// Example: 3000x2000 with maxSide 1000 needs hnum 2, so inSampleSize is 4 and the result is
		// 750x500.
		while((opt.outWidth >> hnum)> maxSide || (opt.outHeight >> hnum) >maxSide){
			++hnum;
		}
		// The bounds pass consumed the first stream, so the file is reopened for the real decode.
		inputStream=new BufferedInputStream(new FileInputStream(new File(path)));
		opt.inSampleSize=(int)Math.pow(2.0D, hnum);
		opt.inJustDecodeBounds=false;

		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
		inputStream.close();
		return bitmap;
	}
	
}
