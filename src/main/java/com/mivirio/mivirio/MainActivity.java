/*
 * Login screen that prefills the phone field from the SIM's line number, checks both fields
 * locally and sends them as a SOAP loginAuth request on a background thread. The first property of
 * the reply is split on dollar signs. A status of 1 stores the credentials, country and number in
 * SessionManager and opens DoubleActivity, 0 shows an error line, and anything else or any
 * exception shows a toast. Both onCreate and onResume check SessionManager first, so a stored
 * login skips the form. Results from the worker thread are posted back to the UI with
 * runOnUiThread.
 */
package com.mivirio.mivirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity {
	
	/**
	 * SOAP namespace, endpoint, action and operation name for the login call; MainAndroidActivity
	 * declares the same values.
	 */
	private final String NAMESPACE = "http://voxline.example";
    private final String URL = "https://voxline.example/webservices/services/Login?wsdl";
    final String SOAP_ACTION = "http://voxline.example/webservices/services/Login";
    final String METHOD_NAME = "loginAuth";
	ImageView imageButton1;
	EditText editText1,editText2;
	TextView textView3,textView4;
	SessionManager session;
	ImageButton btnClear, btnCel, btnFar;
	public final static String EXTRA_MESSAGE = "com.example.callunblock3.MESSAGE";
	
	@Override
	protected void onResume() {
		// The session is checked again each time the screen returns to the foreground, so a login
		// stored elsewhere moves the user on. NO_HISTORY keeps DoubleActivity off the back stack
		// once the user leaves it.
		session = new SessionManager(getApplicationContext());
		if(session.isLoggedIn()){
			Intent i= new Intent(this,DoubleActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
		}
		super.onResume();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		session = new SessionManager(getApplicationContext());
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// This can be null or empty when the SIM does not expose its number, and the field then
		// simply starts blank.
		String number = tm.getLine1Number();
		if(session.isLoggedIn()){
			Intent i = new Intent(MainActivity.this, DoubleActivity.class);
			startActivity(i);
			// finish() removes the login screen so Back from DoubleActivity does not return to it,
			// and the view binding in the else branch never runs.
			finish();
		}else{
		imageButton1 = (ImageView) findViewById(R.id.imageButton1);
		editText1 = (EditText)findViewById(R.id.editText1);		
		editText2 = (EditText)findViewById(R.id.editText2);
		textView4 = (TextView)findViewById(R.id.textView4);
    	textView3 = (TextView)findViewById(R.id.textView3);
		editText1.setText(number);
		System.out.println("entered into method");
		textView3.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(MainActivity.this,ForgotPassword.class);
			startActivity(in);
		
		}
		});
		
	    imageButton1.setOnClickListener(new View.OnClickListener() {
	    	
	        @Override
	        
	        public void onClick(View v) {
	        	imageButton1.setImageResource(R.drawable.latestlogin_roll);
	        	textView4.setText("");
	        	// Both trimmed fields must hold 1 to 10 characters, but the untrimmed text is what
	        	// gets sent: " 12345 " passes with a trimmed length of 5 and is sent with its
	        	// spaces.
	        	if(editText1.getText().toString().trim().length()>0 && (editText2.getText().toString().trim().length()>0)  && editText2.getText().toString().trim().length()<=10 && editText1.getText().toString().trim().length()<=10){
	        	final SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
				request.addProperty("userid",editText1.getText().toString());
				request.addProperty("passwd",editText2.getText().toString());
				 
				


				// The network call runs off the main thread because Android forbids network I/O on
				// it. The request is final so this thread can capture it.
				Thread t=new Thread(){
		
				public void run(){
		
				try {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
		
				SoapObject response=(SoapObject) envelope.bodyIn;
				final Intent in = new Intent(getApplicationContext(),DoubleActivity.class);
				System.out.println("arrar intent  "+in);
				// response format: status$country$vmNumber
				final String[] splitarray = response.getProperty(0).toString().split("\\$");
				final String result=splitarray[0];
				
				System.out.println(result);
				
				runOnUiThread(new Runnable() {
		
				@Override
		
				public void run() {
					// Session writes and view changes run here on the UI thread. The credentials
					// are read from the fields again at this point, not from the request.
					if(result.equals("1")){
						session.createLoginSession(editText1.getText().toString(),editText2.getText().toString(), splitarray[1]);
						session.createVmNumber(splitarray[2]);
						session.createcountry(splitarray[1]);
						textView4.setText("Welcome");
						textView4.setTextColor(Color.parseColor("#000000"));
						System.out.println(in);
						in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(in);
					}
					
					
					else if(result.equals("0")){
						textView4.setText("Sorry!! Incorrect Phonenumber or Password");
					}
					else{
						Toast.makeText( getApplicationContext(),"No Response", Toast.LENGTH_LONG).show();
					}
		
					}
		
					});
		
					} catch (Exception e) {
		
					// Any failure in the call, the cast or the parsing lands here. The toast is
					// posted to the UI thread because a Toast must be shown from a looper thread.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText( getApplicationContext(),"No Response", Toast.LENGTH_LONG).show();
						}
					});
		
					}
		
					}
		
					};
		
					t.start();
		
					}else if(editText1.getText().toString().trim().length()==0 || editText1.getText().toString().trim().length()>10){
		
						textView4.setText("Please enter a valid PhoneNumber");
						editText1.setText("");
						
					}else{
		
						textView4.setText("Please enter a valid Password");
						editText2.setText("");
						
					}
		
					}
		
					});
		
					}
			}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu gets no items.
		return true;
	}

}
