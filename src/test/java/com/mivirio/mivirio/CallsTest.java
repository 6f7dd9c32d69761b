package com.mivirio.mivirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

/** In-call controls, incoming calls and the back key. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	static final String PHONE = "5550108888";
	Host host;
	SessionManager session;
	Application app;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.contacts.add("Bob Brown", "5550102002", null);
		app = RuntimeEnvironment.getApplication();
		// The back end holds the same phone and PIN that the session below is created with.
		host.backEnd.addAccount(PHONE, "1357", "IN", 42);
		session = new SessionManager(app);
		// The login session is written before any launch, so DoubleActivity opens logged in.
		session.createLoginSession(PHONE, "1357", "IN");
	}

	@After
	public void tearDown() {
		host.close();
	}

	static boolean shown(DoubleActivity main, int id) {
		return MainScreenTest.shown(main, id);
	}

	@Test
	public void inCallControlsAndProximitySensor() {
		DoubleActivity main = host.launch(DoubleActivity.class, new Intent());
		MainScreenTest.dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		// Lets the log task see pjsua's lines for the new call before its controls are used.
		Host.settle();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		main.findViewById(R.id.speaker1).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		main.findViewById(R.id.speaker1).performClick();
		assertFalse(audio.isSpeakerphoneOn());
		main.findViewById(R.id.headset1).performClick();
		// The headset button toggles the ringer between silent and normal.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		main.findViewById(R.id.headset1).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		main.findViewById(R.id.mute1).performClick();
		assertTrue(audio.isMicrophoneMute());
		main.findViewById(R.id.mute1).performClick();
		assertFalse(audio.isMicrophoneMute());

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// A reading of 0 disables the in-call buttons. The reading of 5 below enables them again,
		// checked on the other two buttons so all four are covered.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0}).build());
		assertFalse(main.findViewById(R.id.speaker1).isEnabled());
		assertFalse(main.findViewById(R.id.endCall1).isEnabled());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5}).build());
		assertTrue(main.findViewById(R.id.mute1).isEnabled());
		assertTrue(main.findViewById(R.id.headset1).isEnabled());
	}

	/** The network rings this phone and the push service tells the app; returns the call screen. */
	DoubleActivity ring(DoubleActivity open) {
		// pjsua rings first, then the push tells the app, so the call exists when the screen
		// answers it.
		pjsua_app.ringIncoming("sip:5550102002@voip.example");
		host.push(new Intent().putExtra("message", "incoming$5550102002"));
		assertEquals("5550102002", session.getIncomingCallerid());
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(DoubleActivity.class.getName(), call.getComponent().getClassName());
		assertTrue(call.getBooleanExtra("incall", false));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The push alone starts a 1000 ms vibration.
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
		DoubleActivity screen = host.launch(DoubleActivity.class, call);
		// The call state is read after the call screen opens on its incoming panel.
		assertEquals("0", session.getCallState());
		assertTrue(shown(screen, R.id.incomingCall));
		assertEquals("5550102002", MainScreenTest.text(screen, R.id.incomingcallerid));
		return screen;
	}

	@Test
	public void incomingCallTaken() {
		DoubleActivity open = host.launch(DoubleActivity.class, new Intent());
		DoubleActivity screen = ring(open);
		screen.findViewById(R.id.incalltake).performClick();
		Host.settle();
		// Taking the call leaves pjsua on the ringing address and switches to the in-call panel.
		assertEquals("sip:5550102002@voip.example", pjsua_app.currentCall());
		assertTrue(shown(screen, R.id.outgoingcall));
		assertFalse(shown(screen, R.id.incomingCall));
		// Only the newest history entry is checked: the stored field ends with it.
		assertTrue(session.getUserDetails2().get(SessionManager.KEY_CALL_ADDRESS).endsWith("$INCOMING"));
		assertTrue(session.getUserDetails2().get(SessionManager.KEY_CALL_NAME).endsWith("$Bob Brown"));
	}

	@Test
	public void incomingCallDeclined() {
		DoubleActivity open = host.launch(DoubleActivity.class, new Intent());
		DoubleActivity screen = ring(open);
		screen.findViewById(R.id.incalldecline).performClick();
		Host.settle();
		assertNull(pjsua_app.currentCall());
		// A declined call is recorded as MISSED and leaves no current call.
		assertTrue(session.getUserDetails2().get(SessionManager.KEY_CALL_ADDRESS).endsWith("$MISSED"));
		assertFalse(shown(screen, R.id.incomingCall));
	}

	@Test
	public void backKeyReturnsToTheSavedPanel() {
		DoubleActivity main = host.launch(DoubleActivity.class, new Intent());
		// Support first, then the blacklist panel from it, so the back key has a saved panel to
		// return to.
		main.findViewById(R.id.support).performClick();
		main.findViewById(R.id.blacklist).performClick();
		assertTrue(shown(main, R.id.blacklistLayout));
		main.onBackPressed();
		assertTrue(shown(main, R.id.supportLayout));
		assertFalse(shown(main, R.id.blacklistLayout));
		main.findViewById(R.id.settings).performClick();
		// After settings opens, support is the panel stored for the back key.
		assertEquals("support", session.getUserDetails().get(SessionManager.KEY_BACK));
		MainScreenTest.dial(main, "5550102002");
		main.findViewById(R.id.numCall).performClick();
		Host.settle();
		// During a call the back key keeps the call panel.
		main.onBackPressed();
		assertTrue(shown(main, R.id.outgoingcall));
	}
}
