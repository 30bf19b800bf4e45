// Stand-in for AdMob (ad service): its start only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds
{
	public static void initialize(Context context, String appId)
	{
		Log.d("MobileAds", "initialized with app id " + appId);
	}
}
