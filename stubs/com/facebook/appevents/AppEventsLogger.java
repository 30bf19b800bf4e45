// Stand-in for Facebook app events (analytics server): each event is logged with its parameters.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context)
	{
		Log.d(TAG, "app activated: " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	/** Logs the event, and its parameters as JSON when there are any. */
	public void logEvent(String eventName, Bundle parameters)
	{
		String line = "event " + eventName;
		if (parameters != null)
		{
			Map<String, Object> values = new HashMap<String, Object>();
			for (String key : parameters.keySet())
				values.put(key, parameters.get(key));
			line += " " + new JSONObject(values);
		}
		Log.d(TAG, line);
	}
}
