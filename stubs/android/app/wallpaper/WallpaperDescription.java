package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class, empty: Robolectric 4.18.1's WallpaperManager shadow names it in
 * its methods, and without it WallpaperManager can't load on SDK 35.
 */
public final class WallpaperDescription {
}
