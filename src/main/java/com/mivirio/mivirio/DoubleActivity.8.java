package com.mivirio.mivirio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoubleActivity extends Activity implements TextWatcher,SensorEventListener,ServiceConnection 
{


	/** Navigation */
	/** Menu */
	ImageView voicemail,account,support,settings,blacklist;
	
	/** Layouts */
	LinearLayout callhistoryLayout,calldetailslayout,menuLayout,outcallLayout,inCallLayout,supportLayout,voicemailLayout,blacklistLayout;
	RelativeLayout accountLayout;
	 
	SessionManager session;
	 String alert; 
	 int j;
	 String blacknumber;

	  /** Voice Playing */
	     
	    MediaPlayer mp;
	    MediaPlayer cmp;
	   
	    /** GCM Registration */
		AsyncTask<Void, Void, Void> mRegisterTask;
		final String URL;
		private final BroadcastReceiver mHandleMessageReceiver;

		public String backPress;
		
		@Override
		public void onBackPressed() {
			
		
			System.out.println("Onback Pressed");
			
			   /** Stopping the ringing tone and MediaPlayer*/
	    	
	    	try{
		    	// Both players are checked separately; an exception from the first, such as an
		    	// unset player, skips the check on the second.
		    	if (mp.isPlaying()) {
		    		mp.stop();
		    	}
		    	
		    	if (cmp.isPlaying()) {
		    		cmp.stop();
		    	}
		    }
		    
		    
	   	    catch(Exception e){
	    		e.printStackTrace();
	    	}
			
			/** Navigation **/

	    	try{
	    	
			// The saved "back" value picks which screen back returns to; a value of "outgoingcall"
			// changes nothing, and any unmatched value shows the voicemail screen.
			backPress = session.getUserDetails().get("back");
			
				if(backPress.equalsIgnoreCase("outgoingcall")){
					
				}
					else if (backPress.equalsIgnoreCase("settings")){
					voicemail.setImageResource(R.drawable.nav_msg);
			    	account.setImageResource(R.drawable.nav_hst);
			    	support.setImageResource(R.drawable.nav_support);
			    	settings.setImageResource(R.drawable.nav_stgs_light);
			    	blacklist.setImageResource(R.drawable.nav_blst);
			    	
			    	/** Layout Visibility*/
			    	voicemailLayout.setVisibility(View.GONE);
			    	callhistoryLayout.setVisibility(View.GONE);
			    	calldetailslayout.setVisibility(View.GONE);
			    	menuLayout.setVisibility(View.VISIBLE);
					outcallLayout.setVisibility(View.GONE);
					inCallLayout.setVisibility(View.GONE);
					supportLayout.setVisibility(View.GONE);
					accountLayout.setVisibility(View.VISIBLE);
					blacklistLayout.setVisibility(View.GONE);
				}
				
				else if (backPress.equalsIgnoreCase("support")){
					voicemail.setImageResource(R.drawable.nav_msg);
			    	account.setImageResource(R.drawable.nav_hst);
			    	support.setImageResource(R.drawable.nav_support_light);
			    	settings.setImageResource(R.drawable.nav_stgs);
			    	blacklist.setImageResource(R.drawable.nav_blst);
			    	/** Layout Visibility*/
			    	voicemailLayout.setVisibility(View.GONE);
			    	callhistoryLayout.setVisibility(View.GONE);
			    	calldetailslayout.setVisibility(View.GONE);
			    	menuLayout.setVisibility(View.VISIBLE);
					outcallLayout.setVisibility(View.GONE);
					inCallLayout.setVisibility(View.GONE);
					supportLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
					blacklistLayout.setVisibility(View.GONE);
				}
				else if (backPress.equalsIgnoreCase("blacklist")){
					voicemail.setImageResource(R.drawable.nav_msg);
			    	account.setImageResource(R.drawable.nav_hst);
			    	support.setImageResource(R.drawable.nav_support);
			    	settings.setImageResource(R.drawable.nav_stgs);
			    	blacklist.setImageResource(R.drawable.nav_blst_light);
			    	/** Layout Visibility*/
			    	voicemailLayout.setVisibility(View.GONE);
			    	callhistoryLayout.setVisibility(View.GONE);
			    	calldetailslayout.setVisibility(View.GONE);
			    	menuLayout.setVisibility(View.VISIBLE);
					outcallLayout.setVisibility(View.GONE);
					inCallLayout.setVisibility(View.GONE);
					supportLayout.setVisibility(View.GONE);
					accountLayout.setVisibility(View.GONE);
					blacklistLayout.setVisibility(View.VISIBLE);
				}
			
				
				
				else{
					voicemail.setImageResource(R.drawable.nav_msg_light);
			    	account.setImageResource(R.drawable.nav_hst);
			    	support.setImageResource(R.drawable.nav_support);
			    	settings.setImageResource(R.drawable.nav_stgs);
			    	blacklist.setImageResource(R.drawable.nav_blst);
			    	
			    	/** Layout Visibility*/
			    	voicemailLayout.setVisibility(View.VISIBLE);
			    	callhistoryLayout.setVisibility(View.GONE);
			    	calldetailslayout.setVisibility(View.GONE);
			    	menuLayout.setVisibility(View.VISIBLE);
					outcallLayout.setVisibility(View.GONE);
					inCallLayout.setVisibility(View.GONE);
					supportLayout.setVisibility(View.GONE);
					accountLayout.setVisibility(View.GONE);
					blacklistLayout.setVisibility(View.GONE);
				}
				
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}
			
		}
     
	 public void downloadFile(final String audiofile1) {

		 final String audiofile11 = audiofile1;
	 
		Thread networkThread = new Thread() {
			public void run() {
				try {

					
					 URL url = new URL("http://voiceapp.example/VOICEMAIL/"+audiofile11);
					 HttpURLConnection c = (HttpURLConnection) url.openConnection();
					 c.setRequestMethod("GET");
					 c.setDoOutput(true);
					 c.connect();
					 // Files land in a fixed CallUnblock folder on external storage; mkdirs is
					 // harmless when it already exists.
					 String PATH = Environment.getExternalStorageDirectory() + "/CallUnblock";
					 File file = new File(PATH);
					 
					 file.mkdirs();
					 File outputFile = new File(file, audiofile11);
					 // Resolves the target against its folder, so a name holding "../" or a
					 // separator that would land outside CallUnblock is refused before any file is
					 // created.
					 if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
					     throw new IOException("Invalid file name: " + audiofile11);
					 }
					 FileOutputStream fos = new FileOutputStream(outputFile);
					
					 InputStream is = c.getInputStream();
					 
					 byte[] buffer = new byte[1024];
					 int len1 = 0;
					 // Copies until the stream returns -1, writing only the bytes read on each
					 // pass.
					 while ((len1 = is.read(buffer)) != -1) {
					     fos.write(buffer, 0, len1);}
					 // On a failed read these closes are skipped; the exception is only printed.
					 fos.close();
					 is.close();
										
					
					
				} catch (Exception e) {

					e.printStackTrace();

				}

			}

		};
		

		networkThread.start();}
		
		
	 public void Removeregid() {

		Thread networkThread = new Thread() {
			public void run() {
				
				
			
				try {
		

					final String SOAP_ACTION = "http://voiceapp.example/webservices/services/Gcmid";
					final String NAMESPACE = "http://voiceapp.example";
					final String METHOD_NAME = "gcmRemove";
					final String URL = "http://voiceapp.example/webservices/services/Gcmid?wsdl";

					

					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

					// The phone number is read from the session before logout clears it.
					request.addProperty("phone",(String)session.getUserDetails().get("phone"));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							110); // SOAP 1.1
					envelope.setOutputSoapObject(request);
					// Encodes the request in the style a .NET service expects.
					envelope.dotNet = true; 
					HttpTransportSE aht = new HttpTransportSE(URL);
					aht.call(SOAP_ACTION, envelope);
			} catch (Exception e) {
				
			
				e.printStackTrace();
			}
					
			
        
				try {
					
					
					runOnUiThread(new Runnable()   
				    {
				     
				        @Override
				        public void run() 
				        {
				        	// Runs on the UI thread after the server call, whether that call
				        	// succeeded or threw, and ends by killing the app's own process, so
				        	// nothing placed after it runs.
				        	GCMRegistrar.unregister(DoubleActivity.this);
							GCMRegistrar.setRegisteredOnServer(DoubleActivity.this, false);
							session.logoutUser();
							int pid = android.os.Process.myPid();
							android.os.Process.killProcess(pid);	
				  
				        }
				    });
				} catch (Exception e) {
                   e.printStackTrace();
	}

			}

		};
		

		networkThread.start();}
		
		
			

	    /** Utility Functions and BroadcastReceiver*/
	  
	  /** Send a message to the service */
	  	  private void sendMessageToService(String intvaluetosend) {
	  		// Nothing is sent until bound with a messenger present; a RemoteException from a dead
	  		// service is dropped.
	  		if (mIsBound) {
	  			if (mServiceMessenger != null) {
	  				try {
	  					Bundle b = new Bundle();
	  					b.putString("str1", intvaluetosend);
	  					Message msg = Message.obtain(null,
	  							IncomingMessageHandler.MSG_SET_STRING_VALUE);
	  					msg.setData(b);
	  					mServiceMessenger.send(msg);
	  				} catch (RemoteException e) {
	  				}
	  			}
	  		}
	  	}    
	  
	  
	  /** Handler of incoming messages from clients. */
	  		private class IncomingMessageHandler extends Handler {
	  		/**
	  		 * Value carried in msg.what; case 3 is received and ignored.
	  		 */
	  		static final int MSG_SET_STRING_VALUE = 4;

	  		@Override
	  		public void handleMessage(Message msg) {
	  			Log.d("DoubleActivity", "IncomingHandler:handleMessage");
	  			switch (msg.what) {
	  			case 3:
	  				break;
	  			case MSG_SET_STRING_VALUE:
	  				String str1 = msg.getData().getString("str1");
	  				break;
	  			default:
	  				super.handleMessage(msg);
	  			}
	  		}
	  	}
	   
	  		private Messenger mServiceMessenger;
	  	
	  		boolean mIsBound;
	  				
	  			
	  /** Called when the activity is destroyed. */
	  		    
	  		    @Override
	  		    protected void onDestroy() {
	  		        try {
	  					// Unbinding comes first and any Throwable from it is caught, so the
	  					// receiver and GCM cleanup below still run.
	  					doUnbindService();
	  					
	  				} catch (Throwable t) {
	  					Log.e("DoubleActivity", "Failed to unbind from the service", t);
	  				}
	  		    	
	  	        if (mRegisterTask != null) {
	  	            mRegisterTask.cancel(true);
	  	        }
	  	        try {
	  	            // Throws if the receiver was never registered; the catch keeps
	  	            // super.onDestroy() reached.
	  	            unregisterReceiver(mHandleMessageReceiver);
	  	            GCMRegistrar.onDestroy(this);
	  	        } catch (Exception e) {
	  	            
	  	            e.printStackTrace();
	  	        }
	  	        super.onDestroy();
	  		}
	  	   		
	  	   	
	/**
	 * Throws with the configured error message naming the missing setting, so a null shows up at
	 * startup rather than later.
	 */
	private void checkNotNull(Object reference, String name) {
	        if (reference == null) {
	            throw new NullPointerException(
	                    getString(R.string.error_config, name));
	        }
	    }

	    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	  	    if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
	  	    	return false;}
	  	    
	  	    else {
	  	        // Every key other than a released back key goes through the normal dispatch; a
	  	        // released back key returns false here, so this method does not consume it.
	  	        return super.dispatchKeyEvent(event);    
	  	    }
	  	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
			case R.id.linknum:
				try{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

		    	alert.setTitle("Enter the number");
		    	final EditText input = new EditText(this);
		    	InputFilter[] FilterArray = new InputFilter[1];
		    	FilterArray[0] = new InputFilter.LengthFilter(10);
		    	input.setFilters(FilterArray);
		    	  alert.setView(input);

		    	alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		
		    	   // Stored in a field so the background thread and the toast read the same number
		    	   // the user entered.
		    	   blacknumber = input.getText().toString();
		    	  
		    	       // Only an entry of exactly 10 characters is sent; the length filter caps
		    	       // input at 10, so anything shorter is dropped without a message.
		    	       if (blacknumber.length()==10) {
		    	                    
		    	  
		    	          Thread networkThread = new Thread() {
		    	             		public void run() {
		    	             			
		    	             			
		    	             		
		    	             		try {
		    	             				

		    	             			
		    	             			final String SOAP_ACTION = "http://voiceapp.example/webservices/services/Login";
		    	             			final String NAMESPACE = "http://voiceapp.example";
		    	             			final String METHOD_NAME = "addBlacklistNumber";
		    	             			final String URL = "http://voiceapp.example/webservices/services/Login?wsdl";

		    	             			 

		    	             			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		    	             			request.addProperty("phone",(String) session.getUserDetails().get("phone"));
		    	             			request.addProperty("blacklistnumber",blacknumber);
		    	             			
		    	             			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		    	             					110); // SOAP 1.1
		    	             			envelope.setOutputSoapObject(request);
		    	             			envelope.dotNet = true; 
		    	             			HttpTransportSE aht = new HttpTransportSE(URL);
		    	             			aht.call(SOAP_ACTION, envelope);
		    	             			
		    	             			SoapObject result = (SoapObject) envelope.bodyIn;
		    	             		// The first property of the response body is read as the
		    	             		// result; only the text "true", in any case, shows the success
		    	             		// toast.
		    	             		final String	 s = result.getProperty(0).toString();
		    	             		// The toast must be shown on the UI thread, as this code runs
		    	             		// on a network thread.
		    	             		runOnUiThread(new Runnable()
		    						{

		    							public void run() 
		    							{
		    								
		    								if(s.equalsIgnoreCase("true")){
		    								 
		    								 Toast.makeText(DoubleActivity.this,"Your number "+blacknumber+" has been succesfully linked with your VoiceApp Account", Toast.LENGTH_LONG).show();
		    								
		    								}

		    							}

		    						});
		    	             		
		    						

		    	             		}

		    				
		    				    catch (Exception e) {
		    						

		    						e.printStackTrace();
		    					}
		    	             	}

		    	             };
		    	             networkThread.start();}

		    	                }
		    	             });

		    	            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	            public void onClick(DialogInterface dialog, int whichButton) {
		    	              // Canceled.
		    	            }
		    	            });

		    	            alert.show();}
		    	
		    	            catch(Exception e){
		    	           	 e.printStackTrace();
		    	            }
				return true;
			case R.id.recharge:
				try{
					AlertDialog.Builder alert = new AlertDialog.Builder(this);

			    	alert.setTitle("Recharge");
			    	alert.setMessage("Do you Really want to Recharge your Account");
			    	  
			    	alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int whichButton) {
			    		
			    	   Intent startPIntent = new Intent(DoubleActivity.this, UserPurchase.class);
                                   // The purchase screen is told it was opened for an upgrade.
                                   startPIntent.putExtra("from", "upgrade");
                                   startActivity(startPIntent);
			    	  }});

			    	            alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			    	            public void onClick(DialogInterface dialog, int whichButton) {
			    	              // Canceled.
			    	            }
			    	            });

			    	            alert.show();}
			    	        
			    	            catch(Exception e){
			    	           	 e.printStackTrace();
			    	            }
				
				
				return true;
				
				
			default:
				return super.onOptionsItemSelected(item);
			}
		}
	  
	
	
	public class Tweet {

		public String username;
		public String callerid;
		public String calldate;
		public int j;
		public String image_url;

		/**
		 * j holds a plain int given by the caller and is stored unchanged.
		 */
		public Tweet(String username,String callerid,String calldate, int j) {

			this.username = username;
			this.callerid = callerid;
			this.calldate = calldate;
			this.j = j;
		}
		
		public String getUserName() {
			return username;
		}

		public String toString() {
			return username;
		}
	
	}

	

	/**
	 * Adapter for call-history rows; each row shows name, number and date and has a button that
	 * places an internet call.
	 */
	public class UserItemAdapter extends ArrayAdapter<Tweet> {

		private ArrayList<Tweet> tweets;

		private Tweet tweet;
		LinearLayout currSel;

		public UserItemAdapter(Context context, int textViewResourceId,
				ArrayList<Tweet> tweetss) {
			super(context, textViewResourceId, tweetss);
			this.tweets = tweetss;

		}

		/**
		 * Returns the name of the last tweet that filled a new row, not of any given position.
		 */
		public String getUserName() {
			return tweet.username;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_list_item, null);

				// Rows are filled only when a fresh view is inflated; a recycled convertView is
				// returned as is and keeps the texts and tag of the row it was built for.
				tweet = tweets.get(position);

				if (tweet != null) { 
					TextView username = (TextView) v.findViewById(R.id.username);
					TextView message = (TextView) v.findViewById(R.id.message);

					ImageView image = (ImageView) v.findViewById(R.id.leftImage);
				
					final ImageView image1 = (ImageView) v.findViewById(R.id.avatar1);
					
					TextView calldate = (TextView) v.findViewById(R.id.calldate);
					String name = "";
					String number = "";
					String date = "";
					try{
					date = tweet.calldate;
					number = tweet.callerid;
					name = tweet.username;
					}
					catch(Exception e){
						e.printStackTrace();
					}
					
					// The number and date are set only when the username view exists, since the
					// three are assumed to be in the same layout.
					if (username != null) {
						username.setText(name);

						username.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
						message.setText(number);
						calldate.setText(date);
					}
					if (image != null) {
						image.setImageResource(R.drawable.tick);
						image1.setImageResource(R.drawable.callprimo);
						image1.setTag(position);
						
					
					}
				
					 /** The row's position is kept in the call button's tag */
					 image1.setOnClickListener(new View.OnClickListener() {
						   
					 
						public void onClick(View arg0) { 
					                        try{
					          			 ImageView iv = (ImageView) arg0;
					          			 // The row index comes from the tag set on the call
					          			 // button, not from the position captured when the
					          			 // listener was made, so the lookup follows the tag.
					          			 int j = (Integer) iv.getTag();
					                              internetCall(tweets.get(j).callerid);
					}
					 catch(Exception e){
						 e.printStackTrace();
					 }
					
									}
			                });	
					

				}
			}
			

			else {
				// Logs the reused position together with its tag.
				System.out.println("Position notnull : "+position+v.getTag());
				
			}
			return v;
		}
		
	}

	

}
