/*
 * Captures a delay, mode, engine and wallpaper view so a Runnable can later pass them unchanged to
 * ActivityViewWallpaper.WallpaperApplier.apply.
 */
package wallpaper.activity;

import app.core.engine.WallpaperEngine;

public final class WallpaperUpdateTask implements Runnable {
    public final long delayMillis;

    public final int mode;

    public final WallpaperEngine engine;

    public final ActivityViewWallpaper wallpaperView;

    public WallpaperUpdateTask(long delayMillis, int mode, WallpaperEngine engine, ActivityViewWallpaper wallpaperView) {
        this.delayMillis = delayMillis;
        this.mode = mode;
        this.engine = engine;
        this.wallpaperView = wallpaperView;
    }

    @Override
    public void run() {
        // Every field is final, so each run repeats the same apply call with the construction-time
        // values.
        ActivityViewWallpaper.WallpaperApplier.apply(delayMillis, mode, engine, wallpaperView);
    }
}
