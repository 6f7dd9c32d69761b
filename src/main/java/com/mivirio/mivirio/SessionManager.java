/*
 * Keeps the app's session state in one SharedPreferences file: login state, account and access
 * numbers, settings, and the currently selected voicemail, call-history, support and blacklist
 * entries. Each writer puts one or more keys through a single shared Editor and then commits
 * synchronously, so the values are on disk before it returns. Readers either return one value or
 * copy groups of keys into fresh HashMaps, filling in defaults for missing keys. checkLogin and
 * logoutUser read or wipe the store and then start MainActivity as a new task with the activity
 * stack cleared. Callers look values up in the returned maps by the same key constants.
 */
package com.mivirio.mivirio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager  {
	/**
	 * Opened once in the constructor, and every reader goes through it.
	 */
	SharedPreferences pref;
	/**
	 * Shared by every writer and never recreated, so any edit put but not committed stays pending
	 * until some later writer commits.
	 */
	SharedPreferences.Editor editor;
	Context _context;
	/**
	 * The value 0 is Context.MODE_PRIVATE, so the file is private to this app.
	 */
	int PRIVATE_MODE = 0;
	private static final String PREF_NAME = "";
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String KEY_COUNT = "count";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_TOKEN = "token";
	/**
	 * Saved data is found by this key text, not by the constant's name, so changing the string
	 * would leave emails saved earlier unreachable.
	 */
	public static final String KEY_SIGNUPEMAIL = "email12121";
	public static final String KEY_COUNTRY = "country";
	/**
	 * This and the other non-final keys can be reassigned at runtime, which would silently change
	 * the key that every later read and write uses.
	 */
	public static String KEY_ALERT = "alert";
	public static final String KEY_CALL_STATUS = "callstatus";
	public static final String KEY_ALERTDATE = "alertdate";
	
	public static final String KEY_CARRIER = "carrier";
	public static String KEY_CALLERID = "callerid";
	public static String KEY_CALLDATE = "calldate";
	public static final String KEY_CALLING_NUMBER = "callingnumber";
	public static final String KEY_INCOMCALL="0";
	public static final String KEY_INCOMING_CALLERID = "incomingcallerid";
	public static String KEY_ADDRESS = "address";
	public static String KEY_NAME = "name";
	public static String KEY_TEXT = "text";
	public static final String KEY_PLAY = "play";
	public static String KEY_AUDIOFILE = "audiofile";
	public static final String KEY_BACK = "back";
	/**
	 * KEY_FINALJ and KEY_CALL_FINALJ hold ints, so they are read through getUserDetails1 and
	 * getUserDetails3; calling getString on them would throw ClassCastException.
	 */
	public static String KEY_FINALJ = "j";
	/**
	 * The call-history keys differ from the voicemail keys of the same meaning (callerid vs
	 * callerid1), so a voicemail selection and a call-history selection can be stored side by
	 * side.
	 */
	public static String KEY_CALL_CALLERID = "callerid1";
	public static String KEY_PHOTO = "PIC";
	public static String KEY_CALL_CALLDATE = "calldate1";
	public static String KEY_CALL_ADDRESS = "address1";
	public static String KEY_CALL_NAME = "name1";
	public static String KEY_CALL_TEXT = "ctext";
	public static String KEY_CALL_BLACKLIST = "bflag";
	public static String KEY_CALL_RECORD = "Rflag";
	public static String KEY_CALL_AUDIOFILE = "audiofile1";
	public static String KEY_CALL_FINALJ = "j1";
	public static final String KEY_PIN = "pin";
	public static String KEY_ACCNUM = "accessnum";
	public static String KEY_TFNUM = "tollfreenum";
	public static String KEY_VMNUM = "vmnumber";
	public static final String KEY_BNUMBER = "blacklistednumber";
	public static String SUPP_MSG = "msgQuery";
	public static String SUPP_DATE = "msgDate";
	public static String SUPP_TYPE = "msgType";
	public static String SUPP_COUNT = "supp_count";
	public static String Clicked = "clickedg";
	public static String CClicked = "cclickedg";
	

	//SessionManager constructor
		public SessionManager(Context context) {
			this._context = context;
			// getSharedPreferences returns one shared instance per file name within a process, so
			// separate SessionManager objects see the same data.
			pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
			editor = pref.edit();
		}
		
		//Vm number session creation
		public void createVmNumber(String vmnumber){
			editor.putString(KEY_VMNUM, vmnumber);
			// commit writes synchronously and returns a success boolean, which this and every
			// other writer here ignore.
			editor.commit();
		}

		/**
		 * Create login session
		 * */
		public void createLoginSession(String phone,String pin,String token){
			// IS_LOGIN is the only value isLoggedIn and checkLogin consult; signup and token
			// writers leave it untouched.
			editor.putBoolean(IS_LOGIN, true);
			editor.putString(KEY_PHONE, phone); 
			editor.putString(KEY_PIN, pin);
			editor.putString(KEY_TOKEN, token);
			editor.commit();
			
		}
		/**
		 * Identical to createLoginSession except that it also stores KEY_CALLING_NUMBER.
		 */
		public void createLoginSession2(String phone,String pin,String token,String callingnumber){
			editor.putBoolean(IS_LOGIN, true);
			editor.putString(KEY_PHONE, phone); 
			editor.putString(KEY_PIN, pin);
			editor.putString(KEY_TOKEN, token);
			editor.putString(KEY_CALLING_NUMBER, callingnumber);
			editor.commit();
			
		}

		//create country SESSION
		public void createcountry(String country){
			editor.putString(KEY_COUNTRY, country);
			editor.commit();
		}

		//create call status
		public void createcallingstatus(String status){
			editor.putString(KEY_CALL_STATUS, status);
			editor.commit();
		}
		//Access and toll free number
		public void createaccessnum(String accesnumber,String tollfreenum){
			editor.putString(KEY_ACCNUM, accesnumber);
			editor.putString(KEY_TFNUM, tollfreenum);
			editor.commit();
		}
		public void createTokenSession(String token){
			editor.putString(KEY_TOKEN, token);
			editor.commit();
		}
		/**
		 * KEY_COUNTRY is also written by createcountry and createsignupSession, and the last call
		 * wins.
		 */
		public void createsignup1(String email,String country){
			editor.putString(KEY_SIGNUPEMAIL, email); 
			editor.putString(KEY_COUNTRY, country);
			editor.commit();
		}
		
		/**
		 * Holds a single support message, overwritten on each call; j is read back as SUPP_COUNT
		 * from getUserDetails3.
		 */
		public void createSupportSession (String msg,String msgtype,String msgdate,int j){
			
			editor.putString(SUPP_MSG, msg);
			editor.putString(SUPP_DATE, msgdate);
			editor.putString(SUPP_TYPE, msgtype);
			editor.putInt(SUPP_COUNT, j);
			editor.commit();
		}
		
		//create call logs session
				public void createcallogsSession (int j){


					// Read back from getUserDetails3 under Clicked, defaulting to 0 when never
					// set.
					editor.putInt(Clicked, j);
					editor.commit();
				}	
				
				//create contacts session
				public void createcontactsSession (int j){


					editor.putInt(CClicked, j);
					editor.commit();
				}
				
				//create signup session
				public void createsignupSession (String phone,String pin,String email,String carrier){
					
					editor.putString(KEY_PHONE, phone); 
					editor.putString(KEY_COUNTRY, carrier);
					editor.putString(KEY_SIGNUPEMAIL, email);
		   			editor.putString(KEY_PIN, pin);
					editor.commit();
				}
				
				//create session for phone
				public void createPhone(String phone){

					editor.putString(KEY_PHONE, phone);
					editor.commit();
				}
				
				//create session for alerts
				public void createAlert(String alert){

					// getUserDetails reports "vibrate" for this key until it is first written.
					editor.putString(KEY_ALERT, alert);
					editor.commit();
				}
				
				//create session for alert date
				public void createAlertDate(String alertdate){

					editor.putString(KEY_ALERTDATE, alertdate);
					editor.commit();
				}

		

				//create session for play state
				public void createPlay(String play){

					// KEY_PLAY is also written by createVoicemailSession; when it is unset,
					// getUserDetails returns the key text "play" itself.
					editor.putString(KEY_PLAY, play);
					editor.commit();

				}
				public void createbackPress(String back){

					editor.putString(KEY_BACK, back);
					editor.commit();

				}

		
		/**
		 * Replaces the one stored call-history entry; j1 comes back from getUserDetails3 and the
		 * strings and photo from getUserDetails2.
		 */
		public void createCallHistorySession(String callerid1, String calldate1, String address1, String name1, int j1,String pic) {

		
			System.out.println(callerid1 + calldate1 + address1 + name1 +
						j1);
			// If a put throws, commit is skipped, but puts made before the failure stay pending on
			// the shared editor and are written by the next writer's commit.
			try {
				editor.putString(KEY_CALL_CALLERID, callerid1);
				editor.putString(KEY_CALL_CALLDATE, calldate1);
				
				editor.putString(KEY_CALL_ADDRESS, address1);
				editor.putString(KEY_CALL_NAME, name1);
				editor.putInt(KEY_CALL_FINALJ, j1);
				editor.putString(KEY_PHOTO, pic);
				editor.commit();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		//blacklist session

		public void blacklistSession(String number,int count){
			try {
				// The count is an int read back under KEY_COUNT from getUserDetails1, while the
				// number comes from getUserDetails under KEY_BNUMBER.
				editor.putInt(KEY_COUNT, count);
				editor.putString(KEY_BNUMBER, number);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//voicemail session created
		public void createVoicemailSession(String callerid, String calldate, String address, String name,String text,String audiofile,String play,int j) {

			
			System.out.println(callerid + calldate + address + name +
						j);
			try {
				// Replaces the one stored voicemail entry; its play value shares KEY_PLAY with
				// createPlay, so either call overwrites the other.
				editor.putString(KEY_CALLERID, callerid);
				 editor.putString(KEY_PLAY, play);
				editor.putString(KEY_CALLDATE, calldate);
				editor.putString(KEY_ADDRESS, address);
				
				editor.putString(KEY_NAME, name);
				editor.putString(KEY_TEXT, text);
				editor.putString(KEY_AUDIOFILE, audiofile);
				editor.putInt(KEY_FINALJ, j);
				
				editor.commit();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// mark incoming call as received
		public void callReceived() {
			try {
				// The flag is kept as the text "1" or "0", and getCallState returns "0" when it
				// was never set, so callers compare strings, not booleans.
				editor.putString(KEY_INCOMCALL, "1");
				editor.commit();
			} catch (Exception e) {

			}
		}
		
		// store incoming caller id
		public void setIncomingCallerid(String callerid) {
			try {
				editor.putString(KEY_INCOMING_CALLERID, callerid);
				editor.commit();
			} catch (Exception e) {

			}
		}
		
		// get incoming caller id
		public String getIncomingCallerid() {
			// Returns null when unset, whereas getUserDetails reports "Unknown" for the same key.
			return pref.getString(KEY_INCOMING_CALLERID, null);
		}
		// reset incoming call state
		public void clearCallReceived() {
			try {
				editor.putString(KEY_INCOMCALL, "0");
				editor.commit();
			} catch (Exception e) {

			}
		}

		// Method to get call state
		public String getCallState() {
			// On a fresh install this gives "0", the same as after clearCallReceived.
			return pref.getString(KEY_INCOMCALL, "0");
		}


		/**
		 * Check login method wil check user login status If false it will
		 * redirect user to login page Else won't do anything
		 * */
		public void checkLogin() {
			// Check login status
			if (!this.isLoggedIn()) {
				// user is not logged in redirect him to Login Activity
				Intent i = new Intent(_context, MainActivity.class);
				// Closing all the Activities
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Add new Flag to start new Activity
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Staring Login Activity
				_context.startActivity(i);
			}

		}


		/**
		 * Get stored session data
		 * */
		public HashMap<String, String> getUserDetails() {
			// Every lookup supplies a default, so no entry is ever null; most defaults are the
			// literal text "null", so on a fresh install user.get(KEY_PHONE) equals "null" and
			// callers must test the string.
			HashMap<String, String> user = new HashMap<String, String>();
			user.put(KEY_PHONE, pref.getString(KEY_PHONE, "null"));
			user.put(KEY_CALLING_NUMBER, pref.getString(KEY_CALLING_NUMBER, "null"));
			user.put(KEY_INCOMING_CALLERID, pref.getString(KEY_INCOMING_CALLERID, "Unknown"));
			user.put(KEY_TOKEN, pref.getString(KEY_TOKEN, "null"));
			user.put(KEY_VMNUM, pref.getString(KEY_VMNUM, "null"));
			// Unlike most keys here, call status defaults to "false", play to "play" and back to
			// "none".
			user.put(KEY_CALL_STATUS, pref.getString(KEY_CALL_STATUS, "false"));
			user.put(KEY_ACCNUM, pref.getString(KEY_ACCNUM, "null"));
			user.put(KEY_TFNUM, pref.getString(KEY_TFNUM, "null"));
			user.put(KEY_COUNTRY, pref.getString(KEY_COUNTRY, "null"));
			user.put(KEY_SIGNUPEMAIL, pref.getString(KEY_SIGNUPEMAIL, "null"));
			user.put(KEY_ALERT, pref.getString(KEY_ALERT, "vibrate"));
			user.put(KEY_PLAY, pref.getString(KEY_PLAY, KEY_PLAY));
			user.put(KEY_BACK, pref.getString(KEY_BACK, "none"));
			user.put(KEY_PIN, pref.getString(KEY_PIN, "null"));
			user.put(KEY_CALLERID, pref.getString(KEY_CALLERID, "null"));
			user.put(KEY_CARRIER, pref.getString(KEY_CARRIER, "null"));
			user.put(KEY_ALERTDATE, pref.getString(KEY_ALERTDATE, "null"));
			user.put(KEY_CALLDATE, pref.getString(KEY_CALLDATE, "null"));
			user.put(KEY_ADDRESS, pref.getString(KEY_ADDRESS, "null"));
			user.put(KEY_NAME, pref.getString(KEY_NAME, "null"));
			user.put(KEY_TEXT, pref.getString(KEY_TEXT, "null"));
			user.put(KEY_AUDIOFILE, pref.getString(KEY_AUDIOFILE, "null"));
			user.put(KEY_BNUMBER, pref.getString(KEY_BNUMBER, "null"));
			user.put(SUPP_MSG, pref.getString(SUPP_MSG, "null"));
			user.put(SUPP_DATE, pref.getString(SUPP_DATE, "null"));
			user.put(SUPP_TYPE, pref.getString(SUPP_TYPE, "null"));
			// return user
			return user;
		}
		
		/**
		 * Get stored session data
		 * */
		public HashMap<String, String> getUserDetails2() {
			HashMap<String, String> user2 = new HashMap<String, String>();
			// Reads the call-history group only; the voicemail fields of the same meaning come
			// from getUserDetails.
			user2.put(KEY_CALL_CALLERID, pref.getString(KEY_CALL_CALLERID, "null"));
			user2.put(KEY_CALL_BLACKLIST, pref.getString(KEY_CALL_BLACKLIST, "null"));
			user2.put(KEY_CALL_RECORD, pref.getString(KEY_CALL_RECORD, "null"));
			user2.put(KEY_CALL_CALLDATE, pref.getString(KEY_CALL_CALLDATE, "null"));
			user2.put(KEY_CALL_ADDRESS, pref.getString(KEY_CALL_ADDRESS, "null"));
			user2.put(KEY_CALL_NAME, pref.getString(KEY_CALL_NAME, "null"));
			user2.put(KEY_CALL_TEXT, pref.getString(KEY_CALL_TEXT, "null"));
			user2.put(KEY_CALL_AUDIOFILE, pref.getString(KEY_CALL_AUDIOFILE, "null"));
			user2.put(KEY_PHOTO, pref.getString(KEY_PHOTO, "null"));
			// return user
			return user2;
		}

		/**
		 * Clear session details
		 * */
		public void logoutUser() {
			// Clearing all data from Shared Preferences
			editor.clear();
			// clear plus commit removes every key in the file, including IS_LOGIN, all counters
			// and settings, so KEY_ALERT reverts to "vibrate" and every int reads 0.
			editor.commit();

			// After logout redirect user to Loing Activity
			Intent i = new Intent(_context, MainActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Add new Flag to start new Activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Staring Login Activity
			_context.startActivity(i);
		}
		
		/**
		 * Quick check for login **
		 * */
		// Get Login State
		public boolean isLoggedIn() {
			// False when the flag was never written or after logoutUser.
			return pref.getBoolean(IS_LOGIN, false);
		}

	

		public HashMap<String, Integer> getUserDetails3() {
			// Each of these keys must have been stored with putInt; getInt returns 0 for a missing
			// key, so an unused counter reads 0.
			HashMap<String, Integer> user3 = new HashMap<String, Integer>();
			user3.put(KEY_CALL_FINALJ, pref.getInt(KEY_CALL_FINALJ, 0));
			user3.put(SUPP_COUNT, pref.getInt(SUPP_COUNT, 0));
			user3.put(Clicked, pref.getInt(Clicked, 0));
			user3.put(CClicked, pref.getInt(CClicked, 0));


			return user3;

		}

		

		public HashMap<String, Integer> getUserDetails1() {
			HashMap<String, Integer> user1 = new HashMap<String, Integer>();
			// Pairs the voicemail index written by createVoicemailSession with the blacklist count
			// written by blacklistSession, both 0 when unset.
			user1.put(KEY_FINALJ, pref.getInt(KEY_FINALJ, 0));
			user1.put(KEY_COUNT, pref.getInt(KEY_COUNT, 0));
			
			

			return user1;

		}

}
