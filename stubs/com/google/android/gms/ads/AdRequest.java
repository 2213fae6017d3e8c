// Stand-in for the ad SDK's AdRequest (the SDK is not served here): holds the test devices it names.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest
	{
	public static final String DEVICE_ID_EMULATOR="emulator";
	final List<String> testDevices;

	AdRequest(List<String> testDevices)
		{
			this.testDevices=testDevices;
		}

	public static class Builder
		{
		private final List<String> testDevices=new ArrayList<>();

		public Builder addTestDevice(String id)
			{
				testDevices.add(id);
				return this;
			}

		public AdRequest build()
			{
				return new AdRequest(testDevices);
			}
		}
	}
