package com.mivirio.mivirio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DoubleActivity extends Activity implements TextWatcher, SensorEventListener, ServiceConnection {

	private ListView listView1, logslistView;
	private PicListAdapter adapter;
	private picListAdapter1 logsadapter;
	ArrayAdapter<String> adapter1;
	SessionManager session;
	EditText inputSearch;
	TextView numView, calleridout, calleridin, balView2, frenzyNumber,
			atextView7, atextView10, atextView11, atextView12, atextView13, atextView14,
			cdtextView2, cdtextView7, cdtextView10, cdtextView11, cdtextView12,
			cdtextView13, cdtextView14, cdtextView15;
	LinearLayout inCallLayout, settingsLayout, voicemailLayout, supportLayout,
			supportQuery, menuLayout, callhistoryLayout, calldetailslayout,
			outcallLayout, blacklistLayout, bparent, bparent1, parent, chchparent,
			child0, chchild0;
	LinearLayout currSelLayout = null, chcurrSelLayout = null, blacklistbottom;
	RelativeLayout accountLayout;
	LinearLayout.LayoutParams parambn;
	ProgressBar dprogress;
	private ArrayList<Picture> listPic = new ArrayList<Picture>();
	private ArrayList<picture1> listPic1 = new ArrayList<picture1>();
	Button abutton1, badd;
	ImageView account, sendQuery, support, end, headset, speaker, end1, headset1,
			speaker1, mute1, keypad1, searchQuery, imgAdd, img0, img1, img2, img3,
			img4, img5, img6, img7, img8, img9, imgStar, imgHash, keypad, imgBack,
			imgCall, logout, blacklist, rechargeimage, incalldecline, incalltake,
			cdcallBack, delete, cdblacklistImage, callBack, cbDisable, cbReset,
			chcallBack, chdelete, iv4, settings, voicemail;
	Menu menu;
	Cursor cursor, photo, contactLookup;
	String photoId, phone, balance12x, delnum, blacknumber,
			feature1, select, bcallerid, pin, balanceupdate;
	public String currentBalance;
	private String prefer = "";
	ArrayList<HashMap<String, String>> productList;

	int sj = 1, sh = 0, lh = 0;
	public MediaPlayer ring;
	public String accessNumber, ip1;
	public Context dcontext;
	int dpCount;
	public String tollfreeNumber;
	private String photoidresult;
	String contactscall = "", phonecall = "";
	int clickposition = 0;
	final String METHOD_SUPPORT = "support";
	final String NAMESPACE = "http://voicecarrier.example";

	final String URL = "http://voicecarrier.example/webservices/services/Login?wsdl";
	final String SOAP_ACTION = "http://voicecarrier.example/webservices/services/Login";
	final String METHOD_NAME = "settings";
	final String dtmf_method = "sendDtmf";
	public static String CFG_FNAME;
	public static String CFG_NAME = "config.txt";
	static final String pMETHOD_NAME = "sandboxpayment12";
	static final String pMETHOD_NAME1 = "productionpayment12";
	static final String pSOAP_ACTION = "http://voicecarrier.example/BTPayments/services/payment";
	private static final String pURL = "http://voicecarrier.example/BTPayments/services/payment?wsdl";

	private final String aNAMESPACE = "http://voicecarrier.example";
	private final String aURL = "http://voicecarrier.example/webservices/services/EditDetails?wsdl";
	final String aSOAP_ACTION = "http://voicecarrier.example/webservices/services/EditDetails";
	final String aMETHOD_NAME = "editDetails";
	final String aMETHOD_NAME1 = "editDetails1";

	private final String vNAMESPACE = "http://voicecarrier.example";
	private final String vURL = "http://voicecarrier.example/webservices/services/Gcmid?wsdl";
	final String vSOAP_ACTION = "http://voicecarrier.example/webservices/services/Gcmid";
	final String vMETHOD_NAME = "gcmStore";
	final String vMETHOD_NAME2 = "gcmRemove";

	private final String vNAMESPACE1 = "http://voicecarrier.example";
	private final String vURL1 = "http://voicecarrier.example/webservices/services/Login?wsdl";
	final String vSOAP_ACTION1 = "http://voicecarrier.example/webservices/services/Login";
	final String vMETHOD_NAME1 = "voicemail";
	final String UPDATE_METHOD = "voicemailUpdate";

	final String chMETHOD_NAME1 = "callHistory";

	final String UPDATE_METHOD1 = "callAlertUpdate";

	private final String vNAMESPACE6 = "http://voicecarrier.example";
	private final String vURL6 = "http://voicecarrier.example/webservices/services/Login?wsdl";
	final String vSOAP_ACTION6 = "http://voicecarrier.example/webservices/services/Login";
	final String vMETHOD_NAME6 = "removeCallHistory";

	final String chMETHOD_NAME7 = "removealertHistory";

	final String sNAMESPACE = "http://voicecarrier.example";
	private final String sURL = "http://voicecarrier.example/webservices/services/SendEmail?wsdl";
	final String sSOAP_ACTION = "http://voicecarrier.example/webservices/services/SendEmail";
	final String sMETHOD_NAME = "email";

	private final String bNAMESPACE = "http://voicecarrier.example";
	private final String bURL = "http://voicecarrier.example/webservices/services/Login?wsdl";
	final String bSOAP_ACTION = "http://voicecarrier.example/webservices/services/Login";
	final String bMETHOD_NAME = "checkBlacklistNumber1";
	final String bMETHOD_NAME1 = "addBlacklistNumber";
	final String bMETHOD_NAME2 = "removeBlacklistNumber";
	final String bMETHOD_NAME3 = "returnBalance";

	ArrayList<Tweet> tweetsss = new ArrayList<Tweet>();
	int textlength = 0;
	ArrayList<String> text_sort = new ArrayList<String>();
	ArrayList<Integer> image_sort = new ArrayList<Integer>();

	boolean contactsload = false, calllogs = false;

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Vibrate once when an "incoming$..." message arrives
				if (intent.getExtras().getString("message").split("\\$")[0]
						.equalsIgnoreCase("incoming")) {
					try {
						Vibrator v = (Vibrator) DoubleActivity.this
								.getSystemService(Context.VIBRATOR_SERVICE);
						// A single 1000 ms vibration; a failure to get or use the vibrator is
						// caught here, so it cannot break the receiver.
						long milliseconds = 1000;
						v.vibrate(milliseconds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new do-nothing Cursor replaces contactLookup on every resume; it reports no rows,
		// returns null or zero from every getter, and close() has no effect, so onPause can close
		// it without a null check failing.
		contactLookup = new Cursor() {

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public void unregisterContentObserver(ContentObserver observer) {

			}

			@Override
			public void setNotificationUri(ContentResolver cr, Uri uri) {

			}

			@Override
			public Bundle respond(Bundle extras) {
				return null;
			}

			@Override
			public boolean requery() {
				return false;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {

			}

			@Override
			public void registerContentObserver(ContentObserver observer) {

			}

			@Override
			public boolean moveToPrevious() {
				return false;
			}

			@Override
			public boolean moveToPosition(int position) {
				return false;
			}

			@Override
			public boolean moveToNext() {
				return false;
			}

			@Override
			public boolean moveToLast() {
				return false;
			}

			@Override
			public boolean moveToFirst() {
				return false;
			}

			@Override
			public boolean move(int offset) {
				return false;
			}

			@Override
			public boolean isNull(int columnIndex) {
				return false;
			}

			@Override
			public boolean isLast() {
				return false;
			}

			@Override
			public boolean isFirst() {
				return false;
			}

			@Override
			public boolean isClosed() {
				return false;
			}

			@Override
			public boolean isBeforeFirst() {
				return false;
			}

			@Override
			public boolean isAfterLast() {
				return false;
			}

			@Override
			public boolean getWantsAllOnMoveCalls() {
				return false;
			}

			@Override
			public String getString(int columnIndex) {
				return null;
			}

			@Override
			public short getShort(int columnIndex) {
				return 0;
			}

			@Override
			public int getPosition() {
				return 0;
			}

			@Override
			public long getLong(int columnIndex) {
				return 0;
			}

			@Override
			public int getInt(int columnIndex) {
				return 0;
			}

			@Override
			public float getFloat(int columnIndex) {
				return 0;
			}

			@Override
			public Bundle getExtras() {
				return null;
			}

			@Override
			public double getDouble(int columnIndex) {
				return 0;
			}

			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public String[] getColumnNames() {
				return null;
			}

			@Override
			public String getColumnName(int columnIndex) {
				return null;
			}

			@Override
			public int getColumnIndexOrThrow(String columnName)
					throws IllegalArgumentException {
				return 0;
			}

			@Override
			public int getColumnIndex(String columnName) {
				return 0;
			}

			@Override
			public int getColumnCount() {
				return 0;
			}

			@Override
			public byte[] getBlob(int columnIndex) {
				return null;
			}

			@Override
			public void deactivate() {

			}

			@Override
			public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {

			}

			@Override
			public void close() {

			}
		};
		session = new SessionManager(getApplicationContext());

		String callState = session.getCallState();
		System.out.println("*********CALLSTATE is  " + callState);

		// The stored call state "1" marks a call received while the activity was away; it is
		// cleared right away so the next resume does not reopen the in-call screen. callmode is
		// set to "incall" before the layouts switch.
		if (callState.equalsIgnoreCase("1")) {
			session.clearCallReceived();
			callmode = "incall";

			// Every other panel is hidden before the in-call panel is shown, so only one screen is
			// visible at a time.
			blacklistLayout.setVisibility(View.GONE);
			supportLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			voicemailLayout.setVisibility(View.GONE);
			callhistoryLayout.setVisibility(View.GONE);
			calldetailslayout.setVisibility(View.GONE);
			outcallLayout.setVisibility(View.GONE);

			inCallLayout.setVisibility(View.VISIBLE);

		}

		// The contacts cursor is reopened on every resume because onPause closes it; rows come
		// back sorted by display name.
		cursor = this.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, "display_name ASC");
		// Load the photo data row for the stored photo id
		if (photoId != null)
			photo = managedQuery(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
					ContactsContract.Data._ID + "=?", new String[] { photoId },
					null);

		// The sensor listener is registered here and removed in onPause, so sensor events arrive
		// only while the activity is in the foreground.
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);

		// outTask.state and callnstate are true only between onResume and onPause; onPause sets
		// both back to false.
		outTask.state = true;
		callnstate = true;

	}

	@Override
	protected void onPause() {
		// Cursors are closed here because onResume opens new ones; skipping this would leave one
		// open cursor per resume.
		super.onPause();
		if (cursor != null) {
			cursor.close();
		}
		if (photo != null) {
			photo.close();
		}
		if (contactLookup != null)
			contactLookup.close();
		// Unregistering here matches the registration in onResume and stops sensor callbacks while
		// the activity is paused.
		mSensorManager.unregisterListener(this);
		outTask.state = false;
		callnstate = false;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Wrap the service binder in a Messenger and register our own
		// Messenger with the service so it can reply.

		mServiceMessenger = new Messenger(service);

		try {
			// Message code 1 carries replyTo = mMessenger so the service has a Messenger to reply
			// to. A RemoteException is swallowed, and mServiceMessenger stays set even if the send
			// fails.
			Message msg = Message.obtain(null, 1);
			msg.replyTo = mMessenger;
			mServiceMessenger.send(msg);
		} catch (RemoteException e) {

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected.
		mServiceMessenger = null;

	}

	/**
	 * A call list entry with name, caller id and date. toString returns the user name, so adapters
	 * that show objects as text display the name. j is stored as given.
	 */
	public class Tweet {
		public int j;
		public String username;
		public String callerid;
		public String calldate;

		public String image_url;

		public Tweet(String username, String callerid, String calldate, int j) {
			this.username = username;
			this.callerid = callerid;
			this.calldate = calldate;
			this.j = j;
		}

		public String getUserName() {
			return username;
		}

		@Override
		public String toString() {
			return username;
		}
	}

	/**
	 * Handler of incoming messages from the service.
	 */
	private class IncomingMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.d("DoubleActivity", "IncomingHandler:handleMessage");
			// Codes 3 and 4 are consumed here without any other effect; all other codes are passed
			// to the base Handler.
			switch (msg.what) {
			case 3:
				break;
			case 4:
				msg.getData().getString("str1");
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}

	}

	/*
	 * Initialize the Messenger instance to receive message from service
	 */

	private final Messenger mMessenger = new Messenger(new IncomingMessageHandler());
	private Messenger mServiceMessenger = null;
	boolean mIsBound;
	AsyncTask<Void, Void, Void> mRegisterTask;

	String enteredNum = "", balance = "";
	SharedPreferences.Editor editor;

	/**
	 * The activity itself is the ServiceConnection, so bind and unbind calls must use this same
	 * object.
	 */
	private ServiceConnection mConnection = this;

	boolean speakerstatus = false, mutestatus = false;
	String callmode = "null";
	TextOutTask outTask = new TextOutTask();

	private Sensor mSensor;
	private SensorManager mSensorManager;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Disable the in-call buttons while the proximity sensor is covered
		if (event.values[0] == 0) {
			speaker1.setEnabled(false);
			mute1.setEnabled(false);
			headset1.setEnabled(false);
			end1.setEnabled(false);
		} else {
			speaker1.setEnabled(true);
			mute1.setEnabled(true);
			headset1.setEnabled(true);
			end1.setEnabled(true);
		}
	}

	Boolean callnstate;

	/**
	 * Formats a call time stored as "yyyy-MM-dd HH:mm:ss" in UTC. If the date is today, only the
	 * clock time such as "03:15 PM" is returned. If it is yesterday, "Yesterday" is returned;
	 * otherwise a short date such as "Mar 07". The output formatters use the device time zone, so
	 * the shown time is local. Input shorter than 10 characters throws in substring; the exception
	 * is caught and "" is returned. If today's parse fails, the raw input is returned.
	 */
	public String getTimeString(String logsdatetime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		dateFormat1.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

		String calltime1 = "";

		try {

			SimpleDateFormat outputFormatter3 = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat outputFormatter1 = new SimpleDateFormat("MMM dd");

			// getting today's date.
			Date dt = new Date();
			// Today's date is taken in UTC so it compares fairly with the UTC date prefix of the
			// input.
			String datetoday = dateFormat1.format(dt);

			if (datetoday.equalsIgnoreCase(logsdatetime.substring(0, 10))) {
				try {

					Date date1 = dateFormat.parse(logsdatetime);
					calltime1 = outputFormatter3.format(date1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The Calendar uses the device time zone, but the date is formatted in UTC. Near
				// midnight, "yesterday" can therefore differ from the local calendar day.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				if (logsdatetime.substring(0, 10).equalsIgnoreCase(
						dateFormat1.format(cal.getTime()))) {
					calltime1 = "Yesterday";
				} else {

					Date date1 = dateFormat.parse(logsdatetime);
					calltime1 = outputFormatter1.format(date1);
				}

			}

			// This fallback covers a failed parse on the today branch, which leaves calltime1
			// empty.
			if (calltime1.length() == 0)
				calltime1 = logsdatetime;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return calltime1;
	}

	public String backPress = "settings";
	public String storedcallalertdate = "";
	int j = 1, j1 = 1;
	int cj = 1;
	int densityDpi = 0;
	double density = 0;
	MediaPlayer mp = new MediaPlayer();
	MediaPlayer cmp = new MediaPlayer();

	boolean flag = false, matched = false;

	final String NAMESPACE5 = "http://voicecarrier.example";

	final String URL5 = "http://voicecarrier.example/webservices/services/Gcmid?wsdl";
	final String SOAP_ACTION5 = "http://voicecarrier.example/webservices/services/Gcmid";
	final String METHOD_NAME5 = "gcmRemove";

	String carrier = "", cdcallerid = "";
	String cdcalltime1 = "", cdcalldate1 = "", alert = "";

	private String storedcallerid = "", storedcalldate = "",
			storedaddress = "", storedname = "", storedtext = "",
			storedaudiofile = "", storedplaystatus = "";
	int storedj = 0;
	private String storedcallhistorycallerid = "",
			storedcallhistorycalldate = "", storedcallhistoryaddress = "",
			storedcallhistoryname = "", storedcallhistorytext = "",
			storedcallhistoryaudiofile = "", storedcallhistoryblacklist = "",
			storedcallhistorypic = "", storedcallhistoryrecord = "";
	int storedcallhistoryj = 0;
	private String storedsuppMsg = "", storedsuppType = "", storedsuppDate = "";
	int stored_supp_count = 0;
	private String storedbnum = "";
	int storedcount = 0;

	public LinearLayout crl, rl, sl;
	public editchat xxx;
	public editchat xxx1;

	UserItemAdapter xxxx;
}
