/*
 * Builds fixed file paths under the external storage root, with the app's own "carapp" folder
 * beneath it, and holds the order status display texts. Every value is computed once, when the
 * class loads.
 */
package com.brisavik.carpool.carapp;

import android.os.Environment;

import java.io.File;

public class AppPaths {
    private static final String baseDir = Environment.getExternalStorageDirectory().toString() + File.separator + "carapp" + File.separator;
    public static final String imagesDir = baseDir + "Images" + File.separator;

    public static final String storageRootDir = Environment.getExternalStorageDirectory().toString() + File.separator;

    /**
     * The three .catch files sit directly in the carapp folder, not in the Images subfolder.
     */
    public static final String mpchCatchPath = baseDir +"mpch.catch";
    public static final String mcchCatchPath = baseDir +"mcch.catch";
    public static final String fcmcCatchPath = baseDir +"fcmc.catch";

    /*
    *   订单状态显示文字
    * */
    public static final String[] orderStatusTexts = {
            "等待车主接单或等待乘客同意被接单",
            "同意接单",
            "拒绝接单",
            "取消订单",
            "出发",
            "订单已完成",
            "订单已完成",
            "支付宝支付失败",
    };
}
