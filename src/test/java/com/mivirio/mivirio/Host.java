package com.mivirio.mivirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackEnd;
import contacts.ContactsStub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The host's part for the start and the tests: the back end and contacts stand-ins, the device's
 * line number and proximity sensor, the bound primoService, the push service's deliveries, and
 * waiting on the app's threads while the main looper runs.
 */
public class Host {
	public static final String LINE = "5550101234";
	public BackEnd backEnd;
	public ContactsStub contacts;
	public File voicemailDir;
	/**
	 * Every launched controller is kept so close() can cancel its log task.
	 */
	final List<ActivityController<? extends Activity>> started = new ArrayList<>();
	final ServiceController<primoService> service;
	boolean serviceCreated;

	public Host() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// AsyncTasks each get a thread: the app's log tasks run for as long as pjsua does.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		voicemailDir = Files.createTempDirectory("voicemail").toFile();
		backEnd = new BackEnd(voicemailDir);
		backEnd.start();
		contacts = Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		// The number the app reads as this device's line.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(LINE);
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// Without this getDefaultSensor would find no proximity sensor for the call screen.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		service = Robolectric.buildService(primoService.class);
		// onBind works before create because the messenger is built with the object, so bind
		// requests reach the service that launch creates later.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, primoService.class), service.get().onBind(null));
	}

	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		idle();
		// Done once per Host, on the first DoubleActivity launch, so primoService.onCreate starts
		// pjsua only after the settings file exists.
		if (!serviceCreated && type == DoubleActivity.class) {
			// the system creates the started service once the screen is up and its settings written
			waitFor("pjsua settings", 10000, () -> DoubleActivity.CFG_FNAME != null && new File(DoubleActivity.CFG_FNAME).exists());
			service.create();
			serviceCreated = true;
			waitForPjsua();
		}
		return controller.get();
	}

	/** Opens the activity that the given one started last, as the system would. */
	public Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started from " + from);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return launch(type, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the services that the app started (the push service's intents) to GCMIntentService. */
	public void deliverPushes() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Only GCMIntentService intents are delivered; other started services are taken off
			// the queue and dropped.
			if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith(".GCMIntentService")) {
				push(intent);
			}
		}
	}

	/** The push service delivers one intent to GCMIntentService. */
	public void push(Intent intent) {
		// onHandleIntent runs on the calling thread, so onMessage finishes before idle runs what
		// it posted.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, long millis, BooleanSupplier condition) {
		// Wall clock. The condition is checked at least once even with a zero timeout, and the
		// wait may run one 20 ms round past the end.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the visible text views under a view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view ends the walk, so none of its children are printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint in brackets, with any error appended, e.g. "[hint]
			// (error: Please enter a number)".
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "[" + text.getHint() + "]";
			if (text.getError() != null) {
				shown += " (error: " + text.getError() + ")";
			}
			if (shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Waits until pjsua runs with its settings read. */
	public static void waitForPjsua() {
		// The extra 200 ms and idle let what was posted right after init run before the test goes
		// on.
		waitFor("pjsua", 15000, () -> PjsuaThread.state == PjsuaThread.PjsuaState.INITED);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/** Lets the app's log task take pjsua's lines and act on them. */
	public static void settle() {
		// Ten rounds of a 30 ms sleep and an idle, about 300 ms in all.
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	/** Ends the app's log tasks and the back end, so the next test starts clean. */
	public void close() {
		// A live call is ended from the remote side first, and settle lets the app act on its end.
		if (pjsua_app.currentCall() != null) {
			pjsua_app.remoteHangup();
			settle();
		}
		// The states are restored after the tasks are cancelled, because the pjsua threads are
		// static and the next test in the process sees them.
		PjsuaThread.PjsuaState was = PjsuaThread.state;
		PjsuaThread5.PjsuaState was5 = PjsuaThread5.state;
		PjsuaThread.state = PjsuaThread.PjsuaState.TERMINATED;
		PjsuaThread5.state = PjsuaThread5.PjsuaState.TERMINATED;
		for (ActivityController<? extends Activity> c : started) {
			if (c.get() instanceof DoubleActivity) {
				((DoubleActivity) c.get()).outTask.cancel(true);
			} else if (c.get() instanceof SpoofActivity) {
				((SpoofActivity) c.get()).outTask.cancel(true);
			}
		}
		// Gives the cancelled tasks 100 ms to stop before the states are put back.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		PjsuaThread.state = was;
		PjsuaThread5.state = was5;
		backEnd.stop();
	}
}
