// Stand-in for the ad service's banner view, which no registry here serves: a plain grey banner
// that layouts inflate. It loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	/**
	 * The real view throws here unless an ad size and unit ID are set. This stub checks neither.
	 */
	public void loadAd(AdRequest request) {
		invalidate();
	}
}
