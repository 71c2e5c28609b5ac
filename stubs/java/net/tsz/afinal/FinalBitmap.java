// Stand-in for the afinal library (not on Maven Central), written from this app's calls.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from http(s) URLs or local paths in views: loaded and decoded on a background
 * thread, set on the main thread, kept in a small memory cache.
 */
public class FinalBitmap {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FinalBitmap");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The url each view is to show last, so a slow earlier load does not overwrite it. */
    private final Map<View, String> wanted = new WeakHashMap<View, String>();
    private int maxWidth;
    private int maxHeight;
    private int loadfailRes;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void configBitmapMaxWidth(int width) {
        maxWidth = width;
    }

    public void configBitmapMaxHeight(int height) {
        maxHeight = height;
    }

    public void configLoadfailImage(int resId) {
        loadfailRes = resId;
    }

    /**
     * This stub has only the memory cache, so this empties everything it keeps. The afinal
     * FinalBitmap also keeps a disk cache, and its clearCache empties that too.
     */
    public void clearCache() {
        cache.evictAll();
    }

    public void display(View view, String url) {
        display(view, url, null, null);
    }

    public void display(final View view, final String url, Bitmap loading, final Bitmap failed) {
        synchronized (wanted) {
            wanted.put(view, url);
        }
        if (url == null || url.isEmpty()) {
            show(view, failed, loadfailRes);
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            show(view, cached, 0);
            return;
        }
        if (loading != null) {
            show(view, loading, 0);
        }
        final int failRes = loadfailRes;
        POOL.execute(() -> {
            Bitmap bitmap = load(url);
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            main.post(() -> {
                synchronized (wanted) {
                    if (!url.equals(wanted.get(view))) {
                        return;
                    }
                }
                show(view, bitmap != null ? bitmap : failed, bitmap != null ? 0 : failRes);
            });
        });
    }

    private void show(View view, Bitmap bitmap, int res) {
        if (bitmap == null && res == 0) {
            return;
        }
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(res);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(res);
        }
    }

    /** Reads and decodes the picture, scaled down to the configured bounds; null on failure. */
    private Bitmap load(String url) {
        try {
            byte[] data;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                data = FinalHttp.read(FinalHttp.open(url));
            } else {
                data = Files.readAllBytes(Paths.get(url.startsWith("file://") ? url.substring(7) : url));
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inSampleSize = 1;
            while ((maxWidth > 0 && opts.outWidth / (opts.inSampleSize * 2) >= maxWidth)
                    || (maxHeight > 0 && opts.outHeight / (opts.inSampleSize * 2) >= maxHeight)) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            return null;
        }
    }
}
