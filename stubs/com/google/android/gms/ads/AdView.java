// Stand-in for the ad SDK's banner view (the SDK is not served here): an empty view that logs its loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View
	{
	public AdView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

	public void loadAd(AdRequest request)
		{
			// Only logs; the SDK's banner fetches and draws an ad.
			Log.i("AdView", "loadAd, test devices "+request.testDevices);
		}
	}
