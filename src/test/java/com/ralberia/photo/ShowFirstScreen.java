/*
 * Renders the first screen to a PNG for a person to look at, and asserts nothing. Decoding is not
 * held back by a paused executor as in MainActivityTest, so the test polls until the first
 * fragment's task has finished, then draws the whole window.
 */
package com.ralberia.photo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Android would start the app from its manifest; here Robolectric does the host's part
 * and draws the first screen into target/first-screen.png. The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowFirstScreen {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// currentFragment stays null until the pager builds it, and each pass idles the main
		// looper so that posted results and fragment creation can go ahead.
		while (activity.currentFragment == null
				|| activity.currentFragment.task.getStatus() != AsyncTask.Status.FINISHED) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/first-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The first screen is in " + file.getAbsolutePath());
	}
}
