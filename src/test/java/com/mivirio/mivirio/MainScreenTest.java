package com.mivirio.mivirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackEnd;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's start, dialer, calls, in-call controls and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The login number; open adds it to the back end, while the no-back-end start only logs it in.
	 */
	static final String PHONE = "5550109999";
	Host host;
	BackEnd.Account account;
	SessionManager session;

	@Before
	public void setUp() throws Exception {
		// A fresh Host per test; tearDown closes it so no state carries into the next test.
		host = new Host();
		// A known contact, so a call to this number is saved under its name.
		host.contacts.add("Bob Brown", "5550102002", null);
		session = new SessionManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** A logged-in account (as a login leaves it) with the given balance, on the main screen. */
	DoubleActivity open(String country, int balance) {
		// The session is filled the way a login leaves it, before launch; without it the screen
		// goes to login instead.
		account = host.backEnd.addAccount(PHONE, "2468", country, balance);
		session.createLoginSession(PHONE, "2468", country);
		session.createcountry(country);
		session.createVmNumber(account.vmNumber);
		DoubleActivity main = host.launch(DoubleActivity.class, new Intent());
		// The balance arrives from the back end after launch; a balance of 42 shows as "42 mins".
		Host.waitFor("the balance", 10000, () -> text(main, R.id.balView2).equals(balance + " mins"));
		return main;
	}

	static String text(DoubleActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	static boolean shown(DoubleActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Clicks the view whose id is "num" plus each character, so only digits 0-9 find a key.
	 */
	static void dial(DoubleActivity main, String digits) {
		for (char c : digits.toCharArray()) {
			main.findViewById(main.getResources().getIdentifier("num" + c, "id", main.getPackageName())).performClick();
		}
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void startShowsBalanceWritesPjsuaSettingsAndRegistersPush() throws Exception {
		DoubleActivity main = open("IN", 42);
		// dimensions are pixels already: the support box's text is not scaled twice
		assertEquals(main.getResources().getDimension(R.dimen.poxel13sp), main.supportText.getTextSize(), 0.01);
		// The voicemail number is shown with a "040-" prefix.
		assertEquals("040-" + account.vmNumber, text(main, R.id.contactNumber));
		String config = new String(Files.readAllBytes(new File(DoubleActivity.CFG_FNAME).toPath()));
		assertTrue(config, config.contains("--id=sip:" + PHONE + "@voip.example\n"));
		assertTrue(config.contains("--username=" + PHONE + "\n"));
		assertTrue(config.contains("--password=2468\n"));
		assertTrue(config.contains("--ip-addr=127.0.0.1\n"));
		// Both classes must name the same settings file.
		assertEquals(DoubleActivity.CFG_FNAME, primoService.CFG_FNAME);
		assertTrue(shown(main, R.id.accountLayout));
		assertFalse(shown(main, R.id.outgoingcall));
	}

	@Test
	public void startWithoutTheBackEndStillWritesPjsuaSettings() throws Exception {
		session.createLoginSession(PHONE, "2468", "IN");
		// With the back end stopped, the IP lookup and balance requests get no answer.
		host.backEnd.stop();
		DoubleActivity main = host.launch(DoubleActivity.class, new Intent());
		String config = new String(Files.readAllBytes(main.getFileStreamPath(DoubleActivity.CFG_NAME).toPath()));
		// no address from the IP service: the bundled one stays
		assertTrue(config, config.contains("--ip-addr=0.0.0.0\n"));
		assertTrue(config.contains("--username=" + PHONE + "\n"));
		host.backEnd.start();
	}

	@Test
	public void startWithoutLoginGoesToLogin() {
		DoubleActivity main = host.launch(DoubleActivity.class, new Intent());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// screens opened before the login are closed
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void dialerKeys() {
		DoubleActivity main = open("IN", 42);
		dial(main, "555");
		// A long click on 0 enters "+".
		main.findViewById(R.id.num0).performLongClick();
		assertEquals("555+", text(main, R.id.numView2));
		main.findViewById(R.id.numBack).performClick();
		assertEquals("555", text(main, R.id.numView2));
		// A long click on back clears everything; a click on an empty number leaves it empty.
		main.findViewById(R.id.numBack).performLongClick();
		assertEquals("", text(main, R.id.numView2));
		main.findViewById(R.id.numBack).performClick();
		assertEquals("", text(main, R.id.numView2));
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("n", "555 0102 002 999 888"));
		// A long click on the number pastes the clipboard.
		main.findViewById(R.id.numView2).performLongClick();
		// spaces dropped, cut at 15 characters
		assertEquals("555010200299988", text(main, R.id.numView2));
		// A number already at 15 characters takes no more digits.
		dial(main, "1");
		assertEquals("555010200299988", text(main, R.id.numView2));
	}

	@Test
	public void internetCallEndedByTheFarEnd() {
		DoubleActivity main = open("IN", 42);
		dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		Host.settle();
		// Internet calls pad the number with zeros to 15 digits: 5550102002 (10 digits) becomes
		// 000005550102002.
		assertEquals("sip:000005550102002@calls.example", pjsua_app.currentCall());
		assertTrue(shown(main, R.id.outgoingcall));
		// The dialer panel lll0 hides while the call panel shows.
		assertFalse(shown(main, R.id.lll0));
		assertEquals("5550102002", text(main, R.id.callerid));
		// The call is appended to the session lists, so the newest direction and contact name come
		// last.
		assertTrue(session.getUserDetails2().get(SessionManager.KEY_CALL_ADDRESS).endsWith("$OUTGOING"));
		assertTrue(session.getUserDetails2().get(SessionManager.KEY_CALL_NAME).endsWith("$Bob Brown"));
		pjsua_app.remoteHangup();
		// A far-end hangup must restore the dialer without any key press.
		Host.waitFor("the call's end on screen", 10000, () -> !shown(main, R.id.outgoingcall) && shown(main, R.id.lll0));
	}

	@Test
	public void endKeyHangsUp() {
		DoubleActivity main = open("IN", 42);
		dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		Host.settle();
		assertNotNull(pjsua_app.currentCall());
		main.findViewById(R.id.endCall1).performClick();
		Host.settle();
		assertNull(pjsua_app.currentCall());
		assertFalse(shown(main, R.id.outgoingcall));
		assertTrue(shown(main, R.id.accountLayout));
	}

	@Test
	public void lowBalanceAsksToRecharge() {
		// A balance of 5 asks for a recharge before calling; 42 does not.
		DoubleActivity main = open("IN", 5);
		dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// No call starts while the question is open.
		assertNull(pjsua_app.currentCall());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent recharge = shadowOf(main).getNextStartedActivity();
		assertEquals(UserPurchase.class.getName(), recharge.getComponent().getClassName());
		assertEquals("upgrade", recharge.getStringExtra("from"));
		// Declining the recharge places the call anyway.
		main.findViewById(R.id.numCall).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		Host.settle();
		assertEquals("sip:000005550102002@calls.example", pjsua_app.currentCall());
	}

	@Test
	public void usCallOptions() {
		// The two access numbers US accounts dial through.
		session.createaccessnum("5550100001", "5550100002");
		DoubleActivity main = open("US", 42);
		dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// This option dials the first access number and sends "<login>$<number>" to the back end;
		// no internet call starts.
		options.findViewById(R.id.phcall).performClick();
		Host.waitFor("the dialer intent", 10000, () -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && Intent.ACTION_CALL.equals(next.getAction());
		});
		assertEquals("tel:5550100001", shadowOf(main).getNextStartedActivity().getData().toString());
		assertEquals(List.of(PHONE + "$5550102002"), host.backEnd.dtmf);
		assertNull(pjsua_app.currentCall());

		dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		// This option dials the second access number.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.imageView1).performClick();
		Host.waitFor("the dialer intent", 10000, () -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("tel:5550100002", shadowOf(main).getNextStartedActivity().getData().toString());

		// The "+" from the long click is dropped in the internet address: "+15550102002" becomes
		// 000015550102002.
		main.findViewById(R.id.num0).performLongClick();
		dial(main, "15550102002");
		main.findViewById(R.id.numCall).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.intcall).performClick();
		Host.settle();
		assertEquals("sip:000015550102002@calls.example", pjsua_app.currentCall());
		assertTrue(shown(main, R.id.outgoingcall));
	}
}
