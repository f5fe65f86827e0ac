/*
 * Builds a scrolling grid of drawable pictures found by name lookup and, on a tap, starts
 * ViewImage with the tapped position and the whole id array. onCreate fills the shared `array`
 * field before attaching the adapter; the inner adapter and the click handler both read that field
 * afterwards.
 */
package com.galdavio.gallery.honoka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;

public class ImageGrid extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Resource ids in ascending name number with no gaps, shared by the adapter and the click
	 * handler.
	 */
	private int[] array;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The pictures are R.drawable.a1 to a230 in number order; there is no a207.
		array = new int[230];
		// Counts the pictures found and doubles as the next free slot.
		int count = 0;
		for (int i = 1; i <= 230; i++) {
			// getIdentifier returns 0 when no drawable has that name, so missing numbers are
			// skipped; with a207 absent, a208 lands at index 206 and count ends at 229.
			int id = getResources().getIdentifier("a" + i, "drawable", getPackageName());
			if (id != 0) {
				array[count++] = id;
			}
		}
		// Trims the unused zero tail so getCount matches the pictures found and no zero id reaches
		// setImageResource.
		array = Arrays.copyOf(array, count);
		GridView gridview = findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter());
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(this, ViewImage.class);
		// The position indexes the array sent alongside, so the viewer needs both extras.
		intent.putExtra("filename", position);
		intent.putExtra("array", array);
		startActivity(intent);
	}

	private class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return array.length;
		}

		public Object getItem(int position) {
			return array[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a newly made view gets layout and scale type; a recycled one just takes the new
			// picture.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(ImageGrid.this);
				imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 120));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			imageView.setImageResource(array[position]);
			return imageView;
		}
	}
}
