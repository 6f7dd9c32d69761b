/*
 * Runs a calling app's main screen, where tab taps and call events make one panel visible at a
 * time and onBackPressed restores a panel from the "back" value kept in SessionManager. Calls go
 * through internetCall, which either sends a SIP address string to the bound primoService through
 * a Messenger or, for US accounts, offers options that first post a sendDtmf SOAP request and then
 * dial an access number. Voicemails, support messages and call history are saved in SessionManager
 * as parallel '$'-joined strings with running counters (j, sj, cj). Voicemails and support
 * messages are rebuilt into views in onCreate, call history is rebuilt lazily on first use, and
 * deletedetails cuts a voicemail back out of those strings. New voicemails arrive as '$'-separated
 * push messages through mHandleMessageReceiver, and network work runs on plain threads that mostly
 * post their results back with runOnUiThread.
 */
package com.mivirio.mivirio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gcm.GCMRegistrar;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DoubleActivity extends Activity implements TextWatcher, SensorEventListener, ServiceConnection {

	/**
	 * listView1 shows the contacts loaded by the blacklist tab through PicListAdapter;
	 * logslistView shows call-history rows through picListAdapter1. Both item-click handlers index
	 * the backing lists by adapter position.
	 */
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
	/**
	 * currSelLayout is the voicemail row currently selected, or null. A row tap sets it, a delete
	 * clears it, and the shared callBack and delete buttons read it to know which entry they act
	 * on.
	 */
	LinearLayout currSelLayout = null, chcurrSelLayout = null, blacklistbottom;
	RelativeLayout accountLayout;
	LinearLayout.LayoutParams parambn;
	ProgressBar dprogress;
	/**
	 * Contact rows for listView1, cleared and refilled on each blacklist-tab load. Item clicks
	 * index this list by position, so it must keep the same order as the adapter built from it.
	 */
	private ArrayList<Picture> listPic = new ArrayList<Picture>();
	/**
	 * Call-history rows for logslistView, newest first. Stored history is walked from the newest
	 * segment down and appended, and each new call is inserted at index 0.
	 */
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
	/**
	 * photoId is left holding the id of the last contact row the blacklist loader read; onResume
	 * uses it, when set, for a managed query on that photo data row.
	 */
	String photoId, phone, paymentResult, delnum, blacknumber,
			feature1, select, bcallerid, pin, balanceupdate;
	public String currentBalance;
	private String prefer = "";
	ArrayList<HashMap<String, String>> productList;

	/**
	 * sj is the id the next support message gets, sh the largest support scroll height seen, and
	 * bj the next id handed to a contact Picture row. bj starts at 0 and is only ever incremented,
	 * so ids keep rising across reloads.
	 */
	int sj = 1, sh = 0, lh = 0, bj;
	public MediaPlayer ring;
	public String accessNumber, ip1;
	public Context dcontext;
	/**
	 * dpCount holds the screen width in pixels, set in onCreate. The rows built in code size their
	 * parts as fractions of it, for example dpCount/12 for an icon column.
	 */
	int dpCount;
	public String tollfreeNumber;
	private String photoidresult;
	/**
	 * phonecall holds the caller id taken from a tapped history row just before it is dialled.
	 */
	String contactscall = "", phonecall = "";
	int clickposition = 0;
	final String METHOD_SUPPORT = "support";
	final String NAMESPACE = "http://voicecarrier.example";

	final String URL = "https://voicecarrier.example/webservices/services/Login?wsdl";
	final String SOAP_ACTION = "http://voicecarrier.example/webservices/services/Login";
	final String METHOD_NAME = "settings";
	final String dtmf_method = "sendDtmf";
	/**
	 * Absolute path of the private config.txt, set by setupConfig. The field is static, so every
	 * instance of the activity shares it.
	 */
	public static String CFG_FNAME;
	public static String CFG_NAME = "config.txt";
	static final String pMETHOD_NAME = "sandboxpayment12";
	static final String pMETHOD_NAME1 = "productionpayment12";
	static final String pSOAP_ACTION = "http://voicecarrier.example/BTPayments/services/payment";
	private static final String pURL = "https://voicecarrier.example/BTPayments/services/payment?wsdl";

	private final String aNAMESPACE = "http://voicecarrier.example";
	private final String aURL = "https://voicecarrier.example/webservices/services/EditDetails?wsdl";
	final String aSOAP_ACTION = "http://voicecarrier.example/webservices/services/EditDetails";
	final String aMETHOD_NAME = "editDetails";
	final String aMETHOD_NAME1 = "editDetails1";

	private final String vNAMESPACE = "http://voicecarrier.example";
	private final String vURL = "https://voicecarrier.example/webservices/services/Gcmid?wsdl";
	final String vSOAP_ACTION = "http://voicecarrier.example/webservices/services/Gcmid";
	final String vMETHOD_NAME = "gcmStore";
	final String vMETHOD_NAME2 = "gcmRemove";

	private final String vNAMESPACE1 = "http://voicecarrier.example";
	private final String vURL1 = "https://voicecarrier.example/webservices/services/Login?wsdl";
	final String vSOAP_ACTION1 = "http://voicecarrier.example/webservices/services/Login";
	final String vMETHOD_NAME1 = "voicemail";
	final String UPDATE_METHOD = "voicemailUpdate";

	final String chMETHOD_NAME1 = "callHistory";

	final String UPDATE_METHOD1 = "callAlertUpdate";

	private final String vNAMESPACE6 = "http://voicecarrier.example";
	private final String vURL6 = "https://voicecarrier.example/webservices/services/Login?wsdl";
	final String vSOAP_ACTION6 = "http://voicecarrier.example/webservices/services/Login";
	final String vMETHOD_NAME6 = "removeCallHistory";

	final String chMETHOD_NAME7 = "removealertHistory";

	final String sNAMESPACE = "http://voicecarrier.example";
	private final String sURL = "https://voicecarrier.example/webservices/services/SendEmail?wsdl";
	final String sSOAP_ACTION = "http://voicecarrier.example/webservices/services/SendEmail";
	final String sMETHOD_NAME = "email";

	private final String bNAMESPACE = "http://voicecarrier.example";
	private final String bURL = "https://voicecarrier.example/webservices/services/Login?wsdl";
	final String bSOAP_ACTION = "http://voicecarrier.example/webservices/services/Login";
	final String bMETHOD_NAME = "checkBlacklistNumber1";
	final String bMETHOD_NAME1 = "addBlacklistNumber";
	final String bMETHOD_NAME2 = "removeBlacklistNumber";
	final String bMETHOD_NAME3 = "returnBalance";

	/**
	 * Backing list handed to tweetAdapter in onCreate. UserItemAdapter keeps this same list object
	 * and reads rows from it by position.
	 */
	ArrayList<Tweet> tweetList = new ArrayList<Tweet>();
	int textlength = 0;
	ArrayList<String> text_sort = new ArrayList<String>();
	ArrayList<Integer> image_sort = new ArrayList<Integer>();

	/**
	 * contactsload decides whether a blacklist-tab tap rebuilds the contact list from the provider
	 * or reuses listPic.
	 */
	boolean contactsload = false, calllogs = false;

	/**
	 * Receives push payloads for the action registered in onCreate, and is unregistered in
	 * onDestroy. The "message" extra is split on '$', which is escaped because split takes a
	 * regular expression.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A broadcast without extras or without a "message" string throws here and is
				// caught at the bottom, so it is ignored.
				String[] message = intent.getExtras().getString("message").split("\\$");
				// "voicemail$callerid$calldate$address$name$text$audiofile": store, show and fetch it
				if (message[0].equalsIgnoreCase("voicemail") && message.length == 7) {
					// The row number j serves three purposes: it is the session slot passed to
					// storeData, the view id in voicemail1, and part of the initial play status
					// "play"+j+"cu", which becomes "PLAYED"+j+"cu" once the entry is heard.
					// storeData runs first so the session already holds the entry when its row
					// exists, and j rises only after both calls.
					storeData(message[1], message[2], message[3], message[4], message[5], message[6], "play"+j+"cu", j);
					voicemail1(message[1], message[2], message[3], message[4], message[5], message[6], "play"+j+"cu", j);
					// The audio is also fetched into external storage in the background. The
					// voicemail player prefers that local copy when it exists and streams from the
					// server otherwise.
					downloadFile(message[6]);
					j++;
				}
				// Vibrate once when an "incoming$..." message arrives
				if (message[0].equalsIgnoreCase("incoming")) {
					try {
						Vibrator v = (Vibrator) DoubleActivity.this
								.getSystemService(Context.VIBRATOR_SERVICE);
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

	/**
	 * Reacquires what onPause released: a placeholder contactLookup, a fresh SessionManager, the
	 * contacts cursor, an optional photo cursor and the proximity listener. It also switches to
	 * the in-call panel when the session's call state reads "1".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Until getContactDisplayNameByNumber replaces it with a real query result, contactLookup
		// holds this Cursor. Every method of this Cursor does nothing or reports an empty result,
		// so the close in onPause has a non-null target and no effect.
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

			@Override
			public Uri getNotificationUri() {
				return null;
			}

			@Override
			public void setExtras(Bundle extras) {

			}

			@Override
			public int getType(int columnIndex) {
				return Cursor.FIELD_TYPE_NULL;
			}
		};
		session = new SessionManager(getApplicationContext());

		String callState = session.getCallState();
		System.out.println("*********CALLSTATE is  " + callState);

		// clearCallReceived runs before the panels change. The callmode value set here changes
		// only the activity's field; outTask keeps the copy it was given in onCreate.
		if (callState.equalsIgnoreCase("1")) {
			session.clearCallReceived();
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

		// The contacts cursor opened here is closed in onPause. The blacklist tab closes it and
		// opens a new one before reading.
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

		// Registered here and unregistered in onPause, so onSensorChanged receives proximity
		// readings only while the activity is in the foreground.
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);

		// outTask.state and callnstate are set true here and false in onPause, so they follow
		// whether the activity is resumed. outTask is the TextOutTask created and executed in
		// onCreate.
		outTask.state = true;
		callnstate = true;

	}

	/**
	 * Releases what onResume acquired: the contacts cursor, the photo cursor, the lookup cursor
	 * and the sensor listener. It then clears the same two flags.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (cursor != null) {
			cursor.close();
		}
		if (photo != null) {
			photo.close();
		}
		if (contactLookup != null)
			contactLookup.close();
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
			// Message what 1 carries mMessenger as replyTo, so the service can answer into
			// IncomingMessageHandler. A RemoteException is ignored and mServiceMessenger stays
			// set.
			Message msg = Message.obtain(null, 1);
			msg.replyTo = mMessenger;
			mServiceMessenger.send(msg);
		} catch (RemoteException e) {

		}
	}

	/**
	 * Clearing mServiceMessenger makes sendMessageToService drop every command until a new
	 * connection arrives, even though mIsBound stays true.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected.
		mServiceMessenger = null;

	}

	/**
	 * Row data for UserItemAdapter: display name, caller id and call date strings plus a number j.
	 * toString returns the name, which is what a plain ArrayAdapter would display.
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


	/*
	 * Initialize the Messenger instance to receive message from service
	 */

	private final Messenger mMessenger = new Messenger(new IncomingMessageHandler());
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected. sendMessageToService sends
	 * only when this is non-null and mIsBound is true.
	 */
	private Messenger mServiceMessenger = null;
	/**
	 * True from the bind request in doBindService until doUnbindService. It does not depend on the
	 * connection having arrived.
	 */
	boolean mIsBound;
	/**
	 * Background server-registration task started in onCreate. It is cleared when the task
	 * finishes and cancelled in onDestroy if still pending.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * enteredNum is the number being typed on the dial pad. addNumber keeps it at 15 characters or
	 * fewer, and numView mirrors it.
	 */
	String enteredNum = "", balance = "";
	SharedPreferences.Editor editor;

	/**
	 * The activity itself implements ServiceConnection, so bindService and unbindService receive
	 * this same object.
	 */
	private ServiceConnection mConnection = this;

	/**
	 * Toggle states for the in-call buttons. Each click flips its flag, and the touch listeners
	 * read the flag to pick the pressed-state image.
	 */
	boolean speakerstatus = false, mutestatus = false, headsetstatus = false;
	/**
	 * callmode is either "null" or "incall". onResume, callStart and the call buttons set it, and
	 * onCreate copies it once into outTask.
	 */
	String callmode = "null";
	/**
	 * onCreate replaces this with a new TextOutTask, configures it and executes it there. onResume
	 * and onPause then toggle its state field.
	 */
	TextOutTask outTask = new TextOutTask();

	private Sensor mSensor;
	private SensorManager mSensorManager;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Only a reading of exactly 0 counts as covered; any other distance re-enables the four
	 * in-call buttons.
	 */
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

	/**
	 * Boxed flag that stays null until the first onResume sets it.
	 */
	Boolean callnstate;

	/**
	 * Turns a stored UTC "yyyy-MM-dd HH:mm:ss" stamp into a short label: the clock time for today,
	 * "Yesterday", or month and day for older stamps. Today is judged by comparing the first ten
	 * characters with today's date formatted in UTC, while the output formatters use the device's
	 * default zone. A string shorter than ten characters throws in substring, and the method
	 * returns an empty string. A today-stamp that fails to parse falls back to the raw input.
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
			String datetoday = dateFormat1.format(dt);

			if (datetoday.equalsIgnoreCase(logsdatetime.substring(0, 10))) {
				try {

					Date date1 = dateFormat.parse(logsdatetime);
					calltime1 = outputFormatter3.format(date1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				// Yesterday is computed on a calendar in the device zone minus one day, then
				// formatted in UTC. Near midnight the label can therefore depend on the offset
				// between the two zones.
				if (logsdatetime.substring(0, 10).equalsIgnoreCase(
						dateFormat1.format(cal.getTime()))) {
					calltime1 = "Yesterday";
				} else {

					Date date1 = dateFormat.parse(logsdatetime);
					calltime1 = outputFormatter1.format(date1);
				}

			}

			// Reached only when no exception escaped, which covers a today-stamp whose parse
			// failed inside the inner catch.
			if (calltime1.length() == 0)
				calltime1 = logsdatetime;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return calltime1;
	}

	/**
	 * Name of the panel to return to. Some tab handlers also save it with createbackPress, and
	 * onBackPressed overwrites this field with the session copy before using it.
	 */
	public String backPress = "settings";
	public String storedcallalertdate = "";
	/**
	 * j is the voicemail row number for the next entry and cj the next call-history row id. cj
	 * stays 1 until stored history has been loaded into listPic1, and the history loaders test cj
	 * == 1 to tell that the list is still unloaded.
	 */
	int j = 1, j1 = 1;
	int cj = 1;
	/**
	 * densityDpi holds the dots-per-inch count and density the scale factor; onCreate fills both
	 * from DisplayMetrics.
	 */
	int densityDpi = 0;
	double density = 0;
	/**
	 * mp plays voicemails and is replaced by a fresh player on each new selection. cmp is only
	 * stopped and released here. onDestroy releases both.
	 */
	MediaPlayer mp = new MediaPlayer();
	MediaPlayer cmp = new MediaPlayer();

	boolean flag = false, matched = false;

	final String NAMESPACE5 = "http://voicecarrier.example";

	final String URL5 = "https://voicecarrier.example/webservices/services/Gcmid?wsdl";
	final String SOAP_ACTION5 = "http://voicecarrier.example/webservices/services/Gcmid";
	final String METHOD_NAME5 = "gcmRemove";

	/**
	 * cdcallerid is the caller id shown in the details panel, kept as it was passed in. The
	 * panel's call and blacklist buttons read it when tapped.
	 */
	String carrier = "", cdcallerid = "";
	String cdcalltime1 = "", cdcalldate1 = "", alert = "";

	/**
	 * Voicemail mirrors of the session: each holds one '$'-joined list with one segment per
	 * voicemail, in arrival order, and storedj is the count. storeData and the delete handler
	 * reload them from the session before editing, so these copies are only as fresh as the last
	 * such read.
	 */
	private String storedcallerid = "", storedcalldate = "",
			storedaddress = "", storedname = "", storedtext = "",
			storedaudiofile = "", storedplaystatus = "";
	int storedj = 0;
	/**
	 * Call-history mirrors in the same '$'-joined form. storeCallHistoryData refreshes them from
	 * the session before each append.
	 */
	private String storedcallhistorycallerid = "",
			storedcallhistorycalldate = "", storedcallhistoryaddress = "",
			storedcallhistoryname = "", storedcallhistorytext = "",
			storedcallhistoryaudiofile = "", storedcallhistoryblacklist = "",
			storedcallhistorypic = "", storedcallhistoryrecord = "";
	int storedcallhistoryj = 0;
	/**
	 * Support-chat mirrors: message text, type (RCV_TXT for the user's messages, SENT_TXT for the
	 * replies added in sendQueryMethod) and UTC date, each '$'-joined, with stored_supp_count
	 * entries.
	 */
	private String storedsuppMsg = "", storedsuppType = "", storedsuppDate = "";
	int stored_supp_count = 0;
	private String storedbnum = "";
	int storedcount = 0;

	/**
	 * rl holds the voicemail rows with the newest at index 0; sl holds the support rows in id
	 * order.
	 */
	public LinearLayout crl, rl, sl;
	/**
	 * Both text fields are built in onCreate rather than inflated from the layout, and are added
	 * to the support and blacklist bottom bars.
	 */
	public editchat supportText;
	public editchat searchText;

	/**
	 * Adapter over tweetList, created in onCreate.
	 */
	UserItemAdapter tweetAdapter;

    /**
     * Requests a bind to primoService with BIND_AUTO_CREATE. onServiceConnected fires later, and
     * until then sendMessageToService finds mServiceMessenger null and sends nothing.
     */
    private void doBindService() {
        // Establish a connection with the service.
        bindService(new Intent(DoubleActivity.this,
                primoService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;

    }

    /**
     * A second call finds mIsBound false and does nothing, so onDestroy can call it
     * unconditionally.
     */
    private void doUnbindService() {
        if (mIsBound) {
            // If we have received the service, and hence registered with
            // it, then now is the time to unregister.
            if (mServiceMessenger != null) {
                try {
                    // 2: unregister-client request to the service
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mServiceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }

            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads searchText rather than the Editable passed in, lowercases the text, and hands it to
     * whichever PicListAdapter the blacklist tab created last.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // filter your list from your input
        String text = searchText.getText().toString().toLowerCase();
        adapter.filter(text);
    }


    /**
     * Writes a private copy of the bundled config file filled in with this user's values. A
     * background thread first reads one line from an IP lookup service into ip1, then posts the
     * rewrite to the UI thread, so the copy is written after the lookup finishes or fails. Each
     * line is copied unchanged except that the value after a known option prefix is replaced: the
     * address with ip1, the user name with phone, the password with pin, and the id with a SIP URI
     * built from phone.
     */
    public void setupConfig() {
        try {
            CFG_FNAME = getFileStreamPath(CFG_NAME).toString();


            try {
                Thread secondThread = new Thread() {

                    @Override
                    public void run() {

                        try {
                            URL myip = new URL("https://ipservice.example/findIp/FindIp");
                            // Without an answer from the IP service ip1 stays null and the
                            // settings keep the bundled address.
                            try (BufferedReader in = new BufferedReader(new InputStreamReader(myip.openStream()))) {
                                // Only the first line of the reply is kept as the address.
                                ip1 = in.readLine(); //you get the IP as a String
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            System.out.println("IP : " + ip1);

                            // The file work is posted to the UI thread after the lookup, so ip1 is
                            // read after this thread has written it or left it null.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String newLine = "\n";
                                    String ip = "";
                                    // R.raw.config is the template. Its lines are copied into
                                    // CFG_NAME in app-private storage, and MODE_PRIVATE replaces
                                    // any earlier copy.
                                    InputStream inputReader = getResources().openRawResource(R.raw.config);
                                    BufferedReader br = new BufferedReader(new InputStreamReader(inputReader));

                                    try (FileOutputStream fOut = openFileOutput(CFG_NAME, MODE_PRIVATE)) {


                                        // Copy the bundled settings file, replacing the address,
                                        // user name, password and id values where they differ.
                                        String line;

                                        while ((line = br.readLine()) != null) {
                                            if (line.contains("--ip-addr=")) {
                                                // substring(10) skips the ten characters of
                                                // "--ip-addr=", so the option is expected at the
                                                // start of the line. With ip set to an empty string,
                                                // the condition holds for any non-empty old value
                                                // while ip1 is non-null.
                                                String oldip = line.substring(10);

                                                if (!ip.equalsIgnoreCase(oldip) && ip1 != null) {
                                                    System.out.println("IP : " + line);
                                                    // String.replace swaps every occurrence of the old
                                                    // value in the line, not only the part after the
                                                    // prefix.
                                                    line = line.replace(oldip, ip1);
                                                    System.out.println("newIP : " + ip1 + line);

                                                }

                                            } else if (line.contains("--username=")) {
                                                // The same pattern applies to the other options: 11
                                                // characters are skipped for "--username=" and
                                                // "--password=", and 5 for "--id=". If the old value
                                                // already matches the new one, ignoring case, the
                                                // line is left untouched.
                                                String oldusername = line.substring(11);

                                                if (!oldusername.equalsIgnoreCase(phone)) {
                                                    line = line.replace(oldusername, phone);
                                                }

                                            } else if (line.contains("--password=")) {
                                                String oldpassword = line.substring(11);

                                                if (!oldpassword.equalsIgnoreCase(pin)) {
                                                    line = line.replace(oldpassword, pin);
                                                }
                                            } else if (line.contains("--id=")) {
                                                String oldid = line.substring(5);

                                                // For a phone value P, the id becomes "sip:P@"
                                                // followed by the fixed SIP domain.
                                                String newid = "sip:" + phone + "@voip.example";
                                                if (!oldid.equalsIgnoreCase(newid)) {
                                                    line = line.replace(oldid, newid);
                                                }

                                            }
                                            //write the line followed by a new line
                                            fOut.write(line.getBytes());
                                            fOut.write(newLine.getBytes());

                                        }



                                        // The stream is closed here and again by
                                        // try-with-resources; a second close of a FileOutputStream
                                        // has no effect.
                                        br.close();
                                        inputReader.close();

                                        fOut.close();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            br.close();
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };
                secondThread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads a contact photo by its data-row id: it queries the Data table for the PHOTO column
     * where _ID equals contactId and decodes the blob. It returns null when no row matches, and
     * also when anything throws, for example a row with no image bytes. It stores its cursor in
     * the photo field, replacing any cursor onResume left there, and closes it on the success
     * path.
     */
    private Bitmap queryContactBitmap(String contactId) {
        Bitmap photo_bitmap = null;
        try {
            photo = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, ContactsContract.Data._ID + "=?",
                    new String[]{contactId}, null);

            if (photo.moveToFirst()) {

                byte[] photoBlob = photo
                        .getBlob(photo.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                photo_bitmap = BitmapFactory.decodeByteArray(photoBlob, 0, photoBlob.length);


            } else {
                photo_bitmap = null;

            }


            photo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photo_bitmap;


    }



        /**
         * Builds the whole screen once. It reads the sensor and display metrics, loads the saved
         * session values, finds the panels, creates the support and search fields in code, and
         * restores stored support messages and voicemails. It then registers for push messages,
         * attaches the tab, dial-pad and call listeners, and finally starts and binds the call
         * service and runs outTask. Most other methods only toggle panel visibility and rely on
         * the listeners attached here.
         */
        @SuppressWarnings("deprecation")
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        mSensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);
	        // The proximity sensor found here is registered in onResume and drives
	        // onSensorChanged.
	        mSensor= mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

	        setContentView(R.layout.activity_double);
	        
	        // density is the scale factor (for example 1.5) that picks text sizes below,
	        // densityDpi the dots-per-inch count, and dpCount the width in pixels used to size the
	        // views built in code.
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
		     // checkLogin runs before any user detail is read. The values below come from
		     // SessionManager's stored maps.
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
		   	 // storedj, the number of saved voicemails, decides below how many '$' segments are
		   	 // turned back into rows.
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
     		 // The number stored under KEY_VMNUM is shown after a fixed "040-" prefix. A failure
     		 // here only leaves the label unset.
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
	         
	     	 // The keyboard stays hidden at start; the tab handlers repeat this when they switch
	     	 // panels.
	     	 getWindow().setSoftInputMode(
		              WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			 supportLayout.setVisibility(View.GONE);
	   		 blacklistLayout.setVisibility(View.GONE);
	   		 callhistoryLayout.setVisibility(View.GONE);
	   		 outcallLayout.setVisibility(View.GONE);	   	
	   	     inCallLayout.setVisibility(View.GONE);
	   		 calldetailslayout.setVisibility(View.GONE);
	   		 // accountLayout is the first panel shown, with the settings tab icon lit to match.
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
	     	 
	     	// returnBalance starts a background request and returns the field's previous value at
	     	// once, which is typically null on this first call. The thread later writes balView2
	     	// itself, adding a " mins" suffix.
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
		    // The incoming caller id is shown from the session's "incomingcallerid" value only
		    // when the activity was started with the "incall" extra set to true.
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
		     
		     supportText=new editchat(this);
		   	 // Sizes scale with screen width in steps of 1/360. On a 720-pixel screen the support
		   	 // field is 540 x 80 pixels with a 24-pixel left margin.
		   	 parambn = new LinearLayout.LayoutParams((dpCount*270)/360,(dpCount*40)/360);
		   	 parambn.leftMargin =(dpCount*2)/60;
			 supportText.setHint(R.string.supporthint);
			 supportText.setSingleLine(false);
			 supportText.setGravity(Gravity.BOTTOM);
			 supportText.setCursorVisible(true);
			 supportText.setHintTextColor(Color.parseColor("#D6D6D6"));
		     // Three text sizes are chosen by density factor: above 1.1, below 1, or in between.
		     // searchText uses the same thresholds below.
		     if(density>(1.1))
			 supportText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel13sp));
		     else if(density<(1))
			 supportText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel16sp));
		     else
			 supportText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel14sp));
			 supportText.setBackgroundColor(getResources().getColor(R.color.white));
			 supportQuery.addView(supportText, parambn);
			 ImageView send = new ImageView(this);
			 send.setImageResource(R.drawable.cusend);
			 // The send button sits beside the field and is 86/360 of the width: 172 pixels on a
			 // 720-pixel screen, with a right margin of dpCount/60, which is 12.
			 LinearLayout.LayoutParams sendParams= new LinearLayout.LayoutParams((dpCount*86)/360,LinearLayout.LayoutParams.WRAP_CONTENT);
			 sendParams.rightMargin = dpCount/60;
		     supportQuery.addView(send, sendParams);
			 
		     blacklistbottom=(LinearLayout)findViewById(R.id.blacklist_bottom);
			
			 searchText=new editchat(this);
			 // The search field spans 340/360 of the width, 680 x 80 pixels on a 720-pixel screen,
			 // with 8-pixel side margins.
			 parambn = new LinearLayout.LayoutParams((dpCount*340)/360,(dpCount*40)/360);
			 parambn.leftMargin = 8;
			 parambn.rightMargin = 8;
			 searchText.setHint(R.string.hint);
			 searchText.setSingleLine(true);
			 searchText.setGravity(Gravity.BOTTOM);
			 searchText.setCursorVisible(true);
			 if(density>(1.1))
			 searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel13sp));
			 else if(density<(1))
			 searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel16sp));
			 else
			 searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel14sp));
			 searchText.setBackgroundColor(getResources().getColor(R.color.white));
			 blacklistbottom.addView(searchText, parambn);
			 
		        tweetAdapter = new UserItemAdapter(DoubleActivity.this, R.layout.activity_list_item, tweetList);
		    
		   	     sl = (LinearLayout)findViewById(R.id.srlVi);
		   	     // the stored support chat and voicemails come back, and their counters go on
		   	     if(stored_supp_count>0){
		   	    	 String[] msgs=storedsuppMsg.split("\\$"),types=storedsuppType.split("\\$"),dates=storedsuppDate.split("\\$");
		   	    	 // The loop is bounded by both the stored count and the number of split
		   	    	 // segments, so it stops early when the text holds fewer entries. Passing i+1
		   	    	 // as the id places each row at position i in sl.
		   	    	 for(int i=0;i<stored_supp_count&&i<msgs.length;i++)
		   	    		 supportLayout(msgs[i],types[i],dates[i],i+1);
		   	    	 // New messages continue numbering after the restored ones, so each id stays
		   	    	 // equal to its row position plus one, which supportLayout needs when
		   	    	 // inserting at index id-1.
		   	    	 sj=stored_supp_count+1;
		   	     }
		   	     if(storedj>0){
		   	    	 String[] cid=storedcallerid.split("\\$"),cdate=storedcalldate.split("\\$"),addr=storedaddress.split("\\$"),
		   	    			 name=storedname.split("\\$"),text=storedtext.split("\\$"),audio=storedaudiofile.split("\\$"),play=storedplaystatus.split("\\$");
		   	    	 // Rows are rebuilt in stored order. voicemail1 inserts each one at the top of
		   	    	 // rl, so the last stored entry ends up first.
		   	    	 for(int i=0;i<storedj&&i<cid.length;i++)
		   	    		 voicemail1(cid[i],cdate[i],addr[i],name[i],text[i],audio[i],play[i],i+1);
		   	    	 // j continues after the restored voicemails, so new push entries get fresh
		   	    	 // ids and session slots.
		   	    	 j=storedj+1;
		   	     }
		  	    	final String SERVER_URL="http://gcm.example/gcm-demo";
				final String SENDER_ID="YOUR_GCM_SENDER_ID";
		  	  // checkNotNull throws with the error_config string when a value is null. Both values
		  	  // here are non-null literals.
		  	  checkNotNull(SERVER_URL,"SERVER_URL");
		  	  checkNotNull(SENDER_ID, "SENDER_ID");
		  	 // Make sure the device has the proper dependencies.
		  	  GCMRegistrar.checkDevice(this);
         
		  	 // Make sure the manifest was properly set
		  	GCMRegistrar.checkManifest(this);
         
		  	// Push messages reach mHandleMessageReceiver through this action string; onDestroy
		  	// unregisters the receiver.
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
		  			// mRegisterTask is kept so onDestroy can cancel it, and onPostExecute clears
		  			// it once the attempt has ended.
		  			mRegisterTask = new AsyncTask<Void, Void, Void>() {
		  				@Override
		  				protected Void doInBackground(Void... params) {
		  					boolean registered = ServerUtilities.register(activity, regId);
		  					// Registration with the app server failed, so
		  					// unregister the device from GCM.
		  					if (!registered) {
		  						GCMRegistrar.unregister(activity);
		  					}
		  					return null;
		  				}
         
				  		@Override
		  					protected void onPostExecute(Void result) {
		  						mRegisterTask = null;
		  					}
		  			}
		  			;
		  			mRegisterTask.execute(null, null, null);
		  		}
		  	}
		  
	         // Shows accountLayout with the settings icon lit, stops voicemail audio, and
	         // refreshes the balance. backPress is set only in the field, not in the session, so
	         // onBackPressed keeps returning to whatever panel the session last recorded.
	         settings.setOnClickListener(new OnClickListener()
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
	     	         // The setText right after this shows the value returnBalance held before the
	     	         // refresh. The started thread overwrites balView2 with the new balance and "
	     	         // mins" when the server answers.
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
	                    	// UserPurchase is started with "from" set to "upgrade"; the recharge
	                    	// menu item and the low-balance dialog start it the same way.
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
	         
	         // Switches to the support chat and records "support" in both the field and the
	         // session. The scroll view height is read before and after the panel is shown, and sh
	         // keeps the largest value seen.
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
		    
	  				     // A tap on either text field hides the bottom menu. Returning false lets
	  				     // the field's normal touch handling run as well.
	  				     searchText.setOnTouchListener(new OnTouchListener() {
	  				    	@Override
	  				    	public  boolean onTouch(View v, MotionEvent event) {
	  				    		if(event.getAction()==MotionEvent.ACTION_UP) {
	  				    			menuLayout.setVisibility(View.GONE);
	  				    		}
		  				    	return false;
  				    		}
  				    	});
  				    	supportText.setOnTouchListener(new OnTouchListener() {
  	  				    	@Override
  	  				    	public  boolean onTouch(View v, MotionEvent event) {
  	  				    		if(event.getAction()==MotionEvent.ACTION_UP) {
  	  				    			menuLayout.setVisibility(View.GONE);
  	  								final ScrollView scrollview = ((ScrollView) findViewById(R.id.ssrollVi));
  	  								// The scroll is posted, so it runs after the current layout
  	  								// work rather than during this touch.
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
  				    	supportText.setOnKeyListener(new OnKeyListener()
  				        {
  				            public boolean onKey(View v, int keyCode, KeyEvent event)
  				            {
  				            	if(event.getAction()==KeyEvent.ACTION_UP&&event.getKeyCode()==KeyEvent.KEYCODE_BACK)
  				                {
  				                	menuLayout.setVisibility(View.VISIBLE);
  				                }
							// Returning false leaves the back key to its normal handling after the
							// menu is shown.
							return false;
  				            }
  				        });
  				    	 searchText.setOnKeyListener(new OnKeyListener()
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
  				    		// Blank or whitespace-only input sends nothing. The message is stored
  				    		// in the session and drawn with the same sj before sj rises, so the
  				    		// session slot and the row id stay equal.
  				    		if(supportText.getText().toString().trim().length()>0){
  				    		Date dt=new Date() ;
  		                   	SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
  		                       	 
  		                         inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
  		                       	 // The stamp is written in UTC, matching the UTC dates that
  		                       	 // supportLayout compares against to label today and yesterday.
  		                       	 String calltime = inputFormatter.format(dt);
  				    		
  								storeSupportData(supportText.getText().toString(), "RCV_TXT", calltime, sj);
  							    supportLayout(supportText.getText().toString(),"RCV_TXT", calltime,sj);
  							    sj++;								
  							 
  				  	            // The text goes to the server on a separate thread.
  				  	            // sendQueryMethod later appends the reply as another row and
  				  	            // increments sj again.
  				  	            sendQueryMethod(phone,supportText.getText().toString());
							      supportText.setText("");
  				      		}
  				    	
  				    	}});	
  		              
	     		  // The first tap after the activity is created mutes; the next restores.
	     		  // headsetstatus alternates with each tap.
	     		  headset1.setOnClickListener(new OnClickListener()
	     		         {
	     		     			@SuppressWarnings("deprecation")
								@Override
	     		     			public void onClick(View arg0) {
	     		     				AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
						// silence the ringer and all streams, or restore them
							     		     			if(headsetstatus==false){
								   		                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL,true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
								   		        	audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_RING, true);
								   		        	 audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
							     		     			headsetstatus=true;}
								   		        	 else{
								     		     		 audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,false);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL,false);
								   		        		audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
								   		        		audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_RING, false);
								   		        		 audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
								   		                  headsetstatus=false;}
	     		     			}
	     		         });
					
	         // Shows the contact list and rebuilds it from the Contacts provider. Each kept phone
	         // row becomes a Picture with name, number, optional photo and the next bj id, and a
	         // new PicListAdapter replaces the old one. Because this branch sets contactsload back
	         // to false, every tap reloads; the else branch would reuse listPic unchanged.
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
					if(cursor!=null)
						cursor.close();
					// Rows arrive sorted by display name, which the de-duplication below relies
					// on, since only consecutive rows of one name are compared.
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
	                      
					                	// prevNum collects this name's numbers joined by "N", and
					                	// a row is skipped when its number contains that text or
					                	// is contained in it. For example, with 5551234 first and
					                	// then +15551234, the second row is skipped; a later
					                	// 5559999 is kept and prevNum becomes 5551234N5559999.
					                	if(prevNum.contains(phoneNumber)||phoneNumber.contains(prevNum)){
											continue;
					                	}
					                	else
					                		prevNum=prevNum+"N"+phoneNumber;
					                }else
					                {
					                	prevName=name;
					                	prevNum=phoneNumber;
					                }
					                Bitmap photo = null;
					               // The field photoId is overwritten for each row, so after the
					               // loop it holds the last row's id, which onResume then uses.
					               // Each photo is decoded here, one query per contact.
					               photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
					         	   if(photoId!=null)
					                photo=queryContactBitmap(photoId);
					                courses.add(name);
					          
					                coursesnum.add(phoneNumber);
					    
					                coursespic.add(photo);
					        }
					    cursor.close();
					      
					    // Names, numbers and photos were added together, so index i refers to the
					    // same contact in all three lists.
					    String[] array = courses.toArray(new String[0]);
					    String[] numbers = coursesnum.toArray(new String[0]);
					    
					    listPic.clear();
					    for (int i = 0; i < array.length; i++) {
			
					    	Picture pic = new Picture(array[i],numbers[i],coursespic.get(i),bj);
					    	listPic.add(pic);
							  bj++;
					     }
					    
			         	 // Another text watcher is added on each tap. afterTextChanged filters
			         	 // through the adapter field, which now points to the adapter built here.
			         	 searchText.addTextChangedListener(DoubleActivity.this);
					     adapter = new PicListAdapter(DoubleActivity.this, listPic);
					      listView1.setAdapter(adapter);
					      contactsload=false;
				}  
	        	else
	        	{
	                 searchText.addTextChangedListener(DoubleActivity.this);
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
	         		 	  if(enteredNum.length()>=0)
	         		 	  { 
	         		       // currentBalance is parsed as a whole number: "5" opens the recharge
	         		       // dialog, whose Not Now button still places the call, while "6" calls
	         		       // at once. If currentBalance is null or not a whole number, parseInt
	         		       // throws, the catch below prints the exception, and no call starts.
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
	         // setupConfig schedules the config copy first. startService before bindService keeps
	         // the service running after the activity unbinds in onDestroy, and the bind lets
	         // commands be sent to it.
	         setupConfig();
	         startService(new Intent(this, primoService.class));
	         
	   	   	 doBindService();
	   	  
	   		 // outTask receives its layouts, mode, context, audio manager and ring before execute.
	   		 // callmode is copied as a reference to the current string, so later assignments to
	   		 // the field do not reach outTask.
	   		 outTask.outcalllayout=outcallLayout;
	   		 outTask.spoofLayout=menuLayout;
	   		 outTask.callmode=callmode;
	   		 outTask.context=this;
	   		 AudioManager audiomanager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	   		 // The music stream is set to its maximum volume with flags 0, so no volume UI is
	   		 // shown.
	   		 audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
	   		 
	   		outTask.audio=audiomanager;
		   		 outTask.ring=ring;
		   		 
	   		outTask.execute();
	   		
	   		// Declines the ringing call. It sends "h" to the service, stops the ring tone, stamps
	   		// the time, and records a MISSED entry. If the history list is still unloaded (cj ==
	   		// 1), it first loads stored history newest first, and the new entry then goes to index
	   		// 0. Finally it calls onBackPressed to restore the panel named in the session.
	   		incalldecline.setOnClickListener(new OnClickListener()
	   		 {

					@Override
					public void onClick(View arg0) {
						sendMessageToService("h");
						try{
							// Any failure while stopping ring, including ring being null, is
							// caught, so the decline continues.
							if(ring.isPlaying())
							{
								ring.stop();
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						calleridin.setText(session.getIncomingCallerid());
						System.out.println("sip:"+session.getIncomingCallerid()+"@voip.example");
						
						Date dt=new Date() ;
					   SimpleDateFormat inputFormatter5=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
						 
					    	inputFormatter5.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
					      String datetoday1=inputFormatter5.format(dt);
					      session.createAlertDate(datetoday1);
	        if(cj==1)
	        {   try{
			    	  HashMap<String,Integer> user3=session.getUserDetails3();
				   	
					int callhistorycount=user3.get(SessionManager.KEY_CALL_FINALJ);
					
					HashMap<String,String> user2=session.getUserDetails2();
					  
			    	  String [] cc=user2.get(SessionManager.KEY_CALL_CALLERID).split("\\$");
			          String [] cd=user2.get(SessionManager.KEY_CALL_CALLDATE).split("\\$");
			          String [] ca=user2.get(SessionManager.KEY_CALL_ADDRESS).split("\\$");
			          String [] cn=user2.get(SessionManager.KEY_CALL_NAME).split("\\$");
			          String [] imi=user2.get(SessionManager.KEY_PHOTO).split("\\$");
			          // The walk runs from the newest segment down to index 1. Index 0 holds the
			          // text before the first '$', which is the literal "null" when
			          // storeCallHistoryData first appended to an empty history. The walk stops
			          // after index 100, so with 150 segments it adds indexes 149 down to 100,
			          // which is 50 rows.
			          for(int i=cc.length-1;i>0;i--)
			          {
			              // Each row takes the name, type, stamp, photo id and caller id from the
			              // same index of the five parallel lists.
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
					      // getContactDisplayNameByNumber is evaluated as an argument before
					      // storeCallHistoryData runs. photoidresult therefore already holds this
					      // caller's photo id, when a contact matched, both when the history is
					      // saved and when queryContactBitmap runs next.
					      storeCallHistoryData(session.getIncomingCallerid(),datetoday1,"MISSED",getContactDisplayNameByNumber(session.getIncomingCallerid()));
					      picture1 pic = new picture1(getContactDisplayNameByNumber(session.getIncomingCallerid()),"MISSED",getTimeString(datetoday1),queryContactBitmap(photoidresult), cj,session.getIncomingCallerid());
			     	      listPic1.add(0,pic);
			               cj++;
			              logsadapter.notifyDataSetChanged();
					      try{
					        	 // A 10 ms pause precedes the navigation; onBackPressed then picks
					        	 // the panel from the session's back value.
					        	 Thread.sleep(10);
					         }catch(Exception e)
					         {
					         }  
				
					      DoubleActivity.this.onBackPressed();
					}
		});		
	      
	   		// Answers the call. It sends "a", waits 100 ms on the UI thread, sends "200", records
	   		// an INCOMING entry the same way as decline, then shows outcallLayout and resets
	   		// callmode to "null".
	   		incalltake.setOnClickListener(new OnClickListener()
	        {

			@Override
			public void onClick(View arg0) {
				sendMessageToService("a");
				try{
					Thread.sleep(100);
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
	
	        if(cj==1)
	        {
		    	      try{
		    	    	  HashMap<String,Integer> user3=session.getUserDetails3();
				    	
						  int callhistorycount=user3.get(SessionManager.KEY_CALL_FINALJ);
						  HashMap<String,String> user2=session.getUserDetails2();
						  
				    	  String [] cc=user2.get(SessionManager.KEY_CALL_CALLERID).split("\\$");
				          String [] cd=user2.get(SessionManager.KEY_CALL_CALLDATE).split("\\$");
				          String [] ca=user2.get(SessionManager.KEY_CALL_ADDRESS).split("\\$");
				          String [] cn=user2.get(SessionManager.KEY_CALL_NAME).split("\\$");
				          String [] imi=user2.get(SessionManager.KEY_PHOTO).split("\\$");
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
	                	  Thread.sleep(10);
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
	  			       outcallLayout.setVisibility(View.VISIBLE);
	  			       inCallLayout.setVisibility(View.GONE);
	  			       System.out.println(callmode);
	  			       callmode="null";
					}
		});		
	    // Hangs up by sending "h", clears both caller-id labels, and returns to accountLayout with
	    // the menu visible. The tab icons are left as they were.
	    end1.setOnClickListener(new OnClickListener()
	        {

			@Override
			public void onClick(View arg0) {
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
					// Each click flips the speakerphone and speakerstatus together and sets the
					// icon for the new state.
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
	   
	    // The touch listener previews the pressed look: on down it shows the image for the state a
	    // click would reach, and on up it restores the image for the current state. Returning
	    // false lets the click listener still fire.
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
	    // The same pressed-look preview as speaker1, driven by mutestatus.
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
		    	
		    	// The microphone is muted or unmuted through AudioManager, and mutestatus and the
		    	// icon change with it.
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
				// Removes the last character. The length check skips an empty number and anything
				// of 16 or more characters; addNumber never produces that, since it stops at 15.
				if(enteredNum.length()>0&&enteredNum.length()<16){
				enteredNum=enteredNum.substring(0, enteredNum.length()-1);
				numView.setText(enteredNum);
				}
			}
        });
	    // Each dial-pad key switches to a _roll image on press and back on release. The view's
	    // content description picks the image set: x for "largeimages", s for "smallimages", plain
	    // for anything else. The keys below repeat this pattern.
	    imgCall.setOnTouchListener(new OnTouchListener()
	    {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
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
	    // A long press on back clears the whole number. Returning true consumes the press, so the
	    // click listener does not also delete a character.
	    imgBack.setOnLongClickListener(new OnLongClickListener() 
        {
        @Override
        public boolean onLongClick(View v) {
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
	    // A contact tap highlights the row, stores the contact's picid in the session, and calls
	    // the value getPicType returns for that position.
	    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) 
			{
			      v.setBackgroundResource(R.drawable.vm_bg_selected);
			      session.createcontactsSession(listPic.get(position).getPicid());
			      System.out.println(position);
			      System.out.println(listPic.get(position).getPicType());
			      internetCall(listPic.get(position).getPicType());
			      adapter.notifyDataSetChanged();
			}
        	
        });
	    // A history tap calls the row's stored caller id. position indexes listPic1 directly, so
	    // the list must stay aligned with the adapter.
	    logslistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

        			@Override
        			public void onItemClick(AdapterView<?> a, View v, int position, long id) 
        			{
        			      v.setBackgroundResource(R.drawable.vm_bg_selected);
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
			 // Uses the text ClipboardManager. A null clip is ignored, and addNumber strips spaces
			 // and truncates, so a long paste fills the number up to 15 characters.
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
        // A long press on 0 enters "+". Returning true consumes the press, so no 0 is added as
        // well.
        img0.setOnLongClickListener(new OnLongClickListener() 
        {

        @Override
        public boolean onLongClick(View v) {
       		addNumber("+");
       return true;
       } 
      });
        img0.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) {
				// Each key's click appends its character through addNumber, which applies the
				// 15-character cap.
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
	   	 
				// Shows the call-history panel and records "callhistory" in the session. Stored
				// history is loaded, newest first, only while cj is still 1; after that the call
				// handlers insert new entries themselves. onBackPressed has no "callhistory" case,
				// so back from here falls through to the voicemail panel.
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
		     	    // Same loader as in the call buttons: the reverse walk skips index 0 and stops
		     	    // after index 100.
		     	    if(cj==1)
		     	    {
		     	    	try{
		     	    		 HashMap<String,Integer> user3=session.getUserDetails3();
		     		    	
		     				int callhistorycount=user3.get(SessionManager.KEY_CALL_FINALJ);
		     				
		     				HashMap<String,String> user2=session.getUserDetails2();
		     				  
		     		    	  String [] cc=user2.get(SessionManager.KEY_CALL_CALLERID).split("\\$");
		     		          String [] cd=user2.get(SessionManager.KEY_CALL_CALLDATE).split("\\$");
		     		          String [] ca=user2.get(SessionManager.KEY_CALL_ADDRESS).split("\\$");
		     		          String [] cn=user2.get(SessionManager.KEY_CALL_NAME).split("\\$");
		     		          String [] imi=user2.get(SessionManager.KEY_PHOTO).split("\\$");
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

			// Shows the voicemail panel and records "voicemail" in the session. The rows already
			// exist from onCreate and push messages, so nothing is rebuilt here.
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

	// Returns the contact's photo for a phone number, or a placeholder image
	public Bitmap getFacebookPhoto(String phoneNumber) {
		Uri phoneUri;
		Bitmap photo =  null;
		try{
			// PhoneLookup finds the contact for the number, and the first match's id builds a
			// Contacts URI for openContactPhotoInputStream. A missing contact, a missing photo or
			// any exception gives the system placeholder image, so a null result comes only from
			// decoding itself.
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
								input.close();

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
					cursor.close();

		}
		catch(Exception e){
			e.printStackTrace();
			photo = BitmapFactory.decodeResource(getResources(),
					android.R.drawable.ic_menu_report_image);
		}
		return photo;
		
		
	}

	/**
	 * Appends typed or pasted characters while keeping enteredNum at 15 characters or fewer.
	 * Spaces are removed first. If the total would reach 15 or more, only enough characters to
	 * make exactly 15 are taken: with 12 already entered, a paste of "555 1234" becomes 7
	 * characters and only its first 3 are added. With 15 already entered, diff is 0 and nothing is
	 * appended.
	 */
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

	/**
	 * Enters in-call mode by setting callmode and showing only inCallLayout among the panels; the
	 * menu bar and tab icons are left unchanged.
	 */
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

	/**
	 * Maps a feature code to its label in feature1 on a new thread. Codes other than the four
	 * listed leave feature1 as it was, and the label may be set a moment after this method
	 * returns.
	 */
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

	/**
	 * The same mapping as addfeature, done on the calling thread.
	 */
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


	/**
	 * Sends a support message to the email SOAP method on a background thread and turns the first
	 * property of the reply into a chat row on the UI thread. "1" appends a thank-you reply, "0" a
	 * delivery-failure reply, and anything else shows only a toast. An exception, including a
	 * missing or malformed reply, shows the No Response toast. The reply row uses sj and then
	 * increments it on the UI thread, the same thread on which the send button updates it.
	 */
	public void sendQueryMethod(final String num,final String query){
		Thread querySendThread = new Thread(){
			public void run(){
				try {
					SoapObject request = new SoapObject("http://callservice.example","email");
					request.addProperty("phone", num);
					request.addProperty("query", query);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					// dotNet is set for compatibility with .NET-style services, as in the other
					// SOAP requests in this class.
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/webservices/services/SendEmail?wsdl");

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
									String calltime = outputFormatter1.format(dt);
									storeSupportData("Thanks for your inquiry.We will get back to you ASAP.", "SENT_TXT",calltime, sj);
									supportLayout("Thanks for your inquiry.We will get back to you ASAP.","SENT_TXT",calltime,sj);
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
									String calltime = outputFormatter1.format(dt);
									storeSupportData("Your last message was unsuccesfully delivered.Please try again.","SENT_TXT",calltime, sj);
									supportLayout("Your last message was unsuccesfully delivered.Please try again.","SENT_TXT",calltime,sj);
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
					// noResponse posts its toast to the UI thread, so it can be called from this
					// worker.
					noResponse();
				}
			}
		};
		querySendThread.start();
	}

	/** Tells the user, on the UI thread, that the server gave no usable answer. */
	private void noResponse() {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), "No Response", Toast.LENGTH_LONG).show();
			}
		});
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
		// Sends a charge to the sandboxpayment12 method on a background thread and shows the reply
		// in a toast. The method returns right after starting the thread, so its return value is
		// normally the string "null" set just before, not the server's answer.
		try{
			paymentResult = "null";
			Thread querySendThread = new Thread(new Runnable() {
				public void run(){
					try {
						System.out.println("entered into payment with values"+ amount);
						SoapObject request = new SoapObject("http://callservice.example","sandboxpayment12");
						// amount gets ".00" appended, so "10" is sent as "10.00", and the
						// two-digit expiry year is sent with "20" in front.
						request.addProperty("amount",amount+".00");
						request.addProperty("cardnumber",cardnum);
						request.addProperty("month",expmonth);
						request.addProperty("year","20"+expyear);
						request.addProperty("cvv",cvv);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request);
						envelope.dotNet = true;

						HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/BTPayments/services/payment?wsdl");
						androidHttpTransport.call("http://callservice.example/BTPayments/services/payment", envelope);
						final SoapObject response  = (SoapObject)envelope.bodyIn;
						paymentResult = response.getProperty(0).toString();
						System.out.println("received a response as  "+paymentResult);

						runOnUiThread(new Runnable(){
							public void run(){
								Toast.makeText(DoubleActivity.this, paymentResult, Toast.LENGTH_LONG).show();
							}
						});
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			querySendThread.start();
			System.out.println("received a response as  "+paymentResult);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return paymentResult;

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

					HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/BTPayments/services/payment?wsdl");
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


	/**
	 * Fetches the balance for phone through the returnBalance SOAP method on a background thread.
	 * The reply is stored in balanceupdate and currentBalance and shown in balView2 with " mins"
	 * added. The return statement runs right after the thread starts, so callers get the value
	 * left by the previous fetch, which is null before any fetch has finished.
	 */
	public  String returnBalance(final String phone){
		Thread querySendThread = new Thread(new Runnable() {
			public void run() {
				try {

					SoapObject request = new SoapObject("http://callservice.example","returnBalance");
					request.addProperty("phone", phone);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/webservices/services/Login?wsdl");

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
		return "";

	} 
	/**
	 * Stores a push registration id on the server under the session's phone number. The request
	 * object is built on the calling thread; only the network call runs on the new thread, and its
	 * reply is only printed.
	 */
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

					HttpTransportSE androidHttpTransport = new HttpTransportSE("https://callservice.example/webservices/services/Gcmid?wsdl");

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

	/**
	 * Saves one chat message in the session's three '$'-joined lists. j == 1 starts the lists over
	 * with this entry; any other j appends to the lists re-read from the session and records j as
	 * the new count. For example, stored "hi" plus "ok" becomes "hi$ok". Text is joined unescaped,
	 * so a '$' inside a message becomes a segment boundary when onCreate splits the lists again.
	 */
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
	/**
	 * Saves one voicemail in the session's seven '$'-joined lists. j == 1 starts them over;
	 * otherwise each list is re-read and extended, and the count saved is the j passed in. The
	 * re-read storedj is not used as the count.
	 */
	public void storeData(String callerid,String callDate,String address,String personName,String text,String file,String playstatus,int j){
		try{

			if(j==1){
				session.createVoicemailSession(callerid, callDate, address, personName, text, file,playstatus, j);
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

				session.createVoicemailSession(storedcallerid+"$"+callerid, storedcalldate+"$"+callDate, storedaddress+"$"+address,storedname+"$"+personName ,storedtext+"$"+text, storedaudiofile+"$"+file,storedplaystatus+"$"+playstatus,j);
			}
		}
		catch(Exception e){

			e.printStackTrace();
		}
	}
	/**
	 * Appends one call to the session's history lists: caller id, date, call type (MISSED,
	 * INCOMING or OUTGOING, kept in the address list), name, and the photo id left in
	 * photoidresult by the latest contact lookup. The count saved is the stored count plus one, or
	 * 1 when no caller-id list exists yet. In that case the null values join as the text "null",
	 * which becomes segment 0, and the history loaders skip it.
	 */
	public void storeCallHistoryData(String callerid,String callDate,String callType,String personName){
		try{
			HashMap<String, String> history = session.getUserDetails2();
			storedcallhistorycallerid = history.get(SessionManager.KEY_CALL_CALLERID);
			storedcallhistorypic = history.get(SessionManager.KEY_PHOTO);
			storedcallhistorycalldate = history.get(SessionManager.KEY_CALL_CALLDATE); 
			storedcallhistoryaddress = history.get(SessionManager.KEY_CALL_ADDRESS);
			storedcallhistoryname = history.get(SessionManager.KEY_CALL_NAME);
			storedcallhistorytext = history.get(SessionManager.KEY_CALL_TEXT);
			storedcallhistoryaudiofile = history.get(SessionManager.KEY_CALL_AUDIOFILE);
			storedcallhistoryblacklist = history.get(SessionManager.KEY_CALL_BLACKLIST);
			if(storedcallhistorycallerid==null){
				storedcallhistoryj = 0;
			}
			else{
				storedcallhistoryj =session.getUserDetails3().get(SessionManager.KEY_CALL_FINALJ);
			}
			session.createCallHistorySession(storedcallhistorycallerid+"$"+callerid, storedcallhistorycalldate+"$"+callDate, storedcallhistoryaddress+"$"+callType,storedcallhistoryname+"$"+personName, storedcallhistoryj+1,storedcallhistorypic+"$"+photoidresult);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first matching contact's display name for a phone number, or the number itself
	 * when nothing matches. It also stores that contact's photo id in photoidresult, which the
	 * call handlers pass to queryContactBitmap and storeCallHistoryData right afterwards; with no
	 * match, photoidresult keeps its previous value. The cursor goes into the contactLookup field
	 * and is closed in finally; exceptions propagate to the caller.
	 */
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


	/**
	 * Returns the number column ("data1", which is Phone.NUMBER) of the first phone row whose
	 * display name equals name exactly, or name itself when no row matches.
	 */
	public String getContactDisplayNumberbyName(String name) {

		// Phone rows are looked up by display name; the phone-lookup filter takes numbers only.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		String numberfinal;
		try {
			contactLookup = contentResolver.query(uri,null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[] { name }, null);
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



	/**
	 * Adds one chat row to sl at index id-1, so ids must run 1, 2, 3 without gaps up to the
	 * current row count plus one; a larger id makes addView throw, and this method does not catch
	 * that. The row shows a type icon, the text and a time label worked out as in getTimeString,
	 * except that an unparsable or short stamp falls back to the raw msgdate here. The scroll view
	 * is then moved to the bottom.
	 */
	public void supportLayout(final String msg, String msgtype,
							  String msgdate, final int id) {
		Date dt = null;
		String calltime1 = "";
		try {
			SimpleDateFormat outputFormatter = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat outputFormatter1 = new SimpleDateFormat("MMM dd");
			dt = new Date();
			SimpleDateFormat inputFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			SimpleDateFormat inputFormatter1 = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			inputFormatter1.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			String datetoday = inputFormatter1.format(dt);
			if (datetoday.equalsIgnoreCase(msgdate.substring(0, 10))) {
				try {
					Date date = inputFormatter.parse(msgdate);
					calltime1 = outputFormatter.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				if (msgdate.substring(0, 10).equalsIgnoreCase(
						inputFormatter1.format(cal.getTime())))
					calltime1 = "Yesterday";
				else {
					Date date = inputFormatter.parse(msgdate);
					calltime1 = outputFormatter1.format(date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (calltime1.length() == 0)
			calltime1 = msgdate;
		LinearLayout sparent = new LinearLayout(DoubleActivity.this);
		// Both setLayoutParams calls are replaced by params1 when the row is added below.
		sparent.setId(id);
		sparent.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		sparent.setLayoutParams(new ViewGroup.LayoutParams(9,
				LinearLayout.LayoutParams.FILL_PARENT));
		sparent.setBackgroundResource(R.drawable.vm_bg);
		sparent.setGravity(Gravity.CENTER_VERTICAL);
		sparent.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.topMargin = 0;
		ImageView iv1 = new ImageView(DoubleActivity.this);
		iv1.setId(id);
		iv1.setTag("PLAY" + id);

		// Server replies (SENT_TXT) get the blocked icon; the user's own messages get the dot.
		if (msgtype.equalsIgnoreCase("SENT_TXT")) {

			iv1.setImageResource(R.drawable.blocked);
		} else
			iv1.setImageResource(R.drawable.dot);
		// Widths are fractions of the screen. On 720 pixels the icon column is 60 wide with
		// 12-pixel margins, the text 440 and the time 160.
		LinearLayout.LayoutParams p18 = new LinearLayout.LayoutParams(
				dpCount / 12,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		p18.leftMargin = dpCount / 60;
		p18.rightMargin = dpCount / 60;

		sparent.addView(iv1, p18);

		LinearLayout child1 = new LinearLayout(DoubleActivity.this);
		child1.setOrientation(LinearLayout.HORIZONTAL);

		child1.setLayoutParams(new ViewGroup.LayoutParams(
				(dpCount * 23 / 30) + (dpCount / 12),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv6 = new TextView(DoubleActivity.this);
		tv6.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		tv6.setTag("TRANSCRIPTION" + id);
		tv6.setText(msg);
		tv6.setTextColor(getResources().getColor(R.color.black));
		if (densityDpi > 1.1)
			tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel13sp));
		else if (densityDpi < 1)
			tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel24sp));
		else
			tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel122sp));

		LinearLayout.LayoutParams p19 = new LinearLayout.LayoutParams(
				(dpCount * 19 / 36) + (dpCount / 12),
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		child1.addView(tv6, p19);

		TextView tv3 = new TextView(DoubleActivity.this);
		tv3.setText(calltime1);
		tv3.setTag("DATE" + id);
		tv3.setGravity(Gravity.RIGHT);
		tv3.setTextColor(getResources().getColor(R.color.blue1));

		if (densityDpi > 1.1)
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel13sp));
		else if (densityDpi < 1)
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel24sp));
		else
			tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel122sp));
		LinearLayout.LayoutParams p17 = new LinearLayout.LayoutParams(
				(dpCount * 2) / 9,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		child1.addView(tv3, p17);

		sparent.addView(child1);

		// Inserting at id-1 keeps rows in id order. On restore and on new messages the ids arrive
		// in sequence, so each insert lands at the end.
		sl.addView(sparent, (id - 1), params1);

		try {
			final ScrollView scrollview = (ScrollView) findViewById(R.id.ssrollVi);
			// Posted so the scroll runs after the new row has been laid out.
			scrollview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Walks the '$'-separated entries and returns the offsets of the entry
	// selected by pos, counted from the front (1 is the first).
	public int[] deletedetails(String madhu, int pos, int count) {

		int position = 0, start = 0;
		String madhu1;
		int max = count;
		// The last entry (i == max) has no trailing '$'. If pos falls outside 1..max, no entry
		// matches and nothing is cut.
		count = pos;

		String reqvalue = null;
		// Trace for "a$bb$c" with pos 2 and count 3. Step 1 leaves start at 0 and the next cut at
		// 2. Step 2 moves start to 2, sees "bb$c" and takes "bb", returning {2, 5}; cutting 2..5
		// leaves "a$c". For pos 3, step 3 moves start to 5, takes "c" and returns {4, 6}, leaving
		// "a$bb".
		for (int i = 1; i <= max; i++) {
			madhu1 = madhu.substring(position, madhu.length());
			start += position;

			System.out.println(madhu1.indexOf("$"));
			// position is measured within the current tail, so start adds it up to stay an offset
			// into the original string.
			position = madhu1.indexOf("$") + 1;
			madhu = madhu1;
			System.out.println(madhu);
			if (i == count) {
				if (i == max) {

					System.out.println("ans  " + madhu);
					reqvalue = madhu;
					break;
				} else {

					System.out.println("ans  "
							+ madhu.substring(0, madhu.indexOf("$")));
					reqvalue = madhu.substring(0, madhu.indexOf("$"));
					break;
				}
			}
		}
		// start is the entry's offset in the original string. The span covers the '$' after it,
		// or, for the last entry, the '$' before it.
		if (reqvalue == null)
			return new int[] { 0, 0 };
		if (count == max)
			return new int[] { max > 1 ? start - 1 : 0, start + reqvalue.length() };
		int[] result = { start, start + reqvalue.length() + 1 };
		return result;
	}


    /**
     * Draws one voicemail as a row at the top of rl. The row and two of its icons get the view id
     * j, and tags end in j, so handlers find the parts by tag. It formats the caller and a time
     * label, and hides the unread dot when playstatus reads "PLAYED"+j+"cu". It also reattaches
     * the shared callBack, delete and completion listeners, plus the row's own click handler that
     * selects, marks played and plays the audio. Any exception is printed, and the row is skipped
     * or left partly built.
     */
    public void voicemail1(String callerid,String calldate,String address,String name,String text,final String audiofile,String playstatus,int j){
    	try
		{
    		String	 calltime1 = "",contactname1="";
    		String text1;
            // A ten-digit number gets +1 in front before the lookup, so 5551234567 becomes
            // +15551234567. The formatting below reads characters 2 to 11 as three groups, giving
            // (555)-123-4567.
            if(callerid.length()==10)
			{
				callerid = "+1"+callerid;
			}
            contactname1 = getContactDisplayNameByNumber(callerid);
            // The lookup echoes the number back when no contact matched. In that case the sender
            // name from the message is put in front of the text. Numbers shorter than 12
            // characters throw in substring and keep their raw form.
            if(contactname1.equalsIgnoreCase(callerid)){
            	try{
                	String mob1 = contactname1.substring(2, 5);
                	String mob2 = contactname1.substring(5, 8);
                	String mob3 = contactname1.substring(8, 12);
                	
                	contactname1 = "("+mob1+")"+"-"+mob2+"-"+mob3;
                }catch(Exception e)
                {
                	e.printStackTrace();
                }
            	
            	text1 = name+": "+text;
            }
            else
			{
            	text1 = text;
			}
            // Texts longer than 74 characters are cut to 74 and given "...", so at most 77
            // characters are shown.
            if(text1.length()>74)
			{
				text1 = text1.substring(0, 74);
				text1 = text1+"...";
			}
			
			SimpleDateFormat outputFormatter = new SimpleDateFormat(
					"hh:mm a");
			SimpleDateFormat outputFormatter1 = new SimpleDateFormat(
					"MMM dd");
			Date dt1;
			Date dt = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone
					.getTimeZone("Etc/UTC"));
			
			SimpleDateFormat inputFormatterLocal = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			inputFormatterLocal
					.setTimeZone(TimeZone
							.getTimeZone("Etc/UTC"));
			String datetoday = inputFormatterLocal
					.format(dt);

			// The same today, Yesterday or month-day choice as getTimeString, here using
			// DAY_OF_MONTH, which Calendar.add treats the same as DATE.
			if (datetoday
					.equalsIgnoreCase(calldate
							.substring(0, 10)))
			{
				try {
					dt = sdf.parse(calldate);
					calltime1 = outputFormatter
							.format(dt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
			{
				Calendar cal = Calendar
						.getInstance();
				cal.add(Calendar.DAY_OF_MONTH,
						-1);

				if (calldate
						.substring(0, 10)
						.equalsIgnoreCase(
								inputFormatterLocal
										.format(cal.getTime())))
				{
					calltime1 = "Yesterday";
				} else
				{
					dt1 = sdf.parse(calldate);
					calltime1 = outputFormatter1
							.format(dt1);
				}
			}
			if(calltime1.length()==0)
			{
				calltime1 = calldate;
			}
	
			parent = new LinearLayout(
					DoubleActivity.this);//Create the LinearLayout	
			// The row, its unread dot and its arrow all carry id j. The arrow's click uses its own
			// id to find the row's "VALUES" view.
			parent.setId(j);
			parent.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Set width and height params
			parent.setLayoutParams(new ViewGroup.LayoutParams(
					9, ViewGroup.LayoutParams.MATCH_PARENT));
			parent.setBackgroundResource(
					R.drawable.vm_bg);
			parent.setGravity(Gravity.CENTER_VERTICAL);
			parent.setOrientation(0);
			
			LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			
			param.topMargin = 0;
			
			ImageView iv1 = new ImageView(DoubleActivity.this);
			iv1.setId(j);
			iv1.setTag("PLAY"+j);
			iv1.setImageResource(R.drawable.dot);
			// Icon columns are dpCount/12 wide and the text column dpCount*23/30; on a 720-pixel
			// screen that is 60 and 552 pixels.
			LinearLayout.LayoutParams  param13 = new LinearLayout.LayoutParams(dpCount/12,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param13.leftMargin = dpCount/60;
			param13.rightMargin = dpCount/60;
			parent.addView(iv1, param13);
			// An entry whose saved status already reads PLAYED for this j starts without the
			// unread dot.
			if(playstatus.equalsIgnoreCase("PLAYED"+j+"cu"))
	    	{
				iv1.setVisibility(View.INVISIBLE);
	    	}
			child0 = new LinearLayout(DoubleActivity.this);
			child0.setOrientation(1);
			child0.setLayoutParams(new ViewGroup.LayoutParams(dpCount*23/30, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			final LinearLayout child = new LinearLayout(DoubleActivity.this);
			child.setOrientation(0);
			child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			TextView tv1 = new TextView(DoubleActivity.this);//Create a TextView
			tv1.setText(contactname1);
			tv1.setTag("CALLERID"+j);
			tv1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			tv1.setTextColor(getResources().getColor(R.color.black));
			if(densityDpi>1.1)
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel9sp));
			else if(densityDpi<1)
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel28sp));
			else
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel14sp));
	
			LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams( dpCount*19/36,	LinearLayout.LayoutParams.WRAP_CONTENT);
			
			child.addView(tv1,param3);
			
			TextView tv3 = new TextView(DoubleActivity.this);//Create a TextView
			tv3.setText(calltime1);
			tv3.setTag("DATE"+j);
			tv3.setGravity(Gravity.RIGHT);
			tv3.setTextColor(getResources().getColor(R.color.blue1));
			if(densityDpi>1.1)
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel13sp));
			else if(densityDpi<1)
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel24sp));
			else
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel10sp));
			
			LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams( dpCount*2/9,	LinearLayout.LayoutParams.WRAP_CONTENT);
			
			child.addView(tv3,param5);
			
			child0.addView(child);
			
			final LinearLayout child1 = new LinearLayout(DoubleActivity.this);
			child1.setOrientation(0);
			child1.setLayoutParams(new ViewGroup.LayoutParams(dpCount*23/30, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			TextView tv6 = new TextView(DoubleActivity.this);//Create a TextView
			tv6.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tv6.setTag("TRANSCRIPTION"+j);
			tv6.setText(text1);
			tv6.setTextColor(getResources().getColor(R.color.grey));
			if(densityDpi>1.1)
				tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel13sp));
			else if(densityDpi<1)
				tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel24sp));
			else
				tv6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.poxel10sp));
					
			LinearLayout.LayoutParams param9 =
				    new LinearLayout.LayoutParams( dpCount*23/30,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			child1.addView(tv6,param9);
			
			child0.addView(child1);
			
			parent.addView(child0);
	
			ImageView iv4 = new ImageView(DoubleActivity.this);
			iv4.setId(j);
			iv4.setImageResource(R.drawable.rightarrow);
			iv4.setTag("CALLDETAIL"+j);
			LinearLayout.LayoutParams  param12 = new LinearLayout.LayoutParams(dpCount/12,LinearLayout.LayoutParams.WRAP_CONTENT);
			param12.rightMargin = dpCount/60;
			param12.leftMargin = dpCount/60;
			parent.addView(iv4,param12);
			
			// hidden view holding all values of this entry, separated by '$'
			TextView tv7 = new TextView(DoubleActivity.this);//Create a TextView
			tv7.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
			tv7.setTag("VALUES"+j);
			// The order callerid, calldate, address, name, text, audiofile, playstatus fixes the
			// indexes that the click handlers read: [0] caller, [1] date, [2] address, [3] name,
			// [4] text, [5] audio file.
			tv7.setText(callerid+"$"+calldate+"$"+address+"$"+name+"$"+text+"$"+audiofile+"$"+playstatus);
			tv7.setTextColor(getResources().getColor(R.color.white));
			LinearLayout.LayoutParams param19 = new LinearLayout.LayoutParams( (int) getResources().getDimension(R.dimen.pixel1dp),(int) getResources().getDimension(R.dimen.pixel1dp));
			parent.addView(tv7,param19);
			// Index 0 puts the newest row on top, and param is applied to the whole row here.
			rl.addView(parent, 0, param);
					
			iv4.setOnClickListener(new View.OnClickListener() {
		         
	            @Override
	            public void onClick(View arg0) {
	            	// The arrow opens the details panel for its row, passing the hidden values
	            	// reordered as caller, name, date, address and text.
	            	ImageView tv = (ImageView) arg0;
	            		try
	                	{
	                		if(mp.isPlaying())
	            			{
	            				mp.stop();
	            			}
	                	}catch(Exception e)
	                	{
	                		e.printStackTrace();
	                	}
	            		TextView currCallerIDView = (TextView) rl.findViewWithTag("VALUES"+tv.getId());
	            		
	            		String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");	            		
	            		callDetails(arrayDetails[0],arrayDetails[3],arrayDetails[1],arrayDetails[2],arrayDetails[4],"voicemail");
	            }			    
		     });
				// callBack and delete are single buttons shared by all rows. Each voicemail1 call
				// replaces their listeners with equivalent ones, and they act on currSelLayout,
				// not on the row that attached them.
				callBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try
						{
							if(currSelLayout!=null)
							{
								try
								{
									if(mp.isPlaying())
									{
										mp.stop();
									}
								}catch(Exception e)
								{
									e.printStackTrace();
								}
								// currSelLayout's own id rebuilds the tag, so this works for
								// whichever row is selected.
								TextView currCallerIDView = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
			            		
			            		String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");
			            		
			            		String callerid = arrayDetails[0];
			            		internetCall(callerid);
								
							}
							
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}
				});
				// Deletes the selected voicemail locally and on the server. It finds the entry's
				// position pos among the stored dates, cuts that segment from each '$' list with
				// deletedetails, and saves the lists with the count reduced by one. It then posts
				// removeCallHistory with the caller id and date on a worker thread, and removes
				// the row view without waiting for the reply.
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = -1;
						try
						{
							if(mp.isPlaying())
							{
							mp.stop();
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
								
							try
							{
								if(currSelLayout!=null)
								{
									callBack.setImageResource(R.drawable.callback_offline);
									delete.setImageResource(R.drawable.delete_offline);
												dprogress.setProgress(0);
												dprogress.setVisibility(View.GONE);
												TextView currCallerIDView = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
												try
												{
												String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");
												storedcallerid = session.getUserDetails().get(SessionManager.KEY_CALLERID);
												storedcalldate = session.getUserDetails().get(SessionManager.KEY_CALLDATE);
												storedaddress = session.getUserDetails().get(SessionManager.KEY_ADDRESS);
												storedname = session.getUserDetails().get(SessionManager.KEY_NAME);
												storedtext = session.getUserDetails().get(SessionManager.KEY_TEXT);
												
												storedaudiofile = session.getUserDetails().get(SessionManager.KEY_AUDIOFILE);
												storedj = session.getUserDetails1().get(SessionManager.KEY_FINALJ);
												storedplaystatus = session.getUserDetails().get("play");
												
														// The entry is found by its date string; if two
														// entries share a stamp, the first one matches.
														if(storedcalldate.contains(arrayDetails[1]))
														{
															String madhu = storedcalldate;
															String madhu1;
															int pos1 = 0;
															if(madhu.contains(arrayDetails[1]))
															{
																// find the position of this entry in the '$'-separated list
																for (int i = 1; i <= storedj; i++) 
																		{
																			// Each step drops the segment just passed. At the
																			// last index the remaining text is the whole
																			// segment; otherwise the segment ends before the
																			// next '$'.
																			madhu1 = madhu.substring(pos1,madhu.length());
																			pos1 = (madhu1
																					.indexOf("$")) + 1;
																			madhu = madhu1;
																			if (i == storedj)
																			{
																				madhu1 = madhu;
																			} else {
																				madhu1 = madhu.substring(0,
																						(madhu
																								.indexOf("$")));
																			}
																			
																			if (madhu1
																					.equalsIgnoreCase(arrayDetails[1]))
																			{
																					System.out.println("position"+i);
																					pos = i;
																					break;
																			}
																		}
																
															}
															// The date at position pos is cut like the other lists.
															int[] index0 = deletedetails(storedcalldate,pos,storedj);
															storedcalldate = storedcalldate.substring(0,index0[0])+storedcalldate.substring(index0[1]);
														}
												
												
												// Each pair marks the span to cut from the matching
												// list at position pos. If pos stays -1 because the
												// date was not found, nothing is cut.
												int[] index1 = deletedetails(storedcallerid,pos,storedj);
												int[] index2 = deletedetails(storedaddress,pos,storedj);
												int[] index3 = deletedetails(storedname,pos,storedj);
												int[] index4 = deletedetails(storedtext,pos,storedj);
												int[] index5 = deletedetails(storedplaystatus,pos,storedj);
												int[] index6 = deletedetails(storedaudiofile,pos,storedj);
												
												
												
												storedcallerid = storedcallerid.substring(0, index1[0])+storedcallerid.substring(index1[1]);
												storedaddress = storedaddress.substring(0,index2[0])+storedaddress.substring(index2[1]);
												storedname = storedname.substring(0,index3[0])+storedname.substring(index3[1]);
												storedtext = storedtext.substring(0,index4[0])+storedtext.substring(index4[1]);
												storedplaystatus = storedplaystatus.substring(0,index5[0])+storedplaystatus.substring(index5[1]);
												storedaudiofile = storedaudiofile.substring(0,index6[0])+storedaudiofile.substring(index6[1]);
												
							// The lists are saved back with the count reduced by one, and onCreate
							// uses that count as the number of rows to rebuild.
							session.createVoicemailSession(storedcallerid, storedcalldate,storedaddress, storedname, storedtext, storedaudiofile, storedplaystatus, storedj-1);
												
												}catch(Exception e)
												{
													e.printStackTrace();
												}
										
												new Thread()
												
												{
														@Override
														public void run() {
														try
														{
																// The values are read again on the worker thread
																// from the same hidden view, which still holds its
																// text after the row is removed from rl below.
																final String[] arrayDetails = currCallerIDView.getText().toString().split("\\$");
														        SoapObject request1=new SoapObject("http://voiceapp.example","removeCallHistory");
														        request1.addProperty("phone", session.getUserDetails().get("phone"));
														        request1.addProperty("callerid", arrayDetails[0]);
														        request1.addProperty("calldate", arrayDetails[1]);
																SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
																envelope.setOutputSoapObject(request1);
																envelope.dotNet=true;
																HttpTransportSE androidHttpTransport =new HttpTransportSE("https://voiceapp.example/webservices/services/Login?wsdl");
																try {
																	androidHttpTransport.call("http://voiceapp.example/webservices/services/Login",envelope);
																	
																	SoapObject response=(SoapObject)envelope.bodyIn;
																	String getresponse=response.getProperty(0).toString();
																	

																} catch (Exception e1) {
																	e1.printStackTrace();
																}
														        
														}catch(Exception e)
														{
															e.printStackTrace();
														}		
														}
														
												 }.start();		
												// The row is removed right away, and clearing
												// currSelLayout makes callBack and delete do nothing
												// until another row is tapped.
												rl.removeView(currSelLayout);
												currSelLayout = null;
											}
								
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						
					}
				});
				// This listener is set on the player that exists now and on each player created
				// later in the click handler.
				final MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						dprogress.setVisibility(View.GONE);
						dprogress.setProgress(0);
					}
				};
				mp.setOnCompletionListener(done);
			
			// A tap enables callBack and delete. A first tap selects the row and is then handled
			// like a repeat tap on that row. A tap on a different row marks the old row played, in
			// the session and on screen, highlights the new row, and plays it on a fresh player. A
			// tap on the selected row stops it if playing; otherwise it marks the row played and
			// plays it again on a fresh player.
			parent.setOnClickListener(new View.OnClickListener() {
		         
	            @Override
	            public void onClick(View arg0) {
	            	    try
	            	    {
		            		callBack.setImageResource(R.drawable.callback);
							callBack.setClickable(true);
							delete.setImageResource(R.drawable.delete);
							delete.setClickable(true);
					        LinearLayout llClicked = (LinearLayout)arg0;
					        int m = llClicked.getId();
					        ImageView playView = (ImageView) llClicked.findViewWithTag("PLAY"+m);
					        TextView callerIDView = (TextView) llClicked.findViewWithTag("CALLERID"+m);
					        TextView dateView = (TextView) llClicked.findViewWithTag("DATE"+m);
					        TextView transcriptionView = (TextView) llClicked.findViewWithTag("TRANSCRIPTION"+m);
					        if(currSelLayout==null)
					        	currSelLayout = llClicked;
					        if(currSelLayout != llClicked)
					        {
								ImageView currPlayView = (ImageView) currSelLayout.findViewWithTag("PLAY"+currSelLayout.getId());
								TextView currCallerIDView = (TextView) currSelLayout.findViewWithTag("CALLERID"+currSelLayout.getId());
								TextView currDateView = (TextView) currSelLayout.findViewWithTag("DATE"+currSelLayout.getId());
								TextView currTranscriptionView = (TextView) currSelLayout.findViewWithTag("TRANSCRIPTION"+currSelLayout.getId());
								
								currPlayView.setVisibility(View.INVISIBLE);
								currSelLayout.setBackgroundResource(R.drawable.vm_bg);
								// The row's tag changes to the played form, and the saved play
								// list gets the same change by replacing "play"+id+"cu" with
								// "PLAYED"+id+"cu". For id 3, "play1cu$play3cu" becomes
								// "play1cu$PLAYED3cu".
								currSelLayout.setTag("PLAYED"+currSelLayout.getId()+"cu");
							    try
					    	    {
				    	             storedplaystatus = session.getUserDetails().get("play");
				    	             storedplaystatus = storedplaystatus.replace("play"+currSelLayout.getId()+"cu", "PLAYED"+currSelLayout.getId()+"cu");
				    	             session.createPlay(storedplaystatus); 
				    	}catch(Exception e)
							    {
								    e.printStackTrace();
							    }
								currPlayView.setVisibility(View.INVISIBLE);
							  
								currCallerIDView.setTextColor(getResources().getColor(R.color.black));
								currDateView.setTextColor(getResources().getColor(R.color.blue1));
								currTranscriptionView.setTextColor(getResources().getColor(R.color.grey));
								
								playView.setVisibility(View.VISIBLE);
								llClicked.setBackgroundResource(R.drawable.vm_bg_selected);
								
								playView.setImageResource(R.drawable.pause);
							    callerIDView.setTextColor(getResources().getColor(R.color.white));
							    dateView.setTextColor(getResources().getColor(R.color.white));
							    transcriptionView.setTextColor(getResources().getColor(R.color.white));
							    currSelLayout = llClicked;
					    		if(mp.isPlaying())
				            	{
				                	mp.stop();
				            	}
					        if(mp != null)
				            {
				            	dprogress.setVisibility(View.GONE);
				            	
				            	 dprogress.setProgress(0);
				            	 
				            	 try
						            {
				            		 	// A fresh player is made for each selection; the old one
				            		 	// is released.
				            		 	mp.release();
				            		 	mp = new MediaPlayer();
				            		 	mp.setOnCompletionListener(done);
				            		 	// The worker keeps this captured reference, so a later tap
				            		 	// that assigns a new player to mp does not change which
				            		 	// player the worker polls.
				            		 	final MediaPlayer player = mp;
				            		 	dprogress.setProgress(0);
				            		 
					            		TextView currCallerIDView1 = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
					            		
					            		String[] arrayDetails = currCallerIDView1.getText().toString().split("\\$");	  
					            		
					            		// arrayDetails[5] is the audio file name. The local copy
					            		// in the CallUnblock folder, written by downloadFile,
					            		// takes precedence over streaming from the server.
					            		String url = "https://voiceapp.example/VOICEMAIL/"+arrayDetails[5];
					        			
					        			File file1 = new File(Environment.getExternalStorageDirectory() 
					        	    		+ File.separator 
					        	    		+ "CallUnblock" + File.separator + arrayDetails[5]);
					        			
					        			// play the local copy if present, else stream it
					        			if (file1.exists()) {
					        				
					        				mp.setDataSource(Environment.getExternalStorageDirectory()+"/CallUnblock/"+arrayDetails[5]);
					        			}else
					        			{
					        				
					        				mp.setDataSource(url);
					        				
					        			}

					            		dprogress.setVisibility(View.VISIBLE);
									    // prepare() may block on a streamed file, so it runs on a
									    // worker thread. Progress is polled every second until the
									    // position reaches the duration or playback stops. Any error
									    // ends the loop.
									    Thread networkThread1 = new Thread() {
				                            @Override
				                            public void run()  {
				                                  int currentPosition1 = 0;
				                                try
				                                {
				                                	player.prepare();
				                                	player.start();
				                                }
				                                catch(Exception e)
				                                {
				                                	e.printStackTrace();
				                                }
				                                
				                                 int total1 = player.getDuration();
				                                  
				                                	dprogress.setMax(total1);
				                                	
				                                  // The loop ends when the position reaches the
				                                  // duration or the player stops playing. A 30-second
				                                  // clip wakes the loop about 30 times, updating the
				                                  // bar once a second.
				                                  while (player!=null&&currentPosition1!=total1)
				                                  {
					                                  try {
				                                         Thread.sleep(1000);
				                                         currentPosition1 = player.getCurrentPosition();
				                                         // a finished, stopped or failed player ends the polling
				                                         if (!player.isPlaying())
				                                        	 break;
					                                  }
					                                  catch (InterruptedException e)
					                                  {
					                                        return;
					                                  }
				                                      catch (Exception e1)
				                                      {
				                                        return;
				                                      }
				                                      
				                                      dprogress.setProgress(currentPosition1);
				                                      
				                                  }
				                            
				                                if(player.getCurrentPosition()==total1 ||  player.getCurrentPosition()==0||player == null)
				                                {
				                                dprogress.setProgress(0);
				                                }
				                           
				                            }
				                            };
				                            networkThread1.start();
					            }
						            catch(Exception e)
						            {
						            	e.printStackTrace();  
						            }
				            	 
				            }
				            
					        }
					        else
					        {
					        	// Same row tapped again: a playing clip is stopped and the icon
					        	// shows play. Otherwise the row is highlighted, marked played, and
					        	// a new player is prepared and started on a worker thread.
					        	if(mp.isPlaying())
			            		{
					        		if(mp != null)
						            { 
			                		mp.stop();
			                		
			                		dprogress.setVisibility(View.GONE);
			                    	dprogress.setProgress(0);
			                    	playView.setImageResource(R.drawable.play);
						            }
			            		}
			        	        else
			        	        {
			        	        	callerIDView.setTextColor(getResources().getColor(R.color.white));					
								    dateView.setTextColor(getResources().getColor(R.color.white));
								    transcriptionView.setTextColor(getResources().getColor(R.color.white));
								    llClicked.setBackgroundResource(R.drawable.vm_bg_selected);
									playView.setImageResource(R.drawable.pause);
									playView.setVisibility(View.VISIBLE);
				 					
			        	    	    try
							    	    {
						    	             storedplaystatus = session.getUserDetails().get("play");
						    	             storedplaystatus = storedplaystatus.replace("play"+llClicked.getId()+"cu", "PLAYED"+llClicked.getId()+"cu");
						    	             session.createPlay(storedplaystatus);
						    	}catch(Exception e)
									    {
										    e.printStackTrace();
									    }
			        	    	    if(mp != null)
			        	    	    {
										    try
						            {	
											// The new player is made here and the worker only
											// prepares and starts it, so the UI thread never
											// touches a player the worker is setting up.
											mp.release();
											final MediaPlayer player = new MediaPlayer();
											player.setOnCompletionListener(done);
											mp = player;
											Thread networkThread = new Thread() {
			                                       @Override
			                                       public void run() {
			                                    	   try
						            						{
			                                    		   dprogress.setProgress(0);
			                                    		   
			                                    	   runOnUiThread(new Runnable()
			                                           {
			                                           @Override
			                                           public void run()
			                                               {
			                                        	   dprogress.setVisibility(View.VISIBLE);
			                                               }
			                                           });
			                                    		   
			                                    	  
			                                    			// The values are read from currSelLayout when the
			                                    			// worker runs, which is still this row unless
			                                    			// another tap changed the selection in between.
			                                    			TextView currCallerIDView1 = (TextView) currSelLayout.findViewWithTag("VALUES"+currSelLayout.getId());
				                                    		
				                                    		String[] arrayDetails = currCallerIDView1.getText().toString().split("\\$");
				                                    		
				                                    		String url = "https://voiceapp.example/VOICEMAIL/"+arrayDetails[5];
				                        	    			
				                        	    			File file1 = new File(Environment.getExternalStorageDirectory() 
				                        	    	    		+ File.separator 
				                        	    	    		+ "CallUnblock" + File.separator + arrayDetails[5]);
				                        	    			
				                        	    			if (file1.exists()) 
				                        	    			{
				                        	    				
				                        	    				player.setDataSource(Environment.getExternalStorageDirectory()+"/CallUnblock/"+arrayDetails[5]);
				                        	    			}else
				                        	    			{
				                        	    				
				                        	    				player.setDataSource(url);
				                        	    				
				                        	    			}
				                                    		player.prepare();
			                                    			player.start();
			                                    			
			                                    	   }catch(Exception e)
			                                    			{
			                                    				e.printStackTrace();
			                                    			}
			                                    	   
								            	 	int currentPosition1 = 0;
			                                              int total1 = player.getDuration();
			                                              
			                                            	dprogress.setMax(total1);
			                                              while (player!=null&&currentPosition1!=total1) {
			                                                  try {
			                                                      Thread.sleep(1000);
			                                                      currentPosition1 = player.getCurrentPosition();
			                                                      if (!player.isPlaying())
			                                                    	  break;
			                                                  } catch (InterruptedException e) {
			                                                      return;
			                                                  }
			                                                  catch(Exception e)
			                                                  {
			                                                	  return;
			                                                  }
			                                                  
			                                                  dprogress.setProgress(currentPosition1);
			                                              }
			                                             
			                                              if(player.getCurrentPosition()==total1 ||  player.getCurrentPosition()==0||player == null)
			                                              {
			                                              dprogress.setProgress(0);
			                                              }
			                                       }
			                                   };
			                                   networkThread.start();
			                                   // The worker starts the player once it is prepared;
			                                   // here the progress bar is only reset and shown.
			                                   dprogress.setProgress(0);
			                                   dprogress.setVisibility(View.VISIBLE);
							            }
							            catch(Exception e)
							            {
							            	e.printStackTrace();  
							            }
			        	    	    }
			        	        }
					        }
					    
	            }catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	            }
			    
 });
			
			}catch(Exception e)
    		{
    			e.printStackTrace();
    			
    		}
    	
    }	

	/**
	 * Fills the details panel for one call or voicemail and attaches its call and blacklist
	 * buttons. cdcallerid keeps the caller id as passed, before any +1 prefix, and both buttons
	 * read it when tapped. When no contact matches, the name label shows the formatted number and
	 * the number label shows callername. from becomes backPress, but only in the field.
	 */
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
	  	   // This parser has no time zone set, so the stamp is read in the device's default zone,
	  	   // unlike the UTC parsing elsewhere in this class.
	  	   SimpleDateFormat cdinputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);                 
	  		try{
	  			Date date = cdinputFormatter.parse(calldate); 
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

		// Adds the shown caller to the blacklist on a worker thread. A 12-character id loses its
		// first two characters, so +15551234567 is sent as 5551234567. Once the call returns,
		// whatever its value, the blacklist panel is shown; an exception shows No Response
		// instead.
		cdblacklistImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String callerid = cdcallerid;
				Thread networkThread = new Thread() {
					public void run() {
						try {
							String blacklistnumber = callerid;

							if(blacklistnumber.length()==12)
							{
								blacklistnumber=blacklistnumber.substring(2);

							}
							String SOAP_ACTION = "http://calls.example/webservices/services/Login";
							String METHOD_NAME = "addBlacklistNumber";
							String NAMESPACE = "http://calls.example";
							String URL = "https://calls.example/webservices/services/Login?wsdl";

							SoapObject request = new SoapObject(NAMESPACE,
									METHOD_NAME);
							request.addProperty("phone",session.getUserDetails().get("phone")); 
							request.addProperty("blacklistnumber",blacklistnumber);		
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.setOutputSoapObject(request);
							envelope.dotNet = true;
							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									URL);
							androidHttpTransport.call(SOAP_ACTION, envelope);
							SoapObject response = (SoapObject) envelope.bodyIn;
							String result = response.getProperty(0).toString();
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

								}
							});

						} catch (Exception ex) {

							ex.printStackTrace();
							noResponse();
						}

					}
				};

				networkThread.start();
			}
		});

	}


	/**
	 * Starts a call to callerid. When the session country is not "US", including when it cannot be
	 * read, the call goes through the service at once: it sends "m", then a SIP address built from
	 * the number, logs an OUTGOING entry and shows the outgoing panel. For "US" a dialog offers
	 * the same internet call, or a sendDtmf request followed by dialling the access or toll-free
	 * number when the server answers "true".
	 */
	public void internetCall(String callerid)
	{
		boolean us=false;
		final String number=callerid;
		try{
			String country = session.getUserDetails().get("country");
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
						// The catch sends the same string again. sendMessageToService swallows
						// RemoteException itself, so this catch sees only other exceptions.
						sendMessageToService("m");

					} catch (Exception k) {
						k.printStackTrace();

						sendMessageToService("m");

					}
					try{
						Thread.sleep(10);
					}catch(Exception e){e.printStackTrace();}
					calleridout.setText(number);

					// For example, "+441234" gets eight zeros to reach 15 characters, and its '+'
					// then becomes 0, giving 000000000441234.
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

						// createAlertDate saves the call's stamp in the session before the history
						// entry is added.
						session.createAlertDate(datetoday);

						int historyCount = session.getUserDetails3().get(SessionManager.KEY_CALL_FINALJ);
						// With cj still 1 and saved history present, the stored rows are loaded
						// first so the new entry lands above them.
						if(cj==1&&historyCount>0)
						{
							try{
								HashMap<String, String> history = session.getUserDetails2();


								String[]	callhistorycallerid=history.get(SessionManager.KEY_CALL_CALLERID).split("\\$");
								String[]callhistorycalldate=history.get(SessionManager.KEY_CALL_CALLDATE).split("\\$");
								String[]callhistoryaddress=history.get(SessionManager.KEY_CALL_ADDRESS).split("\\$");
								String[]callhistoryname=history.get(SessionManager.KEY_CALL_NAME).split("\\$");
								String[]callhistorypic=history.get(SessionManager.KEY_PHOTO).split("\\$");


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

							// When no history existed and none was loaded, logsadapter may not
							// exist yet, so it is created here around listPic1.
							if(cj<=1 && historyCount<=0){
								logsadapter = new picListAdapter1(
										DoubleActivity.this,
										listPic1);
								logslistView.setAdapter(logsadapter);
							}

							cj++;

							logsadapter.notifyDataSetChanged();

						}catch(Exception e){
							e.printStackTrace();
						}
						try

						{
							Thread.sleep(10);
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
					// Saving "outgoingcall" makes onBackPressed leave the panels unchanged while
					// the call panel is shown.
					session.createbackPress("outgoingcall");
					outcallLayout.setVisibility(View.VISIBLE);
					inCallLayout.setVisibility(View.GONE);
					menuLayout.setVisibility(View.GONE);
					numView.setText("");


				} catch (Exception k) {
					k.printStackTrace();
				}
				// Returns before the dialog code, which only the US path reaches.
				return;
			}
			// accessNumber and tollfreeNumber are kept in fields, so the phone and toll-free
			// handlers can read them after this method has returned.
			accessNumber =session.getUserDetails().get(SessionManager.KEY_ACCNUM);
			tollfreeNumber =session.getUserDetails().get(SessionManager.KEY_TFNUM);
			final Dialog dialog = new Dialog(DoubleActivity.this, R.style.alert);

			dialog.setContentView(R.layout.activity_calloptions_dialog);
			dialog.setTitle("Choose any mode for calling");
			dialog.show();

			ImageView internetButton = (ImageView) dialog.findViewById(R.id.intcall);
			ImageView phoneButton = (ImageView) dialog.findViewById(R.id.phcall);
			ImageView tollfreeButton = (ImageView) dialog.findViewById(R.id.imageView1);


			// The same steps as the non-US path; the dialog is dismissed afterwards even if they
			// threw.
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
							Thread.sleep(10);
						}catch(Exception e){}
						calleridout.setText(number);

						if(intcallerid.contains("+"))
						{
							intcallerid=intcallerid.replace("+","0");
						}
						System.out.println("sip:"+intcallerid+"@calls.example");
						sendMessageToService("sip:"+intcallerid+"@calls.example");

						Date dt = new Date();
						SimpleDateFormat inputFormatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss",Locale.US);
						inputFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

						String datetoday = inputFormatter.format(dt);

						session.createbackPress("outgoingcall");
						session.createAlertDate(datetoday);

						int historyCount = session.getUserDetails3().get(SessionManager.KEY_CALL_FINALJ);
						if(cj==1&&historyCount>0)
						{
							try{
								HashMap<String, String> history = session.getUserDetails2();


								String[]	callhistorycallerid=history.get(SessionManager.KEY_CALL_CALLERID).split("\\$");
								String[]callhistorycalldate=history.get(SessionManager.KEY_CALL_CALLDATE).split("\\$");
								String[]callhistoryaddress=history.get(SessionManager.KEY_CALL_ADDRESS).split("\\$");
								String[]callhistoryname=history.get(SessionManager.KEY_CALL_NAME).split("\\$");
								String[]callhistorypic=history.get(SessionManager.KEY_PHOTO).split("\\$");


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

							if(cj<=1 && historyCount<=0){
								logsadapter = new picListAdapter1(
										DoubleActivity.this,
										listPic1);
								logslistView.setAdapter(logsadapter);
							}

							cj++;

							logsadapter.notifyDataSetChanged();

						}catch(Exception e){
							e.printStackTrace();
						}
						try
						{
							Thread.sleep(10);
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


			// Asks the server to prepare the call with sendDtmf, with the user's phone as source
			// and the dialled number as destination. Only a "true" reply dials accessNumber with
			// ACTION_CALL and clears the dial pad; any other reply or error shows No Response. The
			// dialog closes at once without waiting for the reply.
			phoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{

						Thread networkThread = new Thread() {
							public void run() {
								try {

									System.out.println("siourcwe and sdeds called");
									String SOAP_ACTION = "http://calls.example/webservices/services/Login";
									String METHOD_NAME = "sendDtmf";
									String NAMESPACE = "http://calls.example";
									String URL = "https://calls.example/webservices/services/Login?wsdl";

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
									final String result = response.getProperty(0).toString();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											if(result.equalsIgnoreCase("true"))
											{

											String url = "tel:"+accessNumber;
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
											startActivity(intent);
											numView.setText("");
											enteredNum="";
											}
											else
												noResponse();


										}
									});



								} catch (Exception ex) {

									ex.printStackTrace();
									noResponse();
								}

							}
						};
						networkThread.start();
					}
					catch(Exception d2)
					{
						d2.printStackTrace();
					}
					dialog.dismiss();  

				}
			});

			// The same as the phone option, except that a "true" reply dials tollfreeNumber.
			tollfreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try
					{

						Thread networkThread = new Thread() {
							public void run() {
								try {

									System.out.println("siourcwe and sdeds called");
									String SOAP_ACTION = "http://calls.example/webservices/services/Login";
									String METHOD_NAME = "sendDtmf";
									String NAMESPACE = "http://calls.example";
									String URL = "https://calls.example/webservices/services/Login?wsdl";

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
									final String result = response.getProperty(0).toString();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											if(result.equalsIgnoreCase("true"))
											{

											String url = "tel:"+tollfreeNumber;
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
											startActivity(intent);
											numView.setText("");
											enteredNum="";
											}
											else
												noResponse();


										}
									});



								} catch (Exception ex) {

									ex.printStackTrace();
									noResponse();
								}

							}
						};
						networkThread.start();
					}
					catch(Exception d2)
					{
						d2.printStackTrace();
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



		
		/**
		 * Stops voicemail audio and shows the panel named by the session's "back" value, lighting
		 * its tab. "settings" shows accountLayout, "support" and "blacklist" show their own
		 * panels, and "outgoingcall" changes nothing. Any other value, including "voicemail" and
		 * "callhistory", shows the voicemail panel. A null value throws and is caught, leaving the
		 * screen as it was. super.onBackPressed is not called, so back never closes the activity
		 * through this method.
		 */
		@Override
		public void onBackPressed() {
			
		
			System.out.println("Onback Pressed");
			
			   /** Stopping the ringing tone and MediaPlayer*/
	    	
	    	try{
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
     
	 /**
	  * Downloads a voicemail audio file by name into the CallUnblock folder on external storage,
	  * on a worker thread; the voicemail player looks there first. A name whose canonical path
	  * leaves that folder, such as one containing ../, is refused with an IOException. Failures
	  * are printed and dropped, and playback then streams from the server instead.
	  */
	 public void downloadFile(final String audiofile1) {

	 
		Thread networkThread = new Thread() {
			public void run() {
				try {

					
					 URL url = new URL("https://voiceapp.example/VOICEMAIL/"+audiofile1);
					 HttpURLConnection c = (HttpURLConnection) url.openConnection();
					 c.setRequestMethod("GET");
					 c.setDoOutput(false);
					 c.connect();
					 String PATH = Environment.getExternalStorageDirectory() + "/CallUnblock";
					 File file = new File(PATH);
					 
					 file.mkdirs();
					 File outputFile = new File(file, audiofile1);
					 if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
					     throw new IOException("Invalid file name: " + audiofile1);
					 }
					 // The streams and the connection close on every path; a download that
					 // breaks off leaves no partial file.
					 try (FileOutputStream fos = new FileOutputStream(outputFile);
					 InputStream is = c.getInputStream()) {
					 
					 // Copies in 1 KB chunks until read returns -1 at the end of the stream.
					 byte[] buffer = new byte[1024];
					 int len1 = 0;
					 while ((len1 = is.read(buffer)) != -1) {
					     fos.write(buffer, 0, len1);}
					 } catch (IOException e) {
						 outputFile.delete();
						 throw e;
					 } finally {
						 c.disconnect();
					 }
										
					
					
				} catch (Exception e) {

					e.printStackTrace();

				}

			}

		};
		

		networkThread.start();}
		
		
	 /**
	  * Logs the user out. It asks the server to drop the push id, then, whether or not that
	  * worked, unregisters from GCM, clears the registered-on-server flag, logs the session out
	  * and kills this process on the UI thread.
	  */
	 public void Removeregid() {

		Thread networkThread = new Thread() {
			public void run() {
				
				
			
				try {
		

					final String SOAP_ACTION = "http://voiceapp.example/webservices/services/Gcmid";
					final String NAMESPACE = "http://voiceapp.example";
					final String METHOD_NAME = "gcmRemove";
					final String URL = "https://voiceapp.example/webservices/services/Gcmid?wsdl";

					

					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

					request.addProperty("phone",session.getUserDetails().get("phone"));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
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
	  		// Sends a string to the bound service in a Bundle under "str1", with what set to
	  		// MSG_SET_STRING_VALUE. It sends nothing unless the bind was requested and the
	  		// connection has arrived. A RemoteException is ignored, so callers get no sign that
	  		// the command was lost.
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
	  		 * what code 4, used by sendMessageToService. Incoming messages with what 3 or 4 are
	  		 * consumed without further action; any other goes to Handler's default handling.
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

	  			
	  /** Called when the activity is destroyed. */
	  		    
	  		    @Override
	  		    protected void onDestroy() {
	  		        // Unbinds first, which sends the unregister message while mServiceMessenger is
	  		        // still set. It then cancels any pending server registration and unregisters
	  		        // the push receiver; unregisterReceiver throws if the receiver was never
	  		        // registered, hence the catch. Both players are released before
	  		        // super.onDestroy.
	  		        try {
	  					doUnbindService();
	  					
	  				} catch (Throwable t) {
	  					Log.e("DoubleActivity", "Failed to unbind from the service", t);
	  				}
	  		    	
	  	        if (mRegisterTask != null) {
	  	            mRegisterTask.cancel(true);
	  	        }
	  	        try {
	  	            unregisterReceiver(mHandleMessageReceiver);
	  	            GCMRegistrar.onDestroy(this);
	  	        } catch (Exception e) {
	  	            
	  	            e.printStackTrace();
	  	        }
	  	        // the voicemail and call players go with the screen
	  	        mp.release();
	  	        cmp.release();
	  	        super.onDestroy();
	  		}
	  	   		
	  	   	
	/**
	 * Throws a NullPointerException whose message is the error_config string with the setting's
	 * name filled in.
	 */
	private void checkNotNull(Object reference, String name) {
	        if (reference == null) {
	            throw new NullPointerException(
	                    getString(R.string.error_config, name));
	        }
	    }

	    /**
	     * A released back key returns false, so it is not consumed. Any other key event goes
	     * through the activity's dispatchKeyEvent, and that result is returned.
	     */
	    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	  	    if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) ) {
	  	    	return false;}
	  	    
	  	    else {
	  	        return super.dispatchKeyEvent(event);    
	  	    }
	  	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	 /**
	  * Handles two menu items. linknum asks for a number and, when exactly ten characters were
	  * typed, sends it with addBlacklistNumber under the user's phone, showing a success toast on
	  * "true". recharge confirms and then opens UserPurchase. Both return true; other items get
	  * the default handling.
	  */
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
		    	// The input is capped at 10 characters, so the length check below passes only for
		    	// a full ten.
		    	FilterArray[0] = new InputFilter.LengthFilter(10);
		    	input.setFilters(FilterArray);
		    	  alert.setView(input);

		    	alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		
		    	   // Copied to a final local so the background thread and the toast read the number
		    	   // of this tap, even if the dialog is used again meanwhile.
		    	   blacknumber = input.getText().toString();
		    	   final String linknumber = blacknumber;
		    	  
		    	       if (blacknumber.length()==10) {
		    	                    
		    	  
		    	          Thread networkThread = new Thread() {
		    	             		public void run() {
		    	             			
		    	             			
		    	             		
		    	             		try {
		    	             				

		    	             			
		    	             			final String SOAP_ACTION = "http://voiceapp.example/webservices/services/Login";
		    	             			final String NAMESPACE = "http://voiceapp.example";
		    	             			final String METHOD_NAME = "addBlacklistNumber";
		    	             			final String URL = "https://voiceapp.example/webservices/services/Login?wsdl";

		    	             			 

		    	             			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		    	             			request.addProperty("phone",session.getUserDetails().get("phone"));
		    	             			request.addProperty("blacklistnumber",linknumber);
		    	             			
		    	             			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		    	             					110); // SOAP 1.1
		    	             			envelope.setOutputSoapObject(request);
		    	             			envelope.dotNet = true; 
		    	             			HttpTransportSE aht = new HttpTransportSE(URL);
		    	             			aht.call(SOAP_ACTION, envelope);
		    	             			
		    	             			SoapObject result = (SoapObject) envelope.bodyIn;
		    	             		final String answer = result.getProperty(0).toString();
		    	             		runOnUiThread(new Runnable()
		    						{

		    							public void run() 
		    							{
		    								
		    								if(answer.equalsIgnoreCase("true")){
		    								 
		    								 Toast.makeText(DoubleActivity.this,"Your number "+linknumber+" has been succesfully linked with your VoiceApp Account", Toast.LENGTH_LONG).show();
		    								
		    								}
		    								else
		    									noResponse();

		    							}

		    						});
		    	             		
		    						

		    	             		}

		    				
		    				    catch (Exception e) {
		    						

		    						e.printStackTrace();
		    						noResponse();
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
	  


	/**
	 * ArrayAdapter over Tweet rows that inflates activity_list_item and fills in name, number and
	 * date. Each row's call icon keeps its position in its tag, and tapping the icon calls that
	 * Tweet's caller id through internetCall.
	 */
	public class UserItemAdapter extends ArrayAdapter<Tweet> {

		private ArrayList<Tweet> tweets;

		private Tweet tweet;
		LinearLayout currSel;

		public UserItemAdapter(Context context, int textViewResourceId,
				ArrayList<Tweet> tweets) {
			super(context, textViewResourceId, tweets);
			this.tweets = tweets;

		}

		/**
		 * Returns the name of the last tweet that filled a row, not of any given position.
		 */
		public String getUserName() {
			return tweet.username;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// A non-null convertView is a recycled row, and it is refilled below just like a new
			// one.
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_list_item, null);
			}
			else {
				System.out.println("Position notnull : "+position+v.getTag());
				
			}

				// Fresh and recycled rows alike are filled from the entry at this position.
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
					
					if (username != null) {
						username.setText(name);

						username.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
						message.setText(number);
						calldate.setText(date);
					}
					if (image != null) {
						image.setImageResource(R.drawable.tick);
						image1.setImageResource(R.drawable.callprimo);
						// The click listener reads this position tag, so a recycled icon calls the
						// entry it was most recently filled with.
						image1.setTag(position);
						
					
					}
				
					 /** The row's position is kept in the call button's tag */
					 image1.setOnClickListener(new View.OnClickListener() {
						   
					 
						public void onClick(View arg0) { 
					                        try{
					          			 ImageView iv = (ImageView) arg0;
					          			 int j = (Integer) iv.getTag();
					                              internetCall(tweets.get(j).callerid);
					}
					 catch(Exception e){
						 e.printStackTrace();
					 }
					
									}
			                });	
					

				}
			return v;
		}
		
	}

	

}
