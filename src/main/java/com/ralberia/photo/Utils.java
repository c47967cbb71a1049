/*
 * Sorts asset names by extension and turns base names into page numbers, with -1 marking a name
 * that is not one.
 */
package com.ralberia.photo;

import java.util.Locale;

/**
 * Rules for the file names in the "pages" asset folder.
 */
public class Utils {
	private static final String WALLPAPER = "wallpaper";

	public static boolean isImage(String name) {
		// Locale.US keeps the lowercasing the same in every locale, and the whole name must match,
		// with at least one character before the dot.
		return name.toLowerCase(Locale.US).matches(".+\\.(jpg|jpeg|png|gif|bmp)");
	}

	public static boolean isAudioFile(String name) {
		return name.toLowerCase(Locale.US).matches(".+\\.(mp3|ogg|wav|m4a)");
	}

	/**
	 * The page number that a base name such as "3" stands for, or -1.
	 */
	public static int getPageNumber(String name) {
		// At most nine digits, so parseInt cannot overflow, because 999999999 fits in an int.
		return name.matches("\\d{1,9}") ? Integer.parseInt(name) : -1;
	}

	/**
	 * N for "wallpaper" followed by the number N, in any case, or -1.
	 */
	public static int getWallPaperNumber(String name) {
		String lower = name.toLowerCase(Locale.US);
		// "wallpaper12" leaves "12" and gives 12, while a bare "wallpaper" leaves an empty rest
		// and gives -1.
		return lower.startsWith(WALLPAPER) ? getPageNumber(lower.substring(WALLPAPER.length())) : -1;
	}
}
