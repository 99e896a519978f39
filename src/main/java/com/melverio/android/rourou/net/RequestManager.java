/*
 * Owns the app's single Volley RequestQueue, built and started on the first getInstance call.
 * Callers add requests to the queue and cancel them by tag. Images load through one ImageLoader on
 * the same queue, created on the first loadImage call and backed by a small in-memory cache. Each
 * image url, like the HTTP client's urls, is passed through ServerAddress.route before it is
 * requested.
 */
package com.melverio.android.rourou.net;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import com.melverio.android.rourou.util.CacheUtils;
import com.melverio.android.rourou.util.SysUtils;

import java.io.File;

/**
 * 网络请求管理类
 */
public class RequestManager {

    private static volatile RequestManager sInstance;

    /**
     * Only the context passed to the first getInstance call is used, to find the cache directory
     * and cache size.
     */
    private static Context sContext;

    private static RequestQueue sRequestQueue;

    private RequestManager() {
    }

    public static RequestManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sContext = context;
                    sInstance = new RequestManager();
                    File cacheDir = CacheUtils.getAppCacheDir(sContext);
                    // Creates the app cache directory if it is missing, so the disk cache has
                    // somewhere to write.
                    if (cacheDir != null && !cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    HttpStack httpStack;
                    // Picks the HTTP stack by SysUtils.hasGingerbread(): HurlStack when it returns
                    // true, otherwise an AndroidHttpClient-based stack with user agent "Android".
                    if (SysUtils.hasGingerbread()) {
                        httpStack = new HurlStack();
                    } else {
                        httpStack = new HttpClientStack(AndroidHttpClient.newInstance("Android"));
                    }
                    Network network = new BasicNetwork(httpStack);
                    // Responses are cached on disk in that directory, limited to the size from
                    // CacheUtils.getDiskCacheSize. start() launches the queue's dispatchers, so
                    // added requests run at once.
                    sRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir, CacheUtils.getDiskCacheSize(sContext)), network);
                    sRequestQueue.start();
                }
            }
        }
        return sInstance;
    }

    public <T> void add(Request<T> request, Object tag) {
        if (tag != null) {
            // Without a tag, the request cannot be cancelled through cancel.
            request.setTag(tag);
        }
        sRequestQueue.add(request);
    }

    public void cancel(Object tag) {
        // The null check matters because Volley's cancelAll rejects a null tag with
        // IllegalArgumentException.
        if (tag != null) {
            sRequestQueue.cancelAll(tag);
        }
    }

    private static ImageLoader sImageLoader;

    /**
     * Shows defaultImageResId while the image loads and errorImageResId if it fails.
     */
    public ImageLoader.ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
        return ImageLoader.getImageListener(view, defaultImageResId, errorImageResId);
    }

    /**
     * Like getImageListener, but an image that arrives from the network fades in.
     */
    public ImageLoader.ImageListener getGradientImageListener(final ImageView view, final int defaultImageResId,
                                                              final int errorImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                    // isImmediate is true when the bitmap comes from the memory cache during the
                    // get call. Only later network results fade from alpha 0 to 1 over 300 ms.
                    if (!isImmediate) {
                        view.setAlpha(0f);
                        view.animate().alpha(1f).setDuration(300);
                    }
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    public void loadImage(String url, ImageLoader.ImageListener listener) {
        // A width and height of 0 tell ImageLoader not to scale the image down.
        loadImage(url, listener, 0, 0);
    }

    /**
     * Loads url into view through getImageListener. The view is tagged with url, so an answer for
     * a url the view no longer shows, such as a recycled row's earlier one, is dropped.
     */
    public void loadImage(final String url, final ImageView view, int defaultImageResId, int errorImageResId) {
        final ImageLoader.ImageListener listener = getImageListener(view, defaultImageResId, errorImageResId);
        // The tag holds the url before routing, and the comparisons below use that same unrouted
        // url.
        view.setTag(url);
        loadImage(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (url.equals(view.getTag())) {
                    listener.onResponse(response, isImmediate);
                }
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (url.equals(view.getTag())) {
                    listener.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * Images go through one loader on the shared queue, kept in a small in-memory cache.
     */
    public void loadImage(String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        if (sImageLoader == null) {
            // LruCache counts entries here, so at most 20 bitmaps are kept, keyed by ImageLoader's
            // cache keys.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            sImageLoader = new ImageLoader(sRequestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    cache.put(key, bitmap);
                }
            });
        }
        // Only this overload routes the url, so every other loadImage passes the raw url through
        // here.
        sImageLoader.get(ServerAddress.route(url), listener, maxWidth, maxHeight);
    }
}
