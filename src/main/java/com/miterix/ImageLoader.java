/*
 * Decodes asset images on one background thread and caches them by asset path for the whole app.
 * getInstance hands back a single loader bound to the application context and replaces it, cache
 * included, when that context changes. loadDrawable answers from the cache at once or queues a
 * decode. The result is posted to the main looper, where it enters the cache and reaches the
 * callback, so the cache is written only on the main thread.
 */
package com.miterix;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the assets off the main thread and keeps them, one loader per app.
 */
public final class ImageLoader
{
    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * A single thread, so decodes run one at a time in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context)
    {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        // A different application context gets a fresh loader with an empty cache.
        if (instance == null || instance.context != app)
        {
            instance = new ImageLoader(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null after starting to decode the asset. The decoded
     * drawable is then cached and handed to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback)
    {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null)
        {
            return cached;
        }
        // Two requests for an uncached path made before the first decode finishes both decode; the
        // later put overwrites the earlier entry.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try (InputStream in = context.getAssets().open(assetPath))
                {
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeStream(in));
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            cache.put(assetPath, drawable);
                            callback.imageLoaded(drawable);
                        }
                    });
                }
                catch (IOException e)
                {
                    // A missing or unreadable asset is only logged: for this request nothing is
                    // cached and the callback is never called.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
