// Stand-in for the ad network's banner, which is not rebuilt here: it loads no ad and leaves the
// ad layout empty, so the screens run without it.
package com.miterix;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner
{
    private AdBanner()
    {
    }

    public static void load(Activity activity, LinearLayout adLayout)
    {
    }
}
