package com.mivirio.mivirio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 * Main screen: dialer, contacts, support chat, call history and the in-call controls.
 */
@SuppressWarnings("unused")
public class DoubleActivity extends Activity implements TextWatcher,SensorEventListener, ServiceConnection{
	
        public String backPress; 
        public MediaPlayer ring;
        MediaPlayer mp,cmp;
    	LinearLayout menuLayout;
        ImageView settings,support,blacklist,account,voicemail,callBack,delete,imgBack;
        TextView numView,balView2,frenzyNumber,calleridout,calleridin;
        ImageView img0,img1,img2,img3,img4,img5,img6,img7,img8,img9,imgStar,imgHash,imgCall;
        ImageView end1,speaker,speaker1,mute1,headset1,incalldecline,incalltake;
        ProgressBar dprogress;
        LinearLayout supportLayout,settingsLayout,blacklistLayout,callhistoryLayout,voicemailLayout,outcallLayout,inCallLayout,calldetailslayout;  
        RelativeLayout accountLayout;
        LinearLayout parent;
        public LinearLayout sl;
        public editchat xxx;
        public editchat xxx1;
        private ListView listView1,logslistView;
        private PicListAdapter adapter;
        ArrayList<Tweet> tweetsss;Cursor cursor,photo;
        private ArrayList<Picture> listPic=new ArrayList<Picture>();
        private picListAdapter1 logsadapter;
        private ArrayList<picture1> listPic1=new ArrayList<picture1>();
        int sj=1,sh=0;
        int bj;
        String phonecall="";
        boolean contactsload;
        String enteredNum;
        boolean speakerstatus,mutestatus;
    	String callmode;
    	UserItemAdapter xxxx;
    	String photoId;
    	TextOutTask outTask;
    	SessionManager session;
		   String alert,carrier;
		   public String currentBalance;
		   public String storedcallalertdate;
		   public LinearLayout rl;
		   int cj;
		   private String storedcallerid,storedcalldate,storedaddress,storedname,storedtext,storedaudiofile,storedplaystatus;
		   int storedj;
		   private String storedcallhistorycallerid,storedcallhistorycalldate,storedcallhistoryaddress,storedcallhistoryname,storedcallhistorytext,storedcallhistoryaudiofile,storedcallhistoryblacklist,storedcallhistoryrecord;
		   int storedcallhistoryj;
		   private String storedsuppMsg;
		   private String storedsuppType;
		   private String storedsuppDate;
		   private String storedbnum;
		   double density;
		   int densityDpi,dpCount;
		   private String photoidresult;
		   String phone,pin;
		
		int stored_supp_count,storedcount;
		
		LinearLayout.LayoutParams parambn;
		LinearLayout blacklistbottom;
        LinearLayout supportQuery;
        AsyncTask<Void, Void, Void> mRegisterTask;
        private Sensor mSensor;
        private SensorManager mSensorManager;
        private final BroadcastReceiver mHandleMessageReceiver;

        @SuppressWarnings("deprecation")
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        mSensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
	        mSensor= mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

	        setContentView(R.layout.activity_double);
	        
	        DisplayMetrics dm=getResources().getDisplayMetrics();
	        density=dm.density;
	        densityDpi=dm.densityDpi;
	        dpCount=dm.widthPixels;

	         end1=(ImageView)this.findViewById(R.id.endCall1);
		     speaker1=(ImageView)this.findViewById(R.id.speaker1);
		     mute1=(ImageView)this.findViewById(R.id.mute1);
		     headset1=(ImageView)this.findViewById(R.id.headset1);
		     listView1= (ListView)findViewById(R.id.ListViewId123);
		     logslistView= (ListView)findViewById(R.id.LogsList);
		    
		     session=new SessionManager(getApplicationContext());
		     session.checkLogin();
		     
		     HashMap<String,String> user=session.getUserDetails();
		     HashMap<String,String> user2=session.getUserDetails2();
		     HashMap<String,Integer> user3=session.getUserDetails3();
		     phone =user.get("phone");
	         carrier =user.get("carrier");
	         pin=user.get("pin"); 
	         alert=user.get(SessionManager.KEY_ALERT); 
	       
	         storedcallerid=user.get(SessionManager.KEY_CALLERID);
	         storedcallalertdate=user.get("alertdate");
	     	 storedcalldate=user.get(SessionManager.KEY_CALLDATE);
	     	 storedaddress=user.get(SessionManager.KEY_ADDRESS);
	     	 storedname=user.get(SessionManager.KEY_NAME);
	     	 storedtext=user.get(SessionManager.KEY_TEXT);
	     	 storedaudiofile=user.get(SessionManager.KEY_AUDIOFILE);
	     	 storedplaystatus=user.get("play");
	     	 storedbnum=user.get("blacklistednumber");
	    
		   	 HashMap<String,Integer> user1=session.getUserDetails1();
		   	 // intValue() unboxes the stored counter, so a missing key throws here before any view
		   	 // is set up.
		   	 storedj=user1.get(SessionManager.KEY_FINALJ).intValue();
		   	 storedcount=user1.get("count");
		   	 
	     	 storedcallhistorycallerid=user2.get(SessionManager.KEY_CALL_CALLERID);
	     	 storedcallhistoryrecord=user2.get(SessionManager.KEY_CALL_RECORD);
	     	 storedcallhistorycalldate=user2.get(SessionManager.KEY_CALL_CALLDATE);
	     	 storedcallhistoryaddress=user2.get(SessionManager.KEY_CALL_ADDRESS);
	     	 storedcallhistoryname=user2.get(SessionManager.KEY_CALL_NAME);
	     	 storedcallhistorytext=user2.get(SessionManager.KEY_CALL_TEXT);
	     	 storedcallhistoryaudiofile=user2.get(SessionManager.KEY_CALL_AUDIOFILE);
	     	 storedcallhistoryblacklist=user2.get(SessionManager.KEY_CALL_BLACKLIST);
	     	 storedcallhistoryj=user3.get(SessionManager.KEY_CALL_FINALJ);
	     	 storedsuppMsg=user.get(SessionManager.SUPP_MSG);
	     	 storedsuppType=user.get(SessionManager.SUPP_TYPE);
	     	 storedsuppDate=user.get(SessionManager.SUPP_DATE);
	     	 frenzyNumber=(TextView)this.findViewById(R.id.contactNumber);
	     	 try{
     		 // The voicemail number is shown with a fixed "040-" prefix; the try keeps a missing
     		 // view or value from stopping onCreate.
     		 frenzyNumber.setText("040-"+user.get(SessionManager.KEY_VMNUM));
     		}catch(Exception e)
     		{
     			e.printStackTrace();
     		}
	   		 stored_supp_count=user3.get(SessionManager.SUPP_COUNT);
		
	     	 supportLayout=(LinearLayout)this.findViewById(R.id.supportLayout);
	         settingsLayout=(LinearLayout)this.findViewById(R.id.settingsLayout1);
	         blacklistLayout=(LinearLayout)this.findViewById(R.id.blacklistLayout);
	         callhistoryLayout=(LinearLayout)this.findViewById(R.id.callhistoryLayout);
	         accountLayout=(RelativeLayout)this.findViewById(R.id.accountLayout);
	        
	         voicemailLayout=(LinearLayout)this.findViewById(R.id.voicemailLayout);
	         calldetailslayout=(LinearLayout)this.findViewById(R.id.callDetailsLayout);
	         outcallLayout=(LinearLayout)this.findViewById(R.id.outgoingcall);
	         inCallLayout=(LinearLayout)this.findViewById(R.id.incomingCall);
	    
	         menuLayout=(LinearLayout)findViewById(R.id.lll0);
	     
	         blacklist=(ImageView)this.findViewById(R.id.blacklist);
	         settings=(ImageView)this.findViewById(R.id.settings);
	         support=(ImageView)this.findViewById(R.id.support);
	         account=(ImageView)this.findViewById(R.id.account);
	         voicemail=(ImageView)this.findViewById(R.id.voicemail);
	         dprogress =(ProgressBar)this.findViewById(R.id.dprogressBar1);
	         incalltake=(ImageView)this.findViewById(R.id.incalltake);
	         incalldecline=(ImageView) this.findViewById(R.id.incalldecline);
	         
	     	 getWindow().setSoftInputMode(
		              WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			 supportLayout.setVisibility(View.GONE);
	   		 blacklistLayout.setVisibility(View.GONE);
	   		 callhistoryLayout.setVisibility(View.GONE);
	   		 outcallLayout.setVisibility(View.GONE);	   	
	   	     inCallLayout.setVisibility(View.GONE);
	   		 calldetailslayout.setVisibility(View.GONE);
	   		 accountLayout.setVisibility(View.VISIBLE);
	   		 voicemailLayout.setVisibility(View.GONE);
	   		 // tab icons
	         settings.setImageResource(R.drawable.nav_stgs_light);
	         support.setImageResource(R.drawable.nav_support);
	         blacklist.setImageResource(R.drawable.nav_blst);
	         account.setImageResource(R.drawable.nav_hst);
	         voicemail.setImageResource(R.drawable.nav_msg);
	         supportQuery=(LinearLayout)this.findViewById(R.id.support_bottom);
	     	 balView2=(TextView)this.findViewById(R.id.balView2);
	     	 
	     	// The balance is fetched once at creation; the settings tab fetches it again each time
	     	// it is opened.
	     	currentBalance=returnBalance(phone);
	      	 System.out.println("initial balance is " +currentBalance);
			 try{
		  	    balView2.setText(currentBalance);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
	        
	         calleridout=(TextView)this.findViewById(R.id.callerid);
		     calleridin=(TextView)this.findViewById(R.id.incomingcallerid);
		     try{
		    // The "incall" extra marks a launch for an incoming call, and the caller id is then
		    // read back from the session.
		    if (this.getIntent().getBooleanExtra("incall", false)) {
		    	 HashMap<String,String> incall=session.getUserDetails();
		    	 String innum=incall.get("incomingcallerid");
		    	 calleridin.setText(innum);
		     }  
		    }catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		     rl = (LinearLayout)findViewById(R.id.rlVi);
		     callBack=(ImageView)findViewById(R.id.callBackImage);
		     delete=(ImageView)findViewById(R.id.deleteImage);
		     numView=(TextView)findViewById(R.id.numView2);
		     img0=(ImageView)findViewById(R.id.num0);
		     img1=(ImageView)findViewById(R.id.num1);
		     img2=(ImageView)findViewById(R.id.num2);
		     img3=(ImageView)findViewById(R.id.num3);
		     img4=(ImageView)findViewById(R.id.num4);
		     img5=(ImageView)findViewById(R.id.num5);
		     img6=(ImageView)findViewById(R.id.num6);
		     img7=(ImageView)findViewById(R.id.num7);
		     img8=(ImageView)findViewById(R.id.num8);
		     img9=(ImageView)findViewById(R.id.num9);
		     imgStar=(ImageView)findViewById(R.id.numStar);
		     imgHash=(ImageView)findViewById(R.id.numHash);
		     imgCall=(ImageView)findViewById(R.id.numCall);
		     balView2=(TextView)findViewById(R.id.balView2);
		     imgBack=(ImageView)findViewById(R.id.numBack);
		     
		     xxx=new editchat(this);
		   	 // Sizes scale with screen width on a 360-unit grid; at 720 px wide this box is 540 x
		   	 // 80 px with a left margin of 720*2/60 = 24 px.
		   	 parambn = new LinearLayout.LayoutParams((dpCount*270)/360,(dpCount*40)/360);
		   	 parambn.leftMargin =(dpCount*2)/60;
			 xxx.setHint(R.string.supporthint);
			 xxx.setSingleLine(false);
			 xxx.setGravity(Gravity.BOTTOM);
			 xxx.setCursorVisible(true);
			 xxx.setHintTextColor(Color.parseColor("#D6D6D6"));
		     // Text size follows screen density: above 1.1 it uses the 13sp dimension, below 1.0
		     // the 16sp one, and from 1.0 to 1.1 the 14sp one.
		     if(density>(1.1))
			 xxx.setTextSize(getResources().getDimension(R.dimen.poxel13sp));
		     else if(density<(1))
			 xxx.setTextSize(getResources().getDimension(R.dimen.poxel16sp));
		     else
			 xxx.setTextSize(getResources().getDimension(R.dimen.poxel14sp));
			 xxx.setBackgroundColor(getResources().getColor(R.color.white));
			 supportQuery.addView(xxx, parambn);
			 ImageView send = new ImageView(this);
			 send.setImageResource(R.drawable.cusend);
			 // The send button takes 86/360 of the width (172 px on a 720 px screen) and a right
			 // margin of width/60 (12 px), so it sits beside the 270-unit box above.
			 LinearLayout.LayoutParams param127= new LinearLayout.LayoutParams((dpCount*86)/360,LinearLayout.LayoutParams.WRAP_CONTENT);
			 param127.rightMargin = dpCount/60;
		     supportQuery.addView(send, param127);
			 
		     blacklistbottom=(LinearLayout)findViewById(R.id.blacklist_bottom);
			
			 xxx1=new editchat(this);
			 // The blacklist search box spans 340/360 of the width (680 x 80 px on a 720 px
			 // screen) and keeps fixed 8 px margins on each side.
			 parambn = new LinearLayout.LayoutParams((dpCount*340)/360,(dpCount*40)/360);
			 parambn.leftMargin = 8;
			 parambn.rightMargin = 8;
			 xxx1.setHint(R.string.hint);
			 xxx1.setSingleLine(true);
			 xxx1.setGravity(Gravity.BOTTOM);
			 xxx1.setCursorVisible(true);
			 // Same density thresholds as the support box, so both inputs render at matching text
			 // sizes.
			 if(density>(1.1))
			 xxx1.setTextSize(getResources().getDimension(R.dimen.poxel13sp));
			 else if(density<(1))
			 xxx1.setTextSize(getResources().getDimension(R.dimen.poxel16sp));
			 else
			 xxx1.setTextSize(getResources().getDimension(R.dimen.poxel14sp));
			 xxx1.setBackgroundColor(getResources().getColor(R.color.white));
			 blacklistbottom.addView(xxx1, parambn);
			 
			 int layoutItemId = R.layout.activity_list_item; 
		        xxxx = new  UserItemAdapter(DoubleActivity.this, layoutItemId, tweetsss);
		    
		   	     sl = (LinearLayout)findViewById(R.id.srlVi);
		  	    	final String SERVER_URL="http://gcm.example/gcm-demo";
				final String SENDER_ID="YOUR_GCM_SENDER_ID";
		  	  // Both GCM values are checked before any registration call uses them.
		  	  checkNotNull(SERVER_URL,"SERVER_URL");
		  	  checkNotNull(SENDER_ID, "SENDER_ID");
		  	 // Make sure the device has the proper dependencies.
		  	  GCMRegistrar.checkDevice(this);
         
		  	 // Make sure the manifest was properly set
		  	GCMRegistrar.checkManifest(this);
         
		  	// The receiver listens only for this action string, so a sender must broadcast exactly
		  	// this action.
		  	registerReceiver(mHandleMessageReceiver,new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
         
		  	// Get GCM registration id
		  	final String regId = GCMRegistrar.getRegistrationId(this);
         
		  	// Check if regid already presents
		  	if (regId.equals("")) {
		  		GCMRegistrar.register(this, SENDER_ID);
		  	} else {
         		// Device is already registered on GCM, check server.
		  		if (GCMRegistrar.isRegisteredOnServer(this)) {
		  			// Skips registration.
  		  		} else {
         			// Try to register again, but not in the UI thread.
		  			 final DoubleActivity activity = this;
		  			// Server registration does network I/O, so it runs in the background instead
		  			// of on the UI thread.
		  			mRegisterTask = new AsyncTask<Void, Void, Void>() {
		  				@Override
		  				protected Void doInBackground(Void... params) {
		  					boolean registered = ServerUtilities.register(activity, regId);
		  					// Registration with the app server failed, so
		  					// unregister the device from GCM.
		  					if (!registered) {
		  						// If the app server refuses the id, the device also leaves GCM, so
		  						// the two registrations never disagree.
		  						GCMRegistrar.unregister(activity);
		  					}
		  					return null;
		  				}
         
				  		@Override
		  					protected void onPostExecute(Void result) {
		  						// Clearing the field marks the task as finished.
		  						mRegisterTask = null;
		  					}
		  			}
		  			;
		  			mRegisterTask.execute(null, null, null);
		  		}
		  	}
		  
	         settings.setOnClickListener(new OnClickListener()
	         {
	         	@Override
	     		public void onClick(View arg0) {
	     			// stop any playing audio
	     			try{
	     				
	     			// mp or cmp may not exist yet; the catch absorbs that so the tab switch still
	     			// goes ahead.
	     			if(mp.isPlaying())
	     				mp.stop();
	     			   if(cmp.isPlaying())
		     			   cmp.stop();
	     			}catch(Exception e)
	     			{
	     				e.printStackTrace();
	     			}
	     			// backPress records the visible tab for back navigation; this tab, unlike the
	     			// others, does not save it in the session.
	     			backPress="settings";
	     			 supportLayout.setVisibility(View.GONE);
	     	   		 accountLayout.setVisibility(View.VISIBLE);
	     	   		 blacklistLayout.setVisibility(View.GONE);
	     	   		 voicemailLayout.setVisibility(View.GONE);
	     	   		 callhistoryLayout.setVisibility(View.GONE);
	     	   		 calldetailslayout.setVisibility(View.GONE);
	     	   		 outcallLayout.setVisibility(View.GONE);
	     	   		 inCallLayout.setVisibility(View.GONE);
	         
	     	   		 // tab icons
	     	         settings.setImageResource(R.drawable.nav_stgs_light);
	     	         support.setImageResource(R.drawable.nav_support);
	     	         blacklist.setImageResource(R.drawable.nav_blst);
	     	         account.setImageResource(R.drawable.nav_hst);
	     	         voicemail.setImageResource(R.drawable.nav_msg);
	     	         getWindow().setSoftInputMode(
	     	        		 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	     	    	 System.out.println("entered into method");
	     	    	 HashMap<String, String> user = session.getUserDetails();
	     	    	 phone = user.get("phone");
	     	         currentBalance=returnBalance(phone);
	     	     	 System.out.println("balance is " +currentBalance);
	     			 try{
	     		  	    balView2.setText(currentBalance);
	     			 }catch(Exception b){
	     				 b.printStackTrace();
	     			 }
	         	}
	         });
	         
	         // balance: offer a recharge
	         balView2.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	try{
	                AlertDialog.Builder alert = new AlertDialog.Builder(DoubleActivity.this);
	         
	                alert.setTitle("Recharge");
	         
	                alert.setMessage("Do you Really want to Recharge your Account");
	         
	                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	         
	                    public void onClick(DialogInterface dialog, int which) {
	                    	Intent startPIntent=new Intent(DoubleActivity.this, UserPurchase.class);

	    					startPIntent.putExtra("from", "upgrade");
	    					
	    					startActivity(startPIntent);
	         
	                    }
	                });
	         
	                alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                });
	         
	                alert.show();
	                
	            	}
	                catch
	                (Exception e)
	                {
	                	e.printStackTrace();
	                }
	            }
	        });
	         
	         support.setOnClickListener(new OnClickListener()
	         {
	         	@Override
	     		public void onClick(View arg0) {
	     			// stop any playing audio
	     			try{
		     				
		     			if(mp.isPlaying())
		     				mp.stop();
		     			   if(cmp.isPlaying())
			     			   cmp.stop();
		     			}catch(Exception e)
		     			{
		     				e.printStackTrace();
		     			}
	         		  try{
	        			   ScrollView scrollview = ((ScrollView) findViewById(R.id.ssrollVi));
                       // sh keeps the largest scroll height seen so far and never shrinks.
                       if(sh<scrollview.getHeight())
	                       sh=scrollview.getHeight();
	     		 }catch(Exception e)
				    {
	     			e.printStackTrace();
				    }
	         		
	         		backPress="support";
	         		
	         		session.createbackPress("support");
	         		 supportLayout.setVisibility(View.VISIBLE);
	         		 blacklistLayout.setVisibility(View.GONE);
	   	   		     voicemailLayout.setVisibility(View.GONE);
	         		 callhistoryLayout.setVisibility(View.GONE);
	         		 calldetailslayout.setVisibility(View.GONE);
	         		 accountLayout.setVisibility(View.GONE);
	         	 
	         		 // tab icons
		     	         support.setImageResource(R.drawable.nav_support_light);
		     	         settings.setImageResource(R.drawable.nav_stgs);
		     	         blacklist.setImageResource(R.drawable.nav_blst);
		     	         account.setImageResource(R.drawable.nav_hst);
		     	         voicemail.setImageResource(R.drawable.nav_msg);
		     	         getWindow().setSoftInputMode(
		 	        		 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				         
		     	         try{
			      			   ScrollView scrollview = ((ScrollView) findViewById(R.id.ssrollVi));
		                         if(sh<scrollview.getHeight())
			                         sh=scrollview.getHeight();
			   		 }catch(Exception e)
		  				    {
		  	     			e.printStackTrace();
		  				    }
	         	}
	         });
		    
	  				     xxx1.setOnTouchListener(new OnTouchListener() {
	  				    	@Override
	  				    	public  boolean onTouch(View v, MotionEvent event) {
	  				    		// Hiding the menu on touch gives the keyboard room; returning
	  				    		// false lets the field still take focus.
	  				    		if(event.getAction()==MotionEvent.ACTION_UP) {
	  				    			menuLayout.setVisibility(View.GONE);
	  				    		}
		  				    	return false;
  				    		}
  				    	});
  				    	xxx.setOnTouchListener(new OnTouchListener() {
  	  				    	@Override
  	  				    	public  boolean onTouch(View v, MotionEvent event) {
  	  				    		if(event.getAction()==MotionEvent.ACTION_UP) {
  	  				    			menuLayout.setVisibility(View.GONE);
  	  								final ScrollView scrollview = ((ScrollView) findViewById(R.id.ssrollVi));
  	  								// The scroll is posted so it runs after layout, when the new
  	  								// height is known.
  	  								scrollview.post(new Runnable() {
		  				                  public void run() {
		  				                          scrollview.fullScroll(ScrollView.FOCUS_DOWN);
		  				                  }
		  				          }); 
 	  				    		}
	  				    	return false;
 				    		}
 				    	});
 			// back key brings the menu back
  				    	xxx.setOnKeyListener(new OnKeyListener()
  				        {
  				            public boolean onKey(View v, int keyCode, KeyEvent event)
  				            {
  				            	// Only the key-up of Back restores the menu; returning false lets
  				            	// Back keep its usual handling.
  				            	if(event.getAction()==KeyEvent.ACTION_UP&&event.getKeyCode()==KeyEvent.KEYCODE_BACK)
  				                {
  				                	menuLayout.setVisibility(View.VISIBLE);
  				                 	final ScrollView scrollview = ((ScrollView) findViewById(R.id.ssrollVi));
  				                }
							return false;
  				            }
  				        });
  				    	 xxx1.setOnKeyListener(new OnKeyListener()
  				         {
  				             public boolean onKey(View v, int keyCode, KeyEvent event)
  				             {
  				            	 if(event.getAction()==KeyEvent.ACTION_UP&&event.getKeyCode()==KeyEvent.KEYCODE_BACK)
  				                	menuLayout.setVisibility(View.VISIBLE);
  				             
  				            	 	return false;
  				          }
  				          });
  	     		 // send the support query to the server
  				    send.setOnClickListener(new OnClickListener()
  		         	{
  				    	@Override
  				    	public void onClick(View v) {
  				    		// Blank or whitespace-only queries are ignored; nothing is stored or
  				    		// sent.
  				    		if(xxx.getText().toString().trim().length()>0){
  				    		Date dt=new Date() ;
  		                   	// Timestamps use a fixed US-locale pattern in UTC so stored values
  		                   	// sort and parse the same on every device.
  		                   	SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
  		                       	 
  		                         inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
  		                       	 String calltime123 = inputFormatter.format(dt);
  				    		
  								// The message is stored, drawn, then sj advances, so stored and
  								// drawn entries share the same index.
  								storeSupportData(xxx.getText().toString(), "RCV_TXT", calltime123, sj);
  							    supportLayout(xxx.getText().toString(),"RCV_TXT", calltime123,sj);
  							    sj++;								
  							 
  				  	            sendQueryMethod(phone,xxx.getText().toString());
							      // The field is cleared only after the text has been read for
							      // both storing and sending.
							      xxx.setText("");
  				      		}
  				    	
  				    	}});	
  		              
	     		  headset1.setOnClickListener(new OnClickListener()
	     		         {
	     		     			@SuppressWarnings("deprecation")
								@Override
	     		     			public void onClick(View arg0) {
	     		     				AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
						// silence the ringer and all streams, or restore them
							     		     			if(mutestatus==false){
								   		                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL,true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
								   		        	audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_RING, true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
							     		     			mutestatus=true;}
								   		        	 else{
								     		     		 audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,false);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL,false);
								   		        		audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
								   		        		audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_RING, false);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
								   		                  mutestatus=false;}
	     		     			}
	     		         });
					
	         blacklist.setOnClickListener(new OnClickListener()
	         {
	         	@Override
	     		public void onClick(View arg0) {
	         		// stop any playing audio
	         		try{
	     				
		     			if(mp.isPlaying())
		     				mp.stop();
		     			   if(cmp.isPlaying())
			     			   cmp.stop();
		     			
		     			}catch(Exception e)
		     			{
		     				e.printStackTrace();
		     			}
	         		backPress="blacklist";
	         		blacklist.setImageResource(R.drawable.nav_blst_light);
	         		support.setImageResource(R.drawable.nav_support);
	         		settings.setImageResource(R.drawable.nav_stgs);
	         		account.setImageResource(R.drawable.nav_hst);
	         		voicemail.setImageResource(R.drawable.nav_msg);
	         		
	         		 getWindow().setSoftInputMode(
	 	                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					blacklistLayout.setVisibility(View.VISIBLE);
					supportLayout.setVisibility(View.GONE);
	   				accountLayout.setVisibility(View.GONE);
	         		 voicemailLayout.setVisibility(View.GONE);
	         		 callhistoryLayout.setVisibility(View.GONE);
	         		 calldetailslayout.setVisibility(View.GONE);
	         		 outcallLayout.setVisibility(View.GONE);
	    	   		 inCallLayout.setVisibility(View.GONE);
	         		
	        	if(contactsload==false)
				{
					List<String> courses = new ArrayList<String>();
					List<String> coursesnum = new ArrayList<String>();
					List<Bitmap> coursespic = new ArrayList<Bitmap>();
					String prevName="";
	                String prevNum = "";
					// Rows are sorted by display name so that all numbers of one contact come next
					// to each other, which the duplicate check below needs.
					cursor = getContentResolver().query(
						            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						            null,
						            null,
						            null, "display_name ASC");
						        
					    while (cursor.moveToNext()) {
					                String name = cursor
					                        .getString(cursor
					                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					                String phoneNumber = cursor.getString(cursor
					                      .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					                 // skip repeated numbers of the same contact
					                 if(prevName.equalsIgnoreCase(name)){
	                      
					                	// Numbers seen for the current name are joined with "N"; a
					                	// number is skipped if either it or that joined string
					                	// contains the other, so for example 5551234 and +15551234
					                	// count as one.
					                	if(prevNum.contains(phoneNumber)||phoneNumber.contains(prevNum)){
											continue;
					                	}
					                	else
					                		prevNum=prevNum+"N"+phoneNumber;
					                }else
					                {
					                	// A new name resets the seen-numbers string to just this
					                	// number.
					                	prevName=name;
					                	prevNum=phoneNumber;
					                }
					                Bitmap photo = null;
					               photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
					         	   // A contact without a photo id gets a null bitmap, so the three
					         	   // lists stay the same length.
					         	   if(photoId!=null)
					                photo=queryContactBitmap(photoId);
					                courses.add(name);
					          
					                coursesnum.add(phoneNumber);
					    
					                coursespic.add(photo);
					        }
					      
					    String[] array = courses.toArray(new String[0]);
					    String[] array12 = coursesnum.toArray(new String[0]);
					    
					    listPic.clear();
					    for (int i = 0; i < array.length; i++) {
			
					    	// bj is a running id across loads and is not reset when listPic is
					    	// cleared.
					    	Picture pic = new Picture(array[i],array12[i],coursespic.get(i),bj);
					    	listPic.add(pic);
							  bj++;
					     }
					    
			         	 // The text listener is added again on every visit to this tab.
			         	 xxx1.addTextChangedListener(DoubleActivity.this);
					     adapter = new PicListAdapter(DoubleActivity.this, listPic);
					      listView1.setAdapter(adapter);
					      contactsload=false;
				}  
	        	else
	        	{
	                 xxx1.addTextChangedListener(DoubleActivity.this);
				     adapter = new PicListAdapter(DoubleActivity.this, listPic);
				      listView1.setAdapter(adapter);
	        	}
	         	}
	         });

	         imgCall.setOnClickListener(new OnClickListener()
	         {
	         	@Override
	     		public void onClick(View arg0) {
	         	       try{
	         		 	  // The call path is wrapped in a try, so a null number or a non-numeric
	         		 	  // balance just logs and places no call.
	         		 	  if(enteredNum.length()>=0)
	         		 	  { 
	         		       // A balance of 5 or less shows a recharge prompt before the call
	         		       // instead of dialing straight away.
	         		       if (Integer.parseInt(currentBalance)<=5)
	         		       {
			         		   try{
		         		        AlertDialog.Builder alert = new AlertDialog.Builder(DoubleActivity.this);

		         		        alert.setTitle("Recharge");
		         		 
		         		        alert.setMessage("You have less than 5 mins in your Account, please Recharge to enjoy our uninterrupted services");
		         		 
		         		        alert.setPositiveButton("Recharge", new DialogInterface.OnClickListener() {
		        			         		 
		         		            public void onClick(DialogInterface dialog, int which) {
		         		            	Intent startPIntent=new Intent(DoubleActivity.this, UserPurchase.class);

		     	    					startPIntent.putExtra("from", "upgrade");
		     	    					
		     	    					startActivity(startPIntent);
		         		 
		         		            }
		         		        });
				         		 
		         		        alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
		         		            public void onClick(DialogInterface dialog, int which) {
		         		            	
		         		            		System.out.println("Calling number is "+enteredNum);
	         		  		  				// "Not Now" still places the call, so a low balance
	         		  		  				// only warns and never blocks.
	         		  		  				internetCall(enteredNum);
		         		            }
		         		        });
			         		 
		         		        alert.show();
		         		    }
		         		    catch
		         		    (Exception e)
		         		    {
		         		    	e.printStackTrace();
		         		    }
	         		   }
				        else
				        {
				    	   System.out.println("Calling number is "+enteredNum);
		    	     			internetCall(enteredNum);
				        }
	         		
	         		  }
	         		  }catch(Exception e)
	         		  {
	         			  e.printStackTrace();
	         		  }
	         		      
	         	}
	         }); 
	         // incall
	         outTask = new TextOutTask();
	         // The service is started before it is bound, so it keeps running after this activity
	         // unbinds.
	         startService(new Intent(this, primoService.class));
	         
	   	   	 doBindService();
	   	  
	   		 // The task's fields are set before execute() so its background work sees them.
	   		 outTask.outcalllayout=outcallLayout;
	   		 outTask.callmode=callmode;
	   		 outTask.context12=this;
	   		 AudioManager audiomanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	   		 // Music volume is raised to the maximum when the screen opens.
	   		 audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
	   		 
	   		outTask.audio1=audiomanager;
		   		 outTask.ring=ring;
		   		 
	   		outTask.execute();
	   		
	   		incalldecline.setOnClickListener(new OnClickListener()
	   		 {

					@Override
					public void onClick(View arg0) {
						// "h" is the command sent to the service to hang up.
						sendMessageToService("h");
						try{
							if(ring.isPlaying())
							{
								ring.stop();
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						// The caller id is read back from the session, where the incoming call
						// stored it.
						calleridin.setText(session.getIncomingCallerid());
						System.out.println("sip:"+session.getIncomingCallerid()+"@voip.example");
						
						Date dt=new Date() ;
					   SimpleDateFormat inputFormatter5=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
						 
					    	inputFormatter5.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
					      String datetoday1=inputFormatter5.format(dt);
					      // The decline time is saved in UTC in the same format as the other
					      // timestamps.
					      session.createAlertDate(datetoday1);
	        // cj == 1 means the history list has not been filled yet, so it is first rebuilt from
	        // the stored history.
	        if(cj==1)
	        {   try{
			    	  HashMap<String,Integer> user3=session.getUserDetails3();
				   	
					int callhistorycount=user3.get(SessionManager.KEY_CALL_FINALJ);
					
					HashMap<String,String> user2=session.getUserDetails2();
					  
			    	  // History fields are stored as "$"-separated strings; the "$" is escaped
			    	  // because split takes a regex and a bare "$" would mean end of input.
			    	  String [] cc=user2.get(SessionManager.KEY_CALL_CALLERID).toString().split("\\$");
			          String [] cd=user2.get(SessionManager.KEY_CALL_CALLDATE).toString().split("\\$");
			          String [] ca=user2.get(SessionManager.KEY_CALL_ADDRESS).toString().split("\\$");
			          String [] cn=user2.get(SessionManager.KEY_CALL_NAME).toString().split("\\$");
			          String [] imi=user2.get(SessionManager.KEY_PHOTO).toString().split("\\$");
			          // Entries are read from newest to oldest; index 0 is never read, and the
			          // loop stops once index 100 has been read.
			          for(int i=cc.length-1;i>0;i--)
			          {
			              picture1 pic = new picture1(cn[i],ca[i],getTimeString(cd[i]),queryContactBitmap(imi[i]),cj,cc[i]);
							                        listPic1.add(pic);
								cj++;
			                 
			              	if(i==100)
			                 {
			              		break;
			                }
			           }
			          logsadapter = new picListAdapter1(DoubleActivity.this, listPic1);
			          logslistView.setAdapter(logsadapter);
			   }
		        catch(Exception e)
			  {
				e.printStackTrace();
			}
	        
	        }
					      // The missed call is saved before it is shown, so the stored history and
					      // the list agree.
					      storeCallHistoryData(session.getIncomingCallerid(),datetoday1,"MISSED",getContactDisplayNameByNumber(session.getIncomingCallerid()));
					      picture1 pic = new picture1(getContactDisplayNameByNumber(session.getIncomingCallerid()),"MISSED",getTimeString(datetoday1),queryContactBitmap(photoidresult), cj,session.getIncomingCallerid());
			     	      // Inserting at position 0 keeps the newest call at the top of the list.
			     	      listPic1.add(0,pic);
			               cj++;
			              logsadapter.notifyDataSetChanged();
					      try{
					        	 wait(10);
					         }catch(Exception e)
					         {
					         }  
				
					      DoubleActivity.this.onBackPressed();
					}
		});		
	      
	   		incalltake.setOnClickListener(new OnClickListener()
	        {

			@Override
			public void onClick(View arg0) {
				// "a" answers the call; after a short pause "200" is sent to the service.
				sendMessageToService("a");
				try{
					wait(100);
				}catch(Exception e)
				{
					
				}
				sendMessageToService("200");
				calleridin.setText(session.getIncomingCallerid());
				System.out.println("sip:"+session.getIncomingCallerid()+"@voip.example");
				
				Date dt=new Date() ;
			   SimpleDateFormat inputFormatter5=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
			    	inputFormatter5.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			      String datetoday1=inputFormatter5.format(dt);
			      session.createAlertDate(datetoday1);
	
	        // Same lazy history load as on decline.
	        if(cj==1)
	        {
		    	      try{
		    	    	  HashMap<String,Integer> user3=session.getUserDetails3();
				    	
						  int callhistorycount=user3.get(SessionManager.KEY_CALL_FINALJ);
						  HashMap<String,String> user2=session.getUserDetails2();
						  
				    	  String [] cc=user2.get(SessionManager.KEY_CALL_CALLERID).toString().split("\\$");
				          String [] cd=user2.get(SessionManager.KEY_CALL_CALLDATE).toString().split("\\$");
				          String [] ca=user2.get(SessionManager.KEY_CALL_ADDRESS).toString().split("\\$");
				          String [] cn=user2.get(SessionManager.KEY_CALL_NAME).toString().split("\\$");
				          String [] imi=user2.get(SessionManager.KEY_PHOTO).toString().split("\\$");
				          for(int i=cc.length-1;i>0;i--)
				          {
				              picture1 pic = new picture1(cn[i],ca[i],getTimeString(cd[i]),queryContactBitmap(imi[i]),cj,cc[i]);
				                        listPic1.add(pic);
				                    cj++;
				                     if(i==100)
				                     {
				                      break;
				                     }

				          }
				          logsadapter = new picListAdapter1(DoubleActivity.this, listPic1);
				          logslistView.setAdapter(logsadapter);
				   }
			        catch(Exception e)
				  {
						e.printStackTrace();
				}
	        }
				      storeCallHistoryData(session.getIncomingCallerid(),datetoday1,"INCOMING",getContactDisplayNameByNumber(session.getIncomingCallerid()));
				      picture1 pic = new picture1(getContactDisplayNameByNumber(session.getIncomingCallerid()),"INCOMING",getTimeString(datetoday1),queryContactBitmap(photoidresult),cj,session.getIncomingCallerid());
				      listPic1.add(0,pic);
	                  cj++;
		              logsadapter.notifyDataSetChanged();
	                  try{
	                	  wait(10);
	                  }catch(Exception e)
	                  {
	                  }         
	                   blacklistLayout.setVisibility(View.GONE);
	  	    	       supportLayout.setVisibility(View.GONE);
	  	    	       accountLayout.setVisibility(View.GONE);
	  	    	       settingsLayout.setVisibility(View.GONE);
	  	    	       voicemailLayout.setVisibility(View.GONE);
	  	    	       callhistoryLayout.setVisibility(View.GONE);
	  			       calldetailslayout.setVisibility(View.GONE);
	  			       // After answering, only the call-control layout stays visible.
	  			       outcallLayout.setVisibility(View.VISIBLE);
	  			       inCallLayout.setVisibility(View.GONE);
	  			       System.out.println(callmode);
	  			       // callmode is reset to the string "null", not to a null reference.
	  			       callmode="null";
					}
		});		
	    end1.setOnClickListener(new OnClickListener()
	        {

			@Override
			public void onClick(View arg0) {
				// Hang-up resets the call views and brings the dialer and menu back.
				sendMessageToService("h");
				
				callmode="null";
				calleridin.setText("");
				inCallLayout.setVisibility(View.GONE);
				outcallLayout.setVisibility(View.GONE);
				menuLayout.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.VISIBLE);
				calleridout.setText("");
			}

	    });		
	  
	    speaker1.setOnClickListener(new OnClickListener()
		        {

				@Override
				public void onClick(View arg0) {
					
					AudioManager audiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					// speakerstatus mirrors the speakerphone state and picks which icon is shown.
					if(speakerstatus==false) {
						
			        	audiomanager.setSpeakerphoneOn(true);
				    	speakerstatus=true;
				    	speaker1.setImageResource(R.drawable.speaker_roll);
				    }else{
					    
					    audiomanager.setSpeakerphoneOn(false);
					    speakerstatus=false;
			        	speaker1.setImageResource(R.drawable.speaker);
					}
				}
		
		    });		
	   
	    // The pressed icon shows the opposite of the current speaker state; returning false lets
	    // the click handler still run.
	    speaker1.setOnTouchListener(new OnTouchListener()
	    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(speakerstatus==false)
						speaker1.setImageResource(R.drawable.speaker_roll);
					else
						speaker1.setImageResource(R.drawable.speaker);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
		    		if(speakerstatus==false)
						speaker1.setImageResource(R.drawable.speaker);
					else
						speaker1.setImageResource(R.drawable.speaker_roll);
				}
				return false;
			}
	    	
	    });
	    mute1.setOnTouchListener(new OnTouchListener()
	    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(mutestatus==false)
						mute1.setImageResource(R.drawable.mute_roll);
					else
						mute1.setImageResource(R.drawable.mute);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
		    		if(mutestatus==false)
						mute1.setImageResource(R.drawable.mute);
					else
						mute1.setImageResource(R.drawable.mute_roll);
				}
				return false;
			}
	    	
	    });
	   
	    mute1.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				AudioManager audiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		    	
		    	// Mute toggles the microphone and keeps the icon in step with mutestatus.
		    	if(mutestatus==false){
					     audiomanager.setMicrophoneMute(true);
					    	mutestatus=true;
					    	mute1.setImageResource(R.drawable.mute_roll);
					    	
					    }
					    else{
						    	 audiomanager.setMicrophoneMute(false);
				                  mutestatus=false;
				                 
				                  mute1.setImageResource(R.drawable.mute);
				}
			}
	    });
        
	    // dial pad
	    imgBack.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				// Backspace acts only when 1 to 15 characters have been entered.
				if(enteredNum.length()>0&&enteredNum.length()<16){
				enteredNum=enteredNum.substring(0, enteredNum.length()-1);
				numView.setText(enteredNum);
				}
			}
        });
	    imgCall.setOnTouchListener(new OnTouchListener()
	    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// The content description ("largeimages", "smallimages" or another value)
					// selects which size of drawable set this layout uses; the dial keys below
					// follow the same rule.
					if(imgCall.getContentDescription().toString().equalsIgnoreCase("largeimages"))
					imgCall.setImageResource(R.drawable.ximg14_roll);
					else if(imgCall.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						imgCall.setImageResource(R.drawable.simg14_roll);
					else
						imgCall.setImageResource(R.drawable.img14_roll);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
		    		if(imgCall.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgCall.setImageResource(R.drawable.ximg14);
					else if(imgCall.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			imgCall.setImageResource(R.drawable.simg14);
					else
		    			imgCall.setImageResource(R.drawable.img14);
				}
				return false;
			}
	    	
	    });
	    imgHash.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(imgHash.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgHash.setImageResource(R.drawable.ximg12_roll);
						else if(imgHash.getContentDescription().toString().equalsIgnoreCase("smallimages"))
							imgHash.setImageResource(R.drawable.simg12_roll);
						else
							imgHash.setImageResource(R.drawable.img12_roll);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
		    		if(imgHash.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgHash.setImageResource(R.drawable.ximg12);
					else if(imgHash.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			imgHash.setImageResource(R.drawable.simg12);
					else
		    			imgHash.setImageResource(R.drawable.img12);
				}
				return false;
			}
	    	
	    });
	    imgStar.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(imgStar.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgStar.setImageResource(R.drawable.ximg11_roll);
						else if(imgStar.getContentDescription().toString().equalsIgnoreCase("smallimages"))
							imgStar.setImageResource(R.drawable.simg11_roll);
						else 
							imgStar.setImageResource(R.drawable.img11_roll);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
		    		if(imgStar.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgStar.setImageResource(R.drawable.ximg11);
					else if(imgStar.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			imgStar.setImageResource(R.drawable.simg11);
					else
		    			imgStar.setImageResource(R.drawable.img11);
				}
				return false;
			}
	    	
	    });
	    imgBack.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(imgBack.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgBack.setImageResource(R.drawable.ximg15_roll);
						else if(imgBack.getContentDescription().toString().equalsIgnoreCase("smallimages"))
							imgBack.setImageResource(R.drawable.simg15_roll);
						else
							imgBack.setImageResource(R.drawable.img15_roll);
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(imgBack.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						imgBack.setImageResource(R.drawable.ximg15);
					else	if(imgBack.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						imgBack.setImageResource(R.drawable.simg15);
					else
		    			imgBack.setImageResource(R.drawable.img15);
				}
				return false;
			}
	    	
	    });
	    imgBack.setOnLongClickListener(new OnLongClickListener() 
        {
        @Override
        public boolean onLongClick(View v) {
       // A long press on backspace clears the whole number.
       enteredNum="";
		numView.setText(enteredNum);
       return true;
       } 
      });
	     img0.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img0.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img0.setImageResource(R.drawable.ximg0_roll);
					else	if(img0.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img0.setImageResource(R.drawable.simg0_roll);
						else
							img0.setImageResource(R.drawable.img0_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img0.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img0.setImageResource(R.drawable.ximg0);
					else if(img0.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img0.setImageResource(R.drawable.simg0);
					else
		    			img0.setImageResource(R.drawable.img0);
				}
				return false;
			}
	    	
	    });
	    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) 
			{
			      v.setBackgroundResource(R.drawable.vm_bg_selected);
			      // The picked contact's id is saved in the session before its number is dialed.
			      session.createcontactsSession(listPic.get(position).getPicid());
			      System.out.println(position);
			      System.out.println(listPic.get(position).getPicType());
			      internetCall(listPic.get(position).getPicType());
			      adapter.notifyDataSetChanged();
			}
        	
        });
	    logslistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

        			@Override
        			public void onItemClick(AdapterView<?> a, View v, int position, long id) 
        			{
        			      v.setBackgroundResource(R.drawable.vm_bg_selected);
        			      // The picked log entry is saved in the session, and its caller id is
        			      // then dialed.
        			      session.createcallogsSession(listPic1.get(position).getPicid());
        			      
        			      System.out.println(position);
        			      System.out.println(listPic1.get(position).getPicName());
        			      phonecall=listPic1.get(position).getPicCallerId();
        			      System.out.println("calling to name "+phonecall);
        			      internetCall(phonecall);
        			      logsadapter.notifyDataSetChanged();
        			}
                });
	    img1.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img1.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img1.setImageResource(R.drawable.ximg1_roll);
					else if(img1.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img1.setImageResource(R.drawable.simg1_roll);
					else
						img1.setImageResource(R.drawable.img1_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img1.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img1.setImageResource(R.drawable.ximg1);
					else if(img1.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img1.setImageResource(R.drawable.simg1);
					else
		    			img1.setImageResource(R.drawable.img1);
				}
				return false;
			}
	    });
	    img2.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img2.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img2.setImageResource(R.drawable.ximg2_roll);
					else if(img2.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img2.setImageResource(R.drawable.simg2_roll);
						else
							img2.setImageResource(R.drawable.img2_roll);
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(img2.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img2.setImageResource(R.drawable.ximg2);
				else	if(img2.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img2.setImageResource(R.drawable.simg2);
					else
		    			img2.setImageResource(R.drawable.img2);
				}
				return false;
			}
	    	
	    });
	    img3.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img3.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img3.setImageResource(R.drawable.ximg3_roll);
					else	if(img3.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img3.setImageResource(R.drawable.simg3_roll);
						else 
							img3.setImageResource(R.drawable.img3_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img3.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img3.setImageResource(R.drawable.ximg3);
				else	if(img3.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img3.setImageResource(R.drawable.simg3);
						else
		    			img3.setImageResource(R.drawable.img3);
				}
				return false;
			}
	    });
	    img4.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img4.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img4.setImageResource(R.drawable.ximg4_roll);
					else	if(img4.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img4.setImageResource(R.drawable.simg4_roll);
						else
					img4.setImageResource(R.drawable.img4_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img4.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img4.setImageResource(R.drawable.ximg4);
				else	if(img4.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img4.setImageResource(R.drawable.simg4);
						else
		    			img4.setImageResource(R.drawable.img4);
				}
				return false;
			}
	    });
	    img5.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img5.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img5.setImageResource(R.drawable .ximg5_roll);
					else	if(img5.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img5.setImageResource(R.drawable .simg5_roll);
						else
							img5.setImageResource(R.drawable .img5_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
				if(img5.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img5.setImageResource(R.drawable .ximg5);
				else 	if(img5.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img5.setImageResource(R.drawable .simg5);
					else
		    			img5.setImageResource(R.drawable .img5);
				}
				return false;
			}
	    });
	    img6.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img6.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img6.setImageResource(R.drawable .ximg6_roll);
					else	if(img6.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img6.setImageResource(R.drawable .simg6_roll);
						else
							img6.setImageResource(R.drawable .img6_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img6.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img6.setImageResource(R.drawable .ximg6);
				else	if(img6.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img6.setImageResource(R.drawable .simg6);
						else
		    			img6.setImageResource(R.drawable .img6);
				}
				return false;
			}
	    });
	    img7.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img7.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img7.setImageResource(R.drawable.ximg7_roll);
					else	if(img7.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img7.setImageResource(R.drawable.simg7_roll);
						else
							img7.setImageResource(R.drawable.img7_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img7.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img7.setImageResource(R.drawable.ximg7);
				else	if(img7.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img7.setImageResource(R.drawable.simg7);
						else
		    			img7.setImageResource(R.drawable.img7);
				}
				return false;
			}
	    });
	    img8.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img8.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img8.setImageResource(R.drawable.ximg8_roll);
					else	if(img8.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img8.setImageResource(R.drawable.simg8_roll);
						else
							img8.setImageResource(R.drawable.img8_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img8.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img8.setImageResource(R.drawable.ximg8);
				else	if(img8.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img8.setImageResource(R.drawable.simg8);
						else
		    			img8.setImageResource(R.drawable.img8);
				}
				return false;
			}
	    	
	    });
	    // long click pastes the clipboard text as the number
	    numView.setOnLongClickListener(new OnLongClickListener() 
        {
		@Override
		public boolean onLongClick(View v) {
			 // A long press on the number pastes clipboard text through addNumber; an empty
			 // clipboard does nothing.
			 ClipboardManager clipboard =(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		      CharSequence clipText = clipboard.getText();
		      if(clipText!=null){
		      String copyedText = clipText.toString();
		      addNumber(copyedText);
		      }
			return true;
		}
        });
		img9.setOnTouchListener(new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(img9.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img9.setImageResource(R.drawable.ximg9_roll);
					else	if(img9.getContentDescription().toString().equalsIgnoreCase("smallimages"))
						img9.setImageResource(R.drawable.simg9_roll);
						else
							img9.setImageResource(R.drawable.img9_roll);
				}if(event.getAction() == MotionEvent.ACTION_UP){
					if(img9.getContentDescription().toString().equalsIgnoreCase("largeimages"))
						img9.setImageResource(R.drawable.ximg9);
				else	if(img9.getContentDescription().toString().equalsIgnoreCase("smallimages"))
		    			img9.setImageResource(R.drawable.simg9);
						else
		    			img9.setImageResource(R.drawable.img9);
				}
				return false;
			}
	    });
        img0.setOnLongClickListener(new OnLongClickListener() 
        {

        @Override
        public boolean onLongClick(View v) {
       		// A long press on 0 enters "+", the international prefix; returning true keeps the
       		// normal click from also adding "0".
       		addNumber("+");
       return true;
       } 
      });
        img0.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("0");

			}
        });
	    img1.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("1");

			}
        });
	    img2.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("2");

			}
        });
	    img3.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("3");

			}
        });
	    img4.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("4");

			}
        });
	    img5.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("5");

			}
        });
	    img6.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("6");

			}
        });
	    img7.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("7");

			}
        });
	    img8.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg8) {
				addNumber("8");

			}
        });
	    img9.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("9");

			}
        });
	    imgStar.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("*");

			}
        });
	    imgHash.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				addNumber("#");

			}
        });
	    
	    // call history tab
	    account.setOnClickListener(new OnClickListener()
	    {
	   	 
				@Override
			public void onClick(View arg0) {
					// stop any playing audio
					try{
		     				
		     			if(mp.isPlaying())
		     				mp.stop();
		     			   if(cmp.isPlaying())
			     			   cmp.stop();
		     			}catch(Exception e)
		     			{
		     				e.printStackTrace();
		     			}
					backPress="callhistory";
					// The tab is saved in the session so back navigation can restore it.
					session.createbackPress("callhistory");
					account.setImageResource(R.drawable.nav_hst_light);
					support.setImageResource(R.drawable.nav_support);
		     	    settings.setImageResource(R.drawable.nav_stgs);
		     	    blacklist.setImageResource(R.drawable.nav_blst);
		     	    voicemail.setImageResource(R.drawable.nav_msg);
		     	   callhistoryLayout.setVisibility(View.VISIBLE);
		     	   accountLayout.setVisibility(View.GONE);
		    		 supportLayout.setVisibility(View.GONE);
		    		 settingsLayout.setVisibility(View.GONE);
		    		 blacklistLayout.setVisibility(View.GONE);
		    		 voicemailLayout.setVisibility(View.GONE);
		    	   	 calldetailslayout.setVisibility(View.GONE);
		    	   	getWindow().setSoftInputMode(
		      	        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 	
		     	    // The history list is built only on the first visit, while cj is still 1;
		     	    // later entries are inserted by the call handlers.
		     	    if(cj==1)
		     	    {
		     	    	try{
		     	    		 HashMap<String,Integer> user3=session.getUserDetails3();
		     		    	
		     				int callhistorycount=user3.get(SessionManager.KEY_CALL_FINALJ);
		     				
		     				HashMap<String,String> user2=session.getUserDetails2();
		     				  
		     		    	  String [] cc=user2.get(SessionManager.KEY_CALL_CALLERID).toString().split("\\$");
		     		          String [] cd=user2.get(SessionManager.KEY_CALL_CALLDATE).toString().split("\\$");
		     		          String [] ca=user2.get(SessionManager.KEY_CALL_ADDRESS).toString().split("\\$");
		     		          String [] cn=user2.get(SessionManager.KEY_CALL_NAME).toString().split("\\$");
		     		          String [] imi=user2.get(SessionManager.KEY_PHOTO).toString().split("\\$");
		     		          for(int i=cc.length-1;i>0;i--)
		     		          {
		     		              picture1 pic = new picture1(cn[i],ca[i],getTimeString(cd[i]),queryContactBitmap(imi[i]),cj,cc[i]);
		     		                        listPic1.add(pic);
		     		                        cj++;
		     		                     if(i==100)
		     		                     {
		     		                  	   break;
		     		                     }
		     		             }
		     	               			  logsadapter = new picListAdapter1(DoubleActivity.this, listPic1);
		     			          logslistView.setAdapter(logsadapter);
		     		   }
		     	        catch(Exception e)
		     		  {
		     			e.printStackTrace();
		     		}
		     	    }
				}
	    });
	    
	    voicemail.setOnClickListener(new OnClickListener()
	    {

			@Override
			public void onClick(View arg0) {
				// stop any playing audio
				try{
    				
	     			if(mp.isPlaying())
	     				mp.stop();
	     			   if(cmp.isPlaying())
		     			   cmp.stop();
	     			}catch(Exception e)
	     			{
	     				e.printStackTrace();
	     			}
				backPress="voicemail";
				session.createbackPress("voicemail");
				voicemail.setImageResource(R.drawable.nav_msg_light);
				account.setImageResource(R.drawable.nav_hst);
				support.setImageResource(R.drawable.nav_support);
				settings.setImageResource(R.drawable.nav_stgs);
				blacklist.setImageResource(R.drawable.nav_blst);
	    		 voicemailLayout.setVisibility(View.VISIBLE);
	    		 callhistoryLayout.setVisibility(View.GONE);
	    		 calldetailslayout.setVisibility(View.GONE);
	    		 accountLayout.setVisibility(View.GONE);
	    		 supportLayout.setVisibility(View.GONE);
	    		 settingsLayout.setVisibility(View.GONE);
	    		 blacklistLayout.setVisibility(View.GONE);
	    		 getWindow().setSoftInputMode(
	    	        	        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
	    });
 	   }
	}
