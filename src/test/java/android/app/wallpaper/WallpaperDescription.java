// Only lets Robolectric 4.18.1's ShadowWallpaperManager, which names this SDK 36 class, load on SDK 35.
package android.app.wallpaper;

/**
 * Needs no members, since only the class name has to resolve.
 */
public class WallpaperDescription {
}
