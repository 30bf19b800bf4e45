// Stand-in for AdMob (ad service): a request that loads an ad for any ad unit id that is set.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdRequest
{
	private static final int ERROR_NO_AD_UNIT_ID = 1;

	/**
	 * Tells the listener on the main thread: an empty or missing ad unit id fails, any other
	 * loads, and then loaded runs first.
	 */
	void load(final String adUnitId, final AdListener listener, final Runnable loaded)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (TextUtils.isEmpty(adUnitId))
				{
					listener.onAdFailedToLoad(ERROR_NO_AD_UNIT_ID);
				} else
				{
					loaded.run();
					listener.onAdLoaded();
				}
			}
		});
	}

	public static class Builder
	{
		public Builder addTestDevice(String deviceId)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
