package com.mivirio.mivirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackEnd;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: sign up, the two login screens and the forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class SignupLoginTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	static Dialog waitForDialog(Dialog before) {
		Host.waitFor("a dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void signupCreatesAccountShowsVoicemailNumberAndOpensMainScreen() {
		SignupNew1Activity signup = host.launch(SignupNew1Activity.class, new Intent());
		host.deliverPushes();
		assertFalse(GCMRegistrar.getRegistrationId(signup).isEmpty());
		assertEquals(Host.LINE, ((EditText) signup.findViewById(R.id.phonetext)).getText().toString());
		((EditText) signup.findViewById(R.id.pintext)).setText("4321");
		signup.findViewById(R.id.signupimage).performClick();
		Dialog dialog = waitForDialog(null);
		BackEnd.Account account = host.backEnd.accounts.get(Host.LINE);
		assertEquals("4321", account.pin);
		assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().contains("040-" + account.vmNumber));
		assertTrue(new SessionManager(signup).isLoggedIn());
		((Button) dialog.findViewById(R.id.button1)).performClick();
		Activity main = host.follow(signup);
		assertTrue(main instanceof DoubleActivity);
		// the main screen registers the push id for the new account with the back end
		Host.waitFor("gcmStore", 10000, () -> account.gcmId != null);
		assertEquals(GCMRegistrar.getRegistrationId(signup), account.gcmId);
	}
}
