/*
 * Loads an image URL into an ImageView in the background. DisplayImage hands the work to a shared
 * pool of three threads. There, getBitmap either downloads the URL into a cache file or reuses the
 * file already present, and then decodes it. The bitmap is then posted to the main thread and set
 * on the view. Every loader shares the one pool, while each instance keeps its own main-thread
 * handler and cache folder.
 */
package com.zalleren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads list images off the UI thread and keeps them in a file cache, so an image shown again
 * is read from storage instead of downloaded again.
 */
public class ImageLoader {

    /**
     * Because the pool is static, at most three loads run at once across all loaders, and further
     * tasks wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                // Views may be touched only on the main thread, hence the post. When getBitmap
                // returns null, nothing is posted and the view keeps whatever image it already
                // had.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The file name is the URL's hashCode, so the same URL always maps to the same cache file,
        // and an existing file skips the download entirely.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        try {
            if (!file.exists()) {
                cacheDir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                } finally {
                    connection.disconnect();
                }
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (IOException e) {
            // A failed download deletes the partly written file, so the next call downloads again
            // instead of decoding a truncated cache entry.
            file.delete();
            return null;
        }
    }
}
