/*
 * The host's part (Robolectric in place of a device): the device's wallpaper service under
 * Robolectric SDK 35. Robolectric 4.18.1's own WallpaperManager shadow needs a class that only
 * SDK 36 has, so this one takes its place in every run (src/test/resources/robolectric.properties,
 * "shadows"). It keeps the bitmap last set, which getBitmap answers.
 */
package host;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

    private Bitmap bitmap;

    /**
     * Ignores the crop hint, backup flag and which, and always returns 1; Android's setBitmap
     * applies them and returns the new wallpaper's id.
     */
    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        bitmap = fullImage;
        return 1;
    }

    @Implementation
    protected Bitmap getBitmap() {
        return bitmap;
    }
}
