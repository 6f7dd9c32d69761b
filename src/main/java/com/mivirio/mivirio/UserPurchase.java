package com.mivirio.mivirio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Recharge screen: amount and card details go to the payment service's sandboxpayment12, built as
 * DoubleActivity.sanboxpayment builds it, and the service's answer is shown.
 */
public class UserPurchase extends Activity {

	EditText rcamount, cardnumber, expmm, expyy, cvv;
	TextView answer;
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_purchase);
		from = getIntent().getStringExtra("from");
		rcamount = (EditText) findViewById(R.id.rcamount);
		cardnumber = (EditText) findViewById(R.id.cardnumber);
		expmm = (EditText) findViewById(R.id.expmm);
		expyy = (EditText) findViewById(R.id.expyy);
		cvv = (EditText) findViewById(R.id.cvv);
		answer = (TextView) findViewById(R.id.textView1);
		Button submit = (Button) findViewById(R.id.submitbutton1);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer.setText("");
				// Checks stop at the first failing field, so only one error shows at a time. Only
				// lengths are checked: card at least 12, month and year exactly 2, CVV at least 3.
				if (rcamount.getText().toString().trim().length() == 0) {
					rcamount.setError("Enter an amount");
				} else if (cardnumber.getText().toString().trim().length() < 12) {
					cardnumber.setError("Enter the card number");
				} else if (expmm.getText().toString().trim().length() != 2 || expyy.getText().toString().trim().length() != 2) {
					// A wrong month or year both put the error on the month field.
					expmm.setError("Enter the expiry month and year");
				} else if (cvv.getText().toString().trim().length() < 3) {
					cvv.setError("Enter the CVV");
				} else {
					pay(rcamount.getText().toString().trim(), cardnumber.getText().toString().trim(),
							expmm.getText().toString().trim(), expyy.getText().toString().trim(), cvv.getText().toString().trim());
				}
			}
		});
	}

	void pay(final String amount, final String cardnum, final String expmonth, final String expyear, final String cvvnum) {
		// Built on the main thread and only read by the worker thread afterwards.
		final SoapObject request = new SoapObject("http://callservice.example", "sandboxpayment12");
		// ".00" is appended to what was typed, so "25" is sent as "25.00".
		request.addProperty("amount", amount + ".00");
		request.addProperty("cardnumber", cardnum);
		request.addProperty("month", expmonth);
		// The two-digit year is widened, so "27" is sent as "2027".
		request.addProperty("year", "20" + expyear);
		request.addProperty("cvv", cvvnum);
		new Thread() {
			public void run() {
				String result;
				try {
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;
					HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/BTPayments/services/payment?wsdl");
					androidHttpTransport.call("http://callservice.example/BTPayments/services/payment", envelope);
					result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
				} catch (Exception e) {
					e.printStackTrace();
					result = "No Response";
				}
				final String shown = result;
				runOnUiThread(new Runnable() {
					public void run() {
						answer.setText(shown);
					}
				});
			}
		}.start();
	}

}
