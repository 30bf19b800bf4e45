// Stand-in for AdMob (ad service): a banner that shows as a solid bar once its ad has loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	private AdSize adSize = AdSize.BANNER;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		request.load(adUnitId, adListener, new Runnable()
		{
			@Override
			public void run()
			{
				// This stub paints a gray bar and fetches nothing, whereas AdMob loads a real ad.
				setBackgroundColor(Color.DKGRAY);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}
}
