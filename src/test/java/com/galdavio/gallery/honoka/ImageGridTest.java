/*
 * Starts the app from its launcher intent, then checks that the grid lists every picture but a207
 * in name order. It then taps the fourth cell, checks the intent that results, and opens ViewImage
 * from that same intent to confirm it shows the tapped picture.
 */
package com.galdavio.gallery.honoka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {
	@Test
	public void launcherShowsEveryPictureAndATapOpensIt() throws Exception {
		Activity grid = StartApp.launch();
		GridView gridview = grid.findViewById(R.id.gridview);
		// 230 names less the missing a207.
		int[] expected = new int[229];
		for (int i = 1, n = 0; i <= 230; i++) {
			if (i != 207) {
				// Reads ids by reflection on R.drawable, independently of the getIdentifier lookup
				// the grid uses.
				expected[n++] = R.drawable.class.getField("a" + i).getInt(null);
			}
		}
		int[] shown = new int[gridview.getAdapter().getCount()];
		for (int i = 0; i < shown.length; i++) {
			// getItem hands back the int id boxed as an Integer.
			shown[i] = (Integer) gridview.getAdapter().getItem(i);
		}
		assertArrayEquals(expected, shown);
		// Child 3 is position 3 because the grid starts unscrolled; position 3 is a4.
		ImageView cell = (ImageView) gridview.getChildAt(3);
		assertEquals(R.drawable.a4, shadowOf(cell.getDrawable()).getCreatedFromResId());

		// Calls onItemClick as a real tap would.
		gridview.performItemClick(cell, 3, 3);
		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals(ViewImage.class.getName(), opened.getComponent().getClassName());
		assertEquals(3, opened.getIntExtra("filename", -1));
		assertArrayEquals(expected, opened.getIntArrayExtra("array"));
		// Built from the captured intent, so the viewer gets exactly the extras the grid sent.
		ViewImage viewer = Robolectric.buildActivity(ViewImage.class, opened).setup().get();
		ImageView picture = viewer.findViewById(R.id.ImageView01);
		assertEquals(R.drawable.a4, shadowOf(picture.getDrawable()).getCreatedFromResId());
	}
}
