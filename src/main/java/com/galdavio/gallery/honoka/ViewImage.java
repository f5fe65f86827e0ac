/*
 * Shows drawable images from an array of resource ids passed in the launching intent, starting at
 * the index stored under "filename". Touches on the image go to a GestureDetector, and horizontal
 * flings move currentPos through the array and redisplay. The wallpaper and save actions read the
 * same currentPos, so they act on the image currently shown. A long-press context menu and the
 * options menu set that image as wallpaper, and the options menu can also write it as a JPEG file.
 * The ad SDK is initialised in onCreate and its float is dismissed in onDestroy.
 */
package com.galdavio.gallery.honoka;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.admob.android.ads.AdView;
import com.iinmobi.adsdklib.AdSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ViewImage extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	protected static final int MENU_WALLPAPER = Menu.FIRST;
	protected static final int MENU_PLAY = Menu.FIRST;
	protected static final int MENU_SAVE = Menu.FIRST + 1;
	private ImageView imageView;
	/**
	 * Drawable resource ids. Every access indexes it with currentPos, which onFling keeps within
	 * 0..length-1 as long as the starting index is in range.
	 */
	private int[] array;
	/**
	 * A fling counts only if it moves more than 100 pixels along x and its x velocity exceeds 200
	 * pixels per second: 150 px at 300 px/s passes, 80 px does not.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;
	GestureDetector mGestureDetector;
	int currentPos=0;
	private int pos;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 AdSdk.initSdk(this);
		
		setContentView(R.layout.viewer);
		mGestureDetector = new GestureDetector(this);
		System.gc();
		imageView = findViewById(R.id.ImageView01);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// pos and currentPos read the same extra; pos only picks the first image, while currentPos
		// follows later swipes.
		currentPos = bundle.getInt("filename");
		array = (int[]) bundle.get("array");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		pos = bundle.getInt("filename");
		BitmapFactory.decodeResource(getResources(),array[currentPos]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(array[pos]);
		imageView.setOnTouchListener(this);
		imageView.setLongClickable(true);
		registerForContextMenu(imageView);
		AdView adView = findViewById(R.id.ad2);
		adView.requestFreshAd();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// onContextItemSelected ignores the item id, so picking this entry sets the wallpaper.
		menu.add(0, 0, 0, "Set as wallpaper.");
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		this.setWallPaper();
		return super.onContextItemSelected(item);
	}

	public void setWallPaper() {
		try {
			Bitmap mapImg = BitmapFactory.decodeResource(getResources(), array[currentPos]);
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			final WallpaperManager wallManager = WallpaperManager
					.getInstance(this);

			// A landscape image suggests its own size, so 1600x900 suggests 1600x900. A portrait
			// or square image, such as 600x800, suggests the display's pixel size instead.
			if (mapImg.getWidth() > mapImg.getHeight()) {
				wallManager.suggestDesiredDimensions(mapImg.getWidth(), mapImg
						.getHeight());

			} else {
				wallManager.suggestDesiredDimensions(dm.widthPixels,
						dm.heightPixels);
			}
			// Only an IOException is caught, and it is just printed, so the user gets no message
			// on failure.
			getApplicationContext().setWallpaper(mapImg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_WALLPAPER, 0, "setWallpaper").setIcon(
				android.R.drawable.ic_menu_set_as);
		menu.add(0, MENU_SAVE, 1, "SaveToSd").setIcon(
				android.R.drawable.ic_menu_save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two items differ by id: Menu.FIRST for the wallpaper and Menu.FIRST + 1 for saving.
		switch (item.getItemId()) {
		case MENU_WALLPAPER:
			this.setWallPaper();
			break;
		case MENU_SAVE:
			try {
				this.saveToSd();
			} catch (Exception e) {
				// Any failure while saving is only logged, and no toast is shown.
				Log.w("e", e.toString());
			}
			break;
		 }

		return super.onOptionsItemSelected(item);
	}

	public void saveToSd() throws IOException {
		Resources res=this.getResources();
		String saveName=res.getString(R.string.save_name);
		String fileName=new String();
		String savedName=res.getString(array[currentPos]);
		Bitmap mapImg=BitmapFactory.decodeResource(getResources(), array[currentPos]);
		// The name is the numeric resource id, so id 2130837504 becomes ".../2130837504.jpg".
		// commons-io creates missing parent directories when it writes the file.
		fileName="/sdcard/GiroroCollection/"+saveName+"/"+ array[currentPos] +".jpg";
		File file = new File(fileName);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// Quality 40 on the 0–100 JPEG scale, which trades detail for a smaller file.
		mapImg.compress(Bitmap.CompressFormat.JPEG, 40, data);
		byte[] mapBytes = data.toByteArray();
		Log.w("Byte Length", String.valueOf(mapBytes.length));
		FileUtils.writeByteArrayToFile(file, mapBytes);
		Toast.makeText(this,"File saved in "+fileName, Toast.LENGTH_SHORT).show();
		data.close();
	}

	public void Play() {
		new Thread() {
			public void run() {
				ViewImage.this.finish();
				stop();
			}
		};
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning the detector's result, which is false on the down event because onDown returns
		// false, lets the ImageView's own touch handling run. That handling turns a long press
		// into the context menu.
		return mGestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	// A swipe to the left shows the next image, a swipe to the right the previous one, wrapping around at both ends.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			if(currentPos < array.length-1){
				currentPos += 1;
			}
			else{
				currentPos  = 0;		
			}
			imageView.setImageResource(array[currentPos]);
		} else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			if(currentPos > 0){
				currentPos -= 1;
			}
			else{
				currentPos  = array.length -1;		
			}
			imageView.setImageResource(array[currentPos]);
		}
		// Always false, whether or not the image changed.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {

	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {

	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	 protected void onDestroy(){
	  super.onDestroy();
	  // Pairs with AdSdk.initSdk in onCreate.
	  AdSdk.dismissFloat(this);
	 }
}
