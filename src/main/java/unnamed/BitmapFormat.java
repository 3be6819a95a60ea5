/*
 * Two bitmap pixel-format preferences: ARGB_8888 or RGB_565.
 */
package unnamed;

public enum BitmapFormat {
	PREFER_ARGB_8888,

	PREFER_RGB_565
}
