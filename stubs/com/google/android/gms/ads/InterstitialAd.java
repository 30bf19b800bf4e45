// Stand-in for AdMob (ad service): a full-screen ad, shown once per load.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		request.load(adUnitId, adListener, new Runnable()
		{
			@Override
			public void run()
			{
				loaded = true;
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/** Opens the loaded ad, which the player then closes at once. */
	public void show()
	{
		if (!loaded)
			return;
		loaded = false;
		adListener.onAdOpened();
		adListener.onAdClosed();
	}
}
