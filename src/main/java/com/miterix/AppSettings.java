/*
 * Reads one int stored under KEY in the private preferences file named after the package; 0 when
 * absent.
 */
package com.miterix;

import android.content.Context;

/**
 * The app's stored int setting.
 */
public final class AppSettings
{
    static final String KEY = "value";

    private AppSettings()
    {
    }

    public static int readValue(Context context)
    {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(KEY, 0);
    }
}
