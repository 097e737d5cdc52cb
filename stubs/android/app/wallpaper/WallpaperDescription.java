// Stand-in for an Android 16 (API 36) class that Robolectric 4.18.1's WallpaperManager shadow names
// in its methods. The SDK jars that the tests run on lack it, and without it WallpaperManager does
// not load under Robolectric. Nothing in the app uses it.
package android.app.wallpaper;

public final class WallpaperDescription
{
}
