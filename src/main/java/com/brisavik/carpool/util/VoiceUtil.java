package com.brisavik.carpool.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches received voice messages to local storage. Blocks: call it off the main thread.
 */
public class VoiceUtil {

    /**
     * Downloads url into dir, named after the url's last path segment, and returns the local path.
     * On failure no file is left there.
     */
    public static String downLoadVoice(String url, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            BaseHelper.closeQuietly(out);
            file.delete();
        } finally {
            BaseHelper.closeQuietly(out);
            BaseHelper.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return file.getAbsolutePath();
    }
}
