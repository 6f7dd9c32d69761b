package com.mivirio.mivirio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SignupNew1Activity extends Activity implements
		ServiceConnection {
	EditText phonetext;
	EditText pintext;
	ImageView signupbutton;
	ProgressBar wait;
	SessionManager session;
	String storedphone, storedpin, storedemail, storedcarrier;
	private final String NAMESPACE = "http://callapp.example";
	private final String URL = "https://callapp.example/webservices/services/Signup?wsdl";
	final String SOAP_ACTION = "http://callapp.example/webservices/services/Signup";
	final String METHOD_NAME = "primophoneSignup";
	AsyncTask<Void, Void, Void> mRegisterTask;

	private Intent intent;
	
	String token1 = null;

	@Override
	protected void onResume() {

		session = new SessionManager(getApplicationContext());
		if (session.isLoggedIn()) {
			Intent intent = new Intent(SignupNew1Activity.this,
					DoubleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		}
		super.onResume();

	}

	String vmnum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_new1);

		try {

			checkNotNull("http://www.voiceservice.example/gcm-demo", "SERVER_URL");
			checkNotNull("YOUR_SENDER_ID", "SENDER_ID");

			// Make sure the device has the proper dependencies.

			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);

			final String regId = GCMRegistrar.getRegistrationId(this);
			System.out.println("token is" + regId);
			token1 = regId;

			if (regId.equals("")) {
				// Automatically registers application on startup.
				
				GCMRegistrar.register(this, "YOUR_SENDER_ID");

			} else {
				// Device is already registered on GCM, needs to check if it is
				// registered on our server as well.
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					// Skips registration.
				} else {
					// Try to register again, but not on the UI thread.
					// The task is cancelled in onDestroy().
					final Context context = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// Register on our server
							boolean registered = ServerUtilities.register(
									context, regId);

							// Registering with the app server failed, so
							// unregister the device from GCM.
							if (!registered) {
								GCMRegistrar.unregister(context);
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// session manager
		session = new SessionManager(getApplicationContext());
		if (session.isLoggedIn()) {
			Intent intent = new Intent(SignupNew1Activity.this,
					DoubleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			finish();
		}

		phonetext = (EditText) findViewById(R.id.phonetext);
		pintext = (EditText) findViewById(R.id.pintext);
		phonetext.setHint("10-digit Number");
		pintext.setHint("Any 4-digit Number");

		signupbutton = (ImageView) findViewById(R.id.signupimage);
		wait = (ProgressBar) findViewById(R.id.progressBar1);
		wait.setVisibility(View.GONE);

		final String mPhoneNumber = ((TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();

		final String locale = session.getUserDetails().get("country");
		InputFilter[] FilterArray = new InputFilter[1];

		if (locale.equalsIgnoreCase("GERMANY") || locale.equalsIgnoreCase("UK")) {

			FilterArray[0] = new InputFilter.LengthFilter(11);
			limit = 11;

		} else if (locale.equalsIgnoreCase("US")) {
			session.createaccessnum("5550100001", "5550100002");

			FilterArray[0] = new InputFilter.LengthFilter(10);
			limit = 10;
		} else {

			FilterArray[0] = new InputFilter.LengthFilter(10);
			limit = 10;

		}

		phonetext.setFilters(FilterArray);
		try {
			length = mPhoneNumber.length();
			length = length >= limit ? length - limit : 0;
			phonetext.setText(mPhoneNumber.substring(length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		signupbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				wait.setVisibility(View.VISIBLE);
				signupbutton.setClickable(false);
				if ((phonetext.getText().toString().trim().length()) > 0
						&& (phonetext.getText().toString().trim().length() == limit)) {
					if ((pintext.getText().toString().trim().length() > 0)
							&& (pintext.getText().toString().trim().length() == 4)) {

						session.createsignupSession(
								phonetext.getText().toString().trim(), pintext
										.getText().toString().trim(), session
										.getUserDetails().get("email12121"),
								session.getUserDetails().get(
										"country"));
						
						try{
						if(token1==null || token1.equals("null")|| token1.equals("")){
							token1 = GCMRegistrar.getRegistrationId(SignupNew1Activity.this);
							System.out.println("token is" + token1);
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
						
						signup1(token1);
						
					} else {

						if ((pintext.getText().toString().trim().length() == 0)) {
							wait.setVisibility(View.GONE);

							pintext.requestFocus();
							pintext.setError(Html
									.fromHtml("<font color='red'>Please Enter any 4-digit number</font>"));

							signupbutton.setClickable(true);
						}

						else {
							wait.setVisibility(View.GONE);
							pintext.requestFocus();
							pintext
									.setError(Html
											.fromHtml("<font color='red'>Please Enter any 4-digit number</font>"));

							signupbutton.setClickable(true);
						}

					}
				} else {
					if ((phonetext.getText().toString().trim().length()) == 0
							|| (phonetext.getText().toString().trim().length()) == limit) {

						wait.setVisibility(View.GONE);
						phonetext.requestFocus();
						phonetext
								.setError(Html
										.fromHtml("<font color='red'>Please Enter your "
												+ limit
												+ "-digit number</font>"));

						signupbutton.setClickable(true);
					} else {

						wait.setVisibility(View.GONE);
						phonetext.requestFocus();
						phonetext
								.setError(Html
										.fromHtml("<font color='red'>Please Enter your "
												+ limit
												+ "-digit number</font>"));

						signupbutton.setClickable(true);
					}
				}
			}
		});

	}

	int length;
	int limit = 0;

	public void signup1(String token) {

		Log.d("signup", "signup method called");

		getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		session = new SessionManager(getApplicationContext());

		HashMap<String, String> user = session.getUserDetails();
		storedphone = user.get("phone");
		storedcarrier = user.get("country");
		storedpin = user.get("pin");
		storedemail = user.get("email12121");
		System.out.println(storedemail);
		
		try{
		if(token1==null || token1.equals("null")|| token1.equals("")){
			token1 = GCMRegistrar.getRegistrationId(SignupNew1Activity.this);
			System.out.println("token is" + token1);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("signup details", storedphone + storedcarrier + storedemail);

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("phone", storedphone);
		request.addProperty("pin", storedpin);
		request.addProperty("email", storedemail);
		request.addProperty("carrier", storedcarrier);
		request.addProperty("token", token);
		Thread networkThread = new Thread() {

			public void run() {

				try {
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject response = (SoapObject) envelope.bodyIn;
					String answer = response.getProperty(0).toString();
					System.out.println(answer);
					// the response has the form "<status>$<vm number>"
					final String result = answer.split("\\$")[0];
					try{
						vmnum=answer.split("\\$")[1];
					}catch (Exception e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							signupbutton.setClickable(true);

							if (result.equals("1")) {

								session.createLoginSession(session.getUserDetails().get(
										"phone"),
										session.getUserDetails().get("pin"), "freemins");
								Log.d("signup details", "Account1");

								session.createVmNumber(vmnum);
								try {

									final Dialog dialog = new Dialog(
											SignupNew1Activity.this,
											R.style.alertwhite);
									dialog.setContentView(R.layout.activity_vmnum_dialog);
									dialog.setTitle("CallApp");

									dialog.show();
									TextView msg = (TextView) dialog
											.findViewById(R.id.textView1);
									msg.setTypeface(Typeface.DEFAULT_BOLD);
									msg.setText("This is your Indian Phone Number: 040-"
											+ vmnum
											+ " .When people in India Calls to this number, you will get a call to your mobile");
									Button ok = (Button) dialog
											.findViewById(R.id.button1);
									OnClickListener listener = new OnClickListener() {
										@Override
										public void onClick(View v) {
											intent = new Intent(
													SignupNew1Activity.this,
													DoubleActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
											System.out.println(intent);

											startActivity(intent);
											dialog.dismiss();
										}

									};

									ok.setOnClickListener(listener);

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							else if (result.equals("2")) {
								wait.setVisibility(View.GONE);

								try {

									final Dialog dialog = new Dialog(
											SignupNew1Activity.this,
											R.style.alertwhite);
									dialog.setContentView(R.layout.activity_vmnum_dialog);
									dialog.setTitle("CallApp");
									dialog.show();

									TextView msg = (TextView) dialog
											.findViewById(R.id.textView1);
									msg.setTypeface(Typeface.DEFAULT_BOLD);
									msg.setText("You have an existing CallApp Account created on this device, please login with your credentials");

									Button ok = (Button) dialog
											.findViewById(R.id.button1);
									OnClickListener listener = new OnClickListener() {
										@Override
										public void onClick(View v) {
											intent = new Intent(
													SignupNew1Activity.this,
													MainAndroidActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
											System.out.println(intent);
											startActivity(intent);
											dialog.dismiss();
										}

									};
									ok.setOnClickListener(listener);

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (result.equals("0")) {
								wait.setVisibility(View.GONE);

								Toast.makeText(
										getApplicationContext(),
										"There was some problem with internet .please contact the support people of CallApp",
										Toast.LENGTH_LONG).show();
							}

							else {
								wait.setVisibility(View.GONE);
								Toast.makeText(getApplicationContext(),
										"No Response", Toast.LENGTH_LONG)
										.show();
							}

						}
					});
				}
				catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							signupbutton.setClickable(true);
							wait.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(),
									"No Response", Toast.LENGTH_LONG)
									.show();
						}
					});

				}

			}

		};
		networkThread.start();

	}

	public void onServiceConnected(ComponentName className, IBinder service) {
	}

	public void onServiceDisconnected(ComponentName className) {
	}

	// Flag indicates whether we have called bind on the service
	boolean mIsBound;

	// Messenger for communication from client to service
	private Messenger mServiceMessenger = null;

	// Message handler for incoming messages to client
	private class IncomingMessageHandler extends Handler {
		public void handleMessage(Message msg) {
			Log.d("DoubleActivity", "IncomingHandler:handleMessage");
			switch (msg.what) {
			case 3:
				break;
			case 4:
				msg.getData().getString("str1");
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	// Target we publish for clients to send messages to IncomingHandler.
	private final Messenger mMessenger = new Messenger(
			new IncomingMessageHandler());

	// this method is to send the message to service
	private void sendMessageToService(String intvaluetosend) {
		if (mIsBound) {
			if (mServiceMessenger != null) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("str1", intvaluetosend);
					Message msg = Message.obtain(null, 4);
					msg.setData(bundle);
					mServiceMessenger.send(msg);
				} catch (RemoteException e) {
				}
			}
		}
	}

	// this method to unbind the service to the context
	private void doUnbindService() {
		if (mIsBound) {
			// If we have received the service, and hence registered with it,
			// then now is the time to unregister.
			if (mServiceMessenger != null) {
				try {
					Message msg = Message.obtain(null, 2);
					msg.replyTo = mMessenger;
					mServiceMessenger.send(msg);
				} catch (RemoteException e) {
					// There is nothing special we need to do if the service has
					// crashed.
				}
			}
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;
		}
	}

	// this the service connection for the service
	private ServiceConnection mConnection = this;

	@Override
	protected void onDestroy() {
		try {
			doUnbindService();
		} catch (Throwable t) {
			Log.e("DoubleActivity", "Failed to unbind from the service", t);
		}

		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}

		try {
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.signup_new1, menu);
		return true;
	}

}
