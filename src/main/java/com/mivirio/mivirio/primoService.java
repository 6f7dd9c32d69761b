package com.mivirio.mivirio;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Background SIP service. Clients bind and talk to it through a Messenger: 1 registers the
 * client's reply messenger, 2 drops it, 4 hands the console command in "str1" to pjsua. The pjsua
 * thread is started once and reads the settings file that DoubleActivity.setupConfig writes.
 */
public class primoService extends Service {

	public static String CFG_FNAME;
	static PjsuaThread pjsuaThread;
	Messenger mClient;

	private class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Replies go to msg.replyTo; only the latest client is kept, and a second 1 replaces
			// the first.
			case 1:
				mClient = msg.replyTo;
				break;
			case 2:
				mClient = null;
				break;
			// The command string is passed to pjsua without any check.
			case 4:
				String command = msg.getData().getString("str1");
				Log.d("primoService", "pjsua command " + command);
				pjsua_app.input(command);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	final Messenger mMessenger = new Messenger(new IncomingHandler());

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before the pjsua thread starts, since that thread reads the settings file at
		// this path.
		CFG_FNAME = getFileStreamPath(DoubleActivity.CFG_NAME).toString();
		// Static, so pjsua starts once per process even if the service is created again.
		if (pjsuaThread == null) {
			pjsuaThread = new PjsuaThread();
			pjsuaThread.setDaemon(true);
			pjsuaThread.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

}
