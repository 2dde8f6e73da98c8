/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: no network, it only
 * keeps what it is asked so that a run can see it. */
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
