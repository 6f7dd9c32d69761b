package com.mivirio.mivirio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoubleActivity extends Activity implements TextWatcher,SensorEventListener, ServiceConnection {
	TextView numView,balView2;

	String balance;
	public String currentBalance;

	LinearLayout outcallLayout,blacklistLayout,inCallLayout,voicemailLayout,callhistoryLayout,calldetailslayout,supportLayout;
	RelativeLayout accountLayout;
	String enteredNum;
	String feature1;

	SessionManager session;

	Cursor contactLookup;
	private String photoidresult;
	String balance12x;

	String balanceupdate;
	String callmode;


	int sj = 1;
	int storedj,storedcallhistoryj;
	private String storedcallhistorycallerid,storedcallhistorycalldate,storedcallhistoryaddress,storedcallhistoryname,storedcallhistoryaudiofile,storedcallhistorytext,storedcallhistoryblacklist,storedcallhistorypic;
	private String storedsuppMsg,storedsuppType,storedsuppDate;
	private String storedcallerid,storedcalldate,storedaddress,storedname,storedaudiofile,storedtext,storedplaystatus;

	// Returns the contact's photo for a phone number, or a placeholder image
	public Bitmap getFacebookPhoto(String phoneNumber) {
		Uri phoneUri;
		Bitmap photo =  null;
		try{
			phoneUri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));

					ContentResolver contentResolver = getContentResolver(); 
					Cursor cursor = contentResolver.query(phoneUri,
							new String[] { ContactsContract.PhoneLookup._ID },
							null, null, null);
					if (cursor.moveToFirst()) {
						Long contactID = cursor.getLong(cursor
								.getColumnIndex(ContactsContract.PhoneLookup._ID));

						Uri photoUri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, contactID);
						if (photoUri != null) {
							InputStream input = ContactsContract.Contacts
									.openContactPhotoInputStream(contentResolver,
											photoUri);
							if (input != null) {
								photo = BitmapFactory.decodeStream(input);

							} else {
								photo = BitmapFactory.decodeResource(getResources(),
										android.R.drawable.ic_menu_report_image);
							}
						} else {
							photo = BitmapFactory.decodeResource(getResources(),
									android.R.drawable.ic_menu_report_image);
						}
					} else {
						photo = BitmapFactory.decodeResource(getResources(),
								android.R.drawable.ic_menu_report_image);

					}

		}
		catch(Exception e){
			e.printStackTrace();
			photo = BitmapFactory.decodeResource(getResources(),
					android.R.drawable.ic_menu_report_image);
		}
		return photo;
		
		
	}

	public void addNumber(String enterednum){
		int currentLength = enteredNum.length();
		System.out.println("number length is "+currentLength);
		if(enterednum.contains(" ")){
			enterednum = enterednum.replaceAll(" ", "");
		}
		int addNum = enterednum.length();
		if(addNum+currentLength<15){
			enteredNum+=enterednum;
			numView.setText(enteredNum);
		}
		else{
			int diff = 15-currentLength;
			enterednum = enterednum.substring(0,diff);
			enteredNum+=enterednum;
			numView.setText(enteredNum);
		}
	}

	public void callStart(final String callerid){

		callmode = "incall";
		blacklistLayout.setVisibility(View.GONE);
		supportLayout.setVisibility(View.GONE);
		accountLayout.setVisibility(View.GONE);
		voicemailLayout.setVisibility(View.GONE);
		callhistoryLayout.setVisibility(View.GONE);
		calldetailslayout.setVisibility(View.GONE);

		outcallLayout.setVisibility(View.GONE); 
		inCallLayout.setVisibility(View.VISIBLE); 
	}

	public void addfeature(final String feature){
		Thread networkThread = new Thread(){
			public void run(){
				try {
					if(feature.equalsIgnoreCase("BLACKLIST_CALL")){
						feature1 = "Blacklist feature";
					}
					if(feature.equalsIgnoreCase("NAME_ADDRESS_LOOKUP")){
						feature1 = "Lookup feature";
					}
					if(feature.equalsIgnoreCase("RECORD_CALLS")){
						feature1 = "Record feature";

					}if(feature.equalsIgnoreCase("VOICEMAIL")){
						feature1 = "Voicemail feature";
					}

				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		networkThread.start();
	}

	public void removefeature(final String feature){
		if(feature.equalsIgnoreCase("BLACKLIST_CALL")){
			feature1 = "Blacklist feature";
		}
		if(feature.equalsIgnoreCase("NAME_ADDRESS_LOOKUP")){
			feature1 = "Lookup feature";
		}
		if(feature.equalsIgnoreCase("RECORD_CALLS")){
			feature1 = "Record feature";

		}if(feature.equalsIgnoreCase("VOICEMAIL")){
			feature1 = "Voicemail feature";
		}



	}


	public void sendQueryMethod(final String num,final String query){
		Thread querySendThread = new Thread(){
			public void run(){
				try {
					SoapObject request = new SoapObject("http://callservice.example","email");
					request.addProperty("phone", num);
					request.addProperty("query", query);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://callservice.example/webservices/services/SendEmail?wsdl");

					androidHttpTransport.call("http://callservice.example/webservices/services/SendEmail", envelope);
					final SoapObject response  = (SoapObject)envelope.bodyIn;
					final String result = response.getProperty(0).toString();
					DoubleActivity.this.runOnUiThread(new Runnable(){
						public void run(){
							if(result.equals("1")){
								try{
									Date dt = new Date();
									SimpleDateFormat outputFormatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.US);           
									outputFormatter1.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
									String calltime123 = outputFormatter1.format(dt);
									storeSupportData("Thanks for your inquiry.We will get back to you ASAP.", "SENT_TXT",calltime123, sj);
									supportLayout("Thanks for your inquiry.We will get back to you ASAP.","SENT_TXT",calltime123,sj);
									sj= sj+1;
								}
								catch(Exception e){
									e.printStackTrace();
								}

							}
							else if(result.equals("0")){
								try{
									Date dt = new Date();
									SimpleDateFormat outputFormatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.US);           
									outputFormatter1.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
									String calltime123 = outputFormatter1.format(dt);
									storeSupportData("Your last message was unsuccesfully delivered.Please try again.","SENT_TXT",calltime123, sj);
									supportLayout("Your last message was unsuccesfully delivered.Please try again.","SENT_TXT",calltime123,sj);
									sj= sj+1;
								}
								catch(Exception e){
									e.printStackTrace();
								}
							}
							else{
								Toast.makeText(getApplicationContext(),"No Response",Toast.LENGTH_LONG).show();
							}
						}
					});

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		querySendThread.start();
	}

	private boolean isValidEmail(String email)
	{
		String regex =  "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
				+ "(\\.[A-Za-z]{2,})$";
		return email.matches(regex);
	}

	//payment value
	public String sanboxpayment(String amount,String cardnum,String expmonth,String expyear,String cvv){
		try{
			balance12x = "null";
			Thread querySendThread = new Thread(new Runnable() {
				public void run(){
					try {
						System.out.println("entered into payment with values"+ amount);
						SoapObject request = new SoapObject("http://callservice.example","sandboxpayment12");
						request.addProperty("amount",amount+".00");
						request.addProperty("cardnumber",cardnum);
						request.addProperty("month",expmonth);
						request.addProperty("year","20"+expyear);
						request.addProperty("cvv",cvv);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request);
						envelope.dotNet = true;

						HttpTransportSE androidHttpTransport = new HttpTransportSE("http://callservice.example/BTPayments/services/payment?wsdl");
						androidHttpTransport.call("http://callservice.example/BTPayments/services/payment", envelope);
						final SoapObject response  = (SoapObject)envelope.bodyIn;
						balance12x = response.getProperty(0).toString();
						System.out.println("received a response as  "+balance12x);

						runOnUiThread(new Runnable(){
							public void run(){
								Toast.makeText(DoubleActivity.this, balance12x, Toast.LENGTH_LONG).show();
							}
						});
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			querySendThread.start();
			System.out.println("received a response as  "+balance12x);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return balance12x;

	}
	public void prodpayment(){
		Thread querySendThread = new Thread(new Runnable() {
			public void run(){
				try {
					SoapObject request = new SoapObject("http://callservice.example","sandboxpayment12");
					request.addProperty("amount","10.00");
					request.addProperty("cardnumber","4111111111111111");
					request.addProperty("month","05");
					request.addProperty("year","2013");
					request.addProperty("cvv","324");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://callservice.example/BTPayments/services/payment?wsdl");
					androidHttpTransport.call("http://callservice.example/BTPayments/services/payment", envelope);
					final SoapObject response  = (SoapObject)envelope.bodyIn;
					String balance = response.getProperty(0).toString();
					System.out.println(balance);

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	public  String returnBalance(final String phone){
		Thread querySendThread = new Thread(new Runnable() {
			public void run() {
				try {

					SoapObject request = new SoapObject("http://callservice.example","returnBalance");
					request.addProperty("phone", phone);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://callservice.example/webservices/services/Login?wsdl");

					androidHttpTransport.call("http://callservice.example/webservices/services/Login", envelope);
					final SoapObject response  = (SoapObject)envelope.bodyIn;
					balanceupdate = response.getProperty(0).toString();
					currentBalance = balanceupdate;

					System.out.println(balanceupdate);

					runOnUiThread(new Runnable(){
						public void run(){
							balView2.setText(balanceupdate+" mins");
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		querySendThread.start();
		return balanceupdate;
	}

	public String paymentstart(){
		String currentvalue = "";
		return currentvalue;

	} 
	public void Updateregid(final String regid){

		SoapObject request = new SoapObject("http://callservice.example","gcmStore");
		request.addProperty("phone",session.getUserDetails().get("phone"));
		request.addProperty("regid",regid);

		Thread networkThread = new Thread(){
			public void run(){
				try{
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://callservice.example/webservices/services/Gcmid?wsdl");

					androidHttpTransport.call("http://callservice.example/webservices/services/Gcmid", envelope);
					final SoapObject response  = (SoapObject)envelope.bodyIn;
					final String result = response.getProperty(0).toString();

					System.out.println(result);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		networkThread.start();

	}

	public void storeSupportData(String suppMsg,String suppType,String suppDate,int j){
		try{
			if(j==1){
				session.createSupportSession(suppMsg, suppType, suppDate, j);
			}else{
				storedsuppMsg = session.getUserDetails().get(SessionManager.SUPP_MSG);
				storedsuppDate = session.getUserDetails().get(SessionManager.SUPP_DATE); 
				storedsuppType = session.getUserDetails().get(SessionManager.SUPP_TYPE);
				session.createSupportSession(storedsuppMsg+"$"+suppMsg, storedsuppType+"$"+suppType,storedsuppDate+"$"+suppDate,j);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	public void storeData(String callerid,String callDate,String Id,String personName,String text12,String file,String playstatus,int j){
		try{

			if(j==1){
				session.createVoicemailSession(callerid, callDate, Id, personName, text12, file,playstatus, j);
			}
			else{
				storedcallerid = session.getUserDetails().get(SessionManager.KEY_CALLERID);
				storedcalldate = session.getUserDetails().get(SessionManager.KEY_CALLDATE); 
				storedaddress = session.getUserDetails().get(SessionManager.KEY_ADDRESS);
				storedname = session.getUserDetails().get(SessionManager.KEY_NAME);
				storedtext = session.getUserDetails().get(SessionManager.KEY_TEXT);
				storedaudiofile = session.getUserDetails().get(SessionManager.KEY_AUDIOFILE);
				storedj = session.getUserDetails1().get(SessionManager.KEY_FINALJ);
				storedplaystatus = session.getUserDetails().get("play");

				session.createVoicemailSession(storedcallerid+"$"+callerid, storedcalldate+"$"+callDate, storedaddress+"$"+Id,storedname+"$"+personName ,storedtext+"$"+text12, storedaudiofile+"$"+file,storedplaystatus+"$"+playstatus,j);
			}
		}
		catch(Exception e){

			e.printStackTrace();
		}
	}
	public void storeCallHistoryData(String callerid,String callDate,String Id,String personName){
		try{
			HashMap<String, String> user123 = session.getUserDetails2();
			storedcallhistorycallerid = user123.get(SessionManager.KEY_CALL_CALLERID);
			storedcallhistorypic = user123.get(SessionManager.KEY_PHOTO);
			storedcallhistorycalldate = user123.get(SessionManager.KEY_CALL_CALLDATE); 
			storedcallhistoryaddress = user123.get(SessionManager.KEY_CALL_ADDRESS);
			storedcallhistoryname = user123.get(SessionManager.KEY_CALL_NAME);
			storedcallhistorytext = user123.get(SessionManager.KEY_CALL_TEXT);
			storedcallhistoryaudiofile = user123.get(SessionManager.KEY_CALL_AUDIOFILE);
			storedcallhistoryblacklist = user123.get(SessionManager.KEY_CALL_BLACKLIST);
			if(storedcallhistorycallerid==null){
				storedcallhistoryj = 0;
			}
			else{
				storedcallhistoryj =session.getUserDetails3().get(SessionManager.KEY_CALL_FINALJ);
			}
			session.createCallHistorySession(storedcallhistorycallerid+"$"+callerid, storedcallhistorycalldate+"$"+callDate, storedcallhistoryaddress+"$"+Id,storedcallhistoryname+"$"+personName, storedcallhistoryj+1,storedcallhistorypic+"$"+photoidresult);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public String getContactDisplayNameByNumber(String number) {

		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		ContentResolver contentResolver = getContentResolver();
		String numberfinal;
		try {
			contactLookup = contentResolver.query(uri,new String[] { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.Contacts.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.PHOTO_ID }, null, null, null);
			if (contactLookup != null && contactLookup.getCount() > 0) {
				contactLookup.moveToNext();
				numberfinal = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				photoidresult = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			}
			else{
				numberfinal = number;
			}
		} finally {
			if (contactLookup != null) {
				contactLookup.close();
			}
		}
		return numberfinal;
	}


	public String getContactDisplayNumberbyName(String name) {

		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(name));
		ContentResolver contentResolver = getContentResolver();
		String numberfinal;
		try {
			contactLookup = contentResolver.query(uri,null, null, null, null);
			if (contactLookup != null && contactLookup.getCount() > 0) {
				contactLookup.moveToNext();
				numberfinal = contactLookup.getString(contactLookup.getColumnIndex("data1"));
			}
			else{
				numberfinal = name;
			}
		} finally {
			if (contactLookup != null) {
				contactLookup.close();
			}
		}
		return numberfinal;
	}

}
