package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	@Test
	public void noStoredLoginOpensSignUp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void numberNotFrom010ShowsPhoneError() {
		setPhone("01112345678");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.msg_app_error_phonenum),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
