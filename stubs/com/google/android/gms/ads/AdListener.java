// Stand-in for the ad SDK's AdListener (the SDK is not served here): the ad calls it back.
package com.google.android.gms.ads;

public abstract class AdListener
	{
	public void onAdLoaded()
		{}
	}
