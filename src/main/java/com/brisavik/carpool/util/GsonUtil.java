/*
 * Converts between JSON text and Java objects with Gson, creating a new Gson instance on each
 * call.
 */
package com.brisavik.carpool.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    /**
     * 将Gson字符串转成实体类
     */
    public static <T> T GsonToObject(String json, Class classstter) {
        T t = null;
        try {
            Gson gson = new GsonBuilder().create();
            // The cast to T is unchecked; a parse failure is printed and null is returned.
            return (T) gson.fromJson(json, classstter);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("json转化异常!");
        }
        return t;
    }

    /**
     * 将Java对象转换成json字符串
     */
    public static String createjson(Object jsonBean) {
        Gson gson = new Gson();
        // Serializes with default Gson settings.
        String json = gson.toJson(jsonBean);
        return json;
    }
}
