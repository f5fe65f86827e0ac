package com.galdavio.gallery.honoka;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does, from the manifest's launcher intent, and prints its screen (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		GridView gridview = activity.findViewById(R.id.gridview);
		System.out.println(activity.getTitle() + ": " + launch.getComponent().getShortClassName() + " shows a grid of "
				+ gridview.getAdapter().getCount() + " pictures, " + gridview.getChildCount() + " of them on the screen");
	}
}
