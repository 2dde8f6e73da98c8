/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: no network, it only
 * keeps what it is asked so that a run can see it. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static String appId;

	public static void init(Context context, String developerId, String appId) {
		// Only appId is kept; context and developerId are ignored.
		StartAppSDK.appId = appId;
	}
}
