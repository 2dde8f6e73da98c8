/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: no network, it only
 * keeps what it is asked so that a run can see it. */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
	/** How many ads the stand-in has to offer; only a test's own call lowers it. */
	public static int adsOffered = Integer.MAX_VALUE;
	public NativeAdPreferences preferences;
	private ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

	public StartAppNativeAd(Context context) {
	}

	public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
		this.preferences = preferences;
		nativeAds.clear();
		for (int i = 0; i < Math.min(preferences.adsNumber, adsOffered); i++) {
			Bitmap image = null;
			if (preferences.autoBitmapDownload) {
				image = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
				image.eraseColor(Color.LTGRAY);
			}
			nativeAds.add(new NativeAdDetails(image));
		}
		// The listener is called before loadAd returns, and loading never fails; the SDK fetches
		// ads over the network first.
		listener.onReceiveAd(this);
	}

	public ArrayList<NativeAdDetails> getNativeAds() {
		return nativeAds;
	}
}
