package com.brisavik.carpool.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture helpers: decoding scaled down, EXIF rotation, and JPEG + Base64 encoding for upload
 * (picture_code). Several pictures in one picture_code are joined with ",".
 */
public class PictureUtil {

    /** The file path of a picked MediaStore picture (its "_data" column), or null when the row or column is missing. */
    public static String getPickedImagePath(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /** JPEG at the given quality (0-100), Base64 without line breaks. */
    public static String bitmapToString(Bitmap bitmap, float quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The drawable resource scaled to width x height. */
    public static Bitmap transImage(Context context, int resId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** The rotation (0, 90, 180 or 270) recorded in the file's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Decodes the file subsampled by a power of two so that it is not much larger than width x height. */
    public static Bitmap getimage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A thumbnail of the file, upright by its EXIF rotation. */
    public static Bitmap getSmallBitmapPath(String path, int width, int height) {
        Bitmap bitmap = getimage(path, width, height);
        int degree = readPictureDegree(path);
        return degree == 0 ? bitmap : rotaingImageView(degree, bitmap);
    }

    /** Every bitmap encoded by bitmapToString, joined with ",". */
    public static String getBitmapArray(List<Bitmap> bitmaps, int quality) {
        StringBuilder sb = new StringBuilder();
        for (Bitmap bitmap : bitmaps) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(bitmapToString(bitmap, quality));
        }
        return sb.toString();
    }

    /** The files decoded at about width x height, upright, encoded and joined like getBitmapArray. */
    public static String getPictureBaseArray(List<String> paths, int width, int height) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (String path : paths) {
            bitmaps.add(getSmallBitmapPath(path, width, height));
        }
        return getBitmapArray(bitmaps, 80);
    }
}
