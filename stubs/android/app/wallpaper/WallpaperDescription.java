package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * methods: Android 15, the host here, lacks it, and WallpaperManager can't load without it.
 */
public final class WallpaperDescription {
}
