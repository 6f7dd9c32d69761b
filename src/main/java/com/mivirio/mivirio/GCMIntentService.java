package com.mivirio.mivirio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the push service's messages. "incoming$<caller id>" marks a call received and opens
 * DoubleActivity on its in-call panel; every message is also broadcast to the open screen.
 */
public class GCMIntentService extends GCMBaseIntentService {

	static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device registered: regId = " + registrationId);
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.i("GCMIntentService", "Received message " + message);
		// A push without a "message" extra is dropped and not broadcast.
		if (message == null) {
			return;
		}
		String[] parts = message.split("\\$");
		// The length test keeps a bare "incoming" or "incoming$" from reading parts[1], since
		// split drops trailing empty parts. The prefix is matched ignoring case.
		if (parts[0].equalsIgnoreCase("incoming") && parts.length > 1) {
			SessionManager session = new SessionManager(context);
			session.setIncomingCallerid(parts[1]);
			session.callReceived();
			Intent call = new Intent(context, DoubleActivity.class);
			// Needed because this is started from a service context, which has no task of its own.
			call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			call.putExtra("incall", true);
			context.startActivity(call);
		}
		// Sent for every message, incoming-call ones included, after the call screen has been
		// asked for.
		context.sendBroadcast(new Intent(DISPLAY_MESSAGE_ACTION).putExtra("message", message));
	}

}
