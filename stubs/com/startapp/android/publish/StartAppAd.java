/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: no network, it only
 * keeps what it is asked so that a run can see it. */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
	public static int splashes, sliders;
	public int shown, loaded, resumed, paused, backPressed;
	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		// Only counts the call; this stub shows no splash screen, unlike the SDK's showSplash.
		splashes++;
	}

	public static void showSlider(Activity activity) {
		sliders++;
	}

	public boolean showAd() {
		shown++;
		return true;
	}

	public void loadAd() {
		loaded++;
	}

	public void onResume() {
		resumed++;
	}

	public void onPause() {
		paused++;
	}

	public void onBackPressed() {
		backPressed++;
	}
}
