/*
 * Runs the app under Robolectric the way a launcher would, after AppTestBase's @Before has
 * prepared the device. It builds MainActivity from a MAIN/LAUNCHER intent and follows every
 * activity each screen starts until one starts nothing. It then prints the visible texts of that
 * last screen.
 */
package com.quadevo.hs2emoticon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: `mvn test -Dtest=AppStart` runs the server stand-in, launches MainActivity as the
 * launcher does, with the device's part done, lets the start-up settle and prints the screen in
 * front. It is not one of the tests (its name keeps it out of the test run).
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity front = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
		// getNextStartedActivity removes the intent it returns, so the loop ends once the front
		// screen has started nothing more. Each new screen is built from that intent, so it
		// receives the intent's extras.
		for (Intent next; (next = shadowOf(front).getNextStartedActivity()) != null; ) {
			front = Robolectric.buildActivity(activityClass(next), next).setup().get();
			idle();
		}
		StringBuilder screen = new StringBuilder("Screen in front: " + front.getClass().getSimpleName() + "\n");
		texts(front.getWindow().getDecorView(), screen);
		System.out.println(screen);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// Needs an explicit intent whose component names a class on the test classpath.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void texts(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
