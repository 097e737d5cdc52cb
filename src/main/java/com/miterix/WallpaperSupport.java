package com.miterix;

/**
 * Whether this build turns the set-as-wallpaper action off.
 */
public final class WallpaperSupport
{
    private WallpaperSupport()
    {
    }

    public static boolean isDisabled()
    {
        return false;
    }
}
