package com.ixtenix.promo.news.creative.image;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one creative image into the app's cache dir and keeps its path in the cache.
 */
public class PromoCreativeImageHandler {
    private static final String TAG = "PromoCreativeImageHandler";
    private static final String CACHE_DIR = "promo_news";

    private final String url;
    private final PromoCreativeImageCache cache;

    PromoCreativeImageHandler(String url, PromoCreativeImageCache cache) {
        this.url = url;
        this.cache = cache;
    }

    public PromoCreativeImageCache getCache() {
        return cache;
    }

    /**
     * Downloads the image unless a copy is already cached. Blocks, so it runs off the UI thread.
     * Returns whether the image is cached.
     */
    public synchronized boolean load(Context context) {
        if (cache.getFilePath() != null) {
            return true;
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        try {
            dir.mkdirs();
            // A relative URL is taken from the working directory, as the grid's own URL is.
            InputStream in = new URL(new URL("file:" + System.getProperty("user.dir") + "/"), url).openStream();
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(Util.readAll(in));
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            cache.setFilePath(file.getAbsolutePath());
            return true;
        } catch (IOException e) {
            Logger.debug(TAG, "Failed to load " + url, e);
            return false;
        }
    }
}
