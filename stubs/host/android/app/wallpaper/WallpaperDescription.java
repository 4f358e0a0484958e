/*
 * Stand-in for an Android 16 framework class that Robolectric 4.18.1's ShadowWallpaperManager
 * names in its method signatures. The SDK 35 framework jar that Robolectric runs here lacks it, so
 * WallpaperManager could not load without this empty class on the host's (test) classpath.
 */
package android.app.wallpaper;

/**
 * Empty here, unlike the Android 16 class, which has a builder and getters.
 */
public final class WallpaperDescription {
}
