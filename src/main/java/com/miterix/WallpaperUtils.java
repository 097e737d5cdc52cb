package com.miterix;

import android.app.Activity;
import android.content.Intent;

/**
 * How the wallpaper is set where the ACTION_ATTACH_DATA chooser is not used or not handled.
 */
public final class WallpaperUtils
{
    private WallpaperUtils()
    {
    }

    /**
     * Read only below API 9, where the photo is otherwise set straight from the asset.
     */
    public static boolean prefersChooser()
    {
        return false;
    }

    /**
     * Whether the app has a fallback wallpaper screen of its own. It has none.
     */
    public static boolean hasFallback()
    {
        return false;
    }

    public static void openFallback(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
