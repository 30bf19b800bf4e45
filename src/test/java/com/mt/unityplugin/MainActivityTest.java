/*
 * Robolectric tests that drive MainActivity, and GoogleGamesActivity and NormalActivity, through
 * the static calls the game makes, then check the results in three places: lines the SDK classes
 * write to the log, the view tree under the activity's content, and the shadow's record of started
 * activities, intent senders and dialogs. Most tests first call launch, which runs the activity's
 * create-start-resume cycle. Where a test needs the config it calls launchAndInit, which also
 * calls InitAndroid and drains the main looper, because ad loads and connect callbacks are posted
 * there and do nothing until it runs. Static state in MainActivity is reset before each test.
 */
package com.mt.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.jaredrummler.android.device.DeviceName;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Config JSON as InitAndroid takes it: gameName feeds the contact mail subject, and the ad ids
	 * are non-empty so their requests load, whereas the retry test passes empty ids so its
	 * requests fail.
	 */
	private static final String CONFIG = "{\"gameName\":\"P2B\",\"googleAdmobAppId\":\"app\","
			+ "\"googleAdMobBannerId\":\"banner\",\"googleAdmobInterstitialId\":\"interstitial\"}";

	/**
	 * Set by launch and stays null in tests that never call it, such as the MD5 check.
	 */
	private MainActivity activity;

	/** MainActivity's static fields outlive a test; each test starts from a fresh app. */
	@Before
	public void reset() throws Exception
	{
		setStatic("isMod", false);
		setStatic("isOpenAchievement", false);
		setStatic("configBundle", null);
		// These two statics are public and assigned directly; a client left connected by an
		// earlier test would be reused, as the sign-in test shows with assertSame.
		MainActivity.mGoogleApiClient = null;
		MainActivity.hasLoggedOut = false;
	}

	/**
	 * Reaches the private statics by reflection; the null receiver works only because the fields
	 * are static, and renaming a field makes getDeclaredField throw NoSuchFieldException.
	 */
	private static void setStatic(String name, Object value) throws Exception
	{
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private void launch()
	{
		// setup() runs create, start and resume, so onCreate has put the UnityPlayer in place
		// before any test looks at the views.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void launchAndInit(String config)
	{
		launch();
		// InitAndroid is static and acts on the activity just launched; its ad loads are posted,
		// so their callbacks arrive only in the idle that follows.
		MainActivity.InitAndroid(config);
		idle();
	}

	private static void idle()
	{
		// Runs every task now due on the main looper, where ad results and onConnected are posted;
		// without it the Unity and sign-in messages would not yet exist.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game received through UnitySendMessage, in order. */
	private static List<String> unity()
	{
		// Lines under the Unity tag read as GameObject.Method("message"), for example
		// ThirdPartyCallback.OnModApk("").
		return messages("Unity");
	}

	private static List<String> messages(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static UnityPlayer unityView(Activity activity)
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// setContentView put the UnityPlayer as the first child of the content frame;
		// MainActivity's ads layout is then its first child and the AdView that layout's first
		// child, and a change in that order makes these casts throw ClassCastException.
		return (UnityPlayer) content.getChildAt(0);
	}

	private static LinearLayout adsLayout(Activity activity)
	{
		return (LinearLayout) unityView(activity).getChildAt(0);
	}

	private static AdView banner(Activity activity)
	{
		return (AdView) adsLayout(activity).getChildAt(0);
	}

	private static ConnectionResult failure(int code)
	{
		// The code argument serves as the PendingIntent request code, so each call yields a
		// separate intent sender and the tests can tell one resolution request from another.
		return new ConnectionResult(4, PendingIntent.getActivity(RuntimeEnvironment.getApplication(),
				code, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
	}

	@Test
	public void launchShowsTheUnityViewAndStartsAppLovin()
	{
		launch();

		assertNotNull(unityView(activity));
		// AppLovin has already logged once before InitAndroid runs, so it is started from
		// onCreate.
		assertEquals(1, messages("AppLovinSdk").size());
	}

	@Test
	public void initAndroidStartsTheServicesAndMakesAHiddenBannerAcrossTheBottom()
	{
		launchAndInit(CONFIG);

		// An unmodified install reports OnModApk with an empty string, and this always comes
		// first.
		assertEquals("ThirdPartyCallback.OnModApk(\"\")", unity().get(0));
		assertTrue(messages("UNITY_PLUGIN").stream().anyMatch(line -> line.startsWith("User:")));
		assertEquals(1, messages("FacebookSdk").size());
		assertEquals("initialized with app id app", messages("MobileAds").get(0));
		// Fabric logs each kit by its simple class name, so this line shows the Crashlytics kit
		// was passed in.
		assertEquals("started Crashlytics", messages("Fabric").get(0));
		AdView banner = banner(activity);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				banner.getLayoutParams().width);
		// Masking keeps only the vertical bits, since the layout's gravity may also hold
		// horizontal ones.
		assertEquals(Gravity.BOTTOM, adsLayout(activity).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
	}

	@Test
	public void bannerShowsAtTopOrBottomAndHides()
	{
		launchAndInit(CONFIG);
		AdView banner = banner(activity);

		MainActivity.showBannerAds(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		MainActivity.showBannerAds(true, true);
		// The second true moves the ads layout to the top.
		assertEquals(Gravity.TOP, adsLayout(activity).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		MainActivity.showBannerAds(false);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// A false argument still shows the banner, and here also puts the layout back at the
		// bottom.
		MainActivity.setBannerVisible(false);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM, adsLayout(activity).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
	}

	@Test
	public void modifiedBuildIsFlaggedAndKeepsItsBanner() throws Exception
	{
		PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = manager.getPackageInfo("com.mt.p2b", 0);
		// Reinstalls the package with a different signing certificate, which MainActivity reports
		// as OnModApk("t").
		info.signatures = new Signature[] { new Signature("0102030405") };
		shadowOf(manager).installPackage(info);
		launchAndInit(CONFIG);

		assertEquals("ThirdPartyCallback.OnModApk(\"t\")", unity().get(0));
		MainActivity.showBannerAds(true);
		// On a flagged build, setBannerInvisible leaves the banner showing.
		MainActivity.setBannerInvisible();
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
	}

	@Test
	public void interstitialShowsOnceLoadedAndLoadsTheNext()
	{
		launchAndInit(CONFIG);
		// Index 1 is the interstitial's load result, delivered in the idle inside launchAndInit.
		assertEquals("ThirdPartyCallback.OnInterstitial(\"l\")", unity().get(1));

		MainActivity.showInterstitialAds();
		idle();

		// Showing gives opened "o", then closed "ac", then "l" from the next load, which is posted
		// and so needs the idle.
		assertEquals(List.of("ThirdPartyCallback.OnInterstitial(\"o\")",
				"ThirdPartyCallback.OnInterstitial(\"ac\")",
				"ThirdPartyCallback.OnInterstitial(\"l\")"), unity().subList(2, 5));
	}

	@Test
	public void failedAdsAreRetriedAfterFifteenSeconds() throws Exception
	{
		launchAndInit("{\"gameName\":\"P2B\",\"googleAdmobAppId\":\"app\","
				+ "\"googleAdMobBannerId\":\"\",\"googleAdmobInterstitialId\":\"\"}");
		// With empty ids both loads fail, and the interstitial reports "fl".
		assertEquals("ThirdPartyCallback.OnInterstitial(\"fl\")", unity().get(1));

		MainActivity.showInterstitialAds();
		idle();
		// Showing when nothing is loaded sends no Unity message, so the count stays at 2.
		assertEquals(2, unity().size());

		// Waits 16 seconds of wall-clock time, just past the fifteen seconds named in the test.
		Thread.sleep(16 * 1000);
		// Runs the two retries only: their own failures would start retries that outlive the test.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		List<String> log = messages("UNITY_PLUGIN");
		// Each count is 2: the first request from init plus one retry.
		assertEquals(2, log.stream().filter("requestBanner"::equals).count());
		assertEquals(2, log.stream().filter("requestInterstitial"::equals).count());
	}

	@Test
	public void signInConnectsOneSharedClientAndSignOutDisconnects()
	{
		launch();

		MainActivity.signInGoogle();
		idle();
		// isConnected turns true as soon as connect is called, but the onConnected log line shows
		// up only after the idle.
		assertTrue(MainActivity.mGoogleApiClient.isConnected());
		assertTrue(messages("UNITY_PLUGIN").contains("playgameservices onConnected isOpenAchievement: false"));
		Object client = MainActivity.mGoogleApiClient;
		MainActivity.signInGoogle();
		idle();
		assertSame(client, MainActivity.mGoogleApiClient);

		MainActivity.signOutGoogle();
		idle();
		// Sign-out disconnects but keeps the same client object.
		assertFalse(MainActivity.mGoogleApiClient.isConnected());
	}

	@Test
	public void connectionFailureStartsOneResolutionUntilTheSignInResult()
	{
		launch();
		MainActivity.signInGoogle();
		idle();
		// A result without a resolution starts nothing.
		activity.onConnectionFailed(new ConnectionResult(4, null));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());

		activity.onConnectionFailed(failure(1));
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		// Sign-in resolutions use request code 1001, and onActivityResult takes the same code
		// below.
		assertEquals(1001, request.requestCode);
		activity.onConnectionFailed(failure(2));
		// While a resolution is pending, a further failure starts no second request.
		assertSame(request, shadowOf(activity).getLastIntentSenderRequest());

		// A cancelled result clears the pending state and also turns off automatic sign-in.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertFalse(MainActivity.IsAllowedAutoGPGS());
		activity.onConnectionFailed(failure(3));
		assertTrue(request != shadowOf(activity).getLastIntentSenderRequest());

		MainActivity.signOutGoogle();
		// RESULT_OK reconnects the client even after a sign-out.
		activity.onActivityResult(1001, Activity.RESULT_OK, null);
		assertTrue(MainActivity.mGoogleApiClient.isConnected());
	}

	@Test
	public void denyFlagIsStored()
	{
		launch();
		// A fresh app allows automatic sign-in until DenyGPGS is called.
		assertTrue(MainActivity.IsAllowedAutoGPGS());

		MainActivity.DenyGPGS();

		assertFalse(MainActivity.IsAllowedAutoGPGS());
	}

	@Test
	public void achievementsScreenSignsInFirstAndLoggingOutThereDenies()
	{
		launch();

		// Without a connection this signs in first; the achievements screen opens from onConnected
		// with request code 7, which is why the idle is needed.
		MainActivity.openAchievement();
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, screen.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen.intent.getAction());

		// Result 10001 from the achievements screen denies auto sign-in, sets hasLoggedOut and
		// disconnects.
		activity.onActivityResult(7, 10001, null);
		assertFalse(MainActivity.IsAllowedAutoGPGS());
		assertTrue(MainActivity.hasLoggedOut);
		assertFalse(MainActivity.mGoogleApiClient.isConnected());

		MainActivity.signInGoogle();
		idle();
		// After that, signing in does not open the achievements screen again.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void achievementsUnlockOnlyWhenConnected()
	{
		launch();
		MainActivity.signInGoogle();
		idle();

		MainActivity.unlockAchievement("first");
		MainActivity.signOutGoogle();
		idle();
		// Unlocking while disconnected neither throws nor logs, so only "first" reaches the Games
		// log.
		MainActivity.unlockAchievement("second");

		assertEquals(List.of("achievement unlocked: first"), messages("Games"));
	}

	@Test
	public void contactMailCarriesGameVersionAndDevice()
	{
		launchAndInit(CONFIG);

		MainActivity.openContactUS();

		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		String url = mail.getDataString();
		// The mailto URL is percent-encoded, and its subject begins with gameName from the config.
		assertTrue(url, url.startsWith("mailto:support@games.example?subject=P2B%20-%20Support"));
		// 1.0 and 1 are the version name and code of the app under test.
		assertTrue(url, url.contains("Game%20Version%20:%201.0%0D%0AVersion%20Code%20:%201%0D%0A"));
		assertTrue(url, url.contains("Device%20:%20" + DeviceName.getDeviceName()));
		// Robolectric accepts the mail intent by default, so no error dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void contactShowsTheErrorDialogWithNoConfigOrNoMailApp()
	{
		launch();
		// Without InitAndroid there is no config, so instead of starting an intent it shows the
		// error dialog.
		MainActivity.openContactUS();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		ShadowAlertDialog.reset();
		MainActivity.InitAndroid(CONFIG);
		idle();
		// With activity checks on, an intent that no activity resolves makes startActivity throw,
		// and the dialog that follows shows the address.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity.openContactUS();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("support@games.example"));
	}

	@Test
	public void openUrlViewsTheUrl()
	{
		launch();

		MainActivity.openUrl("https://games.example/");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://games.example/", intent.getDataString());
	}

	@Test
	public void analyticsEventsCarryTheJsonFieldsAsStrings()
	{
		launchAndInit(CONFIG);

		MainActivity.sendAnalytics("level_up", "{\"level\":5}");
		MainActivity.sendAnalytics("broken", "{level");

		List<String> events = messages("AppEventsLogger");
		// Index 0 is the activation line logged during init, and the number 5 arrives as the
		// string "5".
		assertEquals("event level_up {\"level\":\"5\"}", events.get(1));
		// Text that does not parse as JSON still logs the event, only without parameters.
		assertEquals("event broken", events.get(2));
	}

	@Test
	public void testCrashLogsToCrashlytics()
	{
		launch();

		MainActivity.testCrash();

		// testCrash writes a line to Crashlytics and does not throw, since the test goes on to its
		// assertion.
		assertEquals(List.of("Higgs-Boson detected! Bailing out..."), messages("Crashlytics"));
	}

	@Test
	public void alertShowsTheMessageWithAnOkButton()
	{
		launch();

		MainActivity.showAlert(activity, "Saved");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved", shadowOf(dialog).getMessage().toString());
		// The single button is the neutral one, labelled OK.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void md5GivesLowercaseHexWithLeadingZeros()
	{
		// The MD5 of the empty string; the "00" inside 8f00b204 checks that a zero byte prints as
		// two hex digits.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MainActivity.MD5(""));
	}

	@Test
	public void googleGamesActivityConnectsTheSharedClient()
	{
		// Only GoogleGamesActivity is built here, yet it connects the static client that
		// MainActivity holds.
		GoogleGamesActivity games = Robolectric.buildActivity(GoogleGamesActivity.class).setup().get();
		idle();

		assertTrue(MainActivity.mGoogleApiClient.isConnected());
		assertTrue(messages("MAENTRUSPlatform").contains("GoogleGamesActivity onConnected"));

		// Disconnecting first makes the reconnect by RESULT_OK visible.
		MainActivity.mGoogleApiClient.disconnect();
		games.onConnectionFailed(failure(1));
		assertEquals(1001, shadowOf(games).getLastIntentSenderRequest().requestCode);
		games.onActivityResult(1001, Activity.RESULT_OK, null);
		assertTrue(MainActivity.mGoogleApiClient.isConnected());
	}

	@Test
	public void normalActivityRunsInitForItself()
	{
		launchAndInit(CONFIG);

		NormalActivity normal = Robolectric.buildActivity(NormalActivity.class).setup().get();
		idle();

		assertNotNull(banner(normal));
		// NormalActivity runs the init steps again for itself, giving a second OnModApk and load
		// pair and its own banner.
		assertEquals(List.of("ThirdPartyCallback.OnModApk(\"\")", "ThirdPartyCallback.OnInterstitial(\"l\")",
				"ThirdPartyCallback.OnModApk(\"\")", "ThirdPartyCallback.OnInterstitial(\"l\")"), unity());
	}
}
