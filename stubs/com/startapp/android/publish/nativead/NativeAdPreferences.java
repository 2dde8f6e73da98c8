/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: no network, it only
 * keeps what it is asked so that a run can see it. */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
	public boolean autoBitmapDownload;
	public int adsNumber = 1;

	public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
		this.autoBitmapDownload = autoBitmapDownload;
		return this;
	}

	public NativeAdPreferences setAdsNumber(int adsNumber) {
		this.adsNumber = adsNumber;
		return this;
	}
}
