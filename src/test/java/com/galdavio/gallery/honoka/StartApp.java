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
	/** The launcher activity of the manifest, started as Android starts it. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		GridView gridview = activity.findViewById(R.id.gridview);
		System.out.println(activity.getTitle() + ": " + activity.getLocalClassName() + " shows a grid of "
				+ gridview.getAdapter().getCount() + " pictures, " + gridview.getChildCount() + " of them on the screen");
	}
}
