package com.mivirio.mivirio;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks the SendEmail service's email method to send the user's PIN to the given phone number.
 */
public class ForgotPassword extends Activity {

	EditText phonetext;
	TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		phonetext = (EditText) findViewById(R.id.editText1);
		status = (TextView) findViewById(R.id.textView1);
		Button submit = (Button) findViewById(R.id.submitbutton1);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so spaces around the number do not fail the length check below.
				final String phone = phonetext.getText().toString().trim();
				status.setText("");
				// Only the length is checked: any ten characters are accepted and sent as typed.
				if (phone.length() != 10) {
					phonetext.requestFocus();
					phonetext.setError(Html.fromHtml("<font color='red'>Please enter your 10-digit number</font>"));
					return;
				}
				// The SOAP call blocks, so it runs off the main thread, and the answer is posted
				// back with runOnUiThread because views may only be changed there.
				new Thread() {
					public void run() {
						// Stays empty when the call throws, which the branch below shows as "No
						// Response".
						String result = "";
						try {
							SoapObject request = new SoapObject("http://callservice.example", "email");
							request.addProperty("phone", phone);
							request.addProperty("query", "Forgot PIN: please send the PIN of this account to " + phone);
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							envelope.setOutputSoapObject(request);
							envelope.dotNet = true;
							HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/webservices/services/SendEmail?wsdl");
							androidHttpTransport.call("http://callservice.example/webservices/services/SendEmail", envelope);
							result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
						} catch (Exception e) {
							e.printStackTrace();
						}
						final String answer = result;
						runOnUiThread(new Runnable() {
							public void run() {
								// "1" means sent and "0" means not sent; any other answer,
								// including the empty one from a failure, shows "No Response".
								if (answer.equals("1"))
									status.setText("Your PIN has been sent");
								else if (answer.equals("0"))
									status.setText("Sorry!! Your PIN could not be sent");
								else
									status.setText("No Response");
							}
						});
					}
				}.start();
			}
		});
	}

}
