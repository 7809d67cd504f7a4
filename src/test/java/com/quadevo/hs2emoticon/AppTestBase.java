/*
 * Base for the app's Robolectric tests. Before each test it starts ServerStandIn, grants
 * permissions and gives the telephony service a fresh number. It also makes media and AsyncTasks
 * run without waiting and resets static start-up state. Subclasses use startLoggedIn to reach a
 * resumed main screen, then next, idle and returnResult to move between screens as the system
 * would.
 */
package com.quadevo.hs2emoticon;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ServerStandIn;

/**
 * The device's part for every test: the server stand-in, a SIM number beginning with 010 (a new one
 * each test, so each test is a new user on the server), the network, the permissions and media.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	/**
	 * The number last passed to setPhone; startLoggedIn registers the user under it.
	 */
	protected String phone;

	@Before
	public void setUpDevice() throws Exception {
		ServerStandIn.start(50158);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
		// 10000000 + nextInt(90000000) spans 10000000 to 99999999, so the number is always 010
		// plus exactly eight digits.
		setPhone("010" + (10000000 + new Random().nextInt(90000000)));
		// Every media source reports a 100 ms duration and no preparation delay, so players
		// prepare at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// AsyncTasks run their background part at once; their results wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Static fields can carry over from an earlier test in the same run, so these are reset
		// before each test.
		setStatic(MainActivity.class, "statusInit", false);
		setStatic(MainActivity.class, "statusInitLogin", false);
		setStatic(SC.class, "sc_instance", null);
		CM.getInstance().setContext(app);
	}

	/** A nickname of 2 to 8 characters that no other test has taken. */
	protected static String newNickname() {
		// 1000000 + nextInt(9000000) always has seven digits, so the name is always eight
		// characters long.
		return "t" + (1000000 + new Random().nextInt(9000000));
	}

	/**
	 * A user registered on the server for this phone, as sign-up leaves it, and MainActivity started
	 * and resumed once its start-up chain has run, with the screens it opened on the way cleared.
	 */
	protected ActivityController<MainActivity> startLoggedIn(String nickname) {
		NM.getInstance().registerUserInfo(phone, nickname, "", "test-device", "test-operator");
		CM.getInstance().setLogin(true);
		CM.getInstance().setNickname(nickname);
		// setup takes the activity through create, start and resume. idle then runs what the
		// start-up posted to the main looper. The extra pause and resume runs the resume path
		// again on top of the state the start-up left.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		main.pause().resume();
		idle();
		// Pops every intent recorded so far, so a later next() sees only screens started after
		// this point.
		shadowOf(main.get()).clearNextStartedActivities();
		return main;
	}

	protected void setPhone(String number) {
		phone = number;
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number(number);
	}

	protected static void idle() {
		// Runs every task on the main looper that is due now; delayed posts need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that {@code from} asked for last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		// Built from the starter's own intent, so the new activity reads the same extras.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The device's part: KakaoTalk installed. */
	protected void installKakaoTalk() {
		PackageInfo kakao = new PackageInfo();
		kakao.packageName = "com.kakao.talk";
		shadowOf(app.getPackageManager()).installPackage(kakao);
	}

	/** Hands the finished activity's result back to the one that started it, as the system would. */
	protected static void returnResult(Activity from, Activity to) {
		if (!from.isFinishing()) {
			throw new AssertionError(from.getClass().getSimpleName() + " did not finish");
		}
		// receiveResult finds the request code by matching the finished activity's own intent,
		// which is why from.getIntent() is passed.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
