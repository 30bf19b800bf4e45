// Stand-in for the Unity engine's player view (the game itself is not part of this project).
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(Context context)
	{
		super(context);
	}

	/** Writes what the game's script would receive to the log. */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d("Unity", gameObject + "." + method + "(\"" + message + "\")");
	}
}
