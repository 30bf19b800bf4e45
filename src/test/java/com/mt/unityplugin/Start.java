package com.mt.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: does the game's (Unity's) part and no more. Left out of `mvn test`; run it
 * with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run()
	{
		ShadowLog.stream = System.out;

		// Android's launcher starts the app's launcher activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.mt.p2b");
		Robolectric.buildActivity(MainActivity.class, launch).setup();

		// The game's scripts.
		MainActivity.InitAndroid("{\"gameName\":\"P2B\",\"googleAdmobAppId\":\"ca-app-pub-0~1\","
				+ "\"googleAdMobBannerId\":\"ca-app-pub-0/2\",\"googleAdmobInterstitialId\":\"ca-app-pub-0/3\"}");
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.showBannerAds(true);
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.showInterstitialAds();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
