package com.mivirio.mivirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up, the two login screens and the forgotten PIN. */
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

	/**
	 * Only a dialog other than before counts, so one left from an earlier step is not mistaken for
	 * the new one.
	 */
	static Dialog waitForDialog(Dialog before) {
		Host.waitFor("a dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void signupCreatesAccountShowsVoicemailNumberAndOpensMainScreen() {
		SignupNew1Activity signup = host.launch(SignupNew1Activity.class, new Intent());
		// Push registration completes only when the host delivers it, and signup needs the id.
		host.deliverPushes();
		assertFalse(GCMRegistrar.getRegistrationId(signup).isEmpty());
		// The phone field is prefilled with the device line.
		assertEquals(Host.LINE, ((EditText) signup.findViewById(R.id.phonetext)).getText().toString());
		((EditText) signup.findViewById(R.id.pintext)).setText("4321");
		signup.findViewById(R.id.signupimage).performClick();
		// no second request while the first one runs
		assertFalse(signup.findViewById(R.id.signupimage).isClickable());
		Dialog dialog = waitForDialog(null);
		BackEnd.Account account = host.backEnd.accounts.get(Host.LINE);
		// The account is stored under the device line with the chosen PIN.
		assertEquals("4321", account.pin);
		assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().contains("040-" + account.vmNumber));
		// Signup logs in before the dialog is closed.
		assertTrue(new SessionManager(signup).isLoggedIn());
		((Button) dialog.findViewById(R.id.button1)).performClick();
		Activity main = host.follow(signup);
		assertTrue(main instanceof DoubleActivity);
		// the main screen registers the push id for the new account with the back end
		Host.waitFor("gcmStore", 10000, () -> account.gcmId != null);
		// The stored id is the one the device registered.
		assertEquals(GCMRegistrar.getRegistrationId(signup), account.gcmId);
	}

	@Test
	public void signupChecksInputExistingAccountAndLoggedInUser() throws Exception {
		host.backEnd.addAccount(Host.LINE, "1111", "IN", 10);
		SignupNew1Activity signup = host.launch(SignupNew1Activity.class, new Intent());
		EditText pin = signup.findViewById(R.id.pintext);
		// A 3-digit PIN and a 9-digit number are each refused with their own error.
		pin.setText("123");
		signup.findViewById(R.id.signupimage).performClick();
		assertEquals("Please Enter any 4-digit number", pin.getError().toString());
		EditText phone = signup.findViewById(R.id.phonetext);
		phone.setText("555010123");
		pin.setText("1234");
		signup.findViewById(R.id.signupimage).performClick();
		assertEquals("Please Enter your 10-digit number", phone.getError().toString());
		phone.setText(Host.LINE);
		// With no back end, signup shows "No Response" and makes the button clickable again so the
		// user can retry.
		host.backEnd.stop();
		signup.findViewById(R.id.signupimage).performClick();
		Host.waitFor("the toast", 10000, () -> ShadowToast.getLatestToast() != null);
		assertEquals("No Response", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, signup.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(signup.findViewById(R.id.signupimage).isClickable());
		host.backEnd.start();
		signup.findViewById(R.id.signupimage).performClick();
		Dialog dialog = waitForDialog(null);
		// An existing account is not logged in; the dialog's button leads to the login screen.
		assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().contains("existing CallApp Account"));
		assertFalse(new SessionManager(signup).isLoggedIn());
		dialog.findViewById(R.id.button1).performClick();
		assertTrue(host.follow(signup) instanceof MainAndroidActivity);

		// Once logged in, signup goes straight to the main screen and finishes.
		new SessionManager(signup).createLoginSession(Host.LINE, "1111", "IN");
		SignupNew1Activity again = host.launch(SignupNew1Activity.class, new Intent());
		assertEquals(DoubleActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void loginScreenWithPinDialog() throws Exception {
		BackEnd.Account account = host.backEnd.addAccount(Host.LINE, "8642", "US", 10);
		MainAndroidActivity login = host.launch(MainAndroidActivity.class, new Intent());
		EditText number = login.findViewById(R.id.EditText01);
		EditText pin = login.findViewById(R.id.editText1);
		// The login number is prefilled with the device line.
		assertEquals(Host.LINE, number.getText().toString());
		number.setText("");
		pin.setText("8642");
		login.findViewById(R.id.imageView1).performClick();
		assertEquals("Invalid VoxLine number", number.getError().toString());
		number.setText(Host.LINE);
		pin.setText("8642");
		host.backEnd.stop();
		login.findViewById(R.id.imageView1).performClick();
		Host.waitFor("the toast", 10000, () -> ShadowToast.getLatestToast() != null);
		assertEquals("No Response", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.progressBar1).getVisibility());
		host.backEnd.start();
		// Cleared so the wait below sees the new toast, not the earlier "No Response".
		ShadowToast.reset();
		pin.setText("0000");
		login.findViewById(R.id.imageView1).performClick();
		Host.waitFor("the toast", 10000, () -> ShadowToast.getLatestToast() != null);
		assertEquals("Sorry!! Incorrect Phonenumber or Password", ShadowToast.getTextOfLatestToast());
		pin.setText("8642");
		login.findViewById(R.id.imageView1).performClick();
		Dialog dialog = waitForDialog(null);
		assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().contains("040-" + account.vmNumber));
		SessionManager session = new SessionManager(login);
		assertTrue(session.isLoggedIn());
		// The login stores the country the back end holds for the account.
		assertEquals("US", session.getUserDetails().get(SessionManager.KEY_COUNTRY));
		dialog.findViewById(R.id.button1).performClick();
		assertTrue(host.follow(login) instanceof DoubleActivity);
		// Once logged in, the login screen finishes as soon as it opens.
		assertTrue(host.launch(MainAndroidActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void loginScreenWithStatusTextAndForgotPassword() {
		host.backEnd.addAccount("5550103030", "2020", "IN", 10);
		MainActivity login = host.launch(MainActivity.class, new Intent());
		EditText number = login.findViewById(R.id.editText1);
		EditText pin = login.findViewById(R.id.editText2);
		TextView status = login.findViewById(R.id.textView4);
		number.setText("");
		// This login screen reports through the status text, not toasts or field errors.
		login.findViewById(R.id.imageButton1).performClick();
		assertEquals("Please enter a valid PhoneNumber", status.getText().toString());
		number.setText("5550103030");
		pin.setText("2021");
		login.findViewById(R.id.imageButton1).performClick();
		Host.waitFor("the answer", 10000, () -> status.getText().length() > 0);
		assertEquals("Sorry!! Incorrect Phonenumber or Password", status.getText().toString());
		pin.setText("2020");
		login.findViewById(R.id.imageButton1).performClick();
		// The status still holds the previous answer, so the wait is for the text itself.
		Host.waitFor("the welcome", 10000, () -> status.getText().toString().equals("Welcome"));
		assertTrue(new SessionManager(login).isLoggedIn());
		assertEquals(DoubleActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(host.launch(MainActivity.class, new Intent()).isFinishing());

		// textView3 opens the forgotten PIN screen.
		login.findViewById(R.id.textView3).performClick();
		assertTrue(host.follow(login) instanceof ForgotPassword);
	}

	@Test
	public void forgotPasswordSendsThePinRequest() {
		host.backEnd.addAccount("5550103030", "2020", "IN", 10);
		ForgotPassword forgot = host.launch(ForgotPassword.class, new Intent());
		EditText number = forgot.findViewById(R.id.editText1);
		TextView status = forgot.findViewById(R.id.textView1);
		number.setText("555010303");
		forgot.findViewById(R.id.submitbutton1).performClick();
		assertEquals("Please enter your 10-digit number", number.getError().toString());
		// A short number is refused before any request reaches the back end.
		assertTrue(host.backEnd.queries.isEmpty());
		number.setText("5550103030");
		forgot.findViewById(R.id.submitbutton1).performClick();
		Host.waitFor("the answer", 10000, () -> status.getText().length() > 0);
		assertEquals("Your PIN has been sent", status.getText().toString());
		// The request goes through the query channel, starting "<number>$Forgot PIN".
		assertTrue(host.backEnd.queries.get(0).startsWith("5550103030$Forgot PIN"));
		// An unknown number gets the failure text.
		number.setText("5550109090");
		forgot.findViewById(R.id.submitbutton1).performClick();
		Host.waitFor("the answer", 10000, () -> status.getText().length() > 0);
		assertEquals("Sorry!! Your PIN could not be sent", status.getText().toString());
	}
}
