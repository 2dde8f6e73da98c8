/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: no network, it only
 * keeps what it is asked so that a run can see it. */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public class NativeAdDetails {
	public int impressions, clicks;
	private Bitmap imageBitmap;

	NativeAdDetails(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public void sendImpression(Context context) {
		// Only counts; unlike the SDK, this stub reports nothing to StartApp.
		impressions++;
	}

	public void sendClick(Context context) {
		clicks++;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
}
