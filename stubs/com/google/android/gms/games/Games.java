// Stand-in for Google Play Games (sign-in service): achievements for a signed-in player.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games
{
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();

	public static final class Achievements
	{
		public static void unlock(GoogleApiClient client, String id)
		{
			requireConnected(client);
			// Only logs here, whereas the real call records the unlock with Play Games.
			Log.d("Games", "achievement unlocked: " + id);
		}

		/** The achievements screen. */
		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			requireConnected(client);
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		private static void requireConnected(GoogleApiClient client)
		{
			if (!client.isConnected())
				throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
