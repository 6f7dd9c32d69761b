package com.mivirio.mivirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackEnd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recharge, the spoof calling screen and the text screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	static final String PHONE = "5550106666";
	Host host;
	BackEnd.Account account;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// Each test starts logged in with a balance of 42.
		account = host.backEnd.addAccount(PHONE, "9999", "IN", 42);
		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(PHONE, "9999", "IN");
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void rechargeShowsThePaymentServicesAnswer() {
		UserPurchase purchase = host.launch(UserPurchase.class, new Intent().putExtra("from", "upgrade"));
		TextView answer = purchase.findViewById(R.id.textView1);
		((EditText) purchase.findViewById(R.id.rcamount)).setText("10");
		((EditText) purchase.findViewById(R.id.cardnumber)).setText("4111111111111111");
		((EditText) purchase.findViewById(R.id.expmm)).setText("05");
		((EditText) purchase.findViewById(R.id.expyy)).setText("30");
		// With every other field filled, a missing CVV is the error shown.
		purchase.findViewById(R.id.submitbutton1).performClick();
		assertEquals("Enter the CVV", ((EditText) purchase.findViewById(R.id.cvv)).getError().toString());
		((EditText) purchase.findViewById(R.id.cvv)).setText("123");
		purchase.findViewById(R.id.submitbutton1).performClick();
		Host.waitFor("the answer", 10000, () -> answer.getText().length() > 0);
		// The payment service's answer is shown as it comes, and an unpaid charge leaves the
		// balance unchanged.
		assertEquals(BackEnd.UNPAID, answer.getText().toString());
		assertEquals(42, account.balance);
	}

	@Test
	public void spoofScreenCallsAndRefreshesTheBalanceAtTheEnd() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", 0);
		// Balance starts at "50" so the refreshed "42" shows a change; review starts at "signup".
		prefs.edit().putString("balance", "50").putString("review", "signup").commit();
		SpoofActivity spoof = host.launch(SpoofActivity.class, new Intent());
		// The call button needs pjsua initialised first.
		Host.waitFor("pjsua", 15000, () -> PjsuaThread5.state == PjsuaThread5.PjsuaState.INITED);
		Host.settle();
		spoof.findViewById(R.id.numCall).performClick();
		assertEquals("Please enter a number", ((EditText) spoof.findViewById(R.id.enterPhone)).getError().toString());
		((EditText) spoof.findViewById(R.id.enterPhone)).setText("5550102002");
		spoof.findViewById(R.id.numCall).performClick();
		Host.settle();
		// Spoof calls dial the number as typed, without the main screen's zero padding.
		assertEquals("sip:5550102002@calls.example", pjsua_app.currentCall());
		assertEquals(View.GONE, spoof.findViewById(R.id.spoofLayout).getVisibility());
		assertEquals(View.VISIBLE, spoof.findViewById(R.id.outgoingcall).getVisibility());
		// Taken before the hangup so the check below measures how long the panels take to return.
		long hangup = System.currentTimeMillis();
		pjsua_app.remoteHangup();
		Host.waitFor("the panels back", 5000, () -> spoof.findViewById(R.id.spoofLayout).getVisibility() == View.VISIBLE);
		// the screen does not wait for the balance request
		assertTrue(System.currentTimeMillis() - hangup < 1900);
		Host.waitFor("the balance", 15000, () -> prefs.getString("balance", "").equals("42"));
		// Once the balance is refreshed, review moves from "signup" to "do".
		assertEquals("do", prefs.getString("review", ""));
		Host.waitFor("the balance on screen", 5000, () -> ((TextView) spoof.findViewById(R.id.balView2)).getText().toString().equals("42 Credits"));
		assertEquals(View.VISIBLE, spoof.findViewById(R.id.spoofLayout).getVisibility());
		assertEquals(View.GONE, spoof.findViewById(R.id.outgoingcall).getVisibility());
	}

	@Test
	public void textScreenShowsItsLayout() {
		Textview text = host.launch(Textview.class, new Intent());
		assertEquals("Mivirio calling", ((TextView) text.findViewById(R.id.textView1)).getText().toString());
	}
}
