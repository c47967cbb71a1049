/*
 * Pins the file-name rules with one case for each branch: extensions in any case, names with
 * nothing before the dot, and page and wallpaper numbers with characters missing or added.
 */
package com.ralberia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void namesInThePagesFolder() {
		assertTrue(Utils.isImage("1.JPG") && Utils.isImage("wallpaper1.png"));
		assertFalse(Utils.isImage("music.wav") || Utils.isImage("png"));
		assertTrue(Utils.isAudioFile("music.MP3"));
		assertFalse(Utils.isAudioFile("1.png"));

		assertEquals(3, Utils.getPageNumber("3"));
		assertEquals(-1, Utils.getPageNumber("cover"));
		assertEquals(-1, Utils.getPageNumber("3a"));

		assertEquals(1, Utils.getWallPaperNumber("wallpaper1"));
		assertEquals(2, Utils.getWallPaperNumber("WallPaper2"));
		// Nothing follows the prefix, so the number is empty and the result is -1.
		assertEquals(-1, Utils.getWallPaperNumber("wallpaper"));
		assertEquals(-1, Utils.getWallPaperNumber("3"));
	}
}
