package com.mivirio.mivirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.BackEnd;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Contacts, call history, support, voicemail, call details and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	static final String PHONE = "5550107777";
	Host host;
	SessionManager session;
	BackEnd.Account account;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// Five entries give four rows: two forms of one number under one name collapse, two
		// different numbers under one name stay apart, and rows sort by name.
		host.contacts.add("Carol Chen", "+15550102003", null);
		host.contacts.add("Bob Brown", "5550102002", null);
		host.contacts.add("Bob Brown", "+1 5550102002", null);
		host.contacts.add("Carol Chen", "5550104004", null);
		host.contacts.add("Alice Adams", "+15550102001", null);
		account = host.backEnd.addAccount(PHONE, "1111", "IN", 42);
		session = new SessionManager(RuntimeEnvironment.getApplication());
		session.createLoginSession(PHONE, "1111", "IN");
	}

	@After
	public void tearDown() {
		host.close();
	}

	DoubleActivity open() {
		return host.launch(DoubleActivity.class, new Intent());
	}

	/**
	 * Lays the list out so getView can build a row, then joins the row's texts with "|" into one
	 * line.
	 */
	static String row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 320, 2000);
		return Host.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|');
	}

	@Test
	public void contactsTabListsSearchesAndCalls() {
		DoubleActivity main = open();
		main.findViewById(R.id.blacklist).performClick();
		ListView list = main.findViewById(R.id.ListViewId123);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Alice Adams|+15550102001", row(list, 0));
		assertEquals("Bob Brown|5550102002", row(list, 1));
		assertEquals("Carol Chen|5550104004", row(list, 3));
		EditText search = (EditText) ((LinearLayout) main.findViewById(R.id.blacklist_bottom)).getChildAt(0);
		search.setText("car");
		// The search ignores case: "car" finds both numbers of one contact.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		Host.settle();
		assertEquals("sip:000005550104004@calls.example", pjsua_app.currentCall());
		search.setText("");
		assertEquals(4, list.getAdapter().getCount());
		// When a name has a number in two forms, the display number is the one without the country
		// code.
		assertEquals("5550102002", main.getContactDisplayNumberbyName("Bob Brown"));
	}

	@Test
	public void callHistoryNewestFirstCallsAndHighlights() {
		DoubleActivity first = open();
		for (String number : new String[] {"5550102002", "5550105005"}) {
			MainScreenTest.dial(first, number);
			// The typed digits are cleared and enteredNum set directly, so each call dials exactly
			// this number.
			first.numView.setText("");
			first.enteredNum = number;
			first.findViewById(R.id.numCall).performClick();
			Host.settle();
			pjsua_app.remoteHangup();
			Host.settle();
		}
		first.findViewById(R.id.account).performClick();
		assertEquals(2, ((ListView) first.findViewById(R.id.LogsList)).getAdapter().getCount());
		// A second screen reads the history back from storage, so entries survive a restart.
		DoubleActivity main = open();
		main.findViewById(R.id.account).performClick();
		ListView list = main.findViewById(R.id.LogsList);
		assertEquals(2, list.getAdapter().getCount());
		// An unknown number is shown as is; a known one by contact name.
		assertTrue(row(list, 0), row(list, 0).startsWith("5550105005|OUTGOING"));
		assertTrue(row(list, 1).startsWith("Bob Brown|OUTGOING"));
		shadowOf(list).performItemClick(1);
		Host.settle();
		assertEquals("sip:000005550102002@calls.example", pjsua_app.currentCall());
		// the call back is the newest entry now, above the two before it
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(row(list, 0).startsWith("Bob Brown|OUTGOING"));
		// The new entry moves the others down one: the tapped row is now at 2, and only it is
		// highlighted.
		View tapped = list.getAdapter().getView(2, null, list);
		View other = list.getAdapter().getView(1, null, list);
		assertEquals(R.drawable.vm_bg_selected, shadowOf(tapped.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.vm_bg, shadowOf(other.getBackground()).getCreatedFromResId());
	}

	@Test
	public void supportChatIsSentAnsweredAndKeptAcrossRestarts() {
		DoubleActivity main = open();
		main.findViewById(R.id.support).performClick();
		LinearLayout bottom = main.findViewById(R.id.support_bottom);
		EditText query = (EditText) bottom.getChildAt(0);
		// A blank query is not sent and adds no row.
		query.setText("   ");
		bottom.getChildAt(1).performClick();
		LinearLayout chat = main.findViewById(R.id.srlVi);
		assertEquals(0, chat.getChildCount());
		query.setText("My calls drop after a minute");
		bottom.getChildAt(1).performClick();
		// The query and the reply each add one row.
		Host.waitFor("the reply", 10000, () -> chat.getChildCount() == 2);
		assertEquals("", query.getText().toString());
		assertEquals(List.of(PHONE + "$My calls drop after a minute"), host.backEnd.queries);
		assertTrue(Host.texts(chat.getChildAt(0)).startsWith("My calls drop after a minute\n"));
		assertTrue(Host.texts(chat.getChildAt(1)).startsWith("Thanks for your inquiry."));

		DoubleActivity again = open();
		LinearLayout kept = again.findViewById(R.id.srlVi);
		assertEquals(2, kept.getChildCount());
		assertTrue(Host.texts(kept.getChildAt(0)).startsWith("My calls drop after a minute\n"));
		assertEquals(3, again.sj);
	}

	/**
	 * A voicemail push in the "$"-joined form the screen reads; caller, date and file vary.
	 */
	static String voicemail(String callerid, String date, String file) {
		return "voicemail$" + callerid + "$" + date + "$Austin, TX$Caller$Please call me back$" + file;
	}

	@Test
	public void voicemailArrivesPlaysOpensDetailsDeletesAndComesBack() throws Exception {
		Files.write(new File(host.voicemailDir, "vm1.mp3").toPath(), new byte[] {1, 2, 3, 4});
		Files.write(new File(host.voicemailDir, "vm2.mp3").toPath(), new byte[] {5, 6});
		// The server's entry for the first voicemail, which delete must remove.
		account.voicemails.add("5550102002$2026-03-07 10:15:00");
		DoubleActivity main = open();
		main.findViewById(R.id.voicemail).performClick();
		// Pushed oldest first; the list shows the newest on top.
		host.push(new Intent().putExtra("message", voicemail("5550102002", "2026-03-07 10:15:00", "vm1.mp3")));
		host.push(new Intent().putExtra("message", voicemail("5550106006", "2026-03-08 11:30:00", "vm2.mp3")));
		LinearLayout rows = main.findViewById(R.id.rlVi);
		assertEquals(2, rows.getChildCount());
		// newest first; a known caller by name, an unknown one formatted
		assertTrue(Host.texts(rows.getChildAt(0)), Host.texts(rows.getChildAt(0)).startsWith("(555)-010-6006\nMar 08\nCaller: Please call me back"));
		assertTrue(Host.texts(rows.getChildAt(1)).startsWith("Bob Brown\nMar 07\nPlease call me back"));
		assertEquals(2, (int) session.getUserDetails1().get(SessionManager.KEY_FINALJ));
		// One "$"-joined entry per voicemail; playing one turns its "play" into "PLAYED".
		assertEquals("play1cu$play2cu", session.getUserDetails().get(SessionManager.KEY_PLAY));
		// The file is downloaded to external storage; a length of 4 bytes means the copy is
		// complete.
		File local = new File(Environment.getExternalStorageDirectory(), "CallUnblock/vm1.mp3");
		Host.waitFor("the download", 10000, () -> local.length() == 4);

		// A 3000 ms length, so 4 s of idling lets playback finish.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View bob = rows.getChildAt(1);
		bob.performClick();
		Host.waitFor("playback", 10000, () -> main.mp.isPlaying());
		assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(main.mp).getDataSource());
		assertEquals("play1cu".replace("play", "PLAYED") + "$play2cu", session.getUserDetails().get(SessionManager.KEY_PLAY));
		assertEquals(View.VISIBLE, main.findViewById(R.id.dprogressBar1).getVisibility());
		MediaPlayer first = main.mp;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(first.isPlaying());
		assertEquals(View.GONE, main.findViewById(R.id.dprogressBar1).getVisibility());
		// another row plays on a new player; the old one is released
		rows.getChildAt(0).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Back to the first row before opening its details.
		bob.performClick();

		bob.findViewWithTag("CALLDETAIL1").performClick();
		assertTrue(MainScreenTest.shown(main, R.id.callDetailsLayout));
		assertEquals("Bob Brown", MainScreenTest.text(main, R.id.textViewcd11));
		// The details show the number with its country code and without spaces.
		assertEquals("+15550102002", MainScreenTest.text(main, R.id.textViewcd13));
		assertEquals("Mar 07", MainScreenTest.text(main, R.id.textViewcd2));
		assertEquals("10:15 AM", MainScreenTest.text(main, R.id.textViewcd12));
		assertEquals("Austin, TX", MainScreenTest.text(main, R.id.textViewcd10));
		assertEquals("Please call me back", MainScreenTest.text(main, R.id.textViewcd14));
		main.findViewById(R.id.blacklistViewcd2).performClick();
		Host.waitFor("the blacklist", 10000, () -> MainScreenTest.shown(main, R.id.blacklistLayout));
		// Blacklisting sends the number without the country code.
		assertEquals(List.of("5550102002"), account.blacklist);
		// the call back still dials the full number
		main.findViewById(R.id.callViewcd1).performClick();
		Host.settle();
		assertEquals("sip:000015550102002@calls.example", pjsua_app.currentCall());
		pjsua_app.remoteHangup();
		Host.settle();

		main.findViewById(R.id.voicemail).performClick();
		main.findViewById(R.id.deleteImage).performClick();
		// Delete removes the open voicemail on the server and locally, so the row count and stored
		// count drop to one.
		Host.waitFor("the server's removal", 10000, () -> account.voicemails.isEmpty());
		assertEquals(1, rows.getChildCount());
		assertEquals(1, (int) session.getUserDetails1().get(SessionManager.KEY_FINALJ));
		assertEquals("5550106006", session.getUserDetails().get(SessionManager.KEY_CALLERID).replace("null$", ""));

		DoubleActivity again = open();
		LinearLayout kept = again.findViewById(R.id.rlVi);
		assertEquals(1, kept.getChildCount());
		assertTrue(Host.texts(kept.getChildAt(0)).startsWith("(555)-010-6006\n"));
		assertEquals(2, again.j);
	}

	@Test
	public void optionsMenuLinksANumberAndOffersRecharge() {
		DoubleActivity main = open();
		shadowOf(main).clickMenuItem(R.id.linknum);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		EditText number = (EditText) shadowOf(ask).getView();
		// A 9-digit number is refused and nothing is linked.
		number.setText("555010333");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle();
		assertTrue(account.blacklist.isEmpty());
		shadowOf(main).clickMenuItem(R.id.linknum);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("5550103333");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor("the toast", 10000, () -> ShadowToast.getLatestToast() != null);
		assertEquals("Your number 5550103333 has been succesfully linked with your VoiceApp Account", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("5550103333"), account.blacklist);

		shadowOf(main).clickMenuItem(R.id.recharge);
		// The recharge menu asks first; yes opens the recharge screen marked "upgrade".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		Intent recharge = shadowOf(main).getNextStartedActivity();
		assertEquals(UserPurchase.class.getName(), recharge.getComponent().getClassName());
		assertEquals("upgrade", recharge.getStringExtra("from"));
	}
}
