// Stand-in for Crashlytics (crash-report server): each line is written to the log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit
{
	public static void log(String message)
	{
		Log.d("Crashlytics", message);
	}
}
