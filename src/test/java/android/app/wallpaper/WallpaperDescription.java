package android.app.wallpaper;

/*
 * Stands in, on the test class path only, for the SDK 36 class that Robolectric 4.18.1's
 * ShadowWallpaperManager names in its method signatures. The tests run on SDK 35, whose android-all jar
 * lacks it, so WallpaperManager could not load at all (NoClassDefFoundError while Robolectric reads the
 * shadow's methods; robolectric/robolectric#11520 — a Gradle build hides it with the compile SDK's
 * android.jar on the test class path). Nothing creates one on SDK 35.
 */
public final class WallpaperDescription {
}
