package com.mivirio.mivirio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Calling screen with its own pjsua thread (PjsuaThread5) and log task (TextOutTask5): a number
 * and the call key place a call; at the call's end the panels come back and the balance is
 * refreshed.
 */
public class SpoofActivity extends Activity {

	public static String CFG_FNAME;
	public static String CFG_NAME = "config.txt";
	static PjsuaThread5 pjsuaThread;
	LinearLayout spoofLayout, outcallLayout;
	EditText numberText;
	TextView calleridout, balanceView;
	TextOutTask5 outTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spoof);
		// Static so the pjsua thread can find the settings path; it is set before that thread is
		// started below.
		CFG_FNAME = getFileStreamPath(CFG_NAME).toString();
		// The bundled settings are copied only when no file exists yet, so a file already written
		// is kept.
		if (!getFileStreamPath(CFG_NAME).exists()) {
			try {
				InputStream in = getResources().openRawResource(R.raw.config);
				FileOutputStream out = openFileOutput(CFG_NAME, MODE_PRIVATE);
				out.write(in.readAllBytes());
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		spoofLayout = (LinearLayout) findViewById(R.id.spoofLayout);
		outcallLayout = (LinearLayout) findViewById(R.id.outgoingcall);
		numberText = (EditText) findViewById(R.id.enterPhone);
		calleridout = (TextView) findViewById(R.id.callerid);
		balanceView = (TextView) findViewById(R.id.balView2);
		balanceView.setText(getSharedPreferences("", MODE_PRIVATE).getString("balance", "0") + " Credits");

		// Static thread: started once per process and reused by later instances of this screen. It
		// is a daemon so it does not keep the process alive.
		if (pjsuaThread == null) {
			pjsuaThread = new PjsuaThread5();
			pjsuaThread.setDaemon(true);
			pjsuaThread.start();
		}
		// A new log task for each instance of the screen, wired to this instance's views and
		// audio.
		outTask = new TextOutTask5();
		outTask.context = this;
		outTask.outcalllayout = outcallLayout;
		outTask.spoofLayout = spoofLayout;
		outTask.balanceView = balanceView;
		outTask.audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		outTask.execute();

		((ImageView) findViewById(R.id.numCall)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = numberText.getText().toString().trim();
				if (number.length() == 0) {
					numberText.setError(Html.fromHtml("<font color='red'>Please enter a number</font>"));
					return;
				}
				// "m" opens pjsua's make-call prompt; the address on the next line answers it, so
				// the two inputs must stay in this order.
				pjsua_app.input("m");
				pjsua_app.input("sip:" + number.replace("+", "00") + "@calls.example");
				calleridout.setText(number);
				spoofLayout.setVisibility(View.GONE);
				outcallLayout.setVisibility(View.VISIBLE);
			}
		});
		((ImageView) findViewById(R.id.endCall1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "h" hangs up; the panels come back when the log task sees the call end.
				pjsua_app.input("h");
			}
		});
	}

}
