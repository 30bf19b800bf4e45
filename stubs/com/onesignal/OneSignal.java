// Stand-in for OneSignal (push server): this install gets a random user id, kept in the app's
// SharedPreferences, and no push registration id.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal
{
	public enum OSInFocusDisplayOption
	{
		Notification
	}

	public interface IdsAvailableHandler
	{
		void idsAvailable(String userId, String registrationId);
	}

	private static Context appContext;

	public static Builder startInit(Context context)
	{
		return new Builder(context);
	}

	public static void setInFocusDisplaying(OSInFocusDisplayOption option)
	{
	}

	/** Gives the ids once init has run. */
	public static void idsAvailable(IdsAvailableHandler handler)
	{
		if (appContext == null)
			return;
		SharedPreferences pref = appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
		String userId = pref.getString("user_id", null);
		if (userId == null)
		{
			userId = UUID.randomUUID().toString();
			pref.edit().putString("user_id", userId).apply();
		}
		handler.idsAvailable(userId, null);
	}

	public static class Builder
	{
		private final Context context;

		Builder(Context context)
		{
			this.context = context;
		}

		public void init()
		{
			appContext = context.getApplicationContext();
		}
	}
}
