// Stand-in for the AdMob banner view, whose SDK no registry serves: an empty view that shows no ads and,
// having none, stays gone.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void requestFreshAd() {
	}
}
