// Stand-in for Fabric (crash-report server): starting it only logs its kits.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric
{
	public static void with(Context context, Kit... kits)
	{
		for (Kit kit : kits)
			Log.d("Fabric", "started " + kit.getClass().getSimpleName());
	}
}
