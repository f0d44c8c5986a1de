/*
 * Stores the width and density in static fields, which getScreenWidth and dpToPx read from
 * anywhere in the app.
 */
package com.zenronix.image.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Reads the screen metrics once at application start; the static values are 0 until init runs.
 */
public class AppInitializer {
    public static int screenWidth;
    /**
     * Starts at 1, so dpToPx before init returns dp rounded but not scaled.
     */
    private static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width in the orientation at init time; nothing here refreshes it on rotation.
        screenWidth = metrics.widthPixels;
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    // Rounded to the nearest pixel, e.g. 45 dp at density 2 gives 90 px.
    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
