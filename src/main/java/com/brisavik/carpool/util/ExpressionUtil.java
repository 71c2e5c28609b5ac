/*
 * Turns bracketed face tokens in text into drawable images, and decodes image files with
 * down-sampling. getExpressionString first checks the text with dealExpression1 against an
 * attachment-image link pattern and returns null on a match; otherwise dealExpression lays
 * ImageSpans over the face tokens.
 */
package com.brisavik.carpool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

	/**
	 * Holds the text last matched by dealExpression1, shared by every caller.
	 */
	public static String key;

	/**
	 * Matches tokens like [face_012]: face, an underscore and exactly three digits, in square
	 * brackets.
	 */
	static String zhengze = "\\[face_[0-9]{3}\\]";
	static int IMAGE_MAX_SIZE = 10240;
	static Pattern pattern = Pattern.compile("http://bbs.portal.example/data/attachment/forum/(.+?)(.png|.jpg|.gif|.jpeg)");

	/**
	 * 正則匹配
	 *
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @throws Exception
	 */

	public static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start)
			throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			Log.d("Key", key);
			// Matches before start were handled by outer recursion levels, because each call
			// rescans from the beginning.
			if (matcher.start() < start) {
				continue;
			}

			// Stripping the brackets turns [face_012] into the drawable name face_012; an id of
			// zero means no such drawable, so the token stays plain text.
			int resId = context.getResources().getIdentifier(key.substring(1, key.length() - 1), "drawable",
					context.getPackageName());

			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, 50, 50);
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			int end = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Recursion handles the tokens after end, then the loop breaks, so each level places
			// one span.
			if (end < spannableString.length()) {
				dealExpression(context, spannableString, patten, end);
			}
			break;
		}
	}

	/**
	 * 正則匹配1
	 *
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @throws Exception
	 */

	public static int dealExpression1(Context context, SpannableString spannableString, Pattern patten) throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		if (matcher.find()) {
			key = matcher.group();
		} else {
			return 1;
		}
		return 0;
	}

	/**
	 * 按照标准对图片尺寸进行缩放, 这一步很重要, 缺失这一步, bitmap非常非常大
	 */
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		FileInputStream fis = null;
		try {
			// 告诉解码器不需要去解析位图.
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				// Picks the power of two nearest the size ratio on a log scale: a 40960-pixel side
				// gives ratio 0.25 and scale 4.
				scale = (int) Math.pow(2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			}

			// 解码位图.
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (Exception e) {
		} finally {
			BaseHelper.closeQuietly(fis);
		}
		// b stays null when opening or decoding fails, since the exception is caught.
		return b;
	}

	/**
	 * 根据普通文字获得表情文字
	 */
	public static SpannableString getExpressionString(Context context, String str) {

		SpannableString spannableString = new SpannableString(str.trim());
		try {
			if (dealExpression1(context, spannableString, pattern) == 0) {
				// Text that contains an attachment image link yields null instead of a styled
				// string.
				spannableString = null;
			} else {
				dealExpression(context, spannableString, sinaPatten, 0);
			}
		} catch (Exception e) {
		}
		return spannableString;
	}

	/**
	 * Static fields initialize in textual order, so zhengze is already set here.
	 */
	static Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
}
