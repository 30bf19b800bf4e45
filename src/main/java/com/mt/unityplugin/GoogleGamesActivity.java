/*
 * Activity that starts signing the player in to Google Play Games as soon as it is created. It
 * builds the Games client once, keeps it in MainActivity's static field so other code shares it,
 * registers itself for its callbacks, then connects. A failed connection that has a resolution
 * opens the sign-in screen under MainActivity.RC_SIGN_IN. Connection success and suspension are
 * only logged.
 */
package com.mt.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GoogleGamesActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
{
	private final String TAG = "MAENTRUSPlatform";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        Log.d(TAG,"GoogleGamesActivity onCreate");
        signInGPGS();
	}

	public void signInGPGS()
	{
		Log.d(TAG,"GoogleGamesActivity signInGPGS");
		// A client built earlier, possibly by another activity, is reused as is, so its callbacks
		// still go to whoever built it, not to this activity.
		if(MainActivity.mGoogleApiClient == null)
		{
            MainActivity.mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Games.API)
            .addScope(Games.SCOPE_GAMES)
            .build();
		}
		
		if(MainActivity.mGoogleApiClient != null)
		{
			// Connects on every call; results reach the callbacks below, and a failure that can be
			// resolved starts its sign-in screen.
			MainActivity.mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		Log.d(TAG,"GoogleGamesActivity onConnectionFailed");
		// A failure without a resolution is only logged, and no retry follows.
		if (connectionResult.hasResolution())
		{
			try
			{
				connectionResult.startResolutionForResult(this, MainActivity.RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e)
			{
				Log.d(TAG,"GoogleGamesActivity resolution failed");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The player signed in on the resolution screen: connect again to finish.
		if (requestCode == MainActivity.RC_SIGN_IN && resultCode == RESULT_OK)
			MainActivity.mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		Log.d(TAG,"GoogleGamesActivity onConnected");
	}

	@Override
	public void onConnectionSuspended(int i)
	{
		Log.d(TAG,"GoogleGamesActivity onConnectionSuspended");
	}
}
