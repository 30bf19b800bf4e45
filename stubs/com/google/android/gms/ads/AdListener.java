// Stand-in for AdMob (ad service): the events an ad reports to the app.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdOpened()
	{
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdClosed()
	{
	}
}
