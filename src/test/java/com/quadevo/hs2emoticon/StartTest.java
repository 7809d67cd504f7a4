/*
 * Robolectric tests of MainActivity's start-up chain. The chain opens sign-up when no login is
 * stored, and rejects a phone number that does not begin with 010. With a valid stored login, it
 * validates that login, then shows the start notice and the daily attendance gold popup. It also
 * offers an update only when the server's version is newer. The version test uses the
 * standin.latest.version property and resets statusInit so that a second start reruns the check.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.subactivity.PopupGoldActivity;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	@After
	public void clearSettings() {
		// The version property is JVM-wide, so it is cleared after each test.
		System.clearProperty("standin.latest.version");
	}

	@Test
	public void noStoredLoginOpensSignUp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void numberNotFrom010ShowsPhoneError() {
		// A number beginning with 011 must produce the phone-number error dialog, and no screen
		// must be started.
		setPhone("01112345678");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.msg_app_error_phonenum),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void storedLoginIsValidatedAndStartDataLoads() {
		String nickname = newNickname();
		NM.getInstance().registerUserInfo(phone, nickname, "", "test-device", "test-operator");
		CM.getInstance().setLogin(true);
		CM.getInstance().setNickname(nickname);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();

		// The notice of load_init_data, after the attendance gold of the day's first validation.
		PopupTextActivity notice = next(main, PopupTextActivity.class);
		assertEquals("매일 출석하면 10골드를 드립니다.",
				((TextView) notice.findViewById(R.id.textPopupContent)).getText().toString());
		// The attendance popup carries the day's gold in the ResultGold extra, here 10.
		Intent gold = shadowOf(main).getNextStartedActivity();
		assertEquals(PopupGoldActivity.class.getName(), gold.getComponent().getClassName());
		assertEquals(10, gold.getIntExtra("ResultGold", 0));
	}

	@Test
	public void updateDialogOnlyWhenServerVersionIsNewerPartByPart() throws Exception {
		// Installed 1.10.0 against server 1.9.0: compared as text, "1.9" would sort after "1.10".
		// No dialog therefore shows that the parts are compared as numbers, 10 against 9.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
		System.setProperty("standin.latest.version", "1.9.0");
		startLoggedIn(newNickname());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// statusInit is static, so without this reset the second start would skip the version
		// check.
		setStatic(MainActivity.class, "statusInit", false);
		// 1.11.0 is newer in its second part, 11 against 10, so the update dialog appears.
		System.setProperty("standin.latest.version", "1.11.0");
		startLoggedIn(newNickname());
		assertEquals("새 버전이 나왔습니다. 업데이트 후 이용해 주세요.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
