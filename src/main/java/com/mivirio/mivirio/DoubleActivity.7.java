package com.mivirio.mivirio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoubleActivity extends Activity implements TextWatcher,SensorEventListener,ServiceConnection {

	LinearLayout supportLayout,blacklistLayout,settingsLayout,voicemailLayout,callhistoryLayout,outcallLayout,inCallLayout,
	menuLayout,calldetailslayout;
	RelativeLayout accountLayout;
	ImageView account,blacklist,settings,support,voicemail;
	TextView calleridout,numView;
	private picListAdapter1 logsadapter;
	private ListView logslistView;
	private String photoidresult;
	public String backPress;
	SessionManager session;
	String alert;
	String enteredNum;
    private ArrayList<picture1> listPic1 = new ArrayList<picture1>();
	


 int cj=0; 

	public void callDetails(String callerid, String callername,
			String calldate, String location, String text,String from) {

		backPress=from;
		cdcallerid="";
		cdcallerid=callerid;
		supportLayout.setVisibility(View.GONE);
		blacklistLayout.setVisibility(View.GONE);
		settingsLayout.setVisibility(View.GONE);
		voicemailLayout.setVisibility(View.GONE);
		callhistoryLayout.setVisibility(View.GONE);
		calldetailslayout.setVisibility(View.VISIBLE);
		settings.setImageResource(R.drawable.nav_stgs);		
		support.setImageResource(R.drawable.nav_support);
		blacklist.setImageResource(R.drawable.nav_blst);
		account.setImageResource(R.drawable.nav_hst);
		voicemail.setImageResource(R.drawable.nav_msg);
		
		
		cdtextView11=(TextView)findViewById(R.id.textViewcd11);
		cdtextView12=(TextView)findViewById(R.id.textViewcd12);
		cdtextView13=(TextView)findViewById(R.id.textViewcd13);
		cdtextView14=(TextView)findViewById(R.id.textViewcd14);
		cdtextView10=(TextView)findViewById(R.id.textViewcd10);
		cdtextView2=(TextView)findViewById(R.id.textViewcd2);
		cdcallBack=(ImageView)findViewById(R.id.callViewcd1);
		cdblacklistImage=(ImageView)findViewById(R.id.blacklistViewcd2);
		 if(callerid.length()==10)
		 {
			 callerid="+1"+callerid;
		 }
		String callernamenew=getContactDisplayNameByNumber(callerid);
		if(callernamenew.equalsIgnoreCase(callerid))
		{
			try
			{
				callernamenew="("+callernamenew.substring(2,5)+")"+"-"+callernamenew.substring(5,8)+"-"+callernamenew.substring(8,12);
				callerid=callername;

			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		try
		{
			cdcalltime1="";
			cdcalldate1="";
			SimpleDateFormat cdoutputFormatter = new SimpleDateFormat("hh:mm a",Locale.US);
			SimpleDateFormat cdoutputFormatter1 = new SimpleDateFormat("MMM dd",Locale.US);
	  	   SimpleDateFormat cdinputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);                 
	  		try{
	  			Date date = (Date)cdinputFormatter.parse(calldate); 
	  			cdcalldate1 = cdoutputFormatter1.format(date);
	  			cdcalltime1= cdoutputFormatter.format(date);
	  			
	  		}
	  		catch(Exception e){
	  			e.printStackTrace();
	  		}
	  		cdtextView11.setText(callernamenew);
	  		cdtextView12.setText(cdcalltime1);
	  		cdtextView13.setText(callerid);
	  		cdtextView10.setText(location);
	  		cdtextView14.setText(text);
	  		cdtextView2.setText(cdcalldate1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		cdcallBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				internetCall(cdcallerid);

			}
		});

		cdblacklistImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Thread networkThread = new Thread() {
					public void run() {
						try {

							if(cdcallerid.length()==12)
							{
								cdcallerid=cdcallerid.substring(2);

							}
							String SOAP_ACTION = "http://calls.example/webservices/services/Login";
							String METHOD_NAME = "addBlacklistNumber";
							String NAMESPACE = "http://calls.example";
							String URL = "http://calls.example/webservices/services/Login?wsdl";

							SoapObject request = new SoapObject(NAMESPACE,
									METHOD_NAME);
							request.addProperty("phone",session.getUserDetails().get("phone")); 
							request.addProperty("blacklistnumber",cdcallerid);		
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.setOutputSoapObject(request);
							envelope.dotNet = true;
							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									URL);
							androidHttpTransport.call(SOAP_ACTION, envelope);
							SoapObject response = (SoapObject) envelope.bodyIn;
							String bleh = response.getProperty(0).toString();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									supportLayout.setVisibility(View.GONE);
									blacklistLayout.setVisibility(View.VISIBLE);
									settingsLayout.setVisibility(View.GONE);
									voicemailLayout.setVisibility(View.GONE);
									callhistoryLayout.setVisibility(View.GONE);
									calldetailslayout.setVisibility(View.GONE);
									settings.setImageResource(R.drawable.nav_stgs);		
									support.setImageResource(R.drawable.nav_support);
									blacklist.setImageResource(R.drawable.nav_blst_light);
									account.setImageResource(R.drawable.nav_hst);
									voicemail.setImageResource(R.drawable.nav_msg);
									if(cdcallerid.length()==12)
									{
										cdcallerid="+1"+cdcallerid;

									}

								}
							});

						} catch (Exception ex) {

							ex.printStackTrace();
						}

					}
				};

				networkThread.start();
			}
		});

	}
	String cdcallerid,cdcalldate1,cdcalltime1;
	TextView cdtextView11,cdtextView10,cdtextView12,cdtextView13,cdtextView14,cdtextView2;
	ImageView cdcallBack,cdblacklistImage;
	
	public String accessNumber,tollfreeNumber;

	public void internetCall(String callerid)
	{
		boolean us=false;
		final String number=callerid;
		try{
			String country = (String) session.getUserDetails().get("country");
			if(country.equals("US")){
				us=true;
			}
		}
		catch(Exception g)
		{
			try
			{
				g.printStackTrace();
			}
			catch(Exception w)
			{
				w.printStackTrace();
				return;
			}
		}
		try{
			if(!us){
				// Outside the US the call goes straight over the internet
				try {

					String intcallerid=number;
					if(number.length()<15)
					{
						// pad with leading zeros to 15 digits
						int diff=15-intcallerid.length();
						System.out.println(diff);
						for(int i=0;i<diff;i++)
						{
							intcallerid="0"+intcallerid;
							System.out.println(intcallerid);
						}

					}
					try {
						sendMessageToService("m");

					} catch (Exception k) {
						k.printStackTrace();

						sendMessageToService("m");

					}
					try{
						DoubleActivity.this.wait(10);
					}catch(Exception e){e.printStackTrace();}
					calleridout.setText(number);

					if(intcallerid.contains("+"))
					{
						intcallerid=intcallerid.replace("+","0");
					}
					System.out.println("sip:"+intcallerid+"@calls.example");
					sendMessageToService("sip:"+intcallerid+"@calls.example");

					try {

						Date dt = new Date();
						SimpleDateFormat inputFormatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss",Locale.US);
						inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

						String datetoday = inputFormatter.format(dt);

						session.createAlertDate(datetoday);

						int counter2123 = (Integer)session.getUserDetails3().get(SessionManager.KEY_CALL_FINALJ);
						if(cj==1&&counter2123>1)
						{
							try{
								HashMap<String, String> user123 = session.getUserDetails2();


								String[]	callhistorycallerid=user123.get(SessionManager.KEY_CALL_CALLERID).toString().split("\\$");
								String[]callhistorycalldate=user123.get(SessionManager.KEY_CALL_CALLDATE).toString().split("\\$");
								String[]callhistoryaddress=user123.get(SessionManager.KEY_CALL_ADDRESS).toString().split("\\$");
								String[]callhistoryname=user123.get(SessionManager.KEY_CALL_NAME).toString().split("\\$");
								String[]callhistorypic=user123.get(SessionManager.KEY_PHOTO).toString().split("\\$");


								for (int i = callhistorycallerid.length - 1; i > 0; i--) {


									picture1 pic = new picture1(
											callhistoryname[i],
											callhistoryaddress[i],
											getTimeString(callhistorycalldate[i]),
											queryContactBitmap(callhistorypic[i]),cj,callhistorycallerid[i]);

									listPic1.add(pic);
									cj++;
									if(i==100)
									{
										break;
									}

								}
								logsadapter = new picListAdapter1(
										DoubleActivity.this,
										listPic1);
								logslistView.setAdapter(logsadapter);

							}catch(Exception e){e.printStackTrace();}
						}
						try{

							storeCallHistoryData(number, datetoday,
									"OUTGOING",
									getContactDisplayNameByNumber(number));
							picture1 pic = new picture1(
									getContactDisplayNameByNumber(number),
									"OUTGOING",
									getTimeString(datetoday),
									queryContactBitmap(photoidresult),cj,number);

							listPic1.add(0, pic);

							if(cj<=1 && counter2123<=1){
								logsadapter = new picListAdapter1(
										DoubleActivity.this,
										listPic1);
							}

							cj++;

							logsadapter.notifyDataSetChanged();

						}catch(Exception e){
							e.printStackTrace();
						}
						try

						{
							DoubleActivity.this.wait(10);
						}
						catch(Exception k)
						{
							k.printStackTrace();
						}

					} catch (Exception k2) {
						k2.printStackTrace();
					}

					numView.setText("");
					blacklistLayout.setVisibility(View.GONE);
					supportLayout.setVisibility(View.GONE);
					accountLayout.setVisibility(View.GONE);
					settingsLayout.setVisibility(View.GONE);
					voicemailLayout.setVisibility(View.GONE);
					callhistoryLayout.setVisibility(View.GONE);
					calldetailslayout.setVisibility(View.GONE);
					session.createbackPress("outgoingcall");
					outcallLayout.setVisibility(View.VISIBLE);
					inCallLayout.setVisibility(View.GONE);
					menuLayout.setVisibility(View.GONE);
					numView.setText("");


				} catch (Exception k) {
					k.printStackTrace();
				}
				return;
			}
			accessNumber =(String) session.getUserDetails().get(SessionManager.KEY_ACCNUM);
			tollfreeNumber =(String) session.getUserDetails().get(SessionManager.KEY_ACCNUM);
			final Dialog dialog = new Dialog(DoubleActivity.this, R.style.alert);

			dialog.setContentView(R.layout.activity_calloptions_dialog);
			dialog.setTitle("Choose any mode for calling");
			dialog.show();

			ImageView internetButton = (ImageView) dialog.findViewById(R.id.intcall);
			ImageView phoneButton = (ImageView) dialog.findViewById(R.id.phcall);
			ImageView tollfreeButton = (ImageView) dialog.findViewById(R.id.phcall);


			internetButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						String intcallerid=number;
						if(number.length()<15)
						{
							// pad with leading zeros to 15 digits
							int diff=15-intcallerid.length();
							System.out.println(diff);
							for(int i=0;i<diff;i++)
							{
								intcallerid="0"+intcallerid;
								System.out.println(intcallerid);
							}

						}
						sendMessageToService("m");
						try{
							wait(10);
						}catch(Exception e){}
						calleridout.setText(number);

						System.out.println("sip:"+intcallerid+"@calls.example");
						sendMessageToService("sip:"+intcallerid+"@calls.example");

						Date dt = new Date();
						SimpleDateFormat inputFormatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss",Locale.US);
						inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

						String datetoday = inputFormatter.format(dt);

						session.createbackPress("outgoingcall");
						session.createAlertDate(datetoday);

						int counter2123 = (Integer)session.getUserDetails3().get(SessionManager.KEY_CALL_FINALJ);
						if(cj==1&&counter2123>1)
						{
							try{
								HashMap<String, String> user123 = session.getUserDetails2();


								String[]	callhistorycallerid=user123.get(SessionManager.KEY_CALL_CALLERID).toString().split("\\$");
								String[]callhistorycalldate=user123.get(SessionManager.KEY_CALL_CALLDATE).toString().split("\\$");
								String[]callhistoryaddress=user123.get(SessionManager.KEY_CALL_ADDRESS).toString().split("\\$");
								String[]callhistoryname=user123.get(SessionManager.KEY_CALL_NAME).toString().split("\\$");
								String[]callhistorypic=user123.get(SessionManager.KEY_PHOTO).toString().split("\\$");


								for (int i = callhistorycallerid.length - 1; i > 0; i--) {


									picture1 pic = new picture1(
											callhistoryname[i],
											callhistoryaddress[i],
											getTimeString(callhistorycalldate[i]),
											queryContactBitmap(callhistorypic[i]),cj,callhistorycallerid[i]);

									listPic1.add(pic);
									cj++;
									if(i==100)
									{
										break;
									}

								}
								logsadapter = new picListAdapter1(
										DoubleActivity.this,
										listPic1);
								logslistView.setAdapter(logsadapter);

							}catch(Exception e){e.printStackTrace();}
						}
						try{

							storeCallHistoryData(number, datetoday,
									"OUTGOING",
									getContactDisplayNameByNumber(number));
							picture1 pic = new picture1(
									getContactDisplayNameByNumber(number),
									"OUTGOING",
									getTimeString(datetoday),
									queryContactBitmap(photoidresult),cj,number);

							listPic1.add(0, pic);

							if(cj<=1 && counter2123<=1){
								logsadapter = new picListAdapter1(
										DoubleActivity.this,
										listPic1);
							}

							cj++;

							logsadapter.notifyDataSetChanged();

						}catch(Exception e){
							e.printStackTrace();
						}
						try
						{
							wait(10);
						}
						catch(Exception k)
						{
						}

						numView.setText("");
						blacklistLayout.setVisibility(View.GONE);
						supportLayout.setVisibility(View.GONE);
						accountLayout.setVisibility(View.GONE);
						settingsLayout.setVisibility(View.GONE);
						voicemailLayout.setVisibility(View.GONE);
						callhistoryLayout.setVisibility(View.GONE);
						calldetailslayout.setVisibility(View.GONE);
						outcallLayout.setVisibility(View.VISIBLE);
						inCallLayout.setVisibility(View.GONE);
						menuLayout.setVisibility(View.GONE);
						numView.setText("");


					} catch (Exception k) {
						k.printStackTrace();
					}
					dialog.dismiss();

				}
			});


			phoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{

						Thread networkThread123 = new Thread() {
							public void run() {
								try {

									System.out.println("siourcwe and sdeds called");
									String SOAP_ACTION = "http://calls.example/webservices/services/Login";
									String METHOD_NAME = "sendDtmf";
									String NAMESPACE = "http://calls.example";
									String URL = "http://calls.example/webservices/services/Login?wsdl";

									SoapObject request = new SoapObject(NAMESPACE,
											METHOD_NAME);
									request.addProperty("source",session.getUserDetails().get("phone")); 
									request.addProperty("destination",number);              
									SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
											SoapEnvelope.VER11);
									envelope.setOutputSoapObject(request);
									envelope.dotNet = true;
									HttpTransportSE androidHttpTransport = new HttpTransportSE(
											URL);
									androidHttpTransport.call(SOAP_ACTION, envelope);
									SoapObject response = (SoapObject) envelope.bodyIn;
									final String bleh = response.getProperty(0).toString();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											if(bleh.equalsIgnoreCase("true"))
											{
											}

											String url = "tel:"+accessNumber;
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
											startActivity(intent);
											numView.setText("");
											enteredNum="";


										}
									});



								} catch (Exception ex) {

									ex.printStackTrace();
								}

							}
						};
						networkThread123.start();
					}
					catch(Exception d2)
					{
						try
						{
							d2.printStackTrace();
						}
						catch(Exception r)
						{
							r.printStackTrace();
						}
					}
					dialog.dismiss();  

				}
			});

			tollfreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{

						Thread networkThread123 = new Thread() {
							public void run() {
								try {

									System.out.println("siourcwe and sdeds called");
									String SOAP_ACTION = "http://calls.example/webservices/services/Login";
									String METHOD_NAME = "sendDtmf";
									String NAMESPACE = "http://calls.example";
									String URL = "http://calls.example/webservices/services/Login?wsdl";

									SoapObject request = new SoapObject(NAMESPACE,
											METHOD_NAME);
									request.addProperty("source",session.getUserDetails().get("phone")); 
									request.addProperty("destination",number);              
									SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
											SoapEnvelope.VER11);
									envelope.setOutputSoapObject(request);
									envelope.dotNet = true;
									HttpTransportSE androidHttpTransport = new HttpTransportSE(
											URL);
									androidHttpTransport.call(SOAP_ACTION, envelope);
									SoapObject response = (SoapObject) envelope.bodyIn;
									final String bleh = response.getProperty(0).toString();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											if(bleh.equalsIgnoreCase("true"))
											{
											}

											String url = "tel:"+tollfreeNumber;
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
											startActivity(intent);
											numView.setText("");
											enteredNum="";


										}
									});



								} catch (Exception ex) {

									ex.printStackTrace();
								}

							}
						};
						networkThread123.start();
					}
					catch(Exception d2)
					{
						try
						{
							d2.printStackTrace();
						}
						catch(Exception r)
						{
							try
							{
								r.printStackTrace();
							}
							catch(Exception e2)
							{
								e2.printStackTrace();
							}
						}
					}
					dialog.dismiss();
				}
			});
			return;

		}
		catch(Exception g)
		{
			g.printStackTrace();
		}
	}


}
