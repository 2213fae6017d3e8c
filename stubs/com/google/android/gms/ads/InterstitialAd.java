// Stand-in for the ad SDK's full-screen ad (the SDK is not served here): nothing is fetched or drawn.
// A load finishes a little later on the main looper, as a network load would, and calls back the
// listener set at that time; the ad then stays loaded until it is shown. Loads and shows are
// written to the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
	{
	static final long LOAD_MS=500;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	/**
	 * The context is ignored here; the SDK's interstitial uses it to load and show the ad.
	 */
	public InterstitialAd(Context context)
		{}

	public void setAdUnitId(String adUnitId)
		{
			this.adUnitId=adUnitId;
		}

	public void setAdListener(AdListener listener)
		{
			this.listener=listener;
		}

	public void loadAd(AdRequest request)
		{
			Log.i("InterstitialAd", "loadAd "+adUnitId);
			new Handler(Looper.getMainLooper()).postDelayed(() ->
				{
					loaded=true;
					if (listener!=null)
						{
							listener.onAdLoaded();
						}
				}, LOAD_MS);
		}

	public boolean isLoaded()
		{
			return loaded;
		}

	public void show()
		{
			// Logs a show even when nothing is loaded, whereas the SDK does not display an
			// unloaded interstitial.
			loaded=false;
			Log.i("InterstitialAd", "show "+adUnitId);
		}
	}
