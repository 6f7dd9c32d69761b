/*
 * Variant of the login screen with a progress spinner and error markers on the fields. It prefills
 * the phone field with the last ten characters of the SIM's line number, checks the inputs and
 * sends a SOAP loginAuth request on a worker thread. On status 1 it stores the credentials,
 * country and number in SessionManager and shows a dialog with that number. DoubleActivity opens
 * only when the dialog's button is pressed. Status 0, any other status and any exception hide the
 * spinner and show a toast. A saved login in SessionManager skips the form in both onCreate and
 * onResume.
 */
package com.mivirio.mivirio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainAndroidActivity extends Activity {
	
	private final String NAMESPACE = "http://voxline.example";
    private final String URL = "https://voxline.example/webservices/services/Login?wsdl";
    final String SOAP_ACTION = "http://voxline.example/webservices/services/Login";
    final String METHOD_NAME = "loginAuth";
	ImageView imageButton1;
	EditText editText1,editText2;
	ProgressBar wait;
	SessionManager session;
	public final static String EXTRA_MESSAGE = "com.example.callunblock3.MESSAGE";
	
	@Override
	protected void onResume() {
		// This runs on every return to the foreground, so a session stored while the screen was
		// away redirects straight to DoubleActivity.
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
		setContentView(R.layout.activity_main_android);
		session = new SessionManager(getApplicationContext());
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		if(session.isLoggedIn()){
			Intent i = new Intent(MainAndroidActivity.this, DoubleActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
			finish();
		}else{
		imageButton1 = (ImageView) findViewById(R.id.imageView1);
		editText1 = (EditText)findViewById(R.id.EditText01);
		editText2 = (EditText)findViewById(R.id.editText1);
		wait = (ProgressBar)findViewById(R.id.progressBar1);
		
		// The spinner stays hidden until a submit and is hidden again on every failure path. On
		// success it stays visible while the dialog is shown.
		wait.setVisibility(View.GONE);
		try {
		int len = number.length();
		// keep only the last 10 digits
		len = len>=10 ? len -10 : 0;
		editText1.setText(number.substring(len));
		
		} catch (Exception e) {
		e.printStackTrace();
		}
		System.out.println("entered into method");
		
	    imageButton1.setOnClickListener(new View.OnClickListener() {
	    	
	        @Override
	        
	        public void onClick(View v) {
	        	// The spinner is shown before validation, so each rejection branch below has to
	        	// hide it again.
	        	wait.setVisibility(View.VISIBLE);
	        	// Same 1-to-10 trimmed-length rule as the login screen, with the untrimmed text
	        	// sent.
	        	if(editText1.getText().toString().trim().length()>0 && (editText2.getText().toString().trim().length()>0)  && editText2.getText().toString().trim().length()<=10 && editText1.getText().toString().trim().length()<=10){
	        	final SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
				request.addProperty("userid",editText1.getText().toString());
				request.addProperty("passwd",editText2.getText().toString());
				 
				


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
					// Success does not navigate at once. A dialog shows the returned number, and
					// its button starts DoubleActivity and dismisses the dialog.
					if(result.equals("1")){
						session.createLoginSession(editText1.getText().toString(),editText2.getText().toString(), splitarray[1]);
						session.createcountry(splitarray[1]);
						session.createVmNumber(splitarray[2]);
						
						try{
							
							final Dialog dialog = new Dialog(MainAndroidActivity.this,R.style.alertwhite);
							dialog.setContentView(R.layout.activity_vmnum_dialog);
							dialog.setTitle("VoxLine");
							dialog.show();
							TextView text = (TextView) dialog.findViewById(R.id.textView1);
							// splitarray[2] is the third dollar-separated part of the reply,
							// placed after a fixed prefix.
							String vm = "This is your Indian Phone Number: 040-"+splitarray[2]+" .When people in India Calls to this number, you will get a call to your mobile";
							text.setText(vm);
							final Button ok = (Button) dialog.findViewById(R.id.button1);
							ok.setOnClickListener(new View.OnClickListener() {
					            @Override
								public void onClick(View arg0) {
									System.out.println(in);
									in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									startActivity(in);
									dialog.dismiss();
								}
							});
							
							}catch(Exception e){
							e.printStackTrace();
							}			
						
						
					}
					
					
					else if(result.equals("0")){
						wait.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "Sorry!! Incorrect Phonenumber or Password", Toast.LENGTH_LONG).show();
					}
					else{
						wait.setVisibility(View.GONE);
						Toast.makeText( getApplicationContext(),"No Response", Toast.LENGTH_LONG).show();
					}
		
					}
		
					});
		
					} catch (Exception e) {
		
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							wait.setVisibility(View.GONE);
							Toast.makeText( getApplicationContext(),"No Response", Toast.LENGTH_LONG).show();
						}
					});
		
					}
		
					}
		
					};
		
					t.start();
		
					}else if(editText1.getText().toString().trim().length()==0 || editText1.getText().toString().trim().length()!=10){
		
						wait.setVisibility(View.GONE);
						editText1.requestFocus();
						// Html.fromHtml turns the font tag into styled text, so the error message
						// shows in red.
						editText1.setError(Html.fromHtml("<font color='red'>Invalid VoxLine number</font>"));
						editText1.setText("");
						
					}else{
		
						wait.setVisibility(View.GONE);
						editText2.requestFocus();
						editText2.setError(Html.fromHtml("<font color='red'>Invalid VoxLine pin</font>"));	
						editText2.setText("");
					}
		
					}
		
					});
		
					}
			}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
