/*
 * Bridges a Unity game to Android services. Unity calls the public static methods, which act on
 * one shared MainActivity instance held in the static activity field, and results go back through
 * UnityPlayer.UnitySendMessage to the ThirdPartyCallback object. onCreate stores that instance and
 * checks the signing key, and InitAndroid must then be called with a JSON config: it fills
 * configBundle and runs Init, which starts push, analytics, crash reporting and AdMob. Ad views,
 * the Play Games client and most UI changes are created or changed inside runOnUiThread, so calls
 * from Unity's thread are queued there. Sign-in and the achievements screen cooperate through
 * isOpenAchievement, mResolvingError and the request codes handled in onActivityResult, while a
 * shared-preference flag records when the player declines Play Games.
 */
package com.mt.unityplugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.jaredrummler.android.device.DeviceName;
import com.onesignal.OneSignal;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Set in onCreate and again in Init. Every static method dereferences it, so none of them may
	 * run before onCreate.
	 */
	static MainActivity activity;

	static PopupWindow popupWindow;
	static String tag = "UNITY_PLUGIN";

	private static AdView mAdView;

	/**
	 * Request codes passed to startActivityForResult and startResolutionForResult;
	 * onActivityResult tells the achievements screen and the sign-in resolution apart by them.
	 */
	private static int ACHIEVEMENT_REQ_CODE = 7;
	static int RC_SIGN_IN = 1001;

	/**
	 * Created lazily by signInGoogle on the UI thread and null until then, which openAchievement
	 * and unlockAchievement check for.
	 */
	public static GoogleApiClient mGoogleApiClient;

	private static InterstitialAd mInterstitialAd;

	/**
	 * 어디에 광고를 붙일지 정합니다.
	 */
	private static LinearLayout adsLayout;
	/**
	 * Sized in Init to the full display width with wrap-content height, and used when the banner
	 * is added to adsLayout.
	 */
	private static LinearLayout.LayoutParams adParams;
	/**
	 * Filled from the JSON passed to InitAndroid and holds every value as a string, including the
	 * AdMob ids read in Init and the game name used by openContactUS.
	 */
	private static Bundle configBundle;

	/**
	 * Created in Init once the Facebook SDK is initialised; sendAnalytics needs it, so analytics
	 * can only be sent after Init.
	 */
	private static AppEventsLogger logger;

	public static RelativeLayout rl;

	public static View unityView;

	/**
	 * GPGS_PREF names both the preferences file and the int key inside it, as used by DenyGPGS and
	 * IsAllowedAutoGPGS.
	 */
	public static String GPGS_KEY = "gpgs_deny";
	public static String GPGS_PREF = "pref_gpgs";

	/**
	 * Set when the achievements screen returns the result code checked in onActivityResult.
	 */
	public static boolean hasLoggedOut = false;

	public static String TAG = "StudioPlatform";

	/**
	 * Returns the display size in pixels: the direct Point API on API 13 and above, and the
	 * reflective getWidth/getHeight path below it.
	 */
	private Point getDisplaySize(final Display display)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			return getDisplaySizeGE13(display);
		} else
		{
			return getDisplaySizeLT13(display);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE13(final Display display)
	{
		Point size = new Point(0, 0);
		display.getSize(size);
		return size;
	}

	/**
	 * Reads width and height through reflection and never throws the caught exceptions. Each
	 * caught type maps to its own negative point: a missing method gives (-1, -1) and a failing
	 * invoke gives (-4, -4), so a caller reading .x sees a negative width.
	 */
	private Point getDisplaySizeLT13(final Display display)
	{
		Point size;
		try
		{
			Method mGetWidth;
			Method mGetHeight;
			mGetWidth = Display.class.getMethod("getWidth");
			mGetHeight = Display.class.getMethod("getHeight");
			size = new Point(((Integer) mGetWidth.invoke(display)).intValue(),
					((Integer) mGetHeight.invoke(display)).intValue());
		} catch (NoSuchMethodException e2)
		{
			size = new Point(-1, -1);
		} catch (IllegalArgumentException e)
		{
			size = new Point(-2, -2);
		} catch (IllegalAccessException e)
		{
			size = new Point(-3, -3);
		} catch (InvocationTargetException e)
		{
			size = new Point(-4, -4);
		}

		return size;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		Log.d(tag, "MainActivity onStart");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d(tag, "MainActivity onStop");
	}

	/**
	 * Persists the player's refusal of Play Games by writing 1 under GPGS_PREF. apply() saves
	 * asynchronously, and nothing in this class clears the flag again.
	 */
	public static void DenyGPGS()
	{

		SharedPreferences pref = activity.getSharedPreferences(GPGS_PREF,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(GPGS_PREF, 1);
		editor.apply();

	}

	/**
	 * Returns true only while the stored value is still the default 0, that is, before DenyGPGS
	 * has run; any other stored value yields false.
	 */
	public static boolean IsAllowedAutoGPGS()
	{

		SharedPreferences pref = activity.getSharedPreferences(GPGS_PREF,
				Activity.MODE_PRIVATE);

		int value = pref.getInt(GPGS_PREF, 0);

		if (value == 0)
			return true;

		return false;
	}

	/**
	 * Handles results of the achievements screen and the sign-in resolution.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// if request code is Achievement and result code is Logged out.

		if (requestCode == ACHIEVEMENT_REQ_CODE && resultCode == 10001)
		{
			Log.d(TAG, "GPGS Logged OUT");
			// Saving the deny flag here, like a cancelled sign-in below, makes IsAllowedAutoGPGS
			// report false from then on.
			DenyGPGS();
			hasLoggedOut = true;
		}

		if (requestCode == RC_SIGN_IN)
		{
			// Dismissing the sign-in screen stores the deny flag.
			if (resultCode == RESULT_CANCELED)
			{
				DenyGPGS();
			}
		}

		Log.d(tag, "requestCode : " + requestCode
				+ " result code: " + resultCode);

		// The same achievements result also drops the Play Games connection, after the deny flag
		// above has been saved.
		if (requestCode == ACHIEVEMENT_REQ_CODE && resultCode == 10001)
		{
			// disconnect Google games api
			Log.d(tag, "try disconnect");
			if (mGoogleApiClient != null)
				mGoogleApiClient.disconnect();
		}

		// A sign-in resolution result always clears mResolvingError, so onConnectionFailed may
		// start a new resolution. Only other request codes reach super.onActivityResult.
		if (requestCode == RC_SIGN_IN)
		{
			mResolvingError = false;
			if (resultCode == RESULT_OK)
			{
				// The player signed in on the resolution screen: connect again to finish.
				mGoogleApiClient.connect();
				// Resumes a pending openAchievement request. If the client is not yet connected
				// when its posted check runs, isOpenAchievement stays set and onConnected opens
				// the screen later.
				if (isOpenAchievement)
				{
					openAchievement();
				}
			} else
			{
				Log.d(tag, "mGoogleApiClient onActivityResult error occured : "
						+ resultCode);
			}
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The instance must be stored first, because the code below and every static method Unity
		// calls read MainActivity.activity.
		SetActivity(this);

		String pname = activity.getPackageName();

		// AppLovin starts with the application context when the activity is created, independent
		// of InitAndroid.
		AppLovinSdk.initializeSdk(getApplicationContext());

		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(pname,
					PackageManager.GET_SIGNATURES);
			// flag the build as modified when its signing key hash differs
			for (Signature signature : info.signatures)
			{
				// Each signing certificate is hashed with SHA and Base64-encoded. trim() removes
				// the trailing newline that Base64.DEFAULT appends, so the comparison with the
				// stored hash can match.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				String key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				key = key.trim();
				Log.d(tag, "key hash: " + key);
				String comparator = "fCJahzWp5OyBOm3x/NCCrBItpwo=";

				// Overwritten for each signature, so with several certificates only the last one
				// decides. If lookup or hashing throws, the empty catch leaves isMod false.
				isMod = !key.equals(comparator);

			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Entry point Unity calls after the activity exists. The JSON must become configBundle before
	 * Init reads its AdMob ids, so these two lines must stay in this order; malformed JSON leaves
	 * configBundle null.
	 */
	public static void InitAndroid(String jsonString)
	{
		configBundle = jsonStringToBundle(jsonString);

		MainActivity.Init(MainActivity.activity);
	}

	private static void SetActivity(MainActivity activity)
	{
		MainActivity.activity = activity;
	}

	public static void Init(Activity _activity)
	{

		// Replaces the stored instance with the passed activity; the cast throws
		// ClassCastException if it is not a MainActivity.
		MainActivity.activity = (MainActivity) _activity;

		// OneSignal push starts here. The ids it delivers are only logged, and registrationId only
		// when present.
		OneSignal.startInit(MainActivity.activity).init();
		OneSignal
				.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler()
		{
			@Override
			public void idsAvailable(String userId, String registrationId)
			{
				Log.d(tag, "User:" + userId);
				if (registrationId != null)
					Log.d(tag, "registrationId:" + registrationId);

			}
		});

		if (MainActivity.activity != null)
		{
			FacebookSdk.sdkInitialize(MainActivity.activity
					.getApplicationContext());
			AppEventsLogger.activateApp(MainActivity.activity
					.getApplicationContext());
			logger = AppEventsLogger
					.newLogger(MainActivity.activity.getApplicationContext());
		}

		// Set Google Admob ID
		activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// Runs on the UI thread because the ad views are created and attached there. It
				// reads configBundle, so InitAndroid must have filled it.
				MobileAds.initialize(MainActivity.activity,
						configBundle.getString("googleAdmobAppId"));

				// Calculate getWidth().
				int width = activity.getDisplaySize(
						activity.getWindowManager().getDefaultDisplay()).x;

				adParams = new LinearLayout.LayoutParams(width,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// Arrange ad view.
				mAdView = new AdView(MainActivity.activity);

				mAdView.setAdSize(AdSize.BANNER);
				mAdView.setAdUnitId(configBundle.getString("googleAdMobBannerId"));

				// Set our ad listener
				mAdView.setAdListener(bannerAdListener);

				// Create an empty ad request.
				mAdView.setVisibility(View.INVISIBLE);
				// The banner starts hidden and loads in the background, so showBannerAds can
				// reveal an already loaded ad later.
				requestBanner();

				// Set insterstitial ad
				mInterstitialAd = new InterstitialAd(MainActivity.activity);
				mInterstitialAd.setAdListener(interstitialAdListener);
				mInterstitialAd
						.setAdUnitId(configBundle.getString("googleAdmobInterstitialId"));

				// Create an empty ad request.
				requestInterstitial();

				// adsLayout wraps the banner so its gravity, bottom by default here, can be
				// switched to top by setBannerVisible(true).
				adsLayout = new LinearLayout(MainActivity.activity);
				adsLayout.setOrientation(LinearLayout.VERTICAL);

				// The hierarchy of root view is Unity View -> Banner(LinearLayout) -> Banner(AdView)

				adsLayout.setGravity(Gravity.BOTTOM);

				// register banner on the root view
				adsLayout.addView(mAdView, adParams);

				// Attaches the ad container on top of the Unity player's view.
				activity.mUnityPlayer.addView(adsLayout);

				Fabric.with(activity, new Crashlytics());
			}
		});

		// report mod apk to unity
		String modApkStat = "";
		// Runs on the calling thread right away, not after the posted UI work. Unity receives "t"
		// for a flagged build and an empty string otherwise.
		if (isMod)
		{
			modApkStat = "t";
		}
		UnityPlayer.UnitySendMessage(
				"ThirdPartyCallback", "OnModApk",
				modApkStat);
	}

	/**
	 * Request ad for banner ad. Use for first banner init or Re-request when
	 * occure fail advertisement. Call after set mAdView's ID.
	 */
	public static void requestBanner()
	{
		// Requires mAdView, which Init creates on the UI thread; the banner listener also calls
		// this for its retry and after onAdClosed.
		mAdView.loadAd(GetAdRequestWithTestDevices());
		Log.d(tag, "requestBanner");
	}

	/**
	 * Request ad for interstitial ad.
	 */
	public static void requestInterstitial()
	{
		mInterstitialAd.loadAd(GetAdRequestWithTestDevices());
		Log.d(tag, "requestInterstitial");
	}

	/**
	 * Set test device ID
	 */
	private static AdRequest GetAdRequestWithTestDevices()
	{
		// Every ad request, banner or interstitial, is built here with the same fixed test device
		// list.
		return new AdRequest.Builder()
				.addTestDevice("417A50D929691FEA940753D83443B6C6")
				.addTestDevice("98752C9B454984DDE4B922F5CF00C0FA")
				.addTestDevice("3A233C713F4D26501FD99AA2274FCB74")
				.addTestDevice("365A0926763F6D75FBEF5FD660E9CB44")
				.addTestDevice("4616B56533B25543A3F39100B7829515")
				.build();
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. OR-ing
	 * with 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero: byte 0x0A
	 * becomes 0x10A, then "10a", then "0a". Returns null only if MD5 is unavailable.
	 */
	public static String MD5(String input)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(input.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i)
			{
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
						.substring(1, 3));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e)
		{
		}
		return null;
	}

	/**
	 * Pending request to show the achievements screen, set by openAchievement and cleared once the
	 * screen is started.
	 */
	private static boolean isOpenAchievement = false;

	/**
	 * true while a connection error resolution is in progress.
	 */
	private boolean mResolvingError = false;
	/**
	 * Set in onCreate by the signature check. Init reports it to Unity, and it stops
	 * setBannerInvisible from hiding the banner.
	 */
	private static boolean isMod = false;
	/**
	 * Target object and method for UnitySendMessage; the interstitial listener sends a short
	 * status code through them.
	 */
	public static String unityCallbackGameObject = "ThirdPartyCallback";
	public static String unityInterstitialMethodCallback = "OnInterstitial";

	public static void openAchievement()
	{
		// isOpenAchievement stays set until the screen is started, so the onConnected or successful
		// sign-in result that follows a sign-in opens it.
		isOpenAchievement = true;
		// Without a client, sign-in is started instead, and the pending flag then lets onConnected
		// or onActivityResult open the screen.
		if (mGoogleApiClient == null)
			signInGoogle();
		else
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// A connected client shows the achievements screen, whose result returns
						// with ACHIEVEMENT_REQ_CODE. Otherwise, on API 21 and up, connect is
						// retried and the flag stays set.
						if (mGoogleApiClient.isConnected())
						{
							activity.startActivityForResult(
									Games.Achievements
											.getAchievementsIntent(mGoogleApiClient),
									ACHIEVEMENT_REQ_CODE);
							isOpenAchievement = false;
						} else
						{
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
							{
								try
								{
									if (mGoogleApiClient != null)
										mGoogleApiClient.connect();
								} catch (Exception e)
								{
									showToast("Failed to connect Google Play Games Service");
								}
							} else
							{
								showToast("Failed to connect Google Play Games Service");
							}
						}
					} catch (Exception ex)
					{
						Log.i(tag, "play game services exception: "
								+ ex.toString() + " code: ");
					}
				}
			});

		}
	}

	/**
	 * Converts the JSON to a string-only Bundle and logs it as a Facebook app event; it needs the
	 * logger created in Init.
	 */
	public static void sendAnalytics(String eventName, String jsonStrBundle)
	{
		Bundle bundle = jsonStringToBundle(jsonStrBundle);
		logger.logEvent(eventName, bundle);
	}

	public static void testCrash()
	{
		Log.d(tag, "try test crash");

		// Only writes a log line to Crashlytics; it neither throws nor crashes the app.
		Crashlytics.log("Higgs-Boson detected! Bailing out...");
	}

	/**
	 * show/hide banner on big banner layout
	 */
	public static void showBannerAds(boolean isVisible)
	{
		// Hiding goes through setBannerInvisible, which does nothing when isMod is set.
		if (isVisible)
			setBannerVisible();
		else
			setBannerInvisible();
	}

	/**
	 * show/hide banner on big banner layout
	 */
	public static void showBannerAds(boolean isVisible, boolean isTop)
	{
		if (isVisible)
			setBannerVisible(isTop);
		else
			setBannerInvisible();
	}

	/**
	 * Re-enables and shows the banner on the UI thread without changing its position, so it stays
	 * wherever the last setBannerVisible(boolean) call put it.
	 */
	public static void setBannerVisible()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(tag, "showBanner");
				if (!mAdView.isEnabled())
					mAdView.setEnabled(true);

				if (mAdView.getVisibility() == AdView.INVISIBLE
						|| mAdView.getVisibility() == AdView.GONE)
					mAdView.setVisibility(AdView.VISIBLE);
			}
		});
	}

	public static void setBannerVisible(final boolean isTop)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(tag, "showBanner");
				if (!mAdView.isEnabled())
					mAdView.setEnabled(true);

				if (mAdView.getVisibility() == AdView.INVISIBLE
						|| mAdView.getVisibility() == AdView.GONE)
					mAdView.setVisibility(AdView.VISIBLE);

				// Moves the whole adsLayout column, not just the banner, to the top or bottom edge
				// of the Unity view.
				if (isTop)
					adsLayout.setGravity(Gravity.TOP);
				else
					adsLayout.setGravity(Gravity.BOTTOM);
			}
		});
	}

	/**
	 * Skipped entirely when the build was flagged in onCreate, so in that case the banner cannot
	 * be hidden from Unity. Disabling it and making it INVISIBLE keeps its layout space and its
	 * loaded ad.
	 */
	public static void setBannerInvisible()
	{
		if (!isMod)
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Log.d(tag, "hideBanner");
					if (mAdView.isEnabled())
						mAdView.setEnabled(false);

					if (mAdView.getVisibility() == AdView.VISIBLE)
						mAdView.setVisibility(AdView.INVISIBLE);
				}
			});
	}

	/**
	 * Reports the interstitial life cycle to Unity as codes: "l" loaded, "fl" failed, "o" opened,
	 * "al" left the app, "ac" closed.
	 */
	private static AdListener interstitialAdListener = new AdListener()
	{

		@Override
		public void onAdLoaded()
		{
			Log.i(tag, "mInterstitialAd onAdLoaded");
			UnityPlayer.UnitySendMessage(unityCallbackGameObject,
					unityInterstitialMethodCallback, "l");
		}

		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			Log.i(tag, "mInterstitialAd onAdFailedToLoad, errorCode:"
					+ errorCode);
			UnityPlayer.UnitySendMessage(unityCallbackGameObject,
					unityInterstitialMethodCallback, "fl");

			// retry after 15 seconds
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The wait runs on a new background thread so the UI thread is not
						// blocked, and the reload is posted back to the UI thread. An interrupt
						// during the sleep skips the retry.
						Thread.sleep(15 * 1000);
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								requestInterstitial();
							}
						});
					} catch (Exception ex)
					{
					}
				}
			}).start();
		}

		@Override
		public void onAdOpened()
		{
			Log.i(tag, "mInterstitialAd onAdOpened");
			UnityPlayer.UnitySendMessage(unityCallbackGameObject,
					unityInterstitialMethodCallback, "o");
		}

		@Override
		public void onAdLeftApplication()
		{
			Log.i(tag, "mInterstitialAd onAdLeftApplication");
			UnityPlayer.UnitySendMessage(unityCallbackGameObject,
					unityInterstitialMethodCallback, "al");
		}

		@Override
		public void onAdClosed()
		{
			// Starts loading the next interstitial as soon as one closes, so a later
			// showInterstitialAds can find it loaded.
			requestInterstitial();
			Log.i(tag, "mInterstitialAd onAdClosed");
			UnityPlayer.UnitySendMessage(unityCallbackGameObject,
					unityInterstitialMethodCallback, "ac");
		}

	};

	public static void showInterstitialAds()
	{
		// Show the ad if it's ready.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// When no ad is loaded yet, the call only logs; Unity can wait for the "l"
					// callback before asking.
					if (mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
					} else
					{
						Log.d(tag, "The interstitial wasn't loaded yet.");
					}
				} catch (Exception e)
				{
					// ignore exception
				}
			}
		});
	}

	/**
	 * Banner events only log. A failure retries the load after the same background-thread delay as
	 * the interstitial, and a closed banner loads a new ad.
	 */
	private static AdListener bannerAdListener = new AdListener()
	{
		@Override
		public void onAdLoaded()
		{
			Log.i(tag, "bannerAd onAdLoaded");
		}

		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			Log.i(tag, "bannerAd onAdFailedToLoad, errorCode:" + errorCode);

			// retry after 15 seconds
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(15 * 1000);
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								requestBanner();
							}
						});
					} catch (Exception ex)
					{
					}
				}
			}).start();
		}

		@Override
		public void onAdOpened()
		{
			Log.i(tag, "bannerAd onAdOpened");
		}

		@Override
		public void onAdLeftApplication()
		{
			Log.i(tag, "bannerAd onAdLeftApplication");
		}

		@Override
		public void onAdClosed()
		{
			Log.i(tag, "onAdClosed");
			requestBanner();
		}

	};

	/**
	 * Only acts when the client exists and is connected. A disconnected client is skipped without
	 * any log, and any exception is swallowed.
	 */
	public static void unlockAchievement(String achievementId)
	{
		try
		{
			if (mGoogleApiClient != null)
			{
				if (mGoogleApiClient.isConnected())
				{
					Games.Achievements.unlock(mGoogleApiClient, achievementId);
				}
			} else
			{
				Log.i(tag, "unlock Achievement fail, is mGoogleApiClient null: "
						+ (mGoogleApiClient == null)
						+ " is mGoogleApiClient.isConnected: ");
			}
		} catch (Exception ex)
		{

		}
	}

	/**
	 * Shows a short, centred toast from any thread. The toast's default view is first cast to
	 * RelativeLayout, then, after any exception, to LinearLayout, and its first child is centred
	 * as a TextView; if both attempts fail, no toast is shown.
	 */
	public static void showToast(final String text)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Toast toast = Toast.makeText(
							activity.getApplicationContext(), text,
							Toast.LENGTH_SHORT);
					// vertical align center
					RelativeLayout currentToastView = (RelativeLayout) toast
							.getView();
					if (currentToastView.getChildCount() > 0)
					{
						View currentTextView = currentToastView.getChildAt(0);
						((TextView) currentTextView).setGravity(Gravity.CENTER);
					}
					toast.show();
				} catch (Exception ex)
				{
					try
					{
						Toast toast = Toast.makeText(
								activity.getApplicationContext(), text,
								Toast.LENGTH_SHORT);

						LinearLayout currentToastView = (LinearLayout) toast
								.getView();

						if (currentToastView.getChildCount() > 0)
						{
							View currentTextView = currentToastView
									.getChildAt(0);
							((TextView) currentTextView)
									.setGravity(Gravity.CENTER);
						}

						toast.show();
					} catch (Exception ex2)
					{
						// nothing to do...
					}
				}
			}
		});
	}

	public static void signInGoogle()
	{
		// Play Games sign-in is only attempted on API 21 and up; older devices just get a failure
		// toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			try
			{
				if (mGoogleApiClient == null)
				{
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Log.d(tag, "will init GoogleApiClient");
							// The client is built on the UI thread, with this activity as both the
							// connection and the failure listener.
							// A second call made before this ran has already built the client.
							if (mGoogleApiClient == null)
								mGoogleApiClient = new GoogleApiClient.Builder(
										activity)
										.addConnectionCallbacks(activity)
										.addOnConnectionFailedListener(activity)
										.addApi(Games.API)
										.addScope(Games.SCOPE_GAMES).build();
							// Runs whether or not this runnable built the client, so a repeated
							// request still reconnects.
							mGoogleApiClient.connect(); // try to ask for sign in
														// to google play games
														// (pop up)
						}
					});
				} else if (mGoogleApiClient != null)
				{
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mGoogleApiClient.connect(); // try to ask for sign
														// in to google
														// play games (pop up)
						}
					});
				}
			} catch (Exception ex)
			{
				showToast("Failed to connect Google Play Games Service");
			}
		} else
		{
			showToast("Failed to connect Google Play Games Service");
		}
	}

	public static void signOutGoogle()
	{
		// Does nothing when no client was built. Unlike the logout path in onActivityResult,
		// disconnecting here does not store the deny flag.
		if (mGoogleApiClient != null)
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mGoogleApiClient.disconnect(); // logout to google play
													// games.
				}
			});
	}

	public static void openContactUS()
	{

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{

					// These stay "undefined" when the package lookup fails, so the mail still
					// opens.
					String versionName = "undefined";
					String versionCode = "undefined";

					try
					{
						PackageManager manager = activity
								.getApplicationContext().getPackageManager();
						PackageInfo info = manager.getPackageInfo(activity
								.getApplicationContext().getPackageName(), 0);
						versionName = info.versionName;

						versionCode = String.valueOf(info.versionCode);
					} catch (Exception tex)
					{
					}

					String androidVersion = Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";

					// The game name is URL-encoded before it is placed in the mail subject.
					String gameName = Uri.encode(configBundle.getString("gameName"));

					// Builds a mailto URI whose body is percent-encoded by hand, where %20 is a
					// space and %0D%0A a line break. The body lists platform, OS level, app
					// version, version code and device name.
					String url = "mailto:support@games.example?subject=" + gameName
							+ "%20-%20Support&body=Platform%20:%20Android"
							+ "%0D%0AOS%20Version%20:%20" + androidVersion
							+ "%0D%0AGame%20Version%20:%20" + versionName
							+ "%0D%0AVersion%20Code%20:%20" + versionCode
							+ "%0D%0ADevice%20:%20" + DeviceName.getDeviceName()
							+ "%0D%0A%0D%0A**** Please%20write%20below%20this%20text ****%0D%0A%0D%0A%0D%0A";

					// Any exception here, including no app being able to handle the intent, falls
					// to the catch, which shows a dialog instead.
					openUrl(url);
				} catch (Exception e)
				{
					// put the message in the dialog
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
							activity);
					dlgAlert.setMessage("Pleaase contact support@games.example.");
					dlgAlert.setTitle("Error (Can't find mail App)");
					dlgAlert.setPositiveButton("OK", null);
					dlgAlert.setCancelable(true);
					dlgAlert.create().show();
				}
			}
		});
	}

	/**
	 * Opens the URI with ACTION_VIEW. startActivity throws ActivityNotFoundException when nothing
	 * handles it, so callers must catch it, as openContactUS does.
	 */
	public static void openUrl(String URL)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(URL));
		activity.startActivity(i);
	}

	/**
	 * make Bundle from JSON string
	 */
	private static Bundle jsonStringToBundle(String jsonString)
	{
		// Returns null on malformed JSON instead of throwing, so callers receive a null Bundle.
		Bundle bundle = null;
		try
		{
			JSONObject jsonObject = toJsonObject(jsonString);
			bundle = jsonToBundle(jsonObject);
		} catch (JSONException e)
		{
		}

		return bundle;

	}

	private static JSONObject toJsonObject(String json) throws JSONException
	{
		return new JSONObject(json);
	}

	/**
	 * Flattens one level, storing each value with getString, so numbers and booleans become text
	 * and nested objects become their JSON text. For example, {"a":1} gives key a with value "1".
	 */
	private static Bundle jsonToBundle(JSONObject json) throws JSONException
	{
		Bundle bundle = new Bundle();

		Iterator<String> iter = json.keys();
		while (iter.hasNext())
		{
			String key = iter.next();
			String value = json.getString(key);

			bundle.putString(key, value);
		}

		return bundle;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.i(tag, "playgameservices onConnectionFailed error code: "
				+ result.toString());

		// an error has occurred while connecting
		if (!mResolvingError)
		{ // if not already resolving an error
			// mResolvingError keeps a second failure from launching another resolution screen
			// while one is open; onActivityResult clears it when RC_SIGN_IN returns.
			if (result.hasResolution())
			{ // if the error can be resolved
				try
				{
					mResolvingError = true;
					result.startResolutionForResult(this, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e)
				{
					// There was an error with the resolution intent. Try
					// again.
					mGoogleApiClient.connect();
				}
			} else
			{ // if the error cannot be resolved
				Log.d(tag, "failed connect g+ : " + result.toString());
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle)
	{
		Log.i(tag, "playgameservices onConnected isOpenAchievement: "
				+ isOpenAchievement);
		// Completes an achievements request that arrived before the client connected.
		if (isOpenAchievement)
			openAchievement();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.i(tag, "playgameservices onConnectionSuspended cause: " + cause);
	}

	/**
	 * Shows a plain dialog with an OK button on the passed activity. Unlike the other helpers it
	 * does not post to the UI thread, so it must be called there.
	 */
	public static void showAlert(Activity activity, String message)
	{
		new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

}
