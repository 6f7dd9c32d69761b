package com.mivirio.mivirio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class TextOutTask5 extends AsyncTask<Void, String, Void> {

	Context context;
	SessionManager session;
	public MediaPlayer ring;
	public String clid,callmode;
	public LinearLayout outcalllayout,spoofLayout;
	public AudioManager audio;
	public TextView balanceView;
	String balance = "";
	private final String NAMESPACE = "http://voiceservice.example";
	private final String URL = "https://voiceservice.example/Spoofwebservices101_new/services/SpoofService?wsdl";
	final String SOAP_ACTION = "http://voiceservice.example/Spoofwebservices101_new/services/SpoofService";
	final String METHOD_NAME = "configureUser";
	final String METHOD_NAME1 = "insertCallDetails";
	final String METHOD_NAME2 = "getAmount";
	final String METHOD_NAME3 = "upgradeAccount";
	int i = 0;
	
	public Intent intentrestart;
	
	@Override
	protected Void doInBackground(Void... params) {
		
		 	while(PjsuaThread5.state != PjsuaThread5.PjsuaState.TERMINATED) 
		 	{
		 		if(PjsuaThread5.state == PjsuaThread5.PjsuaState.INITED) 
		 		{
					publishProgress(pjsua_app.getMessage());
		 			 
				}
		 		}
		 	
		 	
		 	return null;
					 
	}

	@Override
	protected void onPostExecute(Void result) {
		try{
			SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
		    System.out.println(sharedPreferences.getString("balance", "0"));
		    balanceView.setText(sharedPreferences.getString("balance", "0") +" Credits");
		
		  }
		  catch (Exception e) {
		  e.printStackTrace();
		   }
		super.onPostExecute(result);
	}

	Boolean state;
	
	@Override
	protected void onProgressUpdate(String... values) 

	{
		System.out.println(values[0]);
		
		
		if(values[0].contains("state changed to CONNECTING")){
			audio.setSpeakerphoneOn(false);
			
		}
		else if (values[0].contains("[DISCONNCTD") | values[0].contains("is DISCONNECTED [reason=487 (Request Terminated)]")| values[0].contains("is DISCONNECTED [reason=200 (Normal call clearing)]")) {

			outcalllayout.setVisibility(View.GONE);
			spoofLayout.setVisibility(View.VISIBLE);
			
			
			SessionManager session = new SessionManager(context);
			callmode="null";
			
			
			 try {
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
					request.addProperty("username",session.getUserDetails().get("phone"));
					
					 Thread networkThread = new Thread() {
							
							public void run() {
						
					
					try
					{
						Thread.sleep(2000);
					 
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							     SoapEnvelope.VER11);

							   envelope.setOutputSoapObject(request);
							   envelope.dotNet=true;
							   HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
							   androidHttpTransport.call(SOAP_ACTION, envelope);
							   SoapObject response = (SoapObject) envelope.bodyIn;
							   balance =response.getProperty(0).toString(); 
							   System.out.println(balance);  
							  
							   final SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
						
							 
							   try {
								   if(sharedPreferences.getString("review", "later").equals("signup")){
									   if(Integer.parseInt(balance)<Integer.parseInt(sharedPreferences.getString("balance", "0"))){
										   sharedPreferences.edit().putString("review", "do").commit();
									   }
								   }else if(sharedPreferences.getString("review", "later").equals("remind")){
									   
									   int b = Integer.parseInt(sharedPreferences.getString("balance", "0"));
									   
									   if(Integer.parseInt(balance)<b-5){
										   
										   sharedPreferences.edit().putString("review", "do").commit();
									   }
									   
								   } 
							   } catch (Exception e) {
								   e.printStackTrace();
							   }
							   
							  sharedPreferences.edit().putString("balance", balance).commit();
							  balanceView.post(new Runnable() {
								  public void run() {
									  onPostExecute(null);
								  }
							  });
					 
					} catch (final Exception e) {
					 
					e.printStackTrace();
					 
					}
							 
							}
		};
		
		
		networkThread.start();
		
		
	} catch (Exception e) {
		e.printStackTrace();
	}
			
		}
		
		else if (values[0].contains("Turning sound device OFF")) {
			
			callmode="null";
			spoofLayout.setVisibility(View.VISIBLE);
			outcalllayout.setVisibility(View.GONE);
		}
		
		
		pjsua_app.finishDisplayMsg();
	}

}
