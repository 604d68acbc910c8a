package android.app.wallpaper;

// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type in its methods, and the
// SDK 35 android-all jar lacks it, so WallpaperManager fails to load in tests unless the name exists.
public final class WallpaperDescription {
}
