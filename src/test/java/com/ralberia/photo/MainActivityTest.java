/*
 * Starts MainActivity through Robolectric before every test and checks it from outside, by
 * clicking its public buttons and reading its public and static fields, and private ones through
 * ReflectionHelpers. AsyncTask work goes to a paused executor, so page decoding runs only when a
 * test calls settle(), and a test can look at a page both before and after its bitmap arrives.
 * Every media source is faked as a 1500 ms clip that prepares at once. Static fields of
 * MainActivity outlive any one instance, which is why start() resets currentPage first.
 */
package com.ralberia.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.ads.AdView;
import com.ralberia.racingcar.R;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** One test for each thing the reader does, started from the manifest as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Holds every task handed to it until runAll() runs them, so no decoding happens behind a
	 * test's back.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// The field is static, so a page left by an earlier test in the same sandbox could
		// otherwise carry into this start.
		MainActivity.currentPage = -1; // as in a new process
		// MediaInfo(1500, 0) gives every source a length of 1500 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		// Must come before setup() so that tasks started while the activity is created also land
		// in the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Runs the pages' decoding and what it posts back, until nothing is left. */
	private void settle() {
		// runAll() returns how many tasks it ran, and idling the main looper then delivers their
		// results, which may queue more decoding, so the loop ends only after a pass finds nothing
		// to run.
		while (background.runAll() > 0)
			shadowOf(Looper.getMainLooper()).idle();
	}

	private MediaPlayer player() {
		// Read again on each call, so after recreate() it returns the new activity's player.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "photoImage"), "mediaPlayer");
	}

	private static int icon(ImageButton button) {
		// The resource id the drawable was loaded from, to compare against R.drawable ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private static int width(ImageDetailFragment page) {
		// The decoded bitmap's width tells a high decode from a low one.
		return ((BitmapDrawable) page.mPhotoView.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void startListsThePagesAndPlaysTheMusic() {
		// Setup must leave ACRA's reporter as the default uncaught exception handler.
		assertSame(ACRA.getErrorReporter(), Thread.getDefaultUncaughtExceptionHandler());
		PhotoImage photoImage = ReflectionHelpers.getField(activity, "photoImage");
		List<String> pages = new ArrayList<String>();
		for (Photo photo : photoImage.getPhotoImages())
			pages.add(photo.getPageNumber() + " " + photo.getImageUrl() + " " + photo.isWallPaper());
		// The numbered images come first in page order, and the wallpaper image is appended as the
		// next page, flagged true.
		assertEquals(List.of("1 1.png false", "2 2.png false", "3 3.png false", "4 wallpaper1.png true"), pages);
		assertEquals(4, activity.customViewPager.getAdapter().getCount());
		// Seek bar progress runs from 0 to 3, one step for each of the four pages.
		assertEquals(3, activity.pageSeekBar.getMax());
		assertEquals("Page 1 of 4", activity.pageCurrent.getText().toString());
		assertEquals(View.GONE, MainActivity.menuLayout.getVisibility());
		assertTrue(player().isPlaying());
		// Under 100 ms shows that the music began from the start.
		assertTrue(player().getCurrentPosition() < 100);
	}

	/**
	 * Native graphics makes bitmap decoding real, so the widths can be compared.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void currentPageDecodesHighAndItsNeighbourLowUntilItIsCurrent() {
		ProgressBar progress = activity.findViewById(R.id.progressBarImage);
		// The decode task is still queued, so the spinner is showing.
		assertEquals(View.VISIBLE, progress.getVisibility());
		settle();
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(300, width(activity.currentFragment));

		// The second page was built as the first one's neighbour and so holds only a low decode;
		// once it is current, settle() runs the high one.
		activity.nextButton.performClick();
		ImageDetailFragment second = activity.currentFragment;
		assertTrue(width(second) < 300);
		settle();
		assertEquals(300, width(second));
	}

	@Test
	public void previousAndNextMoveOnePageAndStopAtTheEnds() {
		// Already on the first page, so previous does nothing.
		activity.prevButton.performClick();
		assertEquals(0, activity.customViewPager.getCurrentItem());
		// Four clicks from page 0 would pass the last index, but the pager stops at 3.
		for (int i = 0; i < 4; i++)
			activity.nextButton.performClick();
		assertEquals(3, activity.customViewPager.getCurrentItem());
		activity.prevButton.performClick();
		assertEquals(2, activity.customViewPager.getCurrentItem());
	}

	@Test
	public void seekBarLabelsWhileMovingAndTurnsThePageOnRelease() {
		// setProgress fires the change listener as a drag would, so the label follows while the
		// pager stays put.
		activity.pageSeekBar.setProgress(2);
		assertEquals("Page 3 of 4", activity.pageCurrent.getText().toString());
		assertEquals(0, activity.customViewPager.getCurrentItem());
		// The release is sent to the listener directly, because setProgress involves no touch
		// tracking.
		shadowOf(activity.pageSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.pageSeekBar);
		assertEquals(2, activity.customViewPager.getCurrentItem());
	}

	@Test
	public void menuButtonTogglesTheMenuAndATapOnThePageHidesIt() {
		// Decodes the page first so it is showing before it is tapped.
		settle();
		MainActivity.menuButton.performClick();
		assertEquals(View.VISIBLE, MainActivity.menuLayout.getVisibility());
		assertEquals(R.drawable.navigation_cancel, icon(MainActivity.menuButton));
		MainActivity.menuButton.performClick();
		assertEquals(View.GONE, MainActivity.menuLayout.getVisibility());
		assertEquals(R.drawable.menu_gray, icon(MainActivity.menuButton));

		MainActivity.menuButton.performClick();
		View page = activity.currentFragment.mPhotoView;
		long now = SystemClock.uptimeMillis();
		float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		// The down and up count as a single tap only after the double-tap timeout passes with no
		// second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
		assertEquals(View.GONE, MainActivity.menuLayout.getVisibility());
	}

	@Test
	public void musicButtonAndLifecyclePauseAndPlay() {
		MediaPlayer player = player();
		// Calls made in a state the player does not allow are emulated as on a device instead of
		// being ignored.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		activity.musicOnOff.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.volume_muted, icon(activity.musicOnOff));
		// A pause and resume must not restart music the user muted.
		controller.pause().resume();
		assertFalse(player.isPlaying());

		activity.musicOnOff.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.volume_on, icon(activity.musicOnOff));
		// With the music on, the lifecycle pauses it and resuming plays it again.
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());

		// Destroying must release the player, leaving it in END, and mark the music as off.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		PhotoImage photoImage = ReflectionHelpers.getField(activity, "photoImage");
		assertFalse(photoImage.isPlayingMusic());
	}

	@Test
	public void turningTheScreenKeepsThePageAndTheMusic() {
		activity.nextButton.performClick();
		// Lets the page change finish and the clip move on, so the position compared after
		// recreate() is past the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		activity.musicOnOff.performClick();
		int position = player().getCurrentPosition();
		// recreate() replaces the activity as a screen turn does, and the new one must restore
		// page 1 and the paused position.
		activity = controller.recreate().get();

		assertEquals(1, activity.customViewPager.getCurrentItem());
		assertFalse(player().isPlaying());
		assertEquals(position, player().getCurrentPosition());
		assertEquals(R.drawable.volume_muted, icon(activity.musicOnOff));
		activity.musicOnOff.performClick();
		assertTrue(player().isPlaying());
	}

	@Test
	public void visitWebsiteOpensTheSite() {
		activity.visitWebSite.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Settings.webSite, intent.getDataString());
	}

	@Test
	public void wallpaperPageSetsTheWallpaper() {
		settle();
		// The first page is not a wallpaper, so its button is hidden.
		assertEquals(View.GONE, activity.currentFragment.buttonSetAsWallPaper.getVisibility());
		// Three clicks reach index 3, the wallpaper1.png page.
		for (int i = 0; i < 3; i++)
			activity.nextButton.performClick();
		settle();
		View button = activity.currentFragment.buttonSetAsWallPaper;
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
		assertEquals(400, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		assertEquals("wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAdBannerIsInThePager() {
		// The banner is added as one of the pager's own children.
		boolean found = false;
		for (int i = 0; i < activity.customViewPager.getChildCount(); i++)
			found |= activity.customViewPager.getChildAt(i) instanceof AdView;
		assertTrue(found);
	}
}
