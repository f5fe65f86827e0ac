/*
 * Drives ViewImage with a three-picture array and checks several behaviours: showing the picture
 * at the given index, and moving by swipe and fling with wrap-around at both ends. It also checks
 * setting the wallpaper from the options and context menus, and saving the shown picture as a
 * JPEG. A WallpaperManager shadow keeps what reaches the service in static fields so the tests can
 * read it. open builds the same two extras that ImageGrid sends.
 */
package com.galdavio.gallery.honoka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {
	/** Records what reaches the wallpaper service; Robolectric's own shadow does not load on SDK 35. */
	@Implements(WallpaperManager.class)
	public static class RecordingWallpaperManager {
		/**
		 * Static so tests read them without a reference to the shadow instance; only the two
		 * methods below set them.
		 */
		static Bitmap bitmap;
		static int width;
		static int height;

		@Implementation
		protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
			width = minimumWidth;
			height = minimumHeight;
		}

		@Implementation
		protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
			// Keeps only the image; the crop hint, backup flag and target are ignored.
			bitmap = fullImage;
			return 1;
		}
	}

	/**
	 * Three ids, so index 2 is the last and wrapping takes a single fling.
	 */
	private static final int[] ARRAY = {R.drawable.a1, R.drawable.a2, R.drawable.a3};

	private ViewImage open(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage.class);
		intent.putExtra("filename", index);
		intent.putExtra("array", ARRAY);
		return Robolectric.buildActivity(ViewImage.class, intent).setup().get();
	}

	/**
	 * Returns the resource id that the shown drawable was created from.
	 */
	private static int shown(ViewImage activity) {
		ImageView imageView = activity.findViewById(R.id.ImageView01);
		return shadowOf(imageView.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A move event at x and a fixed y of 100; the fling tests vary only x and the velocity.
	 */
	private static MotionEvent at(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
	}

	/**
	 * Fills a fake menu through the activity's own callback and picks the item by title, failing
	 * the test if none matches.
	 */
	private static MenuItem optionsItem(ViewImage activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	@Test
	public void openingShowsThePictureAtTheIndex() {
		ViewImage activity = open(1);
		assertEquals(R.drawable.a2, shown(activity));
		ImageView imageView = activity.findViewById(R.id.ImageView01);
		assertSame(ImageView.ScaleType.FIT_CENTER, imageView.getScaleType());
	}

	@Test
	public void swipingLeftShowsTheNextPicture() {
		ViewImage activity = open(0);
		ImageView imageView = activity.findViewById(R.id.ImageView01);
		long t = SystemClock.uptimeMillis();
		float[] xs = {300, 250, 200, 150};
		for (int i = 0; i < xs.length; i++) {
			// First event is DOWN, last is UP, the rest MOVE; x falls from 300 to 150 over 30 ms,
			// a 150 px leftward swipe.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 100, 0));
		}
		assertEquals(R.drawable.a2, shown(activity));
	}

	@Test
	public void flingsWrapAtBothEndsAndShortOrSlowOnesChangeNothing() {
		ViewImage activity = open(2);
		// From index 2, a leftward fling wraps to index 0.
		activity.onFling(at(300), at(150), -250, 0);
		assertEquals("left from the last", R.drawable.a1, shown(activity));
		// From index 0, a rightward fling wraps to index 2.
		activity.onFling(at(150), at(300), 250, 0);
		assertEquals("right from the first", R.drawable.a3, shown(activity));
		// 150 px at speed 200 is too slow, and 100 px at 5000 is too short, so neither moves the
		// picture.
		activity.onFling(at(150), at(300), 200, 0);
		activity.onFling(at(300), at(200), -5000, 0);
		assertEquals("slow or short", R.drawable.a3, shown(activity));
		// x moves right while the velocity is negative, and the result is a2, the previous
		// picture: direction follows the positions and only the velocity's size counts.
		activity.onFling(at(150), at(300), -250, 0);
		assertEquals("right by velocity's size", R.drawable.a2, shown(activity));
	}

	@Test
	@Config(shadows = RecordingWallpaperManager.class)
	public void setWallpaperFromTheMenusUsesTheShownPicture() {
		ViewImage activity = open(0);
		activity.onOptionsItemSelected(optionsItem(activity, "setWallpaper"));
		assertTrue(RecordingWallpaperManager.bitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.a1)));
		// The options item suggests 64 by 48, whereas the context item below suggests the display
		// size.
		assertEquals(64, RecordingWallpaperManager.width);
		assertEquals(48, RecordingWallpaperManager.height);

		// Moves to a2 first, so the context-menu path is checked against a different picture.
		activity.onFling(at(300), at(150), -250, 0);
		ContextMenuBuilder contextMenu = new ContextMenuBuilder(activity);
		activity.findViewById(R.id.ImageView01).createContextMenu(contextMenu);
		assertEquals("Set as wallpaper.", contextMenu.getItem(0).getTitle());
		activity.onContextItemSelected(contextMenu.getItem(0));
		assertTrue(RecordingWallpaperManager.bitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.a2)));
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, RecordingWallpaperManager.width);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, RecordingWallpaperManager.height);
	}

	@Test
	public void saveToSdWritesTheShownPictureAsJpeg() throws Exception {
		ViewImage activity = open(1);
		String path = "/sdcard/GiroroCollection/" + activity.getString(R.string.save_name) + "/" + R.drawable.a2 + ".jpg";
		// If /sdcard already exists, only the GiroroCollection subtree is removed afterwards;
		// otherwise the test itself creates /sdcard and removes all of it.
		File top = new File(new File("/sdcard").exists() ? "/sdcard/GiroroCollection" : "/sdcard");
		// Records the prior state so cleanup never deletes a directory the test did not create.
		boolean existed = top.exists();
		try {
			// A directory sitting at the target file path makes the first save fail.
			new File(path).mkdirs();
			activity.onOptionsItemSelected(optionsItem(activity, "SaveToSd"));
			assertNull("a failed save says nothing of saving", ShadowToast.getLatestToast());
			// Removes that empty directory so the second save can write the file.
			new File(path).delete();

			activity.onOptionsItemSelected(optionsItem(activity, "SaveToSd"));
			assertEquals("File saved in " + path, ShadowToast.getTextOfLatestToast());
			byte[] jpeg = FileUtils.readFileToByteArray(new File(path));
			// A JPEG file starts with the bytes FF D8.
			assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
			Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			assertEquals(48, saved.getWidth());
			assertEquals(64, saved.getHeight());
		} finally {
			// Runs even when an assertion fails, so no file or directory the test created is left
			// behind.
			new File(path).delete();
			if (!existed) {
				FileUtils.deleteDirectory(top);
			}
		}
	}
}
